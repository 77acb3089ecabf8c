/*
 * Operations on the MiPush client: registering with an app id and key, reading the registration
 * id, enabling push, and checking whether to use it.
 */
package com.netease.newsreader.support.api.push.xm;

import android.content.Context;

import com.netease.newsreader.support.service.Toggleable;

public interface IPushXMApi extends Toggleable {

    void registerPush(Context context, String appId, String appKey);

    String getRegId(Context context);

    void enablePush(Context context);

    boolean shouldUseMiuiPush(Context context);
}
