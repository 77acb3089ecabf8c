/*
 * Prepares and sends shares through the Tencent QQ SDK. buildShareBundle settles a target link and
 * a single image URL and writes both back into the caller's bundle. doShare turns that bundle into
 * SDK parameters and calls shareToQzone for the "qzone" channel, or shareToQQ for any other
 * channel. onInit must run first, because it creates the SDK client; without it doShare does
 * nothing.
 */
package com.netease.newsreader.support.sns.share.platform.qq;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareSns extends ShareSnsTemplate {
    /**
     * Used as targetUrl whenever no short or supplied link resolves.
     */
    private String defaultTargetUrl = "http://m.news.example/newsapp/";
    /**
     * Stays null until onInit runs; doShare checks it through getTencent().
     */
    private Tencent tencent = null;

    @Override
    public void onShare(Object obj) {
        doShare((Bundle) obj);
    }

    @Override
    public Object buildShareData(Bundle dataBundle) {
        return buildShareBundle(dataBundle);
    }

    @Override
    public void onInit() {
        super.onInit();
        tencent = Tencent.createInstance(ShareBundleBuilder.appKey, CoreContext.getContext());
    }

    public Tencent getTencent() {
        if (tencent != null) {
            return tencent;
        }
        return null;
    }

    public Bundle buildShareBundle(Bundle dataBundle) {
        // A short link for the "qq" channel is preferred. Only when it is empty is targetUrl read,
        // and it is shortened if isNeedShortUrl says so.
        String target = getShortUrl(getActivity3(), "qq", dataBundle);

        if (TextUtils.isEmpty(target)) {
            target = dataBundle.getString("targetUrl");
            if (isNeedShortUrl(target)) {
                target = getShortUrl(getActivity3(), target);
            }
        }
        String imgUrl = "";
        // imageUrl may be a list or a string. From a list only the first element is taken, and
        // only if it is a String, so ["a.jpg", "b.jpg"] yields "a.jpg". Any other value leaves "".
        Object source = dataBundle.get("imageUrl");
        if (source instanceof ArrayList && ((ArrayList) source).size() > 0) {
            Object o = ((ArrayList) source).get(0);
            if (o instanceof String) {
                imgUrl = (String) o;
            }
        } else if (source instanceof String) {
            imgUrl = (String) source;
        }
        imgUrl = getImageUrl(imgUrl, 10485760L);
        // Overwrites the original entry, so a list becomes a single String for doShare to read.
        dataBundle.putString("imageUrl", imgUrl);
        // An empty target after both attempts falls back to defaultTargetUrl.
        dataBundle.putString("targetUrl", TextUtils.isEmpty(target) ? defaultTargetUrl : target);
        return dataBundle;
    }

    public void doShare(final Bundle bundle) {
        if (getTencent() != null) {

            IUiListener uiListener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    // Only success reaches the registry; errors are just logged and cancellation
                    // is ignored.
                    ShareCallbackRegistry.notifyComplete("qq");

                }

                @Override
                public void onError(UiError e) {
                    if (e != null) {
                        Logger.e("QQ_SHARE", "code:" + e.errorCode
                                + "message:" + e.errorMessage
                                + ",detail:" + e.errorDetail);
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            if ("qzone".equals(getChannel())) {
                // The Qzone path passes the whole bundle to the default builder and adds cflag.
                Bundle nextParams = ShareBundleBuilder.buildDefaultShareBundle(CoreContext.getContext(),
                        null, null, null,
                        null, bundle);
                nextParams.putInt("cflag", 1);
                // With no activity nothing is sent and the listener never fires.
                if (getActivity3() != null) {
                    // 移除残留的QQ分享回调
                    TemporaryStorage.remove("shareToQQ");
                    getTencent().shareToQzone(getActivity3(), nextParams, uiListener);
                }
            } else {
                // req_type is read with Bundle.getInt, so it is 0 when absent. The image is the
                // single URL written by buildShareBundle.
                Bundle nextParams = ShareBundleBuilder.buildShareBundleOfType(CoreContext.getContext(), bundle.getInt("req_type"),
                        null, null, bundle.getString("imageUrl"),
                        null, null, bundle);
                if (getActivity3() != null) {
                    // 移除残留的QQ分享回调
                    TemporaryStorage.remove("shareToQQ");
                    getTencent().shareToQQ(getActivity3(), nextParams, uiListener);
                }
            }
        }

    }
}
