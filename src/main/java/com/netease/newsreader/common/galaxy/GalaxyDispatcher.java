/*
 * Chooses between two sets of calls on the IGalaxyApi service based on server config. The
 * immediate-sender type read from ServerConfigManager2 decides, on each call, which service method
 * a log method uses. Because every log method re-reads the config, a config change takes effect on
 * the next call.
 */
package com.netease.newsreader.common.galaxy;

import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.service.SdkToggle;

import java.util.Map;

/**
 * 新旧银河切换代码
 */
public class GalaxyDispatcher {
    /**
     * True only when the high-priority interval is zero or more and the sender type is not 0; for
     * example, interval -1 gives false whatever the type.
     */
    public static boolean isGalaxyEnabled() {
        return ServerConfigManager2.getInstance().getGalaxyHighPriorityInterval() >= 0 && ServerConfigManager2.getInstance().getGalaxyImmediatelySenderType() != 0;
    }

    /**
     * Type 2 selects the first branch in every log method below; any other type, 0 included,
     * selects the second.
     */
    public static boolean isNewGalaxyMode() {
        return ServerConfigManager2.getInstance().getGalaxyImmediatelySenderType() == 2;
    }

    public static void logEvent(String event, Map<String, Object> params) {
        if (isNewGalaxyMode()) {
            SdkToggle.getService(IGalaxyApi.class).onError(event, params);
        } else {
            SdkToggle.getService(IGalaxyApi.class).onPageStart(event, params);
        }
    }

    public static void logEventWithParams(String eventName, Map<String, Object> paramsMap, Map<String, Object> otherParamsMap) {
        if (isNewGalaxyMode()) {
            SdkToggle.getService(IGalaxyApi.class).onTimedEventUpdate(eventName, paramsMap, otherParamsMap);
        } else {
            SdkToggle.getService(IGalaxyApi.class).onTimedEventEnd(eventName, paramsMap, otherParamsMap);
        }
    }

    public static void logTimedEvent(String eventId, Map<String, Object> realtimeParamMap, String flowId, long l, float v) {
        if (isNewGalaxyMode()) {
            SdkToggle.getService(IGalaxyApi.class).onFlowEnd(eventId, realtimeParamMap, flowId, l, v);
        } else {
            SdkToggle.getService(IGalaxyApi.class).onFlowUpdate(eventId, realtimeParamMap, flowId, l, v);
        }
    }

    public static void logCounter(String eventId, Map<String, Object> data) {
        if (isNewGalaxyMode()) {
            SdkToggle.getService(IGalaxyApi.class).onFinish(eventId, data);
        } else {
            SdkToggle.getService(IGalaxyApi.class).onPageView(eventId, data);
        }
    }
}
