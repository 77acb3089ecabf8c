/*
 * Builds signed payment-order requests and payment-verification requests, sends them through the
 * shared NetManager, and turns the responses into calls on one Listener. getPayInfo posts an order
 * request tagged CODE_GET_INFO, and checkPayResult sends a verification GET tagged CODE_VERIFY.
 * networkCallBack receives both, branches on that tag and then on the result code. The caller's
 * payPlatform is not sent as a parameter; it travels in the request Bundle so the callback can
 * hand it back with the order data.
 */
package com.netease.vopen.payment.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.vopen.config.NetConstants;
import com.netease.vopen.net.NetManager;
import com.netease.vopen.net.Result;
import com.netease.vopen.net.listener.OnNetCallBack;
import com.netease.vopen.payment.bean.PayInfoBean;
import com.netease.vopen.payment.bean.ZeroPurchaseBean;
import com.netease.vopen.utils.MD5Util;

import java.util.HashMap;

public class PayModel implements OnNetCallBack {

    // 支付相关
    private static final int CODE_GET_INFO = 0;
    /**
     * Both tags go to NetManager with each request, come back as the type in networkCallBack, and
     * select the request that cancelSingle drops.
     */
    private static final int CODE_VERIFY = 1;

    public interface Listener {
        void onGetPayInfoSu(String payPlatform, PayInfoBean payInfoBean);

        void onGetPayInfoErr(String message);

        void onCheckSuc();

        void onCheckFail(String message);
    }

    /**
     * May be null, in which case networkCallBack ignores every response.
     */
    private Listener listener;

    public PayModel(Listener listener) {
        this.listener = listener;
    }

    /**
     * Pairs go into the map and the signature string in ascending key order, so each signed pair
     * must be appended where it is put into the map. A pair is left out when couponId or token is
     * empty, or when id or order is not positive.
     */
    public void getPayInfo(String token, int id, long price, long order, int number, int goodsType
            , String payPlatform, String couponId) {
        StringBuilder signSb = new StringBuilder();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(couponId)) {
            hashMap.put("activityId", couponId);
            signSb.append("activityId=");
            signSb.append(couponId);
            // Only this pair ends with a separator, because every later pair starts with one
            // except amount, which is always present.
            signSb.append("&");
        }
        hashMap.put("amount", price + "");
        signSb.append("amount=");
        signSb.append(price);
        hashMap.put("buyNow", number + "");
        signSb.append("&buyNow=");
        signSb.append(number);
        if (!TextUtils.isEmpty(token)) {
            hashMap.put("itemId", token);
            signSb.append("&itemId=");
            signSb.append(token);
        }
        // The current time in milliseconds is the nonce.
        long millis = System.currentTimeMillis();
        hashMap.put("nonceStr", millis + "");
        signSb.append("&nonceStr=");
        signSb.append(millis);
        // This is always sent and signed as 5; the caller's payPlatform only goes into the Bundle.
        hashMap.put("payPlatform", "5");
        signSb.append("&payPlatform=");
        signSb.append(5);
        if (id > 0) {
            hashMap.put("productId", id + "");
            signSb.append("&productId=");
            signSb.append(id);
        }
        if (order > 0) {
            hashMap.put("productPrice", order + "");
            signSb.append("&productPrice=");
            signSb.append(order);
        }
        hashMap.put("productType", goodsType + "");
        signSb.append("&productType=");
        signSb.append(goodsType);

        //拼接密钥
        signSb.append("&key=");
        signSb.append("YOUR_PAY_SIGN_KEY");
        // With no coupon, an empty token, id 7, price 100, order 100, number 1 and goodsType 1,
        // this reads
        // amount=100&buyNow=1&nonceStr=<millis>&payPlatform=5&productId=7&productPrice=100&productType=1&key=
        // followed by the key.
        String paramString2 = signSb.toString(); // 需要签名的字符串

