/*
 * Ends an SDK flow on success or failure by cancelling all HTTP requests, finishing the framework
 * activities and then notifying the caller. Both successCallback overloads and failCallback build
 * an EpayEvent stamped with CoreData.bizType and pass it to clearAll. clearAll uses bizType -2 as
 * an "already exited" marker, so a repeated exit only cancels requests and finishes activities
 * again. Callbacks are stored per business type by registerCallBack and are removed as they are
 * delivered, so each registration fires at most once.
 */
package com.netease.epay.sdk;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.QvhuaHelper;

/**
 * 用于处理支付成功、支付失败、支付入口关闭（整个易付通）的逻辑
 */
public class ExitUtil {

    /**
     * Keyed by business type; entries are added by registerCallBack and removed by sendEvent or
     * clearCallBacks.
     */
    private static SparseArray<EpayCallBack> callBackMap = new SparseArray<>();

    /**
     * 支付成功或免密升级成功时的处理
     */
    public static void successCallback() {
        successCallback(null);
    }

    /**
     * 支付成功或免密升级成功时的处理
     *
     * @param quickPayId 免密升级成功返回的Id，可为空
     */
    public static void successCallback(String quickPayId) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.bizType;
        event.isSucc = true;
        event.quickPayId = quickPayId;
        clearAll(event);
    }

    /**
     * 支付失败时的处理
     *
     * @param errorCode error code，如支付异常、用户取消等情况的 error code
     * @param msg       error msg
     */
    public static void failCallback(String errorCode, String msg) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.bizType;
        event.isSucc = false;
        event.code = errorCode;
        event.desp = msg;
        clearAll(event);
    }

    public static void clearAll(EpayEvent event) {
        HttpClient.cancelAll();
        FrameworkActivityManager.getInstance().popAndFinishAllActivityExceptKeeps();
        // bizType -2 means the flow already exited, so no second event is produced for the same
        // flow.
        if (CoreData.bizType == -2)
            return;

        // Set before notifying, so any exit triggered from inside a callback returns at the check
        // above.
        CoreData.bizType = -2;
        // clean up
        if (CoreData.isOnWalletMode) {
            // In wallet mode the only notification is a local refresh broadcast, and no registered
            // callback is invoked.
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(null);
            if (lbm != null)
                lbm.sendBroadcast(new Intent("epaysdk.wallet.refresh"));
        } else {
            ControllerRouter.clearAllControllers();
            LogicUtil.finishPay();
            // A failure goes to QvhuaHelper when it holds a callback; every success, and any
            // failure without a helper callback, goes to the registered callback.
            if (QvhuaHelper.getInstance(null).haveCallBack() && !event.isSucc) {
                QvhuaHelper.getInstance(null).returnCallBackExit(event);
            } else {
                sendEvent(event);
            }
        }
    }

    private static void sendEvent(EpayEvent event) {
        EpayCallBack callBack = callBackMap.get(event.biztype);
        if (callBack != null) {
            // Removed before invoking, so the callback cannot receive the same registration twice.
            callBackMap.remove(event.biztype);
            callBack.result(event);
        }
    }

    public static synchronized void registerCallBack(int bizType, EpayCallBack callBack) {
        // A null callback is ignored, and registering again for the same bizType replaces the
        // earlier callback.
        if (callBack != null)
            callBackMap.put(bizType, callBack);
    }

    public static void clearCallBacks() {
        callBackMap.clear();
    }
}
