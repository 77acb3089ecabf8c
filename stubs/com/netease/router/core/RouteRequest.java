// Stand-in for the maker's router library class com.netease.router.core.RouteRequest: a uri to open, its context and named fields.
package com.netease.router.core;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RouteRequest {
    public static final String FIELD_INTENT_EXTRA = "com.netease.router.activity.intent_extra";
    public static final String FIELD_FRAGMENT_NAME = "com.netease.router.core.fragment.name";

    private final Context context;
    private final Uri uri;
    private final Map<String, Object> fields = new HashMap<>();

    public RouteRequest(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    public RouteRequest putField(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public <T> T getField(Class<T> type, String key) {
        Object value = fields.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
