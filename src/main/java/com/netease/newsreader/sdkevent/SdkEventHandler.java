/*
 * Receives route events that carry a Uri from the NT event bus and forwards each one to a
 * SchemeEventHandler chosen by the Uri's action. onReceiveRouteEvent is the annotated receiver.
 * dispatchRouteEvent checks the Uri, extracts its action and asks the router for a handler,
 * logging and returning at each failed step. The singleton receives nothing until register2 has
 * registered it.
 */
package com.netease.newsreader.sdkevent;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NT;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.receiver.NTReceiverFun;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.newsreader.sdkevent.handler.SchemeEventHandler;
import com.netease.newsreader.support.SupportManager;

public class SdkEventHandler {
    private static SdkEventHandler instance;

    private SdkEventHandler() {
    }

    public static SdkEventHandler getInstance() {
        if (instance == null) {
            synchronized (SdkEventHandler.class) {
                if (instance == null) {
                    instance = new SdkEventHandler();
                }
            }
        }
        return instance;
    }


    /**
     * The annotation subscribes this method to events whose type is "sdk_route_event".
     */
    @NTReceiverFun(aborted = true, threadMode = 2, type = "sdk_route_event")
    public void onReceiveRouteEvent(Context context, NTDataSet dataSet, INTCallback callback) {
        Uri uri = dataSet.getObj(Uri.class);
        Logger.debug("SDKEventHandler", "receive uri = " + uri);
        dispatchRouteEvent(context, uri, callback);
    }

    /**
     * 分发路由事件
     */
    private void dispatchRouteEvent(Context context, Uri uri, INTCallback callback) {
        // On this and every other early return the callback is never invoked. Only a found handler
        // receives it.
        if (!URIUtil.verifyNewsUri(uri)) {
            Logger.debug("SDKEventHandler", "uri is illegal ---> receiver uri = " + uri);
            return;
        }
        Logger.debug("SDKEventHandler", "receiver uri = " + uri);
        // An empty action leaves nothing to look up, so the event is dropped after logging.
        String action = URIUtil.getUriAction(uri);
        if (TextUtils.isEmpty(action)) {
            Logger.debug("SDKEventHandler", "uri is illegal, path is empty---> receiver uri = " + uri);
            return;
        }
        // The lookup is keyed by the action string. A null result means no handler is registered
        // for that action.
        SchemeEventHandler handler = SupportManager.getInstance().getRouter().getHandler(SchemeEventHandler.class, action);
        if (handler != null) {
            handler.process(context, uri, callback);
        } else {
            Logger.debug("SDKEventHandler", "is support uri ---> uri = " + uri);
        }
    }

    public void register2() {
        Logger.debug("SDKEventHandler", "registerToNR");
        // Registering the shared instance makes its annotated methods receivers on the NT bus.
        NT.getInstance().register(getInstance());
    }
}
