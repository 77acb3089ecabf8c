/*
 * Runs GalaxyManager's default initialisation when a news URI carries the "galaxyInit" action, and
 * only logs any other URI. The callback is never invoked either way.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.router.interfaces.annotation.RouterService;

@RouterService
public class GalaxyInitSchema implements SchemeEventHandler {
    @Override
    public void process(Context context, Uri uri, INTCallback callback) {
        // The check here is positive, so the success path returns early and the log line below
        // runs only when the check fails.
        if (URIUtil.verifyNewsUri(uri) && URIUtil.verifyAction("galaxyInit", uri)) {
            GalaxyManager.getInstance().initDefault();
            return;
        }

        Logger.error("SDKEventSchema", "uri is illegal ----> uri = " + uri);
    }
}
