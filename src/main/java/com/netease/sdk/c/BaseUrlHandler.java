/*
 * Abstract base for chained URL handlers that keeps the next handler for subclasses to delegate
 * to.
 */
package com.netease.sdk.c;

public abstract class BaseUrlHandler implements UrlHandler {
    protected UrlHandler next;

    public BaseUrlHandler(UrlHandler next) {
        this.next = next;
    }
}
