/*
 * Sets up the payment service obtained from SdkToggle, and in one path goes on to call pay2. Both
 * methods run the same three steps on IEpayApi: a login call, then initPlatform with the platform
 * sign, its expiry and the platform id, then initSession with that id and a timestamp.
 * setupEpayAccount logs in with the current account's token, SDK token and device id.
 * bindEpaySession logs in with a cookie taken from a raw cookie header, sets up the platform from
 * an EpayBean and then calls pay2 for the given order.
 */
package com.netease.nr.biz.pc.wallet;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.biz.pc.wallet.bean.EpayBean;
import com.netease.thirdsdk.api.epay.IEpayApi;

public class EpayHelper2 {

    public static void setupEpayAccount(String platformSign,
                                        String platformSignExpireTime,
                                        String platformAppId,
                                        String platformTimeStamp) {
        // All three credentials come from the same account data object and are passed on without
        // any empty check.
        String token = CommonManager.getInstance().getAccountManager().getData().getToken();
        String sdkToken = CommonManager.getInstance().getAccountManager().getData().getSdkToken();
        String deviceId = CommonManager.getInstance().getAccountManager().getData().getDeviceId();

        SdkToggle.getService(IEpayApi.class).loginWithToken(sdkToken, token, deviceId);
        SdkToggle.getService(IEpayApi.class).initPlatform(platformSign, platformSignExpireTime, platformAppId);
        SdkToggle.getService(IEpayApi.class).initSession(platformAppId, platformTimeStamp);
    }

    public static void bindEpaySession(Context context, String cookie, String orderId, EpayBean epay, EpayCallBack callBack) {
        // Any missing argument ends the call before the service is touched, and callBack is never
        // invoked, so the caller gets no signal.
        if (TextUtils.isEmpty(cookie) || epay == null || context == null || TextUtils.isEmpty(orderId)) {
            return;
        }

        String platformSign = epay.getPlatformSign();
        String platformSignExpireTime = epay.getPlatformSignExpireTime();
        String platformId = epay.getPlatformId();
        String platformTime = epay.getPlatformTime();

        String key = "";
        String value = "";

        // 取第一个以 NTES 开头的 cookie
        String[] strings = cookie.split(";");
        if (strings.length > 0) {
            // Example: "a=1; NTES_S=xyz; NTES_P=2" splits into three pieces, and the second trims
            // to key NTES_S and value xyz, which are kept. The loop then stops, so NTES_P is
            // ignored. A piece like "k=" splits into a single element and is skipped.
            for (int j = 0; j < strings.length; j++) {
                String keyValueStr = strings[j];
                String[] keyValueStrs = keyValueStr.split("=");
                if (keyValueStrs.length > 1) {
                    String keyTemp = keyValueStrs[0].trim();
                    String valueTemp = keyValueStrs[1].trim();
                    if (!TextUtils.isEmpty(keyTemp) && keyTemp.startsWith("NTES")) {

                        key = keyTemp;
                        value = valueTemp;
                        break;
                    }
                }
            }
        }

        // A matched NTES key whose value trims to empty also ends here, because the loop has
        // already stopped and no later cookie is tried.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return;
        }

        SdkToggle.getService(IEpayApi.class).loginWithCookie(key,value);
        SdkToggle.getService(IEpayApi.class).initPlatform(platformSign, platformSignExpireTime, platformId);
        SdkToggle.getService(IEpayApi.class).initSession(platformId, platformTime);

        // pay2 runs only after the login, platform and session steps, in the same order that
        // setupEpayAccount uses.
        SdkToggle.getService(IEpayApi.class).pay2(callBack, context, orderId);
    }
}
