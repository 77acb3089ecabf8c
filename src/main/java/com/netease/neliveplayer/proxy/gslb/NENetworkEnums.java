/*
 * A nested enum of three network events, inside a holder class that is never instantiated.
 */
package com.netease.neliveplayer.proxy.gslb;

/**
 * Network changes ConnectivityWatcher reports.
 */
public final class NENetworkEnums {

    public enum Event {
        NETWORK_AVAILABLE,
        NETWORK_UNAVAILABLE,
        NETWORK_CHANGE
    }

    private NENetworkEnums() {
    }
}
