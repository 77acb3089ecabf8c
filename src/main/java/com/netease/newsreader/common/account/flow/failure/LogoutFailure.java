/*
 * Failure that carries a logout message, with a handler that passes the message to a callback.
 */
package com.netease.newsreader.common.account.flow.failure;

import com.netease.newsreader.common.account.flow.base.FlowHandler;
import com.netease.newsreader.common.account.flow.base.FlowResult;

public class LogoutFailure implements FlowResult.FlowFailure {

    public String message;

    public LogoutFailure(String message) {
        this.message = message;
    }

    @Override
    public String describe() {
        return "注销失败：" + message;
    }

    public static class LogoutFailureHandler implements FlowHandler {

        private LogoutFailureCallback callback;

        public LogoutFailureHandler(LogoutFailureCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handle(FlowResult.FlowFailure failure) {
            // Returns true even when the callback is null. A LogoutFailure is then consumed
            // without any action, and no later handler in the chain sees it.
            if (failure instanceof LogoutFailure) {
                if (callback != null) {
                    callback.onLogoutFailure(((LogoutFailure) failure).message);
                }
                return true;
            }
            return false;
        }

        public interface LogoutFailureCallback {
            void onLogoutFailure(String message);
        }
    }

}
