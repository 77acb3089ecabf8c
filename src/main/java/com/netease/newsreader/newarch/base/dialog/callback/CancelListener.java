/*
 * Callback that receives the DialogInterface that was cancelled.
 */
package com.netease.newsreader.newarch.base.dialog.callback;

import android.content.DialogInterface;

public interface CancelListener {
    void onCancel(DialogInterface dialog);
}
