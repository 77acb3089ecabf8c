/*
 * Duration event for a piece of content. The constructor stores the content's descriptors, and
 * isSend drops any event without an id. Every duration overload passes through to BaseEvent with
 * the subclass's getDurationSource() and a speed of -1 unless a speed is given.
 */
package com.netease.newsreader.newarch.galaxy.bean.base;

import android.text.TextUtils;

import com.netease.newsreader.newarch.galaxy.GalaxyHelper;
import com.netease.newsreader.newarch.galaxy.util.DurationTimer;

public abstract class BaseContentDurationEvent extends BaseColumnEvent{

    protected String id;
    private String type;
    protected String source;
    private String city;
    private String schsession;

    public BaseContentDurationEvent(String type,String column,String id,String source,String city){
        this.id = id;
        this.type = type;
        this.column = column;
        this.city = city;
        this.source = source;
    }


    @Override
    public boolean isSend() {
       // A null or empty id stops every send path, because each BaseEvent send method checks
       // isSend before it reports.
       return !TextUtils.isEmpty(id);
    }


    @Override
    protected void prepareFields() {
        super.prepareFields();
        schsession = GalaxyHelper.getSchSession();
    }

    @Override
    public boolean sendDurationEvent(DurationTimer timer) {
        return sendDurationEvent(timer,-1);
    }

    @Override
    public boolean sendDurationEvent(long duration) {
        return sendDurationEvent(duration,-1);
    }

    /**
     * The source is passed along, but a null timer still hits the base fallback, which sends zero
     * with an empty source.
     */
    public boolean sendDurationEvent(DurationTimer timer, float speed) {
        return super.sendDurationEvent(getDurationSource(),timer,speed);
    }

    public boolean sendDurationEvent(long duration, float speed) {
        return super.sendDurationEvent(getDurationSource(),duration,speed);
    }

    protected abstract String getDurationSource();
}
