// Stand-in for Weibo SDK 4.x class com.sina.weibo.sdk.auth.sso.SsoHandler: sign-in not rebuilt, authorize ends cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.cancel();
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
