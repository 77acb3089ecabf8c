/*
 * Recommend-specific accessors over the generic status-number bean: target id maps to support id,
 * recommend count to num, and recommend status to status.
 */
package com.netease.newsreader.common.base.view.recommend;

import com.netease.newsreader.common.base.view.statusnum.StatusNumBean;

public class RecommendBean extends StatusNumBean {
    /**
     * A fixed serial id keeps serialised beans readable across builds.
     */
    static final long serialVersionUID = 1670538645130710937L;

    public String getTargetId() {
        return getSupportId();
    }

    public void setTargetId(String targetId) {
        setSupportId(targetId);
    }

    public int getRecommendNum() {
        return getNum();
    }

    public void setRecommendNum(int recommendNum) {
        setNum(recommendNum);
    }

    public int getRecommendStats() {
        return getStatus();
    }

    public void setRecommendStats(int recommendStats) {
        setStatus(recommendStats);
    }
}
