/*
 * Push-open event reported as PUSH that holds the push id, type, channel and an int status marked
 * ReportField.
 */
package com.netease.newsreader.newarch.galaxy.bean.push;

import android.text.TextUtils;

import com.netease.newsreader.newarch.galaxy.annotation.ReportField;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

public class PushOpenEvent extends BaseEvent {

    private String id;
    private String type;
    @ReportField
    private int status;
    private String pushchannel;

    /**
     * The parameters put status before type, which differs from the field order, so callers must
     * follow this order.
     */
    public PushOpenEvent(String id, int status, String type, String pushchannel) {
        super();
        this.id = id;
        this.type = type;
        this.status = status;
        this.pushchannel = pushchannel;
    }

    @Override
    protected String getEventId() {
        return "PUSH";
    }

    @Override
    public boolean isSend() {
        // The event is dropped when the push id is null or empty.
        return !TextUtils.isEmpty(id);
    }
}
