/*
 * Shows share toasts on the main thread. When called from that thread the toast is shown at once;
 * from any other thread the call is posted to a main-looper Handler and returns before the toast
 * appears.
 */
package com.netease.newsreader.common.sns.service;

import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.support.sns.share.callback.ShareBusiness;
import com.netease.router.interfaces.annotation.RouterService;

@RouterService
public class ShareToastService implements ShareBusiness.ToastHandler {
    @Override
    public void showToast(final String message) {
        // myLooper() is null on a thread without a looper, which also takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastHelper.showText(CoreContext.getContext(), message);
        } else {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showText(CoreContext.getContext(), message);
                }
            });
        }
    }
}
