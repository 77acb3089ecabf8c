/*
 * Carries one short-link string, read and written only through its getter and setter. It
 * implements IGsonBean and IPatchBean but adds no logic beyond plain field access.
 */
package com.netease.newsreader.common.sns.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ShareShortUrlBean implements IGsonBean, IPatchBean {
    static final long serialVersionUID = -90304717879662677L;

    String shortURL;// 短链
    
    public String getShortURL() {
        return shortURL;
    }
    
    public void setShortURL(String shortURL) {
        this.shortURL = shortURL;
    }
}
