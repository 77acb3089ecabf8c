/*
 * Media source backed by a single URL.
 */
package com.netease.cm.core.module.player;

public class UrlMediaSource implements MediaSource2 {
    private String url;

    public UrlMediaSource(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public <T> boolean isTypeOf(Class<T> type) {
        // Checks against this object's runtime class, so asType returns this only when the given
        // class or interface matches, and null otherwise.
        return type.isInstance(this);
    }

    @Override
    public <T> T asType(Class<T> type) {
        return isTypeOf(type) ? (T) this : null;
    }
}
