/*
 * Declares the two sides of the mail-binding screen: a presenter that takes login-style submits
 * and a cancel, and a view that exposes the bind helper and finishing.
 */
package com.netease.newsreader.common.account.fragment.bindmail;

import com.netease.newsreader.common.account.ui.login.LoginContract;
import com.netease.newsreader.common.account.fragment.base.BaseLoginView;

interface BindMailContract {

    interface Presenter extends LoginContract.LoginSubmitListener {
        void onCancel();
    }

    interface View2 extends BaseLoginView<Presenter> {
        void onUnbindClick();

        LoginContract.LoginView getBindHelper();

        /**
         * true means the user gave up binding.
         */
        void finishWithResult(boolean b);
    }
}
