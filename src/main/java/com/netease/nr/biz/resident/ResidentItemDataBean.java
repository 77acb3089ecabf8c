package com.netease.nr.biz.resident;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 固定通知栏单条新闻：标题与点击跳转的scheme
 */
public class ResidentItemDataBean implements IGsonBean, IPatchBean {

    private String desc;
    private String scheme;
    private String tagSrc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getTagSrc() {
        return tagSrc;
    }

    public void setTagSrc(String tagSrc) {
        this.tagSrc = tagSrc;
    }
}
