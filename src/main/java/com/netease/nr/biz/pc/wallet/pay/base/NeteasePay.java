/*
 * Runs a payment through the Epay SDK as a process-wide singleton that also listens on the default
 * EventBus. sendRequest first posts the user's name and token to the Epay init URL and feeds the
 * returned platform sign and ids into EpayHelper2. Only after that does it place the order through
 * Pay.sendRequest. handleBean passes the order id to the SDK's pay2 with this object as the
 * callback, and the outcome arrives as an EpayEvent through result or EventBus. Success reports
 * status 1 and notifies RewardUtils, and each failure this class reports itself uses status 3 with
 * fail code 3.
 */
package com.netease.nr.biz.pc.wallet.pay.base;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.wallet.EpayHelper2;
import com.netease.nr.biz.pc.wallet.WalletAccountBean;
import com.netease.nr.biz.reward.RewardUtils;
import com.netease.nr.biz.reward.bean.NeteasePayBean;
import com.netease.thirdsdk.api.epay.IEpayApi;

import de.greenrobot.event.EventBus;

public class NeteasePay extends Pay<NeteasePayBean> implements EpayCallBack {
    /**
     * volatile supports the double-checked locking in getInstance; release sets the field back to
     * null.
     */
    private static volatile NeteasePay instance;
    private NRDialogFragment dialog;

    private NeteasePay() {
        // Registration happens once per instance and release undoes it, so a fresh instance from
        // getInstance registers again.
        EventBus.getDefault().register(this);
    }

    public static NeteasePay getInstance() {
        if (instance == null) {
            synchronized (NeteasePay.class) {
                if (instance == null) {
                    instance = new NeteasePay();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendRequest(final String param) {
        // An empty order body returns at once, with no callback and no release.
        if (TextUtils.isEmpty(param)) {
            return;
        }

        String userName = CommonManager.getInstance().getAccountManager().getData().getUserName();
        String mToken = CommonManager.getInstance().getAccountManager().getData().getToken();
        String appKey = "YOUR_APP_KEY";
        // The init request carries the user name, the token and the app key under the JSON keys
        // li, lt and a.
        NeteaseCertParamBean paramBean = new NeteaseCertParamBean(userName, mToken, appKey);
        String body = DataUtils.orEmpty(GsonUtils.toJson(paramBean));
        Request2 request2 = RequestBuilder.buildPostRequest(body, UrlConfig.EPAY_INIT_URL);
        // This account request has its own listener in place of Pay's, so its result never reaches
        // handleBean.
        ConfigRequest<WalletAccountBean> request = new ConfigRequest<>(request2, new ClassResponseParser(WalletAccountBean.class));
        request.setListener(new ResponseListener<WalletAccountBean>() {
            @Override
            public void onResponse(int biz, WalletAccountBean response) {
                if (response == null) {
                    if (getCallback() != null) {
                        getCallback().onPayResult(3, 3, getTransactionId());
                    }
                    release();
                    return;
                }
                WalletAccountBean.DataBean dataBean = response.getData();
                if (dataBean == null) {
                    if (getCallback() != null) {
                        getCallback().onPayResult(3, 3, getTransactionId());
                    }
                    release();
                    return;
                }
                String epApi = dataBean.getAppPlatformId();
                // The response's sign, its expiry time, the platform id and the client timestamp
                // set up the Epay account before any order exists.
                EpayHelper2.setupEpayAccount(dataBean.getPlatformSign(), dataBean.getPlatformSignExpireTime(), epApi, dataBean.getClientTimeStamp());

                // The order request is placed only after the account setup above succeeds. A null
                // response or null data reports status 3 with fail code 3, then releases.
                NeteasePay.super.sendRequest(param);
            }

            @Override
            public void onError(int biz, VolleyError error) {
                if (getCallback() != null) {
                    getCallback().onPayResult(3, 3, getTransactionId());
                }
                release();
            }
        });
        // Tagging with this lets release cancel the init request, along with the order request,
        // through cancelByTag.
        if (request.getTag() == null) {
            request.setRequestTag(this);
        }
        VolleyManager.add(request);
    }

    public void onEvent(EpayEvent event) {
        if (event == null) {
            return;
        }
        int biz = event.biztype;
        // Only biztype 1 is handled; events of any other type leave the payment open and the
        // instance registered.
        if (biz == 1) {
            if (event.isSucc) {
                if (getCallback() != null) {
                    getCallback().onPayResult(1, 3, getTransactionId());
                }
                RewardUtils.notifyPaySuccess();
            } else {
                if (getCallback() != null) {
                    getCallback().onPayResult(3, 3, getTransactionId());
                }
            }
            // Both outcomes of biztype 1 end the session by releasing.
            release();
        }
    }

    @Override
    protected BaseRequest<NeteasePayBean> createRequest(String body) {
        Request2 request2 = RequestBuilder.buildPostRequest(body, UrlConfig.EPAY_ORDER_URL);
        return new ConfigRequest<NeteasePayBean>(request2, new ClassResponseParser(NeteasePayBean.class));
    }

    @Override
    protected void handleBean(NeteasePayBean bean) {
        if (bean != null && getActivity() != null && bean.getData() != null) {
            NeteasePayBean.DataBean dataBean = bean.getData();
            String wyborderId = dataBean.getWybOrderId();
            // Passing this as the EpayCallBack routes the SDK's result into result, and from there
            // into onEvent.
            SdkToggle.getService(IEpayApi.class).pay2(this, getActivity(), wyborderId);
        } else {
            if (getCallback() != null) {
                getCallback().onPayResult(3, 3, getTransactionId());
            }
        }
    }

    @Override
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Unregistering here pairs with the registration in the constructor.
        EventBus.getDefault().unregister(this);
        VolleyManager.cancelByTag(this);
        instance = null;
    }

    @Override
    public void result(EpayEvent event) {
        // The SDK callback and EventBus delivery share the handling in onEvent.
        onEvent(event);
    }

    // 字段名即 JSON 中的键名
    public static class NeteaseCertParamBean implements IGsonBean, IPatchBean {
        private String li;
        private String lt;
        private String a;

        public NeteaseCertParamBean(String userName, String toke, String appKey) {
            this.li = userName;
            this.lt = toke;
            this.a = appKey;
        }

    }
}
