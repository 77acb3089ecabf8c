/*
 * Like-state bean for a recommendation. It maps the recommend id, count and status onto
 * StatusNumBean's generic id, num and status fields. SupportView.Builder fills in a status of 0,
 * and status 2 is the state that SupportView shows as selected.
 */
package com.netease.nr.biz.reader.common.widgets.support;

import com.netease.newsreader.common.base.view.statusnum.StatusNumBean;

public class SupportBean extends StatusNumBean {
    public void setRecommendId(String recommendId) {
        setSupportId(recommendId);
    }

    public String getRecommendId() {
        return getSupportId();
    }

    public int getSupportNum() {
        return getNum();
    }

    public void setSupportNum(int supportNum) {
        setNum(supportNum);
    }

    public int getSupportStats() {
        return getStatus();
    }

    public void setSupportStats(int supportStats) {
        setStatus(supportStats);
    }
}
