/*
 * Parsed resolve response that adds the "vurls" list of expiring URL sets to BaseData, and defines
 * two int codes, 2 and 3.
 */
package com.netease.newsreader.common.player.antileech.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResolvedData extends BaseData {
    static final long serialVersionUID = 2842188574745513221L;

    public static final int UPDATE_KEY = 2;

    public static final int UPDATE_KEY_AND_RETRY = 3;

    @SerializedName("vurls")
    private List<AntiLeechUrls> videoUrls;

    /**
     * Null when the response had no vurls key, because the field has no default value.
     */
    public List<AntiLeechUrls> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(List<AntiLeechUrls> videoUrls) {
        this.videoUrls = videoUrls;
    }
}
