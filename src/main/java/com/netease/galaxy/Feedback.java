package com.netease.galaxy;

import android.content.Context;

import java.util.Map;

/**
 * What the app tells the Galaxy analytics SDK: its key and channel (getConfig), the parameters
 * added to every event, where and how often to upload, and the user agent to send.
 */
public interface Feedback {

    String getConfig(Context context, String propertyName);

    boolean isDebug();

    void addCommonParams(Context context, Map<String, Object> params);

    long getUploadInterval();

    String getUserAgent();

    void onInit(Context context);

    String getUploadUrl();
}
