/*
 * Animated-image ad that reads the first static image URL, the first GIF URL and the GIF autoplay
 * flag from the item's resources, and requires both URLs before the shared checks run.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;

/**
 * 动态图广告
 */
public class BigGifAdInfo extends AdInfo implements Serializable {
    private static final String TAG = BigGifAdInfo.class.getName();


    static final long serialVersionUID = 49499702637942865L;

    public BigGifAdInfo(AdItem adItem) {
        super(adItem);
    }

    /**
     * Returns the first GIF URL, or null when the array is null or empty; extra entries are
     * ignored, and a null resources object throws NullPointerException.
     */
    public String getGifUrl() {
        String[] urls = adItem.getResources().getGifUrls();
        if (urls == null) {
            return null;
        }
        return urls.length > 0 ? urls[0] : null;
    }

    /**
     * 获取动图是否自动播放属性
     *
     * @return 动图自动播放属性
     */
    public int getGifAutoplay() {
        return adItem.getResources().getGifAutoplay();
    }

    public String getImageUrl() {
        String[] urls = adItem.getResources().getImageUrls();
        if (urls == null) {
            return null;
        }
        return urls.length > 0 ? urls[0] : null;
    }

    @Override
    public boolean validateAdInfo() {
        // The static image is checked before the GIF, so when both are missing only the image
        // failure is logged.
        if (Tools.isEmpty(getImageUrl())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-动态图ImageUrl不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        if (Tools.isEmpty(getGifUrl())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-动态图GifUrl不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        return super.validateAdInfo();
    }
}
