/*
 * Three-image ad that exposes the first three image URLs and requires a title and all three URLs
 * before the shared checks.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;

/**
 * 三图广告
 *
 */
public class ThreeImageAdInfo extends AdInfo implements Serializable {
    private static final String TAG = ThreeImageAdInfo.class.getName();


    static final long serialVersionUID = 208220406907320678L;

    public ThreeImageAdInfo(AdItem adItem) {
        super(adItem);
    }

    /**
     * 获取第一张图片地址
     *
     * @return null or 第一张图片url
     */
    public String getFirstImage() {
        // Each of the three getters returns its URL only when the array holds more than two
        // entries: with two URLs all three return null, and with four the first three are used and
        // the fourth is ignored.
        String[] urls = adItem.getResources().getImageUrls();
        if (urls == null) {
            return null;
        }
        return urls.length > 2 ? urls[0] : null;
    }

    /**
     * 获取第二张图片地址
     *
     * @return null or 第二张图片url
     */
    public String getSecondImage() {
        String[] urls = adItem.getResources().getImageUrls();
        if (urls == null) {
            return null;
        }
        return urls.length > 2 ? urls[1] : null;
    }

    /**
     * 获取第三张图片地址
     *
     * @return null or 第三张图片url
     */
    public String getThirdImage() {
        String[] urls = adItem.getResources().getImageUrls();
        if (urls == null) {
            return null;
        }
        return urls.length > 2 ? urls[2] : null;
    }

    @Override
    public boolean validateAdInfo() {
        if (Tools.isEmpty(getTitle())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-三图广告title不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        // After the title check, one combined check rejects the ad if any of the three URLs is
        // empty by Tools.isEmpty, whether the array is too short or an entry itself is empty.
        if (Tools.isEmpty(getFirstImage()) || Tools.isEmpty(getSecondImage()) || Tools.isEmpty(getThirdImage())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-三图广告ImageUrl必须有三条-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        return super.validateAdInfo();
    }
}
