// Stand-in for the maker's router library class com.netease.router.common.Defaults: the default handler opens the uri with an Activity of this app that takes it.
package com.netease.router.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.router.components.ActivityStarter;
import com.netease.router.core.RouteCallback;
import com.netease.router.core.RouteRequest;
import com.netease.router.handler.BaseRouteHandler;

import java.net.HttpURLConnection;

/**
 * Opens the uri via ACTION_VIEW inside this app's package: 400 without a context, 404 if nothing
 * resolves, else 200 or 500 from ActivityStarter.
 */
public final class Defaults {
    public static final BaseRouteHandler HANDLER = new BaseRouteHandler() {
        @Override
        protected void handleRequest(RouteRequest request, RouteCallback callback) {
            Context context = request.getContext();
            if (context == null) {
                callback.complete(HttpURLConnection.HTTP_BAD_REQUEST);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
            intent.setPackage(context.getPackageName());
            Bundle extras = request.getField(Bundle.class, RouteRequest.FIELD_INTENT_EXTRA);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                callback.complete(HttpURLConnection.HTTP_NOT_FOUND);
                return;
            }
            callback.complete(ActivityStarter.start(request, intent)
                    ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
    };

    private Defaults() {
    }
}
