/*
 * Enumerates page-origin tags. Each tag maps to a fixed string that getValue returns, and
 * BiCollector holds one of them.
 */
package com.netease.vopen.bi.bean;

public enum  BiFrom {

    DEFAULT(""),
    ARTICLE("page"),
    SOFT_ARTICLE_CONTENT("page_card"),
    SOFT_ARTICLE_TRY("freeTrial"),
    SOFT_ARTICLE_DTL("detail"),
    SOFT_ARTICLE_BUY("purchase");

    private String from;
    BiFrom(String attr) {
        this.from = attr;
    }

    public String getValue() {
        return this.from;
    }
}
