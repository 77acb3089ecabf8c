/*
 * A simple confirm dialog whose Builder sets the title, icon, message and positive text, and whose
 * setConfirmCallback sends the back key and both buttons to one callback. The callback can only be
 * attached once getDelegate() returns a delegate; before that, only the back-key route is set up.
 */
package com.netease.nr.biz.ad;

import android.support.annotation.DrawableRes;

import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;

/**
 * Asks, on a mobile-data connection, whether the launch ad may be loaded. The positive button
 * confirms; the negative button and the back key cancel.
 */
public class FlowRemindDialog extends NRSimpleDialog {

    /**
     * Joins the confirm and cancel listeners so that one object can serve both buttons and the
     * back key.
     */
    public interface ConfirmCallback extends DialogListeners.DialogConfirmListener, DialogListeners.DialogCancelListener {
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Call after show: the buttons and the back key report to callback.
     */
    public void setConfirmCallback(final ConfirmCallback callback) {
        // The back-key listener is set before the delegate check, so the back key reaches the
        // callback even when the buttons end up without a listener.
        super.setBackPressListener(callback);
        // With no delegate, the method returns quietly and neither button reports to the callback.
        if (getDelegate() == null) {
            return;
        }
        getDelegate().setListener(new SimpleDialogListener() {
            @Override
            public boolean onPositiveClick(SimpleDialogDelegate content) {
                callback.onConfirm();
                return false;
            }

            @Override
            public boolean onNegativeClick(SimpleDialogDelegate content) {
                callback.onCancel();
                return false;
            }
        });
    }

    /**
     * Every setter returns this Builder, so chained calls keep the narrower type.
     */
    public static class Builder extends SimpleDialogBuilder {

        /**
         * Passing FlowRemindDialog.class makes the builder produce this dialog class; outside the
         * package, instances come from createBuilder.
         */
        Builder() {
            super(FlowRemindDialog.class);
        }

        /**
         * This override only narrows the return type so that chaining can continue.
         */
        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        public Builder setIcon(@DrawableRes int icon) {
            setTitleIcon(icon);
            return this;
        }

        public Builder setMessage(String message) {
            setContent(message);
            return this;
        }

        public Builder setPositiveText(String text) {
            setPositiveTitle(text);
            return this;
        }
    }
}
