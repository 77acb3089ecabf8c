/*
 * Init callback that installs a PublishCallback bound to the given FragmentActivity as the publish
 * listener. It reports ready only when debug tools are enabled and their debug mode is on.
 */
package com.netease.nr.base.lifecycle;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.base.callback2.InitCallback;
import com.netease.nr.biz.reader.publish.PublishCallback;
import com.netease.nr.biz.reader.publish.ReaderPublishManager;

public class ReaderPublishCallback implements InitCallback {

    @Override
    public void onInit(Context context) {

        // Other context types are ignored, leaving whatever listener was set before.
        if (context instanceof FragmentActivity) {
            ReaderPublishManager.getInstance().setPublishListener(new PublishCallback((FragmentActivity) context));
        }
    }

    @Override
    public boolean isReady() {
        // Short-circuit evaluation means getDebugTools is queried only when
        // DebugToolsHelper.enabled is true.
        return DebugToolsHelper.enabled && DebugToolsHelper.getDebugTools().isDebugEnabled();
    }
}
