package com.netease.newsreader.support.sdk;

import com.netease.newsreader.support.service.SdkToggle;

/**
 * 取第三方 SDK 接口的实现（被关闭的 SDK 得到 Null 实现）。
 */
public class ApiLocator {

    public static <T extends ThirdPartyApi> T get(Class<T> apiClass) {
        return SdkToggle.getService(apiClass);
    }
}
