/*
 * Static shortcuts for toasts that hand each call to the common-module ToastHelper. make and
 * makeText return a toast built from a string resource without showing it, while the show,
 * showText and showToast methods display a resource or a text message at once.
 */
package com.netease.nr.base.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the nr.base screens, drawn with the app's toast layout
 * (newsreader.common.base.view.ToastHelper).
 */
public class ToastHelper {

    public static Toast make(Context context, int resId, int duration) {
        return com.netease.newsreader.common.base.view.ToastHelper.makeToastRes(context, resId, duration);
    }

    /**
     * Alias of make with the same arguments and result.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        return make(context, resId, duration);
    }

    public static void show(Context context, int resId) {
        com.netease.newsreader.common.base.view.ToastHelper.showTextRes(context, resId);
    }

    /**
     * The text overloads of show and showToast both go through showText, so a change there covers
     * every text toast.
     */
    public static void show(Context context, String message) {
        showText(context, message);
    }

    public static void showText(Context context, String message) {
        com.netease.newsreader.common.base.view.ToastHelper.showText(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String message) {
        showText(context, message);
    }
}
