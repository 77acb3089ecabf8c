/*
 * Builds the mail-binding screen from its fragment arguments: a MailLoginView configured with the
 * account name, titles and stat keys does the input and loading UI, and a BackgroundBinder hides
 * the keyboard on background taps. The presenter is handed through to the login view so its submit
 * reaches BindMailPresenter. Closing goes through finishWithResult, which marks a user cancel with
 * a result extra.
 */
package com.netease.newsreader.common.account.fragment.bindmail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.account.anim.InputUtils;
import com.netease.newsreader.common.account.ui.background.BackgroundBinder;
import com.netease.newsreader.common.account.ui.background.ClickHolder;
import com.netease.newsreader.common.account.ui.login.LoginContract;
import com.netease.newsreader.common.account.ui.login.MailLoginView;
import com.netease.newsreader.common.account.router.bean.AccountBindMailArgs;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.resource.R;

class BindMailViewImpl implements BindMailContract.View2 {

    private BindMailContract.Presenter presenter;
    private Fragment fragment;
    private FragmentActivity activity;
    /**
     * Login view reused for binding; the presenter reaches it through getBindHelper to toggle
     * loading.
     */
    private LoginContract.LoginView bindHelper;
    private BackgroundBinder inputHelper;

    BindMailViewImpl(Fragment fragment, Bundle args) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        // without arguments there is nothing to bind, so the page is closed
        if (args == null && activity != null) {
            activity.finish();
            return;
        }
        AccountBindMailArgs data = new AccountBindMailArgs().convert(args);
        LoginContract.LoginParams loginParams = new LoginContract.LoginParams();
        loginParams.username = data.getUsername();
        // Texts are read from the application context, not from the activity that getContext
        // returns.
        loginParams.title = CoreContext.getContext().getString(R.string.biz_pc_account_account_input_mail_password);
        // A non-empty name both locks the field and hides its clear button, e.g. a prefilled
        // address gives true for both, while an empty name gives false for both and leaves the
        // user free to type one.
        loginParams.hideClear = !TextUtils.isEmpty(loginParams.username);
        loginParams.usernameLocked = !TextUtils.isEmpty(loginParams.username);
        loginParams.subtitle =  CoreContext.getContext().getString(R.string.biz_pc_account_account_login_bind);
        loginParams.loadingText =CoreContext.getContext().getString(R.string.biz_pc_account_account_binding);
        // Stat keys handed to the login view for its forgot-password and confirm actions.
        loginParams.findPwdStatKey = "绑定非手机帐号_绑定页_忘记密码";
        loginParams.loginStatKey = "绑定非手机帐号_绑定页_确认绑定";
        bindHelper = new MailLoginView(getContext(), loginParams);
        ClickHolder clickHolder = new ClickHolder();
        // tapping the background hides the soft keyboard
        clickHolder.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.hideKeyboard(activity.getCurrentFocus());
            }
        };
        inputHelper = new BackgroundBinder(clickHolder);
    }

    /**
     * The same presenter goes to the login view, which works because Presenter extends
     * LoginSubmitListener and so receives its submit calls.
     */
    @Override
    public void setPresenter(BindMailContract.Presenter presenter) {
        this.presenter = presenter;
        bindHelper.setPresenter(this.presenter);
    }

    @Override
    public void attachView(View v) {
        // The login view binds its widgets to v, and the binder gets v as the root whose
        // background taps hide the keyboard.
        bindHelper.attachView(v);
        inputHelper.setRootView(v);
    }

    @Override
    public void refresh() {
        bindHelper.refresh();
        inputHelper.applyBackgrounds();
    }

    @Override
    public void release() {

    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return activity;
    }

    /**
     * The stat event is sent as soon as the dialog is shown, whether or not the user confirms;
     * only the positive button reaches presenter.onCancel, which comes back here as
     * finishWithResult(true).
     */
    @Override
    public void onUnbindClick() {
        DialogFactory.createSimpleDialog()
                .setTitle((CharSequence) activity.getString(R.string.biz_account_unbind))
                .setPositiveTitle(activity.getString(R.string.biz_account_unbind_confirm))
                .setNegativeTitle(activity.getString(R.string.cancel))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        presenter.onCancel();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        return false;
                    }
                })
                .show(activity);
        GalaxyEventSender.sendEntrance("绑定非手机帐号_绑定页_放弃绑定");
    }

    @Override
    public LoginContract.LoginView getBindHelper() {
        return bindHelper;
    }

    @Override
    public void finishWithResult(boolean b) {
        // On cancel the result code is 0, the value of RESULT_CANCELED, plus a boolean extra the
        // caller can check; a completed bind sets no result here before finishing.
        if (b) {
            activity.setResult(0, new Intent().putExtra("result_code_user_cancel_bind_mail", true));
        }
        activity.finish();
    }
}
