/*
 * Carries the preview screen's launch arguments: the picture list, start index, an inner ad URL
 * and a post id. Each fluent setter stores its value both in a field and in the builder's own
 * Bundle, which build returns for the launching intent. convert goes the other way, reading a
 * received Bundle back into the fields that the getters expose.
 */
package com.netease.newsreader.newarch.pic.preview.router;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;
import com.netease.newsreader.newarch.pic.preview.entity.PicPreviewData;

import java.io.Serializable;
import java.util.List;

public class PicPreviewBundleBuilder implements INRBundleBuilder {
    private static final String PARAM_PIC_DATA = "param_pic_data";
    private static final String PARAM_INDEX = "param_index";
    private static final String PARAM_INNER_AD_URL = "param_inner_ad_url";
    private static final String PARAM_POST_ID = "param_post_id";
    /**
     * Written only by the fluent setters; convert does not touch it, so calling build after
     * convert returns this bundle and not the one that was read.
     */
    private Bundle bundle = new Bundle();

    private List<PicPreviewData> picData;
    private int index;
    private String innerAdUrl;
    private String postId;


    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public PicPreviewBundleBuilder convert(Bundle bundle) {
        // Missing keys give 0 for the index and null for the strings and the list, so a bundle
        // without a picture list makes getPicData return null.
        index = bundle.getInt(PARAM_INDEX);
        innerAdUrl = bundle.getString(PARAM_INNER_AD_URL);
        picData = (List<PicPreviewData>) bundle.getSerializable(PARAM_PIC_DATA);
        postId = bundle.getString(PARAM_POST_ID);
        return this;
    }

    public int getIndex() {
        return index;
    }

    public String getInnerAdUrl() {
        return innerAdUrl;
    }

    public List<PicPreviewData> getPicData() {
        return picData;
    }

    public PicPreviewBundleBuilder index(int index) {
        this.index = index;
        bundle.putInt(PARAM_INDEX, index);
        return this;
    }

    public PicPreviewBundleBuilder innerAdUrl(String innerAdUrl) {
        this.innerAdUrl = innerAdUrl;
        bundle.putString(PARAM_INNER_AD_URL, innerAdUrl);
        return this;
    }

    public PicPreviewBundleBuilder picData(List<PicPreviewData> picData) {
        this.picData = picData;
        // The list must itself be Serializable, such as an ArrayList, or this cast throws.
        bundle.putSerializable(PARAM_PIC_DATA, (Serializable) picData);
        return this;
    }

    public String getPostId() {
        return postId;
    }

    public PicPreviewBundleBuilder postId(String postId) {
        this.postId = postId;
        bundle.putString(PARAM_POST_ID, postId);
        return this;
    }

}
