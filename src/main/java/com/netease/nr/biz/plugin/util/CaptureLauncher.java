/*
 * Opens the scan screen by recording an entrance event, then starting CaptureActivity from the
 * given context.
 */
package com.netease.nr.biz.plugin.util;

import android.content.Context;
import android.content.Intent;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.capture.CaptureActivity;

/**
 * 从这里进入扫一扫功能
 *
 */
public class CaptureLauncher {
    public static void startCaptureActivity(Context context) {
        // Sent first, so the entrance is counted even when startActivity then throws.
        GalaxyEventSender.sendEntrance("扫一扫");
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }
}
