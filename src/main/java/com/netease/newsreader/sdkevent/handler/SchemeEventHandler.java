/*
 * Contract for handlers that act on a scheme URI and answer through the given callback.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;

import com.netease.cm.core.event.INTCallback;

public interface SchemeEventHandler {

    void process(Context context, Uri uri, INTCallback callback);
}
