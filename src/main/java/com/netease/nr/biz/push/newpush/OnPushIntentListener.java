package com.netease.nr.biz.push.newpush;

import android.content.Intent;
import android.net.Uri;

/**
 * 推送解析intent的回调
 */
public interface OnPushIntentListener {
    /**
     * 解析Intent回调
     * @param uri 解析后得到的跳转Uri
     * @param targetIntent 跳转到目标页面的Intent
     */
    void onIntentResolved(Uri uri, Intent targetIntent);
}
