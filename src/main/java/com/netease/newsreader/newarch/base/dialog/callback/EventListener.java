/*
 * Callback that receives a keyed event with an action code, an id and a payload object.
 */
package com.netease.newsreader.newarch.base.dialog.callback;

public interface EventListener {
    void onEvent(String key, int action, int id, Object obj);
}
