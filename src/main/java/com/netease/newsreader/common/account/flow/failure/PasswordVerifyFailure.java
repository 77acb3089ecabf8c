/*
 * Failure that stores a string resource id and resolves it through the application context each
 * time it is described or handled.
 */
package com.netease.newsreader.common.account.flow.failure;

import android.support.annotation.StringRes;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.account.flow.base.FlowHandler;
import com.netease.newsreader.common.account.flow.base.FlowResult;

public class PasswordVerifyFailure implements FlowResult.FlowFailure {

    @StringRes
    private int messageRes;

    public PasswordVerifyFailure(@StringRes int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public String describe() {
        return "邮箱密码验证失败: " + CoreContext.getContext().getString(messageRes);
    }

    public static class PasswordVerifyFailureHandler implements FlowHandler {

        private PasswordVerifyCallback callback;

        public PasswordVerifyFailureHandler(PasswordVerifyCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handle(FlowResult.FlowFailure failure) {
            if (failure instanceof PasswordVerifyFailure) {
                // Always claims this failure type and calls the callback without a null check, so
                // the handler must be built with a non-null callback.
                callback.onPasswordVerifyFailure(CoreContext.getContext().getString(((PasswordVerifyFailure) failure).messageRes));
                return true;
            }
            return false;
        }

        public interface PasswordVerifyCallback {
            void onPasswordVerifyFailure(String message);
        }
    }
}
