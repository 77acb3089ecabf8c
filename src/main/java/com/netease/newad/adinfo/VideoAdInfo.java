/*
 * Video ad exposing the cover image URL, the video URL and the video autoplay flag from the item's
 * resources; validation requires the cover image and the video URL before the shared checks.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;

/**
 * 视频广告
 */
public class VideoAdInfo extends AdInfo implements Serializable {
    private static final String TAG = VideoAdInfo.class.getName();


    static final long serialVersionUID = 9199288420380824076L;

    public VideoAdInfo(AdItem adItem) {
        super(adItem);
    }

    /**
     * 获取封面图片数据
     *
     * @return String 封面图片数据
     */
    public String getImageUrl() {
        // Only the first cover image is used; a null or empty array gives null, and a missing
        // resources object throws NullPointerException, which the outer validation turns into a
        // rejection.
        String[] urls = adItem.getResources().getImageUrls();
        if (urls == null) {
            return null;
        }
        return urls.length > 0? urls[0] : null;
    }

    /**
     * 获取视频数据
     *
     * @return String 视频数据
     */
    public String getVideoUrl() {
        String[] urls = adItem.getResources().getVideoUrls();
        if (urls == null) {
            return null;
        }
        return urls.length > 0? urls[0] : null;
    }

    /**
     * 获取视频自动播放属性
     *
     * @return 视频自动播放属性
     */
    public int getVideoAutoplay() {
        // The flag is passed through as stored; no range is checked here.
        return adItem.getResources().getVideoAutoplay();
    }

    @Override
    public boolean validateAdInfo() {
        if (Tools.isEmpty(getImageUrl())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-视频广告ImageUrl不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        if (Tools.isEmpty(getVideoUrl())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-视频广告VideoUrl不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        return super.validateAdInfo();
    }
}
