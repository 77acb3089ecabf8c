/*
 * Single entry point for showing a medal dialog from a context.
 */
package com.netease.nr.biz.reader.medal.dialog;

import android.content.Context;

/**
 * 奖章操作弹窗管理器
 */

public interface MedalDialogLauncher {
    void show(Context context);
}
