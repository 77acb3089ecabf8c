/*
 * Forwards analytics events to ContextHolder and holds one shared page-origin value. Callers take
 * the lazily created instance from getInstance and send events through the doEvent overloads. They
 * use setBiFrom, getBiFrom and clearPageFrom to keep the current BiFrom between calls.
 */
package com.netease.vopen.bi;

import com.netease.galaxy.ContextHolder;
import com.netease.vopen.bi.bean.BiFrom;

import java.util.Map;

/**
 * 埋点统计数据类
 */
public class BiCollector {

    private volatile static BiCollector instance;

    public BiCollector() {

    }

    /**
     * Double-checked locking: the volatile field makes an instance built inside the lock visible
     * to threads that read it without locking.
     */
    public static BiCollector getInstance() {
        if (instance == null) {
            synchronized (BiCollector.class) {
                if (instance == null) {
                    instance = new BiCollector();
                }
            }
        }
        return instance;
    }

    public void doEvent(String msg) {
        ContextHolder.onEventMap(msg, null);
    }

    public void doEvent(String msg, Map<String, Object> params) {
        ContextHolder.onEventMap(msg, params);
    }

    /**
     * An event with a duration goes through onFlowEvent instead of onEventMap.
     */
    public void doEvent(String msg, Map<String, Object> params, long lDur) {
        ContextHolder.onFlowEvent(msg, params, null, lDur, -1.0F);
    }

    private BiFrom biFrom;

    public BiFrom getBiFrom() {
        return biFrom;
    }

    public void setBiFrom(BiFrom biFrom) {
        this.biFrom = biFrom;
    }

    public void clearPageFrom() {
        setBiFrom(null);
    }
}
