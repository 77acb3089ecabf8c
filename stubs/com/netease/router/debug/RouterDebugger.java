// Stand-in for the maker's router library class com.netease.router.debug.RouterDebugger: where the router logs.
package com.netease.router.debug;

import com.netease.router.common.RouterLogger;

public final class RouterDebugger {
    private static volatile RouterLogger logger;

    private RouterDebugger() {
    }

    public static void setLogger(RouterLogger routerLogger) {
        logger = routerLogger;
    }

    public static void log(String msg, Object... args) {
        RouterLogger l = logger;
        if (l != null) {
            l.log(msg, args);
        }
    }

    public static void error(Throwable throwable) {
        RouterLogger l = logger;
        if (l != null) {
            l.error(throwable);
        }
    }
}
