/*
 * Image-and-text ad that exposes the first image URL and requires both that URL and a title before
 * the shared checks.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;

public class ImageTextAdInfo extends AdInfo implements Serializable {
    private static final String TAG = ImageTextAdInfo.class.getName();


    static final long serialVersionUID = 6053697848576368003L;

    public ImageTextAdInfo(AdItem adItem) {
        super(adItem);
    }

    /**
     * 获取图片url
     *
     * @return String 图片url
     */
    public String getImageUrl() {
        // A null or empty image array gives null; a missing resources object throws
        // NullPointerException, which the outer validation catches.
        String[] urls = adItem.getResources().getImageUrls();
        if (urls == null) {
            return null;
        }
        return urls.length > 0 ? urls[0] : null;
    }

    @Override
    public boolean validateAdInfo() {
        // The image is checked before the title, so only the first missing field is logged.
        if (Tools.isEmpty(getImageUrl())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-图文广告ImageUrl不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        if (Tools.isEmpty(getTitle())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-图文广告title不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        return super.validateAdInfo();
    }
}
