/*
 * Exposes a start time and an end time, both as long values.
 */
package com.netease.cache.store;

public interface StoreStats {
    long getStartTime();

    long getEndTime();
}
