/*
 * Implements the push calls as no-ops; getRegistrationId returns an empty string rather than null.
 */
package com.netease.newsreader.support.api.push.jg;

import android.content.Context;

class NullPushJGApi implements IPushJGApi {
    @Override
    public void init(Context context) {

    }

    @Override
    public void resumePush(Context context) {

    }

    @Override
    public String getRegistrationId(Context context) {
        return "";
    }
}
