/*
 * Describes playable media by URL and lets callers test for, or cast to, a concrete source type.
 */
package com.netease.cm.core.module.player;

public interface MediaSource2 {
    String getUrl();

    <T> boolean isTypeOf(Class<T> type);

    <T> T asType(Class<T> type);
}
