/*
 * Declares the reporting calls that GalaxyApi forwards to ContextHolder and NullGalaxyApi ignores.
 * They cover setup of the user, debug mode, log level and session timeout; page start, view and
 * end; single-value and map-valued events; timed events and flows, each with update and end steps;
 * flush, upload and clear; pause and resume; and lookups of ids and properties. Callers hold this
 * type, so either implementation can stand behind it.
 */
package com.netease.newsreader.common.galaxy.api.galaxy;

import android.content.Context;

import com.netease.galaxy.Feedback;
import com.netease.newsreader.support.service.Toggleable;

import java.util.Map;

public interface IGalaxyApi extends Toggleable {

    void init(Context context, Feedback feedback);

    void setUserId(String id);

    void setDebugMode(boolean enable);

    void setLogLevel(int level);

    void setSessionTimeout(long ms);

    String getSessionId();

    void onPageStart(String name, Map<String, Object> properties);

    void onPageView(String name, Map<String, Object> properties);

    void onPageEnd(String name, Map<String, Object> properties);

    void onEvent(String name, String value);

    void onEventMap(String name, Map<String, Object> properties);

    void onTimedEventStart(String name, Map<String, Object> value, Map<String, Object> properties);

    void onTimedEventUpdate(String name, Map<String, Object> value, Map<String, Object> properties);

    void onTimedEventEnd(String name, Map<String, Object> value, Map<String, Object> properties);

    void onCancel(String name, Map<String, Object> properties);

    void onError(String name, Map<String, Object> properties);

    void onFinish(String name, Map<String, Object> properties);

    /**
     * Parameter names here differ from those in GalaxyApi; only the position of each argument
     * carries across.
     */
    void onFlowEvent(String name, Map<String, Object> value, String url, long size, float time);

    void onFlowUpdate(String name, Map<String, Object> value, String url, long size, float time);

    void onFlowEnd(String name, Map<String, Object> value, String url, long size, float time);

    void onKeyValue(String key, String value);

    void flush();

    void upload();

    void clear();

    void resume();

    void pause();

    String getDeviceId(Context context);

    String getChannel(Context context);

    String getAppKey(Context context);

    String getProperty(String key);

    boolean isEnabled();

    void removeTag(String key);

}
