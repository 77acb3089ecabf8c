/*
 * Declares the phone-binding presenter, a phone-login presenter that also takes the screen
 * arguments, and the view that exposes the phone bind helper and finishing.
 */
package com.netease.newsreader.common.account.fragment.bindphone;

import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.account.phonelogin.PhoneLoginContract;
import com.netease.newsreader.common.account.fragment.base.BaseLoginView;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;

interface BindPhoneContract {
    interface Presenter extends PhoneLoginContract.Presenter {
        /**
         * The view calls this in setPresenter, before login can read the bind source.
         */
        void setArgs(AccountBindPhoneArgs args);
    }

    interface View2 extends BaseLoginView<Presenter> {
        @Override
        FragmentActivity getFragmentActivity();

        void finishWithResult(boolean b);

        PhoneLoginContract.PhoneLoginView getBindHelper();
        void onUnbindClick();
    }
}
