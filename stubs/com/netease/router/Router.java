// Stand-in for the maker's router library class com.netease.router.Router: service look-up in the router's registry.
package com.netease.router;

public final class Router {
    private Router() {
    }

    public static <I, T extends I> T getService(Class<I> interfaceClass, String key) {
        return RouterCenter.getService(interfaceClass, key);
    }

    public static <I, T extends I> T getTarget(Class<I> interfaceClass, String key) {
        return RouterCenter.getService(interfaceClass, key);
    }
}
