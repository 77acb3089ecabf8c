/*
 * Supplies the lifecycle callback to run; it is read at each dispatch.
 */
package com.netease.newsreader.common.base.lifecycle;

public interface CallbackProvider {

    LifecycleCallback getCallback();

}
