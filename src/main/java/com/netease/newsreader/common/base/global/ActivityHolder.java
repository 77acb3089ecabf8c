/*
 * Lazily created singleton that keeps one activity reference for code that has no activity of its
 * own. setActivity replaces any earlier one, clearActivity drops it, and getActivity returns null
 * until set or after clearing.
 */
package com.netease.newsreader.common.base.global;

import com.netease.newsreader.common.base.activity.FragmentActivity;

public class ActivityHolder {

    private static volatile ActivityHolder instance;

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        if (instance == null) {
            synchronized (ActivityHolder.class) {
                if (instance == null) {
                    instance = new ActivityHolder();
                }
            }
        }
        return instance;
    }

    private FragmentActivity activity;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void clearActivity() {
        this.activity = null;
    }

    public FragmentActivity getActivity() {
        return activity;
    }
}
