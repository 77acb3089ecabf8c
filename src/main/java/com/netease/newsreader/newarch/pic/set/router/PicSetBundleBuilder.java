/*
 * Carries picture-set launch arguments in both directions. Chained setters store each value in a
 * field and also under a fixed key in one shared Bundle, and build() hands out that Bundle. On the
 * receiving side, convert() reads the same keys from an incoming Bundle back into the fields,
 * where the getters expose them. The two sides agree only because both use the key constants
 * below. convert() fills the fields but leaves the internal Bundle untouched, so build() reflects
 * setter calls alone.
 */
package com.netease.newsreader.newarch.pic.set.router;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;

public class PicSetBundleBuilder implements INRBundleBuilder {

    private String channel;

    private String setId;

    private String docId;

    private String clientCover;

    private String imgSum;

    private boolean isFromRealPhotoSet;

    private String openType;

    private boolean hasRelative;

    private String postId;

    private String replyCount;

    /**
     * Each key is used both by its setter and by convert(), so changing a key's value changes how
     * it is written and read at once.
     */
    private static final String PARAM_CHANNEL                   =   "param_channel";
    private static final String PARAM_SET_ID                    =   "param_set_id";
    private static final String PARAM_DOC_ID                    =   "param_doc_id";
    private static final String PARAM_CLIENT_COVER              =   "param_client_cover";
    private static final String PARAM_IMG_SUM                   =   "param_img_sum";
    private static final String PARAM_IS_FROM_REAL_PHOTO_SET    =   "param_is_from_real_photo_set";
    private static final String PARAM_OPEN_TYPE                 =   "param_open_type";

    private static final String PARAM_HAS_RELATIVE              =   "param_has_relative";
    private static final String PARAM_POST_ID                   =   "param_post_id";
    private static final String PARAM_REPLY_COUNT               =   "param_reply_count";

    /**
     * Created once per builder and filled in place. build() returns this same instance rather than
     * a copy, so a setter called after build() still changes the Bundle already handed out.
     */
    private Bundle bundle = new Bundle();

    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public PicSetBundleBuilder convert(Bundle bundle) {
        // When a key is absent, getString yields null and getBoolean yields false. For example, a
        // Bundle built without hasRelative(true) converts to hasRelative == false. The argument
        // Bundle is only read; it is not kept, and this.bundle is left as it was.
        channel                     =  bundle.getString(PARAM_CHANNEL);
        setId                       =  bundle.getString(PARAM_SET_ID);
        docId                       =  bundle.getString(PARAM_DOC_ID);
        clientCover                 =  bundle.getString(PARAM_CLIENT_COVER);
        imgSum                      =  bundle.getString(PARAM_IMG_SUM);
        // After conversion, an absent boolean key and an explicit false look the same.
        isFromRealPhotoSet          =  bundle.getBoolean(PARAM_IS_FROM_REAL_PHOTO_SET);
        openType                    =  bundle.getString(PARAM_OPEN_TYPE);

        hasRelative                 =   bundle.getBoolean(PARAM_HAS_RELATIVE);
        postId                      =   bundle.getString(PARAM_POST_ID);
        replyCount                  =   bundle.getString(PARAM_REPLY_COUNT);

        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getSetId() {
        return setId;
    }

    public String getDocId() {
        return docId;
    }

    public String getClientCover() {
        return clientCover;
    }

    public String getImgSum() {
        return imgSum;
    }

    public boolean getIsFromRealPhotoSet() {
        return isFromRealPhotoSet;
    }

    public String getOpenType() {
        return openType;
    }

    /**
     * Every setter follows one pattern: store the field, put the value under its key, and return
     * this for chaining. A second call overwrites the earlier value in both places, and a null
     * string is stored as-is and read back as null.
     */
    public PicSetBundleBuilder channel(String channel) {
        this.channel = channel;
        bundle.putString(PARAM_CHANNEL, channel);
        return this;
    }

    public PicSetBundleBuilder setId(String setId) {
        this.setId = setId;
        bundle.putString(PARAM_SET_ID, setId);
        return this;
    }

    public PicSetBundleBuilder docId(String docId) {
        this.docId = docId;
        bundle.putString(PARAM_DOC_ID, docId);
        return this;
    }

    public PicSetBundleBuilder clientCover(String clientCover) {
        this.clientCover = clientCover;
        bundle.putString(PARAM_CLIENT_COVER, clientCover);
        return this;
    }

    public PicSetBundleBuilder imgSum(String imgSum) {
        this.imgSum = imgSum;
        bundle.putString(PARAM_IMG_SUM, imgSum);
        return this;
    }

    /**
     * Written with putBoolean, so convert() must read it with getBoolean under the same key.
     */
    public PicSetBundleBuilder isFromRealPhotoSet(boolean isFromRealPhotoSet) {
        this.isFromRealPhotoSet = isFromRealPhotoSet;
        bundle.putBoolean(PARAM_IS_FROM_REAL_PHOTO_SET, isFromRealPhotoSet);
        return this;
    }

    public PicSetBundleBuilder openType(String openType) {
        this.openType = openType;
        bundle.putString(PARAM_OPEN_TYPE, openType);
        return this;
    }

    public boolean getHasRelative() {
        return hasRelative;
    }

    /**
     * Neither this nor postId or replyCount feeds any of the other getters; each pairs only with
     * its own getter and key.
     */
    public PicSetBundleBuilder hasRelative(boolean hasRelative) {
        this.hasRelative = hasRelative;
        bundle.putBoolean(PARAM_HAS_RELATIVE, hasRelative);
        return this;
    }

    public String getPostId() {
        return postId;
    }

    public PicSetBundleBuilder postId(String postId) {
        this.postId = postId;
        bundle.putString(PARAM_POST_ID, postId);
        return this;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public PicSetBundleBuilder replyCount(String replyCount) {
        this.replyCount = replyCount;
        bundle.putString(PARAM_REPLY_COUNT, replyCount);
        return this;
    }
}
