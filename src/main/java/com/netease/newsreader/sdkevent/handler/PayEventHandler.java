/*
 * Handles a "pay" scheme request. process reads the order id, amount, detail and platform from the
 * URI query, takes the signed-in account, stores all of these in fields and posts doProcess to the
 * main thread. doProcess sets up the shared PayManager with a JSON pay parameter, a pay type and
 * an order URL, then either starts payment or reports failure at once. onPayResult releases
 * PayManager and sends payResult and orderId back through the stored callback.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTDataSetPool;
import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.utils.thread.MainThreadUtils;
import com.netease.nr.biz.pc.vopen.VOpenController;
import com.netease.nr.biz.pc.vopen.bean.VOpenPayParamBean;
import com.netease.nr.biz.pc.wallet.PayManager;
import com.netease.router.interfaces.annotation.RouterService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VOpen支付入口
 */
@RouterService
public class PayEventHandler implements SchemeEventHandler, VOpenController.PayResultListener {

    public static final String ALI = "ali";
    public static final String WECHAT = "wx";

    /**
     * Request state is kept on the instance between process and the posted doProcess; a second
     * process call before the first one runs overwrites it.
     */
    private String mOrderId;
    private String mPrice;
    private String mDetail;
    private String mAccount;
    private String mPlatform;

    private Context mContext;
    private INTCallback mCallback;

    private VOpenController mController;

    @Override
    public void process(final Context context, Uri uri, final INTCallback callback) {
        //校验action
        if (!"pay".equals(URIUtil.getUriAction(uri))) {
            Logger.log("SDKEventSchema", "action is not pay ---> uri=" + uri);
            return;
        }
        this.mContext = context;

        this.mCallback = callback;

        //query参数获取
        mOrderId = uri.getQueryParameter("o");
        mPrice = uri.getQueryParameter("a");
        mDetail = uri.getQueryParameter("d");
        // The account comes from the account manager rather than from the URI.
        mAccount = CommonManager.getInstance().getAccountManager().getData().getAccount();
        mPlatform = uri.getQueryParameter("platform");

        // Posted so that doProcess runs on the main thread; the fields above are assigned first,
        // so the runnable sees them.
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                doProcess();
            }
        });
    }

    private void doProcess() {

        int payType = getPayType(mPlatform);
        // The controller becomes the PayManager callback and gets this handler as its listener, so
        // payment outcomes reach onPayResult.
        mController = new VOpenController(mContext, this, mOrderId);

        String payParam1 = GsonUtils.toJson(new VOpenPayParamBean(mAccount, mOrderId, mPrice, mDetail, "0KRHFH"));
        // The context is cast to FragmentActivity, so a context of any other kind throws
        // ClassCastException here.
        PayManager payManager = PayManager.getInstance()
                .bindActivity((FragmentActivity) mContext)
                .setPayParam(DataUtils.orEmpty(payParam1))
                .setPayType(payType)
                .setCallback(mController)
                .setExtraParam(getOrderRequestUrl(payType));
        if(payManager.isAvailable()){
            payManager.pay();
        }else{
            // When PayManager is not available, result code 2 is reported directly with the stored
            // order id and no payment is attempted.
            onPayResult(2,mOrderId);
        }
    }

    /**
     *  支付结果回调
     */
    @Override
    public void onPayResult(int resultCode, String orderId) {
        // Runs for every reported result, including the unavailable path in doProcess.
        PayManager.getInstance().release();
        //分发给H5的数据
        NTDataSet ntDataSet = NTDataSetPool.getInstance().obtain();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payResult", resultCode);
            jsonObject.put("orderId", orderId);
            ntDataSet.putJsonResult(jsonObject.toString());
        } catch (JSONException e) {
            // On a JSON failure the data set is still dispatched below, with putJsonResult never
            // called.
            e.printStackTrace();
        }
        // Nothing is sent if process never stored a context or a callback.
        if (null != mContext && null != mCallback) {
            ThreadPosterManager.getInstance().dispatchNRCallback(mContext, mCallback, "pay", ntDataSet);
        }
    }

    // 微信为 2，其余为 1
    private int getPayType(String platform) {
        int payType;
        // A null platform is mapped to an empty string because switching on a null String throws
        // NullPointerException. So "wx" gives 2, and "ali", null or any other value give 1.
        switch (platform == null ? "" : platform) {
            case WECHAT:
                payType = 2;
                break;
            case ALI:
            default:
                payType = 1;
                break;
        }
        return payType;
    }

    private String getOrderRequestUrl(int payType) {
        String url;
        // Type 1 and any unknown type use the ALI order URL; type 2 uses the WX one.
        switch (payType) {
            case 1:
                url = UrlConfig.OPEN_COURSE_ALI_ORDER_URL;
                break;
            case 2:
                url = UrlConfig.OPEN_COURSE_WX_ORDER_URL;
                break;
            default:
                url = UrlConfig.OPEN_COURSE_ALI_ORDER_URL;
                break;
        }
        return url;
    }
}
