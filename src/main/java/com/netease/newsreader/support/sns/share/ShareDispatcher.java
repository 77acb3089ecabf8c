/*
 * Single entry point for sharing a Bundle to a channel from an activity, with a listener for the
 * outcome.
 */
package com.netease.newsreader.support.sns.share;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.newsreader.support.sns.share.platform.base.IShareSns;

public interface ShareDispatcher {

    void share(@NonNull Activity activity, String channel, Bundle bundle, IShareSns.ShareResultListener listener);

}