        // The upper-cased MD5 is sent as sign; the key itself never goes into the map.
        String md5 = MD5Util.convertToMd5(paramString2).toUpperCase();
        hashMap.put("sign", md5);
        Bundle bundle = new Bundle();
        bundle.putString("payPlatform", payPlatform);
        NetManager.getInstance().requestPostNetworkData(this, CODE_GET_INFO, bundle, NetConstants
                .URL_PAY_RECHARGE, hashMap, null);
    }

    public void checkPayResult(String token, int pid) {
        // Drops any verification still in flight, so only the latest one reports back.
        NetManager.getInstance().cancelSingle(this, CODE_VERIFY);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("buyNow", 1 + "");
        paramsMap.put("courseId", pid + "");
        paramsMap.put("orderId", token);

        Bundle bundle = new Bundle();
        bundle.putString("courseId", pid + "");
        NetManager.getInstance().requestGetNetworkData(this, CODE_VERIFY, bundle,
                NetConstants.URL_PAY_RECHARGE_VERIFY, paramsMap);
    }

    @Override
    public void networkCallBack(int type, Bundle bundle, Result result) {
        if (listener == null) return;
        switch (type) {
            case CODE_GET_INFO: {
                switch (result.code) {
                    case 200:
                        // A body whose text contains isZeroPurchase is a purchase the server
                        // completed with no payment step, so it is reported through onCheckSuc or
                        // onCheckFail; any other body is parsed as order data.
                        if (result.data != null && !TextUtils.isEmpty(result.data.toString())) {
                            if (result.data.toString().contains("isZeroPurchase")) {
                                ZeroPurchaseBean zeroPurchaseBean = result.getBean(ZeroPurchaseBean
                                        .class);
                                // Both flags must equal 1; a missing bean or any other value
                                // counts as failure, using the server message or a default text.
                                if (zeroPurchaseBean != null && zeroPurchaseBean.isZeroPurchase ==
                                        1 && zeroPurchaseBean.zeroPurchaseResult == 1) {
                                    listener.onCheckSuc();
                                } else {
                                    listener.onCheckFail(TextUtils.isEmpty(result.message) ? "购买失败." :
                                            result.message);
                                }
                                return;
                            }
                            PayInfoBean payInfoBean = result.getBean(PayInfoBean.class);
                            if (payInfoBean != null) {
                                String payPlatform = "";
                                // A missing bundle leaves payPlatform empty, which the presenter
                                // treats as a failure.
                                if (bundle != null) {
                                    payPlatform = bundle.getString("payPlatform");
                                }
                                listener.onGetPayInfoSu(payPlatform, payInfoBean);
                            } else {
                                listener.onCheckFail(TextUtils.isEmpty(result.message) ? "订单生成失败!"
                                        : result.message);
                            }
                        } else {
                            listener.onCheckFail(TextUtils.isEmpty(result.message) ? "订单生成失败." :
                                    result.message);
                        }
                        break;
                    // -1 marks a network failure, reported with a fixed message instead of
                    // result.message.
                    case -1:
                        listener.onGetPayInfoErr("网络异常，请检查网络");
                        break;
                    default:
                        listener.onGetPayInfoErr(result.message);
                        break;
                }
                break;
            }
            case CODE_VERIFY: {
                switch (result.code) {
                    case 200:
                        // Only data equal to the Integer 1 counts as paid.
                        if (result.data.equals(1))
                            listener.onCheckSuc();
                        else
                            listener.onCheckFail(TextUtils.isEmpty(result.message) ? "支付出现问题"
                                    : result.message);
                        break;
                    case -1:
                        listener.onCheckFail("网络异常，请检查网络");
                        break;
                    default:
                        listener.onCheckFail(result.message);
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    public void onDestroy() {
        // Cancels both request types for this instance.
        NetManager.getInstance().cancelSingle(this, CODE_GET_INFO);
        NetManager.getInstance().cancelSingle(this, CODE_VERIFY);
    }

    @Override
    public void onPreExecute(int type) {
    }

    @Override
    public void onCancelled(int type) {

    }
}
