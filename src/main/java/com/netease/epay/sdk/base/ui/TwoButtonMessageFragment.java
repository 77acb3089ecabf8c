/*
 * Shows a message with two buttons whose texts and actions all come from an ITwoBtnFragCallback
 * passed to getInstance. The callback is kept in a plain field rather than in the arguments, so
 * only the instance built by getInstance has it. onCreateDialog checks for null before using it.
 */
package com.netease.epay.sdk.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with a cancel (left) and a confirm (right) button.
 */
public class TwoButtonMessageFragment extends DialogFragment {

    private ITwoBtnFragCallback callback;

    public static TwoButtonMessageFragment getInstance(ITwoBtnFragCallback callback) {
        TwoButtonMessageFragment fragment = new TwoButtonMessageFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (callback == null) {
            // recreated after the process was lost: the actions are gone
            dismissAllowingStateLoss();
            // An empty dialog is still returned because onCreateDialog must return one.
            return new AlertDialog.Builder(getActivity()).create();
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(callback.getMsg())
                .setNegativeButton(callback.getLeft(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.leftClick();
                    }
                })
                .setPositiveButton(callback.getRight(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.rightClick();
                    }
                })
                .create();
    }

    /**
     * Subclasses must supply the message and the right-button action; the labels default to the
     * cancel and confirm texts and can be overridden.
     */
    public abstract static class ITwoBtnFragCallback {
        public abstract String getMsg();

        public abstract void rightClick();

        /**
         * The left button only closes the dialog unless a caller needs more.
         */
        public void leftClick() {
        }

        public String getLeft() {
            return "取消";
        }

        public String getRight() {
            return "确定";
        }
    }
}
