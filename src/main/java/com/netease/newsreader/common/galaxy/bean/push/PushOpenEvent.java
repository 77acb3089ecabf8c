/*
 * Push event with the same identifying fields as PushArriveEvent, minus the platform and with
 * status in place of state, reported under PUSH.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

public class PushOpenEvent extends BaseEvent {
    static final long serialVersionUID = -983124067066898950L;
    private String msg_id;
    private String id;
    private String type;
    @KeepEmptyField
    private int status;
    private String show_type;

    public PushOpenEvent(String msg_id, String id, String type, int status, String show_type) {
        this.msg_id = msg_id;
        this.id = id;
        this.type = type;
        this.status = status;
        this.show_type = show_type;
    }

    @Override
    public boolean isSend() {
        // Sending hinges on id alone, so the event still goes out when msg_id or show_type is
        // empty.
        return !TextUtils.isEmpty(id);
    }

    @Override
    protected boolean isHighPriority() {
        // Flagged high priority, unlike PushArriveEvent, which keeps the base setting.
        return true;
    }

    @Override
    protected String getEventId() {
        return "PUSH";
    }
}
