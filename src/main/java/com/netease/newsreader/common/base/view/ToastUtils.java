/*
 * Static pass-throughs to ToastHelper for a ready toast, a string resource or plain text. show
 * with a resource id and showTextRes make the same call.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts through ToastHelper.
 */
public class ToastUtils {

    public static void show(Toast toast) {
        ToastHelper.showToast(toast);
    }

    public static void show(Context context, int resId) {
        ToastHelper.showTextRes(context, resId);
    }

    public static void show(Context context, String text) {
        ToastHelper.showText(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        ToastHelper.showTextRes(context, resId);
    }
}
