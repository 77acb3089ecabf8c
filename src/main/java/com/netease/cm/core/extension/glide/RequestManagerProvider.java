/*
 * Chooses the Glide RequestManager for an ImageContext: a support fragment comes first, then a
 * platform fragment, then the context. A fragment or activity that is detached, not added,
 * finishing or destroyed yields null. Callers treat null as a reason to drop or cancel the request
 * rather than call Glide.with on it.
 */
package com.netease.cm.core.extension.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.netease.cm.core.module.image.internal.ImageContext;

public class RequestManagerProvider {
    public static RequestManager getRequestManager(ImageContext context) {
        Fragment fragment = context.getSupportFragment();
        if (fragment != null) {
            if (isFragmentAlive(fragment)) {
                return Glide.with(fragment);
            }
            return null;
        }

        android.app.Fragment appFragment = context.getFragment();
        if (appFragment != null) {
            if (isAppFragmentAlive(appFragment)) {
                return Glide.with(appFragment);
            }
            return null;
        }

        Context ctx = context.getContext();
        if (ctx instanceof Activity) {
            if (isActivityAlive((Activity) ctx)) {
                return Glide.with(ctx);
            }
            return null;
        }

        // A context that is not an Activity, such as the application context, gets a manager
        // without any liveness check.
        return Glide.with(ctx);
    }

    private static boolean isFragmentAlive(@NonNull Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment counts as alive only while it is attached, added and hosted by a live
        // activity.
        return !fragment.isDetached() && fragment.isAdded() && activity != null
                && isActivityAlive(activity);
    }

    private static boolean isAppFragmentAlive(@NonNull android.app.Fragment fragment) {
        Activity activity = fragment.getActivity();
        return !fragment.isDetached() && fragment.isAdded() && activity != null
                && isActivityAlive(activity);
    }

    private static boolean isActivityAlive(@NonNull Activity activity) {
        boolean finishing = activity.isFinishing();
        // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !(activity.isDestroyed() || finishing);
        }
        return !finishing;
    }
}
