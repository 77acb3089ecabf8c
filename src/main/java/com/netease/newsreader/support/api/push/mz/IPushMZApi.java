/*
 * Declares push registration, push ID lookup and a per-type on/off switch; switchPush takes the
 * app credentials and the push ID again.
 */
package com.netease.newsreader.support.api.push.mz;

import android.content.Context;

import com.netease.newsreader.support.service.Toggleable;

public interface IPushMZApi extends Toggleable {
    String getPushId(Context context);

    void register(Context context, String appId, String appKey);

    void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean enable);
}
