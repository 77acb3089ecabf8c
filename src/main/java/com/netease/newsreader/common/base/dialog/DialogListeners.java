/*
 * Groups the small listener interfaces dialogs use for clicks, show, dismiss, cancel, confirm, key
 * and result events.
 */
package com.netease.newsreader.common.base.dialog;

import android.content.DialogInterface;
import android.view.View;

public class DialogListeners {
    public interface ViewClickListener {
        public boolean onClick(View v);
    }

    /**
     * This one and DialogKeyListener add no methods; they only give platform listener interfaces
     * dialog-specific names.
     */
    public interface DialogShowListener extends DialogInterface.OnShowListener {
    }

    public interface DialogDismissListener {
        public void onDismiss(DialogInterface dialog);
    }

    public interface DialogCancelListener {
        public void onCancel();
    }

    public interface DialogConfirmListener {
        public void onConfirm();
    }

    public interface DialogKeyListener extends DialogInterface.OnKeyListener {
    }

    public interface DialogResultListener {
        public void onResult(String tag, int requestCode, int resultCode, Object result);
    }
}
