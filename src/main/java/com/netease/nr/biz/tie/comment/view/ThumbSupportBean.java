/*
 * Serializable holder for a thumb-support state: a supported flag, a count and a post id, exposed
 * through ThumbSupportable. The constructor sets the flag and the count, while postId stays null
 * until setPostId is called. newCreated starts out true until it is cleared, and
 * getSupportGalaxyId always returns null.
 */
package com.netease.nr.biz.tie.comment.view;

import com.netease.newsreader.newarch.bean.IPatchBean;

import java.io.Serializable;

public class ThumbSupportBean implements IPatchBean, ThumbSupportable,Serializable {
    /**
     * A fixed id keeps previously serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6003180707687462332L;
    private boolean newCreated = true;
    private boolean supported;
    private int  supportNum;
    private String postId;

    public ThumbSupportBean(boolean supported, int supportNum) {
        this.supported = supported;
        this.supportNum = supportNum;
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public void setSupported(boolean isSupported) {
        this.supported = isSupported;
    }

    @Override
    public int getSupportNum() {
        return supportNum;
    }

    @Override
    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    @Override
    public String getSupportGalaxyId() {
        return null;
    }

    @Override
    public boolean isNewCreated() {
        return newCreated;
    }

    public void setNewCreated(boolean newCreated) {
        this.newCreated = newCreated;
    }

    @Override
    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
