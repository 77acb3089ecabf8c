package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast that tells the result of a deposit or withdrawal.
 */
public class ToastResult {
    public static Toast makeToast(Context context, boolean success, String msg) {
        return Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }
}
