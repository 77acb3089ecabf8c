/*
 * A single-method callback that supplies a token string when asked.
 */
package com.netease.datacollector;

public interface StringProvider {
    String getToken();
}
