/*
 * Carries the code string of a code error, with a handler that passes that string to a callback.
 */
package com.netease.newsreader.common.account.flow.failure;

import com.netease.newsreader.common.account.flow.base.FlowHandler;
import com.netease.newsreader.common.account.flow.base.FlowResult;

/**
 * 验证码错误
 */
public class CodeErrorFailure implements FlowResult.FlowFailure {

    public String code;

    public CodeErrorFailure(String code) {
        this.code = code;
    }

    @Override
    public String describe() {
        return "验证码错误: " + code;
    }

    public static class CodeErrorHandler implements FlowHandler {

        private CodeErrorCallback callback;

        public CodeErrorHandler(CodeErrorCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handle(FlowResult.FlowFailure failure) {
            // Claims the failure only when a callback is set. With a null callback it returns
            // false, so the next handler in the FailureChain can take it.
            if (failure instanceof CodeErrorFailure) {
                if (callback != null) {
                    callback.onCodeError(((CodeErrorFailure) failure).code);
                    return true;
                }
            }
            return false;
        }

        public interface CodeErrorCallback {
            void onCodeError(String phone);
        }
    }
}
