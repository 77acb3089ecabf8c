package com.netease.newsreader.common.base.lifecycle;

/**
 * LifecycleCallback with nothing to do on each call; override the calls of interest.
 */
public class LifecycleAdapter implements LifecycleCallback {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
