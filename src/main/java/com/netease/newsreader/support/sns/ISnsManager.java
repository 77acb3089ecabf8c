/*
 * Empty contract that nests a LifecycleObserver with one no-argument event callback.
 */
package com.netease.newsreader.support.sns;

import android.arch.lifecycle.LifecycleObserver;

public interface ISnsManager {
    interface ISnsLifeCycle extends LifecycleObserver{
        void onLifeCycleEvent();
    }
}
