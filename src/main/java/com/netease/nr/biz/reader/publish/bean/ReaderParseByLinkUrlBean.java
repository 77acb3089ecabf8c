package com.netease.nr.biz.reader.publish.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * What the server read from a link the user wants to post: its title, cover image and final url.
 */
public class ReaderParseByLinkUrlBean implements IGsonBean, IPatchBean {

    private String title;
    private String cover;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
