/*
 * Video URL set that counts as expired once its expire_in lifetime has passed since the object was
 * created.
 */
package com.netease.newsreader.common.player.antileech.data;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.biz.video.VideoUrls;

public class AntiLeechUrls extends VideoUrls {
    static final long serialVersionUID = -5041767465539863688L;

    private long createTime = System.currentTimeMillis();

    @SerializedName("expire_in")
    private long expireTime;

    public boolean isExpired() {
        // createTime is in milliseconds, so expireTime is added as milliseconds: created at 1000
        // with expire_in 500, it reports expired from 1501 on.
        return System.currentTimeMillis() > createTime + expireTime;
    }
}
