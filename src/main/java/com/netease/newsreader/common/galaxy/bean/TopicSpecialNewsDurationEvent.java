/*
 * Duration event with id "_zvX" and an empty tp; topicId is stored in the base type field and
 * specialId in id, so isSend depends on specialId.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/***
 * 话题下专题阅读时长统计 pv
 */
public class TopicSpecialNewsDurationEvent extends BaseContentDurationEvent {

    static final long serialVersionUID = -4916507186125924128L;

    public TopicSpecialNewsDurationEvent(String topicId, String specialId) {
        super(topicId, specialId, "", "");
    }

    @Override
    protected String getEventId() {
        return "_zvX";
    }

    @Override
    protected String getTp() {
        return "";
    }

}
