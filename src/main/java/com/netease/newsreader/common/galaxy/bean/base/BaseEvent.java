/*
 * Root of the Galaxy event beans. bean2Map runs dealField, converts the bean with
 * GalaxyBeanMapper.toMap and then calls fillExtraData, and send or sendSpecialEvent pass the
 * resulting map on. Subclasses supply getEventId and may override dealField, fillExtraData,
 * isHighPriority and isSend. validHighPriority sends normal events to GalaxyDispatcher when the
 * bean is high priority and Galaxy is enabled, and to GalaxyTracker otherwise.
 */
package com.netease.newsreader.common.galaxy.bean.base;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.GalaxyDispatcher;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.galaxy.util.GalaxyBeanMapper;

import java.util.Map;

public abstract class BaseEvent implements IEventBean {
    static final long serialVersionUID = 5959279918609760895L;

    private void assertEventId() {
        TextUtils.isEmpty(getEventId());
    }

    /***
     * 默认无采样率
     */
    public boolean send() {
        // The map is built before isSend is checked, so dealField and fillExtraData run even when
        // the event is then not sent.
        Map<String, Object> bean2Map = bean2Map();
        if (bean2Map == null) {
            return false;
        }
        if (!isSend()) {
            return false;
        }
        send(bean2Map);
        return true;
    }

    /**
     * 针对当前场景加急上报 谨慎使用
     */
    protected boolean sendSpecialEvent() {
        if (!isSend()) {
            return false;
        }
        Map<String, Object> bean2Map = bean2Map();
        if (bean2Map == null) {
            return false;
        }
        sendSpecialEvent(bean2Map);
        return true;
    }

    protected Map<String, Object> bean2Map() {
        assertEventId();
        // dealField must run before toMap so that the fields it fills are included, and
        // fillExtraData runs afterwards so it can add entries to the mapped result. Any exception
        // returns null, which send and sendSpecialEvent treat as a failure.
        try {
            // deal some filed before send
            dealField();
            Map<String, Object> map = GalaxyBeanMapper.toMap(BaseEvent.this, false);
            if (map == null) {
                return null;
            }
            // deal some extra data if need
            fillExtraData(map);
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void send(Map<String, Object> data) {
        if (validHighPriority()) {
            GalaxyDispatcher.logEvent(getEventId(), data);
        } else {
            GalaxyTracker.sendMapEvent(getEventId(), data);
        }
    }

    /**
     * 加急上报map
     */
    private void sendSpecialEvent(Map<String, Object> data) {
        // Always goes to GalaxyTracker.sendEventImmediate, whatever isHighPriority returns.
        GalaxyTracker.sendEventImmediate(getEventId(), data);
    }

    /**
     * @return 是否走高优先级通道上报
     */
    protected boolean validHighPriority() {
        return isHighPriority() && GalaxyDispatcher.isGalaxyEnabled();
    }

    /***
     * 子类实现上报事件的id
     */
    protected abstract String getEventId();

    /**
     * 发送前进行的数据处理
     */
    protected void dealField() {
    }

    /**
     * 填充额外数据， 如某个字段分为多个字段
     */
    protected void fillExtraData(Map<String, Object> data) {
    }

    /** 是否高优先级 */
    protected boolean isHighPriority() {
        return false;
    }

    /**
     * 是否发送事件
     */
    public boolean isSend() {
        return true;
    }
}
