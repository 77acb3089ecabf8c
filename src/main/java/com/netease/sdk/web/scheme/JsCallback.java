/*
 * Receives script text that a bridge handler wants to run in the page.
 */
package com.netease.sdk.web.scheme;

public interface JsCallback {
    void evaluate(String content);
}
