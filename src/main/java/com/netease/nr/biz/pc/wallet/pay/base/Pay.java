/*
 * Base for the payment channels: it holds the caller's callback, a weak activity reference and the
 * order request, and drives one payment round. Callers set the callback, activity and fail code,
 * and optionally payChannel or prepare, then call sendRequest. The response comes back to
 * onResponse, which stores the bean and passes it to the subclass's handleBean, while a network
 * error reports status 3 and calls release. Subclasses build the order request in createRequest
 * and end the session in release.
 */
package com.netease.nr.biz.pc.wallet.pay.base;

import android.support.v4.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.wallet.bean.PayBaseBean;
import com.netease.nr.biz.pc.wallet.pay.controller.CommonPayRequestParams;
import com.netease.nr.biz.pc.wallet.pay.controller.PayOrderRequestFactory;

import java.lang.ref.WeakReference;

public abstract class Pay<T extends PayBaseBean> implements ResponseListener<T> {
    /**
     * Read once, when the class loads, from the SNS config.
     */
    public static final String wxAppId = NRSupport.getInstance().getSnsConfig().getWxAppId();

    protected PayCallback2 callback;
    protected int failCode;
    protected String payChannel;
    protected T payBean;
    /**
     * Held weakly so that a pending payment does not keep the activity alive; getActivity returns
     * null once the activity is collected.
     */
    protected WeakReference<FragmentActivity> activityRef;
    protected BaseRequest currentRequest;
    protected BaseRequest pendingRequest;

    public void setCallback(PayCallback2 callback) {
        this.callback = callback;
    }

    public FragmentActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void setActivity(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public PayCallback2 getCallback() {
        return callback;
    }

    /**
     * 设置网络请求失败时回调的 fail code
     */
    public void setFailCode(int failCode) {
        this.failCode = failCode;
    }

    /**
     * 设置下单请求地址，为空时使用默认地址
     */
    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void prepare(CommonPayRequestParams params) {
        if (params != null) {
            // The request built here is used once, by the next sendRequest, in place of the body
            // that call is given.
            pendingRequest = PayOrderRequestFactory.createRequest(params, this, this);
        }
    }

    public void sendRequest(String body) {
        // Any request still running is cancelled first, so only one order request is active per
        // instance.
        cancelRequest();
        if (pendingRequest != null) {
            currentRequest = pendingRequest;
            pendingRequest = null;
        } else {
            currentRequest = createRequest(DataUtils.orEmpty(body));
            currentRequest.setListener(this);
            // Tagging with this lets a subclass's release cancel the request through
            // VolleyManager.cancelByTag.
            if (currentRequest.getTag() == null) {
                currentRequest.setRequestTag(this);
            }
        }

        if (currentRequest != null) {
            VolleyManager.add(currentRequest);
        } else {
            // When no request could be built, nothing is sent; the user gets a toast and the
            // loading state is dismissed.
            ToastHelper.showText(BaseApplication.getInstance(), "请求参数错误，请稍候重试！");
            Logger.d("Pay", "请求参数错误！");
            dismissLoading();
        }
    }

    protected abstract BaseRequest<T> createRequest(String body);

    protected abstract void handleBean(T bean);

    @Override
    public void onResponse(int biz, T response) {
        // The bean is stored before handleBean runs, so getTransactionId already returns its id
        // there.
        payBean = response;
        dismissLoading();
        handleBean(response);
    }

    @Override
    public void onError(int biz, VolleyError error) {
        if (error != null) {
            Logger.d("Pay", error.getMessage());
        } else {
            Logger.d("Pay", "请求失败");
        }
        dismissLoading();
        if (getCallback() != null) {
            // failCode is whatever setFailCode last set, or 0 if it was never set, and no
            // transaction id is passed.
            getCallback().onPayResult(3, failCode, null);
        }
        release();
    }

    /**
     * 销毁（置空、会话回收等）
     */
    public abstract void release();

    public void cancelRequest() {
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        currentRequest = null;
    }

    protected String getTransactionId() {
        // Returns an empty string until a response has been stored.
        return payBean == null ? "" : payBean.getTransactionId();
    }

    private void dismissLoading() {
        // Only the newsreader FragmentActivity base class receives event 60001; any other activity
        // is left alone.
        if (getActivity() != null && getActivity() instanceof com.netease.newsreader.common.base.activity.FragmentActivity) {
            ((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity()).dispatchEvent(60001);
        }
    }

    // 字段名即 JSON 中的键名
    public static class ParamBean implements IGsonBean, IPatchBean {
        private String a;
        private String p;
        private String b;

        public ParamBean(String payKey, String payPlatform, String payBody) {
            this.a = payKey;
            this.p = payPlatform;
            this.b = payBody;
        }
    }
}
