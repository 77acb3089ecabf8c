/*
 * Mutable holder of one post's support flag and support count that satisfies SupportItem, so code
 * written against that interface can read and update it.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.common.biz.support.SupportItem;

public class SupportInfo implements SupportItem {
    private String postId;
    private boolean supported;
    private int supportNum;

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    @Override
    public int getSupportNum() {
        return supportNum;
    }

    @Override
    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    /**
     * Always returns null, because no galaxy id is stored here.
     */
    @Override
    public String getSupportGalaxyId() {
        return null;
    }

    @Override
    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
