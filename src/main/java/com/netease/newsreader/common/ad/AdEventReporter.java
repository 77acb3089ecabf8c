package com.netease.newsreader.common.ad;

import com.netease.newsreader.common.ad.callback.AdProvider;

import java.util.Map;

/**
 * 广告事件上报
 */
public interface AdEventReporter {
    void reportImpression(String string);

    void reportView(String string, String event);

    void reportClick(String string, String event);

    void reportEvent(String string, String event);

    void reportDownload(String string, String event);

    void reportPlay(String string, String event);

    /**
     * The variants below send an event with extra payload: an int code, an AdProvider.Callback, a
     * value string with optional detail, a params map, or a success flag, params and value
     * together.
     */
    void reportEventCode(String string, String event, int code);

    void reportClickCode(String string, String event, int code);

    void reportEventWithCallback(String string, String event, AdProvider.Callback callback);

    void reportClickWithCallback(String string, String event, AdProvider.Callback callback);

    void reportEventValue(String string, String event, String value);

    void reportEventDetail(String string, String event, String value, String detail);

    void reportEventParams(String string, String event, Map<String, Object> params);

    void reportClickParams(String string, String event, Map<String, Object> params);

    void reportEventFull(String string, String event, boolean success, Map<String, Object> params, int value);

    void start();

    void stop();

    void release();
}
