package com.netease.nr.biz.input.emoji.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * An emoji the server puts into the frequent (常用) list: its package and its file name in that package.
 */
public class FequentEmoji implements IGsonBean, IPatchBean {

    private Long packageId;
    private String emoticonName;

    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public String getEmoticonName() {
        return emoticonName;
    }

    public void setEmoticonName(String emoticonName) {
        this.emoticonName = emoticonName;
    }
}
