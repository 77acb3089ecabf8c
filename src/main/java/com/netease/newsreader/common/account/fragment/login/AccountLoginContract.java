/*
 * Contract pairing the view and presenter of a login screen that offers several login methods in
 * one place. The view side shows and dismisses a progress dialog, closes the screen, re-lays out
 * the terms text when the screen orientation changes, and can hand out phone-login and third-party
 * helper views. The presenter takes parsed login arguments through init before the screen is
 * built. It also opens the agreement pages, starts each third-party login, and receives activity
 * results. It inherits the phone-login presenter and the third-party submit callbacks, so one
 * object serves every method.
 */
package com.netease.newsreader.common.account.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.account.fragment.base.BaseLoginView;
import com.netease.newsreader.common.account.phonelogin.PhoneLoginContract;
import com.netease.newsreader.common.account.ui.login.LoginContract;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;

/**
 * 多种登录方式合一
 */
interface AccountLoginContract {

    /**
     * Definition of the View of Presenter
     */
    interface LoginView extends BaseLoginView<LoginPresenter> {

        void showDialog(int message);

        void setLoading(boolean value);

        void dismissDialog();

        /**
         * LoginViewImpl returns null here and from getThirdPartyHelper, so callers must handle a
         * missing helper.
         */
        PhoneLoginContract.PhoneLoginView getAccountHelper();

        LoginContract.LoginView getThirdPartyHelper();

        void closeDialog(boolean immediately);

        @Override
        FragmentActivity getFragmentActivity();

        void pause();

        /**
         * 刷新屏幕方向
         */
        void updateLayoutOrientation();
    }

    /**
     * Definition of the Presenter of View
     */
    interface LoginPresenter extends LoginContract.LoginSubmitListener, PhoneLoginContract.Presenter {

        /**
         * 初始化登录参数设置
         */
        void init(AccountLoginArgs args);

        void showServiceAgreement();

        void showPrivacy();

        /**
         * /////////////////////////////////////////////////////////////////////////////////////
         * ////////////////////////////////////////第三方登录////////////////////////////////////////
         * /////////////////////////////////////////////////////////////////////////////////////
         */
        void loginWeixin(Activity activity);

        void loginQq(Activity activity);

        void loginWeibo(Activity activity);

        void loginXiaomi(Activity activity);

        void attachFragment(Fragment fragment);

        /**
         * Both the dialog and the full-page fragment forward their activity results here; the
         * return value tells the host whether the result was consumed.
         */
        boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    }

}
