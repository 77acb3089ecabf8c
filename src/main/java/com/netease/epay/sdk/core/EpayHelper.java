package com.netease.epay.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * Entry of the epay SDK: the host sets the user, platform and session, then starts a payment.
 * The SDK's payment screens and its server are not part of this build, so a payment is never
 * made here: pay() reports the pay business (biztype 1) as failed, unpaid.
 */
public class EpayHelper {

    public static final int BIZ_TYPE_PAY = 1;
    private static final String SDK_VERSION_NAME = "1.0.0";
    private static final String CODE_PAY_UNAVAILABLE = "-1";

    static UserCredentialsInternal sUser;
    static String sProductId;
    static String sProductVersion;
    static String sChannelId;
    static String sClientId;

    private final EpayCallBack mCallBack;

    public EpayHelper(EpayCallBack callBack) {
        mCallBack = callBack;
    }

    public static void initUser(UserCredentials credentials) {
        sUser = credentials == null ? null : credentials.intern();
    }

    public static void initPlatform(String productId, String productVersion, String channelId) {
        sProductId = productId;
        sProductVersion = productVersion;
        sChannelId = channelId;
    }

    public static void initSession(String channelId, String clientId) {
        sChannelId = channelId;
        sClientId = clientId;
    }

    public static String getSdkVerisonName() {
        return SDK_VERSION_NAME;
    }

    /**
     * Starts paying the order; the result arrives in the callback on the main thread.
     */
    public void pay(Context context, String orderInfo) {
        CoreData.bizType = BIZ_TYPE_PAY;
        final EpayEvent event = new EpayEvent();
        event.biztype = BIZ_TYPE_PAY;
        event.isSucc = false;
        event.code = CODE_PAY_UNAVAILABLE;
        event.desp = "支付不可用";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CoreData.bizType = CoreData.ORIGINAL_BIZ_TYPE;
                if (mCallBack != null) {
                    mCallBack.result(event);
                }
            }
        });
    }
}
