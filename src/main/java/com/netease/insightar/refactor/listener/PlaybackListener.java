/*
 * Adds no methods and is LifecycleListener under a playback-specific type.
 */
package com.netease.insightar.refactor.listener;

public interface PlaybackListener extends LifecycleListener {
}
