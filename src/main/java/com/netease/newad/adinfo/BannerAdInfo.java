/*
 * Banner ad that reuses the big-image getter and validation unchanged, so a banner needs a
 * non-empty first image URL.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;

import java.io.Serializable;

public class BannerAdInfo extends BigImageAdInfo implements Serializable {
    static final long serialVersionUID = 372242555293747492L;

    /**
     * @param adItem baseAdItem
     */
    public BannerAdInfo(AdItem adItem) {
        super(adItem);
    }

}
