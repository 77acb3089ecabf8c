/*
 * Holds one shared instance that asks another module, through the router, whether free-data-card
 * state is on, and passes requests to open the card's web page on to a registered listener.
 * getFreeFlowState sends a route request and reduces the JSON reply to a single boolean for the
 * caller, reporting false when the reply is missing or cannot be read. The H5 listener is a single
 * replaceable slot, and startNewsFreeCardH5 does nothing until setFreeCardH5Listener has stored
 * one.
 */
package com.netease.vopen.freecard;

import android.content.Context;

import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTThreadMode;
import com.netease.cm.core.event.route.NTRouterManager;
import com.netease.vopen.freecard.bean.FreeFlowState;
import com.netease.vopen.freecard.listener.OnFreeCardH5Listener;
import com.netease.vopen.freecard.listener.OnFreeFlowStateCallback;
import com.netease.vopen.net.utils.VGson;

public class FreeCardManager {

    private static final String TAG = "FreeCardManager";
    /**
     * Marked volatile so the double-checked creation below hands other threads a fully built
     * instance.
     */
    private static volatile FreeCardManager instance = null;
    private OnFreeCardH5Listener freeCardH5Listener;

    public static FreeCardManager getInstance() {
        if (instance == null) {
            synchronized (FreeCardManager.class) {
                if (instance == null) {
                    instance = new FreeCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取流量卡状态
     *
     * @param context  上下文
     * @param callback 请求执行完毕后的回调
     */
    public void getFreeFlowState(Context context, final OnFreeFlowStateCallback callback) {
        NTRouterManager.route(context, "nenews://news.netease/getFreeFlowState", new INTCallback() {
            @Override
            @NTThreadMode(1)
            public void result(String key, NTDataSet value) {
                // A null data set is reported as false, the same answer as a failed parse.
                if (value == null) {
                    if (callback != null) {
                        callback.onCallback(false);
                    }
                    return;
                }

                try {
                    // Any exception thrown here falls to the catch and yields false, including the
                    // one raised when the parse result is null and isFreeFlowState is called on
                    // it.
                    FreeFlowState freeFlowState = VGson.getGson().fromJson(value.getJsonResult(), FreeFlowState.class);
                    if (callback != null) {
                        callback.onCallback(freeFlowState.isFreeFlowState());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCallback(false);
                    }
                }
            }
        });
    }

    public void setFreeCardH5Listener(OnFreeCardH5Listener freeCardH5Listener) {
        this.freeCardH5Listener = freeCardH5Listener;
    }

    public void startNewsFreeCardH5(Context context) {
        if (freeCardH5Listener != null) {
            freeCardH5Listener.startNewsFcH5(context);
        }
    }

}
