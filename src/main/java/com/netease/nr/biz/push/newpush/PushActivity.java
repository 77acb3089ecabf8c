/*
 * Handles push launches without staying on screen: it marks the launch as not coming from the
 * launcher, hands its intent to PushDispatchController and finishes at once.
 */
package com.netease.nr.biz.push.newpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.nr.base.activity.BaseApplicationLike;
import com.netease.nr.base.activity.PushDispatchController;

/**
 * 处理推送跳转的Activity，分发后立即结束
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 标记当前不是从系统桌面或快捷方式启动应用
        BaseApplicationLike.getInstance().setIsStartedNormal(false);
        // The not-normal-start flag is already set when super.onCreate runs and when dispatch
        // reads the intent.
        super.onCreate(savedInstanceState);
        PushDispatchController.dispatchPushIntent(this, getIntent());
        finish();
    }

    /**
     * start by uri
     *
     * @param context context
     * @param uri     uri
     */
    public static void start(Context context, Uri uri) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PushActivity.class);
        intent.setData(uri);
        // Needed because the given context may not be an Activity, and Android requires a new task
        // when an activity is started from one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
