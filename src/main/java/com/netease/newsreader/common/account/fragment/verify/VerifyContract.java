/*
 * Declares the roles of the phone verification screen. VerifyView extends the code-error callback,
 * so the view itself can be passed to CodeErrorHandler. Its getActivity matches Fragment's, so the
 * fragment satisfies it with no extra code, and VerifyPresenter adds send and submit to the show
 * and hide callbacks.
 */
package com.netease.newsreader.common.account.fragment.verify;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.account.flow.failure.CodeErrorFailure;
import com.netease.newsreader.common.base.callback.VisibilityCallback;

public interface VerifyContract {
    interface VerifyView extends CodeErrorFailure.CodeErrorHandler.CodeErrorCallback {
        void showCountDown(long count);

        void showInputError(String msg);

        void setLoading(boolean isLoading);

        void onVerifySuccess();

        void setSubtitle(String text);

        void focusInput();

        void closePage();

        Fragment getFragment();

        FragmentActivity getActivity();
    }

    interface VerifyPresenter extends VisibilityCallback {
        void sendVerifyCode();

        void submitVerifyCode(String code);
    }
}
