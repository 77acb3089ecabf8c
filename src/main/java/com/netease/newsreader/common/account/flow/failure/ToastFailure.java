/*
 * Failure that holds a ready message text, with one shared handler that shows the text as a toast
 * through the application context.
 */
package com.netease.newsreader.common.account.flow.failure;

import android.support.annotation.StringRes;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.account.flow.base.FlowHandler;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.base.view.ToastHelper;

public class ToastFailure implements FlowResult.FlowFailure {

    private String message;

    public ToastFailure(String message) {
        this.message = message;
    }

    public ToastFailure(@StringRes int messageRes) {
        // Resolves the text once here through the application context, and later reads return that
        // stored string.
        message = CoreContext.getContext().getString(messageRes);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String describe() {
        return "toast: " + message;
    }

    public static class ToastFailureHandler implements FlowHandler {

        /**
         * The only instance, since the constructor is private. It holds no state, so every chain
         * can share it.
         */
        public static ToastFailureHandler instance = new ToastFailureHandler();

        private ToastFailureHandler() {}

        @Override
        public boolean handle(FlowResult.FlowFailure failure) {
            if (failure instanceof ToastFailure) {
                // Claims every ToastFailure, including the net_err failures that AccountFlow
                // creates itself.
                ToastHelper.showText(CoreContext.getContext(), ((ToastFailure) failure).getMessage());
                return true;
            }
            return false;
        }
    }
}
