/*
 * Failure that carries a BindInfoBean, with a handler that passes that bean to a callback.
 */
package com.netease.newsreader.common.account.flow.failure;

import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.flow.base.FlowHandler;
import com.netease.newsreader.common.account.flow.base.FlowResult;

public class PhoneIsMainAccountFailure implements FlowResult.FlowFailure {

    /**
     * Private, but the nested handler may read it directly; describe does not use it.
     */
    private BindInfoBean bindInfo;

    public PhoneIsMainAccountFailure(BindInfoBean bindInfo) {
        this.bindInfo = bindInfo;
    }

    @Override
    public String describe() {
        return "手机号是主帐号";
    }

    public static class PhoneIsMainAccountHandler implements FlowHandler {

        private PhoneIsMainAccountCallback callback;

        public PhoneIsMainAccountHandler(PhoneIsMainAccountCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handle(FlowResult.FlowFailure failure) {
            if (failure instanceof PhoneIsMainAccountFailure) {
                // Calls the callback without a null check and always returns true for this failure
                // type, so the handler needs a non-null callback.
                callback.onPhoneIsMainAccount(((PhoneIsMainAccountFailure) failure).bindInfo);
                return true;
            }
            return false;
        }

        public interface PhoneIsMainAccountCallback {
            void onPhoneIsMainAccount(BindInfoBean loginInfo);
        }
    }
}
