/*
 * Declares the view and presenter roles of the registration screen. The presenter extends the
 * phone-login presenter, so one object also answers the phone-login calls, and the view exposes
 * that form together with the agreement checkbox state.
 */
package com.netease.newsreader.common.account.fragment.register;

import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.account.phonelogin.PhoneLoginContract;
import com.netease.newsreader.common.account.fragment.base.BaseLoginView;

interface RegisterContract {
    interface RegisterView extends BaseLoginView<RegisterPresenter> {

        @Override
        FragmentActivity getFragmentActivity();

        PhoneLoginContract.PhoneLoginView getPhoneRegisterPresenter();

        boolean isAgreed();

        void showAgreeTip();

        void finishWithResult(boolean isSucceed);
    }

    interface RegisterPresenter extends PhoneLoginContract.Presenter {
        void openUserAgreement();

        void openPrivacyPolicy();
    }
}
