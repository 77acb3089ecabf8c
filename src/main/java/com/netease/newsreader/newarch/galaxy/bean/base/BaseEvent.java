/*
 * Base for analytics events. A send call builds a parameter map in three steps: the prepareFields
 * hook, EventMapper.toMap on this object, then the fillExtra hook. The map is handed to
 * GalaxyReporter under getEventId(). There are three routes: send reports at once, sendQuietly
 * goes through GalaxyReporter.saveEvent, and the duration overloads add a tag, a length in
 * milliseconds and a speed. A null map or a false isSend makes each route return false without
 * reporting.
 */
package com.netease.newsreader.newarch.galaxy.bean.base;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.IEventBean;
import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.util.DurationTimer;
import com.netease.newsreader.newarch.galaxy.util.EventMapper;

import java.util.Map;

public abstract class BaseEvent implements IEventBean {


    public boolean isSend(){
        return true;
    }

    private void checkEventId() {
        if (TextUtils.isEmpty(getEventId())) {
        }
    }

    protected void prepareFields() {

    }


    /**
     * The params are built before isSend is checked. So prepareFields and its side effects run
     * even for events that end up suppressed.
     */
    public boolean send(){
        boolean send = false;
        Map<String,Object> params = buildParams();
        if(params!=null&&isSend()){
            sendEvent(params);
            send = true;
        }
        return send;
    }


    /**
     * Unlike send, this checks isSend first, so a suppressed event never runs prepareFields.
     */
    protected boolean sendQuietly(){
        boolean send = false;
        if(isSend()){
            Map<String,Object> params = buildParams();
            if(params!=null){
                saveEvent(params);
                send = true;
            }
        }
        return send;
    }

    boolean sendDurationEvent(DurationTimer timer){
        return sendDurationEvent("",timer,-1);
    }

    protected boolean sendDurationEvent(String durationSource,DurationTimer timer,float speed){
        // A null timer reports zero with an empty source, dropping both the given source and the
        // given speed.
        if(timer==null){
            return sendDurationEvent("",0, -1);
        }
        // Elapsed wall time minus paused time, clamped at zero. For example, start 1000, now 6000
        // and paused 1500 give 3500 ms.
        long duration = System.currentTimeMillis() - timer.getStartTime() - timer.getPausedDuration();
        duration = Math.max(0,duration);
        return sendDurationEvent(durationSource,duration,speed);
    }

    protected boolean sendDurationEvent(long duration){
        return sendDurationEvent("",duration, -1);
    }

    public boolean sendDurationEvent(String durationSource,long duration,float speed){
        boolean send = false;
        if(isSend()) {
            Map<String,Object> params = buildParams();
            if(params!=null){
                sendTimedEvent(params,durationSource,duration,speed);
                send = true;
            }
        }
        return send;
    }


    @SuppressWarnings("unchecked")
    protected Map<String,Object> buildParams(){
        checkEventId();
        Map<String,Object>params = null;
        // Any exception from prepareFields, the mapping or fillExtra is printed and swallowed.
        // Params then stays null, so the caller reports nothing.
        try {
            prepareFields();
            Map<String,Object> mapped = EventMapper.toMap(this, false);
            if(mapped!=null){
                fillExtra(mapped);
                params = mapped;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    protected void fillExtra(Map<String, Object> params) {

    }

    private void sendEvent(Map<String, Object> params) {
        GalaxyReporter.sendEvent(getEventId(), params);
    }


    private void saveEvent(Map<String, Object> params) {
        GalaxyReporter.saveEvent(getEventId(), params);
    }

    private void sendTimedEvent(Map<String, Object> params,String tag,long acc,float speed) {
        GalaxyReporter.sendDurationEvent(getEventId(), params,tag,acc,speed);
    }
    protected abstract String getEventId();

}
