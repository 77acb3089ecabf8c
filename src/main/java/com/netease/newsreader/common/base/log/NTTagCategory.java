/*
 * Fixed set of log-tag categories, each holding a string equal to its constant name; toString
 * returns that string, which LogTagBuilder puts at the front of every tag it renders.
 */
package com.netease.newsreader.common.base.log;

public enum NTTagCategory {

    UI_BASE("UI_BASE"), HTTP_NORMAL("HTTP_NORMAL"), HTTP_PIC("HTTP_PIC"), HTTP_PLAYER("HTTP_PLAYER"),
    HTTP_DOWNLOAD("HTTP_DOWNLOAD"), LOGIN("LOGIN"), DB_GREEN("DB_GREEN"), RESIDENT("RESIDENT"),
    PUSH("PUSH"), WIDGET("WIDGET"), FLUTTER("FLUTTER"), HALEI("HALEI"),
    SHARE("SHARE"), NR_AD("NR_AD"), SENTRY_NET("SENTRY_NET"), WEB_H5("WEB_H5");

    private String category;

    NTTagCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return category;
    }
}
