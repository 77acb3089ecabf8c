/*
 * Builds a Tencent SDK instance from an app id and a Context.
 */
package com.netease.newsreader.support.api.tencent;

import android.content.Context;

import com.netease.newsreader.support.service.Toggleable;
import com.tencent.tauth.Tencent;

public interface ITencentApi extends Toggleable {

    Tencent createTencent(String appId, Context context);
}
