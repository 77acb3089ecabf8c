// Stand-in for the maker's router library class com.netease.router.core.RouterSetup: the app's router settings.
package com.netease.router.core;

import android.content.Context;

import com.netease.router.handler.BaseRouteHandler;

public class RouterSetup {
    private final Context context;
    private final String appId;
    private final String appKey;
    private final String scheme;
    private final String authority;
    private BaseRouteHandler defaultHandler;

    public RouterSetup(Context context, String appId, String appKey, String scheme, String authority) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.scheme = scheme;
        this.authority = authority;
    }

    public void setDefaultHandler(BaseRouteHandler handler) {
        this.defaultHandler = handler;
    }

    public BaseRouteHandler getDefaultHandler() {
        return defaultHandler;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getScheme() {
        return scheme;
    }

    public String getAuthority() {
        return authority;
    }
}
