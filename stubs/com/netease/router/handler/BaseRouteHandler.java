// Stand-in for the maker's router library class com.netease.router.handler.BaseRouteHandler: a handler of uri requests.
package com.netease.router.handler;

import com.netease.router.core.RouteCallback;
import com.netease.router.core.RouteRequest;

public abstract class BaseRouteHandler {
    public final void handle(RouteRequest request, RouteCallback callback) {
        handleRequest(request, callback);
    }

    protected abstract void handleRequest(RouteRequest request, RouteCallback callback);
}
