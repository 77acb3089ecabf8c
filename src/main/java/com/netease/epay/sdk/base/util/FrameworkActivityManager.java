/*
 * Registers the SDK's open activities in one process-wide list, marks classes that must survive,
 * and on request finishes and drops every registered activity whose class is not marked. Every
 * method synchronizes on the single instance, so the list and the set are never changed by two
 * threads at once.
 */
package com.netease.epay.sdk.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the SDK's open pages so an exit can close them all, except the classes asked to stay
 * (the wallet pages while the wallet is open).
 */
public class FrameworkActivityManager {
    private static final FrameworkActivityManager INSTANCE = new FrameworkActivityManager();

    private final List<Activity> activities = new ArrayList<>();
    /**
     * Marks are per class, not per instance: marking one activity spares every open activity of
     * that class, and one removal unmarks them all.
     */
    private final Set<Class<?>> keepClasses = new HashSet<>();

    public static FrameworkActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void setTempKeepActivityClass(Activity activity) {
        keepClasses.add(activity.getClass());
    }

    public synchronized void removeTempKeepActivityClass(Activity activity) {
        keepClasses.remove(activity.getClass());
    }

    public synchronized void popAndFinishAllActivityExceptKeeps() {
        // Iterates a copy because matching entries are removed from the list inside the loop;
        // removing while iterating the live list would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!keepClasses.contains(activity.getClass())) {
                activities.remove(activity);
                // Kept activities stay registered; an activity already finishing is only dropped,
                // not finished again.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
