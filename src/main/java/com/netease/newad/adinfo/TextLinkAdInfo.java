/*
 * Text-link ad with no resource getters; its only format rule is a non-empty title, checked before
 * the shared validation.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;

/**
 * 文字链广告
 */
public class TextLinkAdInfo extends AdInfo implements Serializable {
    private static final String TAG = TextLinkAdInfo.class.getName();


    static final long serialVersionUID = -4585169011730331554L;

    public TextLinkAdInfo(AdItem adItem) {
        super(adItem);
    }

    @Override
    public boolean validateAdInfo() {
        // No image or other resource is required, so an item with only a title passes this hook.
        if (Tools.isEmpty(getTitle())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-文字链接广告title不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        return super.validateAdInfo();
    }
}
