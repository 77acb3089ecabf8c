/*
 * Opens the target of an API-type push without a screen of its own: start passes the BeanPush as a
 * serializable extra, and onCreate turns it into a jump intent through PushHelper and then
 * finishes.
 */
package com.netease.nr.biz.push.newpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.netease.nr.biz.push.newpush.bean.BeanPush;

import java.io.Serializable;

/**
 * 透传直达接口的Activity
 */
public class ApiPushActivity extends Activity {

    /**
     * 携带推送数据启动ApiPushActivity
     *
     * @param context context
     * @param data    推送数据
     */
    public static void start(Context context, BeanPush data) {
        Intent intent = new Intent(context, ApiPushActivity.class);
        intent.putExtra("KEY_PUSH_DATA", (Serializable) data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anything that is not a BeanPush, including a missing extra, skips the jump.
        Serializable data = getIntent().getSerializableExtra("KEY_PUSH_DATA");
        if (data instanceof BeanPush) {
            BeanPush push = (BeanPush) data;
            Intent jumpIntent = PushHelper.buildApiIntent(push);
            if (jumpIntent != null) {
                // The statistic is sent only when a target intent exists, just before launching
                // it.
                PushHelper.statisticApiPush(push);
                startActivity(jumpIntent);
            }
        }
        // Runs on every path, so the activity never stays on screen.
        finish();
    }
}
