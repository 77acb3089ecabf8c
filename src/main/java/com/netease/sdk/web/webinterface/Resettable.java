/*
 * Implemented by objects that can be returned to their initial state.
 */
package com.netease.sdk.web.webinterface;

/**
 * Reset callback
 *
 */

public interface Resettable {
    void reset();
}
