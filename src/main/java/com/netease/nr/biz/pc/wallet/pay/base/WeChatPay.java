/*
 * Runs a WeChat payment as a process-wide singleton. The constructor creates and registers a
 * WeChat API for the configured app id. The order request posts to payChannel, or to the default
 * WeChat order URL when that is empty, and handleBean turns a valid response into a PayReq sent
 * through that API. release cancels tagged requests, unregisters the API and drops the singleton,
 * so the next getInstance builds and registers a new one.
 */
package com.netease.nr.biz.pc.wallet.pay.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.api.wechatpay.IWeChatApi;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.wallet.bean.WeChatPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付
 */
public class WeChatPay extends Pay<WeChatPayBean> {
    private static volatile WeChatPay instance;
    private final IWeChatApi api;

    private WeChatPay() {
        // Creation and registration happen once per instance, in the constructor.
        api = SdkToggle.createService(IWeChatApi.class).createApi(BaseApplication.getInstance(), wxAppId, true);
        api.registerApp(wxAppId);
    }

    public static WeChatPay getInstance() {
        if (instance == null) {
            synchronized (WeChatPay.class) {
                if (instance == null) {
                    instance = new WeChatPay();
                }
            }
        }
        return instance;
    }

    public IWeChatApi getApi() {
        return api;
    }

    @Override
    protected BaseRequest<WeChatPayBean> createRequest(@NonNull String body) {
        Request2 request2 = RequestBuilder.buildPostRequest(body, DataUtils.isNotEmpty(payChannel) ? payChannel : UrlConfig.WECHAT_ORDER_URL);
        return new ConfigRequest<WeChatPayBean>(request2, new ClassResponseParser(WeChatPayBean.class));
    }

    @Override
    protected void handleBean(WeChatPayBean bean) {
        //获取订单详情失败或其他错误
        if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getTransactionId())) {
            // A missing body or transaction id reports status 3 with fail code 2 and an empty id,
            // and sends nothing to WeChat.
            if (getCallback() != null) {
                getCallback().onPayResult(3, 2, "");//获取订单详情失败
            }
            return;
        }

        sendPayRequest(bean.getData());
    }

    private void sendPayRequest(@NonNull WeChatPayBean.DataBean dataBean) {
        //开始支付
        PayReq req = new PayReq();
        // Each PayReq field is copied unchanged from the server's prepay data.
        req.appId = dataBean.getAppid();
        req.partnerId = dataBean.getPartnerid();
        req.prepayId = dataBean.getPrepayid();
        req.nonceStr = dataBean.getNoncestr();
        req.timeStamp = dataBean.getTimestamp();
        req.packageValue = dataBean.getPackage();
        req.sign = dataBean.getSign();
        api.sendRequest(req);
    }

    @Override
    public String getTransactionId() {
        return super.getTransactionId();
    }

    @Override
    public void release() {
        VolleyManager.cancelByTag(this);
        try {
            // Unregistering is skipped when the API reports that it is not registered, and any
            // exception is logged, so release still clears the instance.
            if (api != null && api.isRegistered()) {
                api.unregisterApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Pay", "微信API 反注册失败：" + e.getMessage());
        }
        instance = null;
    }
}
