package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * A label shown beside a user, as the server sends it.
 */
public class UserLabelBean implements IGsonBean, IPatchBean {

    private String tagInfo;

    public String getTagInfo() {
        return tagInfo;
    }
}
