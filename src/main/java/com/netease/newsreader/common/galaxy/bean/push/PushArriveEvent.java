/*
 * Bundles the fields reported under PUSH_A: message id, item id, type, platform, an integer state
 * and a show type. All are set once in the constructor, with no send filter and no priority
 * override.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

public class PushArriveEvent extends BaseEvent {
    static final long serialVersionUID = -513701136442006611L;
    private String msg_id;
    private String id;
    private String type;
    private String plat;
    @KeepEmptyField
    private int state;
    private String show_type;

    public PushArriveEvent(String msg_id, String id, String type, String plat, int state, String show_type) {
        this.msg_id = msg_id;
        this.id = id;
        this.type = type;
        this.plat = plat;
        // state is a primitive int, so it always holds a value; 0 is stored like any other.
        this.state = state;
        this.show_type = show_type;
    }

    @Override
    protected String getEventId() {
        return "PUSH_A";
    }
}
