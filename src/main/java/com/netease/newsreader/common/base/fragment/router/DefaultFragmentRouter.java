/*
 * Simplest FragmentRouteHandler: routed fragments open in SingleFragmentActivity itself, and the
 * built Intent passes through unchanged.
 */
package com.netease.newsreader.common.base.fragment.router;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

/**
 * Description : 处理跳转到Fragment的自定义协议
 */
public class DefaultFragmentRouter extends FragmentRouteHandler {
    @NonNull
    @Override
    public Class<? extends SingleFragmentActivity> getActivityClass() {
        return SingleFragmentActivity.class;
    }

    @Override
    public Intent convertIntent(Intent intent) {
        // Returns the same non-null Intent, which meets the base class's rule that convertIntent
        // never returns null.
        return intent;
    }
}
