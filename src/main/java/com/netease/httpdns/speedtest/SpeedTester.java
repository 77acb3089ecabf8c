/*
 * Abstract probe that reports availability, a priority and a round-trip time for a host.
 */
package com.netease.httpdns.speedtest;

public abstract class SpeedTester {

    public abstract boolean isAvailable();

    public abstract int measureRtt(String host);

    public abstract int getPriority();
}
