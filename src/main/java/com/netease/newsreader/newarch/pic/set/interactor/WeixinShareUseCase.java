/*
 * Checks that sharing to the "weixin" types is possible and, if it is, delivers a Bundle of type
 * "weixin" whose share_pic is the request string. On either failure it stores a message and calls
 * onComplete instead of onSuccess, so callers read getErrorMessage to learn why.
 */
package com.netease.newsreader.newarch.pic.set.interactor;

import android.os.Bundle;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.crypto.SystemUtils;

/**
 * 微信分享,拼装分享bundle
 */
public class WeixinShareUseCase extends UseCase<String, Bundle> {
    private String message;

    @Override
    protected void executeUseCase(String requestValues) {
        onShareRequest(requestValues);
    }

    protected void onShareRequest(String url) {
        shareToWeixin();
    }

    private void shareToWeixin() {
        // Both "weixin" and "weixin_timeline" must be supported; if either one is missing, the
        // request fails.
        if (!SnsShareHelper.isPlatformSupported("weixin") || !SnsShareHelper.isPlatformSupported("weixin_timeline")) {
            message = "该功能暂不可用";
            getCallback().onComplete();
            return;
        }

        // This check runs only after the platform check passes, so its message is used only when
        // both platforms are supported.
        if (!SystemUtils.isPackageInstalled("com.tencent.mm")) {
            message = BaseApplication.getInstance().getString(R.string.z8);
            getCallback().onComplete();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("type", "weixin");
        bundle.putString("share_pic", getRequestValues());

        getCallback().onSuccess(bundle);
    }

    public String getErrorMessage() {
        return message;
    }
}
