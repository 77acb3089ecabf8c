package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;

import java.io.Serializable;

/**
 * Inherits the BigImageAdInfo rule that a first image URL is required.
 */
public class ScrollAdInfo extends BigImageAdInfo implements Serializable {


    static final long serialVersionUID = -2382143174480981800L;

    /**
     * @param adItem baseAdItem
     */
    public ScrollAdInfo(AdItem adItem) {
        super(adItem);
    }
}
