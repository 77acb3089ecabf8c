package com.netease.newsreader.support.sdk;

import com.netease.newsreader.support.service.Toggleable;

/**
 * 第三方 SDK 的封装接口，实现类经 SdkToggle 按开关加载。
 */
public interface ThirdPartyApi extends Toggleable {
}
