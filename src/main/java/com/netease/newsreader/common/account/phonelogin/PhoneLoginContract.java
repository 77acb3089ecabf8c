/*
 * Declares the contract between a phone-number and verification-code login form and its presenter.
 * The view exposes its inputs, error display, loading state and configuration, and the presenter
 * receives requests to send a code and to log in. ViewConfig holds the display text, behaviour
 * flags and optional callbacks that the view reads when it is attached and when user events fire.
 */
package com.netease.newsreader.common.account.phonelogin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.newsreader.common.account.ui.base.AccountView;
import com.netease.newsreader.common.account.flow.failure.CodeErrorFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneFormatFailure;
import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.router.callback.RouterCallback;

public interface PhoneLoginContract {

    interface PhoneLoginView extends AccountView<Presenter>, PhoneFormatFailure.PhoneFormatFailureHandler.PhoneFormatCallback, CodeErrorFailure.CodeErrorHandler.CodeErrorCallback {
        void showUsernameError(String error);

        void setLoading(boolean loading);

        void focusPassword();

        TextView getTitleView();

        EditText getUsernameInput();

        ViewConfig getConfig();
    }

    interface Presenter extends VisibilityCallback {

        void sendVerifyCode(String username);

        /**
         * verifyCode is the text of the form's second input, which the view hints and validates as
         * the code field.
         */
        void login(String username, String verifyCode);
    }

    /**
     * A plain mutable holder read directly by the view; every callback and listener field is
     * optional, and the view skips any that is null.
     */
    class ViewConfig {
        public String title;
        public String secondTitle;
        public boolean showKeyboard;
        public boolean autoFocus;
        public String username;
        public String loginText;
        public String loadingText;
        public RouterCallback<Void> loginCallback;
        public RouterCallback<Void> inputChangedCallback;
        public View.OnFocusChangeListener usernameFocusListener;
        public View.OnFocusChangeListener passwordFocusListener;
        public View.OnClickListener usernameClickListener;
        public View.OnClickListener passwordClickListener;
    }
}
