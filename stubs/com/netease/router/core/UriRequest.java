// Stand-in for the maker's router library class com.netease.router.core.UriRequest: a request the app builds and starts.
package com.netease.router.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.netease.router.RouterCenter;

public class UriRequest extends RouteRequest {
    private int resultCode;

    public UriRequest(Context context, Uri uri) {
        super(context, uri);
    }

    /** The extras go to the started screen. */
    public UriRequest putExtras(Bundle extras) {
        if (extras != null) {
            Bundle all = getField(Bundle.class, FIELD_INTENT_EXTRA);
            if (all == null) {
                all = new Bundle();
                putField(FIELD_INTENT_EXTRA, all);
            }
            all.putAll(extras);
        }
        return this;
    }

    public void start() {
        resultCode = RouterCenter.start(this);
    }

    public int getResultCode() {
        return resultCode;
    }
}
