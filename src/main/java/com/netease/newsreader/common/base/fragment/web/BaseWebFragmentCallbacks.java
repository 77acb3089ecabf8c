/*
 * Keeps one static list of bundle listeners shared across the process, and dispatchBundle hands
 * the given Bundle to each listener in list order on the caller's thread.
 */
package com.netease.newsreader.common.base.fragment.web;

import android.os.Bundle;

import java.util.ArrayList;

public class BaseWebFragmentCallbacks {

    private final static ArrayList<OnBundleListener> listeners = new ArrayList<OnBundleListener>();

    public static void dispatchBundle(Bundle bundle) {
        for (OnBundleListener listener : listeners) {
            listener.onBundle(bundle);
        }
    }

    public interface OnBundleListener {

        public void onBundle(Bundle bundle);
    }
}
