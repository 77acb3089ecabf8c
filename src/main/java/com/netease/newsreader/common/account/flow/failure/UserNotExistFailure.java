/*
 * Failure that records the email string of a missing user, with a handler that passes it to a
 * callback.
 */
package com.netease.newsreader.common.account.flow.failure;

import com.netease.newsreader.common.account.flow.base.FlowHandler;
import com.netease.newsreader.common.account.flow.base.FlowResult;

/**
 * 用户不存在
 */
public class UserNotExistFailure implements FlowResult.FlowFailure {

    public String email;

    public UserNotExistFailure(String email) {
        this.email = email;
    }

    @Override
    public String describe() {
        return "用户不存在: " + email;
    }

    public static class UserNotExistHandler implements FlowHandler {

        private UserNotExistCallback callback;

        public UserNotExistHandler(UserNotExistCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handle(FlowResult.FlowFailure failure) {
            if (failure instanceof UserNotExistFailure) {
                // Claims the failure only when a callback is set. Otherwise it returns false, and
                // dispatch goes on to the next handler in the chain.
                if (callback != null) {
                    callback.onUserNotExist(((UserNotExistFailure) failure).email);
                    return true;
                }
            }
            return false;
        }

        public interface UserNotExistCallback {
            void onUserNotExist(String email);
        }
    }
}
