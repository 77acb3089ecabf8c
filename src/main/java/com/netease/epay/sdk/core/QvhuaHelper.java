package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * Holds the callback of a business the epay wallet app started in this SDK; a failed exit goes
 * back to it once.
 */
public class QvhuaHelper {
    private static QvhuaHelper instance;

    private EpayCallBack callBack;

    public static synchronized QvhuaHelper getInstance(Context context) {
        if (instance == null) {
            instance = new QvhuaHelper();
        }
        return instance;
    }

    public boolean haveCallBack() {
        return callBack != null;
    }

    public void returnCallBackExit(EpayEvent event) {
        EpayCallBack current = callBack;
        callBack = null;
        if (current != null) {
            current.result(event);
        }
    }
}
