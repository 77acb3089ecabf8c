/*
 * Slideshow ad that exposes every image URL of the item as a list and requires at least one before
 * the shared checks.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;
import com.netease.newad.tool.AppLog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 信息流大图轮播广告
 */
public class SlideshowAdInfo extends AdInfo implements Serializable {
    private static final String TAG = SlideshowAdInfo.class.getSimpleName();


    static final long serialVersionUID = -1945638449902551887L;

    public SlideshowAdInfo(AdItem adItem) {
        super(adItem);
    }

    /**
     * Returns a fixed-size list backed by the resources array, so add or remove throws and set
     * writes through to the array; null when the item, resources or array is missing or empty.
     */
    public List<String> getImageUrls() {
        AdItem adItem = getAdItem();
        if (adItem == null ||
                adItem.getResources() == null) {
            return null;
        }

        String[] imageUrls = adItem.getResources().getImageUrls();
        if (imageUrls == null || imageUrls.length <= 0) {
            return null;
        }

        return Arrays.asList(imageUrls);
    }

    @Override
    protected boolean validateAdInfo() {
        List<String> imageUrls = getImageUrls();
        if (imageUrls == null || imageUrls.size() == 0) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-" + "信息流大图轮播广告#getResources().getImageUrls()不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        return super.validateAdInfo();
    }
}
