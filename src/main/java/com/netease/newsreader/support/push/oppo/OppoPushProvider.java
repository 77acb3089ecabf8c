/*
 * Registers the Oppo push channel on resume with the app id and key from the Oppo init args, plus
 * an adapter that listens for the registration result. A successful result reports the returned
 * registration id to the shared PushCallback under the Oppo category. Missing init args throw
 * IllegalArgumentException, and create and pause do nothing.
 */
package com.netease.newsreader.support.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.callback.PushAdapter;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.api.push.oppo.IPushOppoApi;
import com.netease.newsreader.support.push.AbstractPushChannel;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;
import com.netease.newsreader.support.push.PushCallback;
import com.netease.newsreader.support.service.SdkToggle;

public class OppoPushProvider extends AbstractPushChannel {

    @Override
    public NRPushCategory getPushCategory() {
        return NRPushCategory.PUSH_OPPOP;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(final Context context) {
        NRPushInitArgs args = NRSupport.getInstance().getPush().getInitArgs(NRPushCategory.PUSH_OPPOP);
        if (args == null) {
            throw new IllegalArgumentException("oppo init args is need");
        }
        // context is final so that the anonymous adapter can pass it on to the callback when
        // registration completes.
        SdkToggle.getService(IPushOppoApi.class).register(context, args.getAppId(), args.getAppKey(), new PushAdapter() {
            @Override
            public void onRegister(int responseCode, String message) {
                super.onRegister(responseCode, message);
                Logger.debug(OppoPushProvider.this.getLogTag(), "responseCode: " + responseCode + ", msg:" + message);
                // Only responseCode 0 with a non-empty message counts as success, and the message
                // is then the id. For example, code 0 with "" or any non-zero code is just logged.
                if (responseCode == 0 && !TextUtils.isEmpty(message)) {
                    PushCallback callback = NRSupport.getInstance().getPush().getCallback();
                    if (callback != null) {
                        callback.onRegister(NRPushCategory.PUSH_OPPOP, context, message);
                    }
                }
            }
        });
    }

    @Override
    public void onPause(Context context) {

    }

}
