// Stand-in for the maker's router library class com.netease.router.components.ActivityStarter: starts an Activity for a request.
package com.netease.router.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.netease.router.core.RouteRequest;
import com.netease.router.debug.RouterDebugger;

public final class ActivityStarter {
    private ActivityStarter() {
    }

    /** Returns true when the Activity was started. */
    public static boolean start(RouteRequest request, Intent intent) {
        Context context = request.getContext();
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            RouterDebugger.error(e);
            return false;
        }
    }
}
