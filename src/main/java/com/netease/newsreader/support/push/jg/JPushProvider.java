/*
 * Starts the JPush channel on resume by initialising the SDK through the IPushJGApi service and
 * then resuming push; create and pause do nothing.
 */
package com.netease.newsreader.support.push.jg;

import android.content.Context;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.api.push.jg.IPushJGApi;
import com.netease.newsreader.support.push.AbstractPushChannel;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.service.SdkToggle;

public class JPushProvider extends AbstractPushChannel {

    @Override
    public NRPushCategory getPushCategory() {
        return NRPushCategory.PUSH_JG;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {
        // init runs before resumePush on each resume. Any Throwable from either call is logged and
        // does not leave onResume, and startPush is logged in every case.
        try {
            SdkToggle.getService(IPushJGApi.class).init(context);

            SdkToggle.getService(IPushJGApi.class).resumePush(context);
        } catch (Throwable t) {
            Logger.error(getLogTag(), t);
        }
        Logger.debug(getLogTag(), "startPush");

    }

    @Override
    public void onPause(Context context) {

    }
}
