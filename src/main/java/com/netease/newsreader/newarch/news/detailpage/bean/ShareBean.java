/*
 * Read-only holder of one platform id string; with no setter it stays null unless the field is
 * written directly.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 网页发起分享的平台
 */
public class ShareBean implements IGsonBean, IPatchBean {

    private String platformId;

    public String getPlatformId() {
        return platformId;
    }
}
