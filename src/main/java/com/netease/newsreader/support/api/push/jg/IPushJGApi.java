/*
 * Declares push setup through init, a resumePush call and a registration ID lookup, each taking a
 * Context.
 */
package com.netease.newsreader.support.api.push.jg;

import android.content.Context;

import com.netease.newsreader.support.service.Toggleable;

public interface IPushJGApi extends Toggleable {
    void init(Context context);

    void resumePush(Context context);

    String getRegistrationId(Context context);
}
