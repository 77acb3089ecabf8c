package com.netease.nr.biz.tie.commentbean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * Lock state of a thread's comments; againstLock "1" means comments can no longer be disliked (踩).
 */
public class CommentLockBean implements IGsonBean, IPatchBean, Serializable {

    private String againstLock;

    public String getAgainstLock() {
        return againstLock;
    }

    public void setAgainstLock(String againstLock) {
        this.againstLock = againstLock;
    }
}
