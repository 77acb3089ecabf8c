/*
 * Shows toasts on the application context through ToastHelper. One Toast is reused for text
 * messages and another for custom layouts; each is created the first time it is needed.
 */
package com.netease.vopen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.vopen.Vopen;

public class ToastUtil {

    /**
     * Read once when the class loads, so Vopen.getContext() must already return a usable context
     * by then.
     */
    public static Context mContext = Vopen.getContext();

    public static Toast toast;

    private static Toast customToast;

    public static void showToastShort(String message) {
        // The shared text toast is created once; after that only its duration is switched to short
        // if the last call used long.
        if (toast == null) {
            toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        } else if (toast.getDuration() == Toast.LENGTH_LONG) {
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        // An empty message returns after the toast has been prepared, so nothing is shown.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        toast.setText(message);
        ToastHelper.showToast(toast);
    }

    public static void showToastLong(String message) {
        if (toast == null) {
            toast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
        } else if (toast.getDuration() == Toast.LENGTH_SHORT) {
            toast.setDuration(Toast.LENGTH_LONG);
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        toast.setText(message);
        ToastHelper.showToast(toast);
    }

    public static void showToastShort(int resId) {
        // getString throws if resId is not a string resource.
        showToastShort(mContext.getString(resId));
    }

    public static void showToastLong(int resId) {
        showToastLong(mContext.getString(resId));
    }

    /**
     * Always shows for the short duration. Each call inflates a new view with no parent, so the
     * layout root's own layout params are not applied. The callback can fill in the view before it
     * is attached and shown.
     */
    public static void showCustomToast(int layout, int gravity, int xOffset, int yOffset, OnInitToast onInitToast) {
        if (customToast == null) {
            customToast = new Toast(mContext);
        }

        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(gravity, xOffset, yOffset);
        View view = LayoutInflater.from(mContext).inflate(layout, null);
        if (onInitToast != null) {
            onInitToast.onInit(view);
        }
        customToast.setView(view);
        ToastHelper.showToast(customToast);
    }

    public interface OnInitToast {
        void onInit(View view);
    }
}
