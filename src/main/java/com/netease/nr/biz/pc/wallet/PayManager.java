/*
 * Runs one payment attempt through a process-wide singleton. Callers chain bindActivity,
 * setCallback and setPayType, then either setPayParam or setRequestParams, and finally call pay.
 * pay checks the device's network, that the activity is still alive, that parameters exist and,
 * for type 2, that the app with package com.tencent.mm is installed. If every check passes, it
 * swaps in the channel singleton for payType, hands it the activity, callback and fail code, and
 * sends the request; otherwise it falls back to requestLogin. All settings live in fields of the
 * shared instance, so they carry over to later payments until overwritten or until release
 * discards the instance.
 */
package com.netease.nr.biz.pc.wallet;

import android.support.v4.app.FragmentActivity;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.wallet.pay.base.AliPay;
import com.netease.nr.biz.pc.wallet.pay.base.NeteasePay;
import com.netease.nr.biz.pc.wallet.pay.base.Pay;
import com.netease.nr.biz.pc.wallet.pay.base.PayCallback2;
import com.netease.nr.biz.pc.wallet.pay.base.WeChatPay;
import com.netease.nr.biz.pc.wallet.pay.controller.CommonPayRequestParams;
import com.netease.util.system.SystemUtils;

import java.lang.ref.WeakReference;

public class PayManager {

    /**
     * volatile makes a thread that sees a non-null value in getInstance's unlocked first check
     * also see a fully constructed object.
     */
    private volatile static PayManager instance;

    /**
     * Channel used by the most recent pay call; it is released before being replaced and again in
     * release.
     */
    private Pay pay;

    private PayCallback2 callback;
    /**
     * Selects the channel in createPayByType (1, 2, 3, anything else falls back to 1) and is also
     * passed to the channel as its fail code.
     */
    private int payType;
    private String payParam;
    private String extraParam;
    private CommonPayRequestParams requestParams = null;

    /**
     * Held weakly because the manager lives in a static field and would otherwise keep a finished
     * activity alive; get() can return null, which checkPreconditions treats as a failure.
     */
    private WeakReference<FragmentActivity> activityRef;

    private PayManager() {
        super();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from both constructing one.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public PayManager bindActivity(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    public PayManager setCallback(PayCallback2 c) {
        this.callback = c;
        return this;
    }

    public PayManager setPayType(int t) {
        this.payType = t;
        return this;
    }

    /**
     * 设置支付参数。
     *
     * @param p 支付参数
     * @return 当前实例
     */
    public PayManager setPayParam(String p) {
        this.payParam = p;
        return this;
    }

    /**
     * 设置某些渠道可能存在的额外参数。
     *
     * @param p 额外参数
     * @return 当前实例
     */
    public PayManager setExtraParam(String p) {
        this.extraParam = p;
        return this;
    }

    /**
     * 设置支付请求参数。
     *
     * @param re 请求参数
     * @return 当前实例
     */
    public PayManager setRequestParams(CommonPayRequestParams re) {
        this.requestParams = re;
        return this;
    }

    /**
     * 按已设置的参数发起支付。
     */
    public void pay() {
        // checkPreconditions can show a toast and, in debug builds, throw, so calling pay with
        // missing setup fails loudly during development.
        if (checkPreconditions()) {

            if(pay != null) {
                pay.release();
            }
            // The previous channel is released first, even when the new type resolves to the same
            // singleton, which is then reconfigured below.
            pay = createPayByType();

            // The reference was non-null when checkPreconditions ran a moment earlier.
            pay.setActivity(activityRef.get());
            pay.setCallback(callback);
            pay.setFailCode(payType);

            // Request params take priority: extraParam only sets a pay channel when no request
            // params were given. payParam is sent in both cases and may be null when request
            // params are set.
            if (requestParams != null) {
                pay.prepare(requestParams);
            } else if (DataUtils.isNotEmpty(extraParam)) {
                pay.setPayChannel(extraParam);
            }

            pay.sendRequest(payParam);
        } else {
            // Every failed check ends here, including a missing network, so a login event is
            // dispatched after the toast.
            requestLogin();
        }
    }

    /**
     * Runs the same checks as pay, with the same toasts and debug-build exceptions, so it is not
     * free of side effects.
     */
    public boolean isAvailable() {
        return checkPreconditions();
    }

    // 1: 支付宝, 2: 微信, 3: 网易支付
    private Pay createPayByType() {
        // For example, payType 2 yields WeChatPay, while 0 or 4 yield AliPay through the default
        // branch.
        final Pay pay;
        switch (payType) {
            case 1:
                pay = AliPay.getInstance();
                break;
            case 2:
                pay = WeChatPay.getInstance();
                break;
            case 3:
                pay = NeteasePay.getInstance();
                break;
            default:
                pay = AliPay.getInstance();
                break;
        }
        return pay;
    }

    /**
     * Checks run in a fixed order and the first failure decides the result, so without network no
     * activity or parameter check happens.
     */
    private boolean checkPreconditions() {
        final boolean canPay;
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.acs);
            canPay = false;
        } else if (activityRef == null || activityRef.get() == null) {
            if (DebugFlags.isDebugBuild) {
                throw new IllegalArgumentException("mActivity can't be null! Have you forgot call method with(FragmentActivity) ?");
            } else {
                Logger.d("PayManager", "支付参数有误！mActivity == null");
                canPay = false;
            }
        } else if (requestParams == null && payParam == null) {
            if (DebugFlags.isDebugBuild) {
                throw new IllegalArgumentException("mPayParam can't be null! Have you forgot call method setPayParam(String) or setCommonPayRequestParams() ?");
            } else {
                Logger.d("PayManager", "支付参数有误！mPayParam == null");
                canPay = false;
            }
        } else if (payType == 2 && !SystemUtils.isAppInstalled("com.tencent.mm")) {
            ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.g2);
            canPay = false;
        } else {
            canPay = true;
        }
        return canPay;
    }

    private void requestLogin() {
        // The event is sent only when the bound activity is the newsreader FragmentActivity
        // subclass; for any other activity nothing happens.
        if (activityRef != null && activityRef.get() != null
                && activityRef.get() instanceof com.netease.newsreader.common.base.activity.FragmentActivity) {
            ((com.netease.newsreader.common.base.activity.FragmentActivity) activityRef.get()).dispatchEvent(60003);
        }
    }

    public void release() {
        if (pay != null) {
            pay.release();
        }
        // Clearing the static reference makes the next getInstance build a fresh manager with
        // empty settings, but a caller still holding the old object can keep using it.
        instance = null;
    }
}
