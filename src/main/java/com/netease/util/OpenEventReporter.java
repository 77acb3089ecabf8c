package com.netease.util;

import android.net.Uri;

import com.netease.galaxy.ContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Records that the app was opened through a scheme link: the link, who sent it and whether it came
 * from inside the app.
 */
public class OpenEventReporter {
    private static final String EVENT_NAME = "app_open_scheme";

    public static void report(Uri uri, String source, boolean fromLocal) {
        Map<String, Object> values = new HashMap<>();
        values.put("uri", uri == null ? "" : uri.toString());
        values.put("source", source);
        values.put("local", fromLocal ? 1 : 0);
        ContextHolder.onEventMap(EVENT_NAME, values);
    }
}
