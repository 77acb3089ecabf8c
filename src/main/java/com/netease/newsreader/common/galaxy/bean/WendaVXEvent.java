/*
 * Duration event with id "_wdvX" and an empty tp whose four arguments map in order to type, id,
 * source and city, so impr_id is the value that isSend checks.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 问吧详情页
 */

public class WendaVXEvent extends BaseContentDurationEvent {
    static final long serialVersionUID = -1763539050416597762L;

    public WendaVXEvent(String questionId, String impr_id, String cacheKey, String scm) {
        super(questionId, impr_id, cacheKey, scm);
    }

    @Override
    protected String getEventId() {
        return "_wdvX";
    }

    @Override
    protected String getTp() {
        return "";
    }
}
