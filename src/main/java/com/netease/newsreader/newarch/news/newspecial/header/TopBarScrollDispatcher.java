/*
 * Fans each scroll callback out to every registered listener, so one scroll source can drive
 * several top-bar consumers.
 */
package com.netease.newsreader.newarch.news.newspecial.header;

import java.util.HashSet;
import java.util.Set;

class TopBarScrollDispatcher implements TopBarScrollListener {

    /**
     * A HashSet delivers a listener added twice only once, and it does not keep insertion order.
     */
    private Set<TopBarScrollListener> listeners = new HashSet<>();

    void addListener(TopBarScrollListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onScrolled2(int scrolled, int top, int start, int end) {
        for (TopBarScrollListener listener : listeners) {
            listener.onScrolled2(scrolled, top, start, end);
        }
    }

    @Override
    public void onScrollStateChanged3(int state) {
        for (TopBarScrollListener listener : listeners) {
            listener.onScrollStateChanged3(state);
        }
    }
}
