package com.netease.nr.biz.tie.comment.view;

/**
 * Something that can be thumbed up (supported), with its count, for the support views.
 */
public interface ThumbSupportable {

    boolean isSupported();

    void setSupported(boolean isSupported);

    int getSupportNum();

    void setSupportNum(int supportNum);

    /**
     * Id sent with the support event, or null.
     */
    String getSupportGalaxyId();

    /**
     * True while the item was created on this device and not yet synced.
     */
    boolean isNewCreated();

    String getPostId();
}
