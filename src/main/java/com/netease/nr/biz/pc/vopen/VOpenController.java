package com.netease.nr.biz.pc.vopen;

import android.content.Context;

import com.netease.nr.biz.pc.wallet.pay.base.PayCallback2;

/**
 * Pay callback of an open-course order: hands the pay channel's result on with the order id.
 */
public class VOpenController implements PayCallback2 {

    /**
     * Result of paying an order: 1 paid, 2 error, 3 failed or cancelled, as the pay channels report.
     */
    public interface PayResultListener {
        void onPayResult(int resultCode, String orderId);
    }

    private final Context context;
    private final PayResultListener listener;
    private final String orderId;

    public VOpenController(Context context, PayResultListener listener, String orderId) {
        this.context = context;
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public void onPayResult(int status, int failCode, String transactionId) {
        if (listener != null) {
            listener.onPayResult(status, orderId);
        }
    }
}
