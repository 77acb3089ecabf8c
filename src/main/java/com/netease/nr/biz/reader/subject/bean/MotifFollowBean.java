/*
 * Plain data holder for one motif's follow state. It keeps whether the motif is followed, its id
 * and a hot flag, each exposed through a getter and setter pair, and it implements the IGsonBean
 * and IPatchBean types.
 */
package com.netease.nr.biz.reader.subject.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class MotifFollowBean implements IGsonBean, IPatchBean {
    private boolean followed;
    private String motifId;
    private boolean hot;

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getMotifId() {
        return motifId;
    }

    public void setMotifId(String motifId) {
        this.motifId = motifId;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }
}
