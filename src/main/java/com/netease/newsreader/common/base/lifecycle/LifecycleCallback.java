/*
 * Receives start, stop, pause and resume notifications from CallbackDispatcher.
 */
package com.netease.newsreader.common.base.lifecycle;

public interface LifecycleCallback {


    void onStart();

    void onStop();

    void onPause();

    void onResume();


}
