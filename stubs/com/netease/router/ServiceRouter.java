// Stand-in for the maker's router library class com.netease.router.ServiceRouter: service look-up in the router's registry.
package com.netease.router;

public final class ServiceRouter {
    private ServiceRouter() {
    }

    public static <I, T extends I> T findService(Class<I> interfaceClass, String key) {
        return RouterCenter.getService(interfaceClass, key);
    }
}
