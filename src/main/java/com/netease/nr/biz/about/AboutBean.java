/*
 * Carries the about page's picture address and message text; with no setters, both stay null
 * unless filled by parsing.
 */
package com.netease.nr.biz.about;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 关于页的图片与说明文字
 */
public class AboutBean implements IGsonBean, IPatchBean {

    private String photo;
    private String message;

    public String getPhoto() {
        return photo;
    }

    public String getMessage() {
        return message;
    }
}
