/*
 * Handles the "diamond" action by opening the diamond purchase screen through NewsJumper. The
 * callback is never used, and an invalid URI is logged and ignored.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.router.interfaces.annotation.RouterService;

@RouterService
public class DiamondSchema implements SchemeEventHandler {
    @Override
    public void process(Context context, Uri uri, INTCallback callback) {

        if (!URIUtil.verifyNewsUri(uri) || !URIUtil.verifyAction("diamond", uri)) {
            Logger.error("SDKEventSchema", "uri is illegal ----> uri = " + uri);
            return;
        }

        // No arguments are passed on, so the screen is opened with a null Bundle.
        NewsJumper.openDiamondBuy(context, (Bundle) null);
    }
}
