/*
 * Big-image ad whose only format rule is a non-empty first image URL; the banner and scroll ad
 * types inherit both the getter and that rule.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;

/**
 * 大图广告
 */
public class BigImageAdInfo extends AdInfo implements Serializable {
    private static final String TAG = BigImageAdInfo.class.getName();

    static final long serialVersionUID = 8961359333761924248L;

    public BigImageAdInfo(AdItem adItem) {
        super(adItem);
    }

    /**
     * 获取大图url
     *
     * @return String 大图url
     */
    public String getBigImageUrl() {
        // Only the first image URL is used; a null or empty array gives null, and missing
        // resources throw NullPointerException, which the outer validation turns into a rejection.
        String[] urls = adItem.getResources().getImageUrls();
        if (urls == null) {
            return null;
        }
        return urls.length > 0 ? urls[0] : null;
    }

    @Override
    public boolean validateAdInfo() {
        if (Tools.isEmpty(getBigImageUrl())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-大图ImageUrl不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        return super.validateAdInfo();
    }

}
