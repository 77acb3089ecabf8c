/*
 * Failure that carries the bind-mail data bean, with a handler that forwards that bean to a
 * callback.
 */
package com.netease.newsreader.common.account.flow.failure;

import com.netease.newsreader.common.account.bean.BindMailBean;
import com.netease.newsreader.common.account.flow.base.FlowHandler;
import com.netease.newsreader.common.account.flow.base.FlowResult;

/**
 * 手机号关联过邮箱帐号
 */
public class PhoneBoundMailFailure implements FlowResult.FlowFailure {

    public BindMailBean.BindMailDataBean data;

    public PhoneBoundMailFailure(BindMailBean.BindMailDataBean data) {
        this.data = data;
    }

    @Override
    public String describe() {
        return "手机号有关联邮箱";
    }

    public static class PhoneBoundMailHandler implements FlowHandler {
        private PhoneBoundMailCallback callback;

        public PhoneBoundMailHandler(PhoneBoundMailCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handle(FlowResult.FlowFailure failure) {
            if (failure instanceof PhoneBoundMailFailure) {
                // Calls the callback without a null check and always returns true for this failure
                // type, so the callback given to the constructor must be non-null.
                callback.onPhoneBoundMail(((PhoneBoundMailFailure) failure).data);
                return true;
            }
            return false;
        }

        public interface PhoneBoundMailCallback {
            void onPhoneBoundMail(BindMailBean.BindMailDataBean data);
        }
    }
}
