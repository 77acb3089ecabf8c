/*
 * Builds toasts from a shared text layout inflated with the application context and hooks each one
 * through ToastCompat before it is shown. String resources are resolved through CoreContext, and a
 * null context falls back to it.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cm.core.CoreContext;
import com.netease.res.ResourceIds;

public class ToastHelper {
    private static LayoutInflater getInflater(Context ctx) {
        return LayoutInflater.from(ctx.getApplicationContext());
    }

    public static void showText(Context ctx, String message) {
        // Always a short toast; other durations go through makeToast directly.
        Toast t = ToastHelper.makeToast(ctx, message, Toast.LENGTH_SHORT);
        t.show();
    }

    public static void showTextRes(Context ctx, int resId) {
        // The string is looked up on CoreContext, not ctx, so ctx may be null here.
        String content = CoreContext.getContext().getString(resId);
        showText(ctx, content);
    }

    public static void show(Context ctx, int resId) {
        showTextRes(ctx, resId);
    }

    public static Toast makeToastRes(Context ctx, int resId, int duration) {
        String content = CoreContext.getContext().getString(resId);
        return makeToast(ctx, content, duration);
    }

    public static Toast makeToast(Context context, String message, int duration) {
        if (context == null) {
            context = CoreContext.getContext();
        }
        LayoutInflater inflater = getInflater(context);
        View v = inflater.inflate(
                ResourceIds.LayoutRes2.toast_text_widget, null);
        TextView tv = (TextView) v.findViewById(ResourceIds.IdRes2.toasttext);
        tv.setText(message);
        // Goes through makeToastFromView, so each toast made here is already hooked.
        return makeToastFromView(context, v, duration);
    }

    public static Toast makeToastFromView(Context context, View view, int duration) {
        Toast t = new Toast(context);
        t.setView(view);
        t.setDuration(duration);
        ToastCompat.hookToast(t);
        return t;
    }

    public static final void showToast(Toast t) {
        // The finally block shows the toast even when hooking throws.
        try {
            ToastCompat.hookToast(t);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            t.show();
        }
    }
}
