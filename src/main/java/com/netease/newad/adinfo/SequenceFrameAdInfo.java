/*
 * Sequence-frame ad that reads the first compressed-file URL and the first static image URL from
 * the item's resources. Validation requires only the compressed-file URL; the static image is not
 * checked.
 */
package com.netease.newad.adinfo;

import android.text.TextUtils;

import com.netease.newad.bo.AdItem;
import com.netease.newad.tool.AppLog;

import java.io.Serializable;

public class SequenceFrameAdInfo extends AdInfo implements Serializable {
    private static final String TAG = SequenceFrameAdInfo.class.getSimpleName();

    static final long serialVersionUID = -3665116938825610605L;

    public SequenceFrameAdInfo(AdItem adItem) {
        super(adItem);
    }

    /**
     * 获取压缩包zip的地址
     *
     * @return null or compressedFileUrl
     */
    public String getCompressedFileUrl() {
        // Unlike the getters of several other formats, this returns null instead of throwing when
        // the item or its resources are missing.
        AdItem adItem = getAdItem();
        if (adItem == null ||
                adItem.getResources() == null) {
            return null;
        }

        String[] compressedFileUrls = adItem.getResources().getCompressedFileUrls();
        if (compressedFileUrls == null || compressedFileUrls.length <= 0) {
            return null;
        }

        // 取第一个压缩包url
        return compressedFileUrls[0];
    }

    /**
     * 获取静态图的地址
     *
     * @return null or imageUrl
     */
    public String getImageUrl() {
        // Same null-safe lookup, returning the first image URL or null; nothing in validation
        // depends on it.
        AdItem adItem = getAdItem();
        if (adItem == null ||
                adItem.getResources() == null) {
            return null;
        }

        String[] imageUrls = adItem.getResources().getImageUrls();
        if (imageUrls == null || imageUrls.length <= 0) {
            return null;
        }

        return imageUrls[0];
    }

    @Override
    protected boolean validateAdInfo() {
        // TextUtils.isEmpty is true for null or zero length, so a missing item, resources object
        // or URL array all fail here.
        if (TextUtils.isEmpty(getCompressedFileUrl())) {
            AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-" + "信息流大图轮播广告#getResources().getImageUrls()不能为空-adItem-" + adItem.getAdItemJsonStr());
            return false;
        }

        return super.validateAdInfo();
    }
}
