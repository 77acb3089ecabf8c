/*
 * Failure that records the phone string that failed the format check, with a handler that passes
 * it to a callback.
 */
package com.netease.newsreader.common.account.flow.failure;

import com.netease.newsreader.common.account.flow.base.FlowHandler;
import com.netease.newsreader.common.account.flow.base.FlowResult;

/**
 * 手机号格式错误
 */
public class PhoneFormatFailure implements FlowResult.FlowFailure {

    public String phone;

    public PhoneFormatFailure(String phone) {
        this.phone = phone;
    }

    @Override
    public String describe() {
        return "手机号格式错误: " + phone;
    }

    public static class PhoneFormatFailureHandler implements FlowHandler {

        private PhoneFormatCallback callback;

        public PhoneFormatFailureHandler(PhoneFormatCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handle(FlowResult.FlowFailure failure) {
            // Claims the failure only when a callback is set. Otherwise it returns false, and the
            // FailureChain moves on to the next handler.
            if (failure instanceof PhoneFormatFailure) {
                if (callback != null) {
                    callback.onPhoneFormatError(((PhoneFormatFailure) failure).phone);
                    return true;
                }
            }
            return false;
        }

        public interface PhoneFormatCallback {
            void onPhoneFormatError(String phone);
        }
    }
}
