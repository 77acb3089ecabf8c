package com.netease.cm.core.event.route;

import android.content.Context;
import android.net.Uri;

import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NT;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTDataSetPool;
import com.netease.cm.core.log.Logger;

/**
 * Sends a route Uri as a "sdk_route_event" over the event bus; the receiver answers through the
 * callback.
 */
public class NTRouterManager {
    public static final String ROUTE_EVENT = "sdk_route_event";

    public static boolean route(Context context, String url, INTCallback callback) {
        Uri uri = Uri.parse(url);
        // An invalid route returns false without posting, and the callback is never called.
        if (!URIUtil.verifyNewsUri(uri)) {
            Logger.debug("NTRouterManager", "illegal route " + url);
            return false;
        }
        // Receivers read the Uri back with getObj(Uri.class).
        NTDataSet dataSet = NTDataSetPool.getInstance().obtain().putObj(uri);
        // True only means a receiver is registered for the route event, not that the route was
        // handled.
        return NT.getInstance().post(context, ROUTE_EVENT, dataSet, callback);
    }
}
