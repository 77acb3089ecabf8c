/*
 * Implements IGalaxyApi by passing every call straight to the static ContextHolder, so all
 * session, event and upload state lives there rather than in this object, and separate instances
 * share it. Only init does more: when it is given a context, it first registers a GalaxyReceiver
 * for connectivity-change broadcasts and then initialises ContextHolder. The class is
 * package-private, so code outside the package reaches it only through the IGalaxyApi type. No
 * method here checks its arguments or the order of calls, so ContextHolder's handling of null
 * values or a missing init applies unchanged.
 */
package com.netease.newsreader.common.galaxy.api.galaxy;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.netease.galaxy.ContextHolder;
import com.netease.galaxy.Feedback;
import com.netease.galaxy.GalaxyReceiver;

import java.util.Map;

class GalaxyApi implements IGalaxyApi {

    @Override
    public void init(Context c, Feedback feedback) {
        // The receiver is registered only for a non-null context, but ContextHolder.init below
        // still runs when the context is null.
        if (c != null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // A new receiver object is made on each call and is not kept in a field, so calling
            // init twice registers two receivers.
            GalaxyReceiver receiver = new GalaxyReceiver();
            c.registerReceiver(receiver, filter);
        }

        ContextHolder.init(c, feedback);
    }

    /**
     * pause and resume only forward the call; this class keeps no state of its own about which of
     * them ran last.
     */
    @Override
    public void pause() {
        ContextHolder.pause();
    }

    @Override
    public boolean isEnabled() {
        return ContextHolder.isEnabled();
    }

    @Override
    public String getSessionId() {
        return ContextHolder.getSessionId();
    }

    @Override
    public void setSessionTimeout(long ms) {
        ContextHolder.setSessionTimeout(ms);
    }

    @Override
    public void setUserId(String userId) {
        ContextHolder.setUserId(userId);
    }

    @Override
    public String getProperty(String key) {
        return ContextHolder.getProperty(key);
    }

    @Override
    public void setDebugMode(boolean enable) {
        ContextHolder.setDebugMode(enable);
    }

    @Override
    public void resume() {
        ContextHolder.resume();
    }

    @Override
    public void setLogLevel(int i) {
        ContextHolder.setLogLevel(i);
    }

    @Override
    public void flush() {
        ContextHolder.flush();
    }

    @Override
    public void upload() {
        ContextHolder.upload();
    }

    @Override
    public void clear() {
        ContextHolder.clear();
    }

    @Override
    public void onEvent(String name, String value) {
        ContextHolder.onEvent(name, value);
    }

    @Override
    public void onKeyValue(String key, String value) {
        ContextHolder.onKeyValue(key, value);
    }

    @Override
    public void onEventMap(String name, Map<String, Object> keyValues) {
        ContextHolder.onEventMap(name, keyValues);
    }

    @Override
    public void onPageStart(String name, Map<String, Object> properties) {
        ContextHolder.onPageStart(name, properties);
    }

    @Override
    public void onPageEnd(String name, Map<String, Object> properties) {
        ContextHolder.onPageEnd(name, properties);
    }

    @Override
    public void onTimedEventStart(String name, Map<String, Object> keyValues, Map<String, Object> properties) {
        ContextHolder.onTimedEventStart(name, keyValues, properties);
    }

    @Override
    public void onPageView(String name, Map<String, Object> properties) {
        ContextHolder.onPageView(name, properties);
    }

    @Override
    public void onTimedEventEnd(String name, Map<String, Object> keyValues, Map<String, Object> properties) {
        ContextHolder.onTimedEventEnd(name, keyValues, properties);
    }

    @Override
    public void onError(String name, Map<String, Object> keyValues) {
        ContextHolder.onError(name, keyValues);
    }

    @Override
    public void onFinish(String name, Map<String, Object> keyValues) {
        ContextHolder.onFinish(name, keyValues);
    }

    @Override
    public void onTimedEventUpdate(String name, Map<String, Object> keyValues, Map<String, Object> properties) {
        ContextHolder.onTimedEventUpdate(name, keyValues, properties);
    }

    @Override
    public void onCancel(String name, Map<String, Object> keyValues) {
        ContextHolder.onCancel(name, keyValues);
    }

    /**
     * The five arguments go through in the order they were received; only the parameter names
     * differ from those in IGalaxyApi.
     */
    @Override
    public void onFlowEvent(String name, Map<String, Object> properties, String flowPage, long flowId, float size) {
        ContextHolder.onFlowEvent(name, properties, flowPage, flowId, size);
    }

    @Override
    public void onFlowEnd(String name, Map<String, Object> properties, String flowPage, long flowId, float size) {
        ContextHolder.onFlowEnd(name, properties, flowPage, flowId, size);
    }

    @Override
    public void onFlowUpdate(String name, Map<String, Object> properties, String flowPage, long flowId, float size) {
        ContextHolder.onFlowUpdate(name, properties, flowPage, flowId, size);
    }

    /**
     * These lookups pass their own context argument on rather than using the one given to init.
     */
    @Override
    public String getDeviceId(Context c) {
        return ContextHolder.getDeviceId(c);
    }

    @Override
    public String getChannel(Context c) {
        return ContextHolder.getChannel(c);
    }

    @Override
    public String getAppKey(Context c) {
        return ContextHolder.getAppKey(c);
    }

    @Override
    public void removeTag(String name) {
        ContextHolder.removeTag(name);
    }
}
