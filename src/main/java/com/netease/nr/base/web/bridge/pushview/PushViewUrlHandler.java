package com.netease.nr.base.web.bridge.pushview;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;

import java.net.URLDecoder;

public class PushViewUrlHandler {
    private PushViewCallback navigator;

    private PushViewUrlHandler(PushViewCallback navigator) {
        this.navigator = navigator;
    }

    public static PushViewUrlHandler create(PushViewCallback navigator) {
        return new PushViewUrlHandler(navigator);
    }

    /**
     * The checks run in order and the first match wins.
     */
    public boolean handleUrl(String url) {
        //反馈
        if (WebUrlUtils.hasPrefix(url, "pushview://feedback")) {
            String param = "";
            int preLen = "pushview://feedback".length() + 1;
            if (url.length() > preLen) {
                param = url.substring(preLen);
            }
            openFeedback(param);
            return true;
        }

        //字体大小
        if (WebUrlUtils.hasPrefix(url, "pushview://font")) {
            navigator.openFontSetting();
            return true;
        }

        //个人中心
        if (WebUrlUtils.hasPrefix(url, "pushview://personalcenter")) {
            navigator.openPersonalCenter();
            return true;
        }

        //我的任务
        if (WebUrlUtils.hasPrefix(url, "pushview://mytask")) {
            navigator.openMyTask();
            return true;
        }

        //我的礼券
        if (WebUrlUtils.hasPrefix(url, "pushview://wallet/coupon")) {
            navigator.openCouponList();
            return true;
        }

        //我的钱包
        if (WebUrlUtils.hasPrefix(url, "pushview://wallet")) {
            navigator.openWallet();
            return true;
        }

        //设置
        if (WebUrlUtils.hasPrefix(url, "pushview://settings")) {
            navigator.openSettings();
            return true;
        }

        //插件
        if (WebUrlUtils.hasPrefix(url, "pushview://qrcode")) {
            navigator.openPlugin();
            return true;
        }

        //应用设置
        if (WebUrlUtils.hasPrefix(url, "pushview://applicationsettings")) {
            navigator.openAppSettings();
            return true;
        }

        return false;
    }

    private void openFeedback(String param) {
        String tagName = "";
        String tagCode = "";
        if (!TextUtils.isEmpty(param)) {
            // The first segment is the tag name and the second is the tag code; any further
            // segments are dropped. With "bug%20x/42", tagName is "bug%20x" and tagCode is "42".
            String[] params = param.split("/");
            if (params != null) {
                if (params.length > 0) {
                    tagName = params[0];
                }
                if (params.length > 1) {
                    tagCode = params[1];
                }
            }

            try {
                // Only the tag name is URL-decoded, so "bug%20x" becomes "bug x". The tag code is
                // passed on as it was written, and a failed decode keeps the raw name.
                tagName = URLDecoder.decode(tagName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(tagName)) {
            tagName = "";
        } else {
            // A non-empty tag name is wrapped in # marks, so "bug x" becomes "#bug x#". An empty
            // one stays "", and openFeedback then leaves the content extra out.
            tagName = "#" + tagName + "#";
        }

        navigator.openFeedback(tagName, tagCode);
    }
}
