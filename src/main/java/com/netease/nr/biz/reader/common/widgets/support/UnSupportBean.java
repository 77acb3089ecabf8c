/*
 * Dislike counterpart of SupportBean that stores the recommend id, count and status in
 * StatusNumBean's id, num and status fields. UnsupportView treats status 4 as selected, and
 * SupportRequestFactory checks for 3 and 4 before building tread requests.
 */
package com.netease.nr.biz.reader.common.widgets.support;

import com.netease.newsreader.common.base.view.statusnum.StatusNumBean;

public class UnSupportBean extends StatusNumBean {
    public void setRecommendId(String recommendId) {
        setSupportId(recommendId);
    }

    public String getRecommendId() {
        return getSupportId();
    }

    public int getUnsupportNum() {
        return getNum();
    }

    public void setUnsupportNum(int unsupportNum) {
        setNum(unsupportNum);
    }

    public int getUnsupportStats() {
        return getStatus();
    }

    public void setUnsupportStats(int unsupportStatus) {
        setStatus(unsupportStatus);
    }
}
