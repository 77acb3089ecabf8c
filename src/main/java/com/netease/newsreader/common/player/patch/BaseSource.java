/*
 * Base media source that keeps only a URL and answers type queries with Class.isInstance, so an
 * instance matches its own class and every superclass. prepare, resolveUrl and initDefinition are
 * empty worker-thread hooks for subclasses; isSecurity and retry return false here.
 */
package com.netease.newsreader.common.player.patch;

import android.support.annotation.WorkerThread;

import com.netease.cm.core.module.player.MediaSource2;

public class BaseSource implements MediaSource2 {

    private String url;

    public BaseSource(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    @Override
    public <T> boolean isTypeOf(Class<T> clazz) {
        return clazz.isInstance(this);
    }

    @Override
    public <T> T asType(Class<T> clazz) {
        // Returns null when the class does not match, so callers check isTypeOf first or handle
        // null.
        return isTypeOf(clazz) ? (T) this : null;
    }

    @Override
    public String toString() {
        return "source: " + url;
    }

    @WorkerThread
    public void prepare() {

    }

    @WorkerThread
    public void resolveUrl() {

    }

    @WorkerThread
    public void initDefinition() {

    }

    public boolean isSecurity() {
        return false;
    }

    public boolean retry() {
        return false;
    }

}
