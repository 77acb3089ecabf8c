package com.netease.newsreader.common.constant;

import com.netease.newsreader.common.constants.UrlConfig;

/**
 * Page urls built by the app for sharing.
 */
public class RequestUrl {

    /**
     * Short page of a photo set: format with the set id, then the channel id; gives
     * news/p/{channel}_{setId}.html, the form UrlRouter opens as a photo set.
     */
    public static final String PIC_DETAIL_SHARE_URL = UrlConfig.C_M_HOST + "news/p/%2$s_%1$s.html";
}
