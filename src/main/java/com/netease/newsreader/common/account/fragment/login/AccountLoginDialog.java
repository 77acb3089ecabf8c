/*
 * Bottom-sheet dialog that hosts the compact login chooser. onCreate builds a LoginViewImpl from
 * the fragment arguments and then a LoginPresenter around it. setPresenter immediately runs
 * presenter.init with the parsed arguments, so the view must exist first. onViewCreated binds the
 * inflated widgets, and theme application and configuration changes call back into the view.
 * Activity results go straight to the presenter.
 */
package com.netease.newsreader.common.account.fragment.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.res.R;

/**
 * 登录弹窗
 */
public class AccountLoginDialog extends BaseBottomDialogFragment {

    private LoginViewImpl loginView;

    private LoginPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginView = new LoginViewImpl(this, getArguments());
        presenter = new LoginPresenter(loginView);
        // This call also runs presenter.init(loginArgs), so login settings are applied before any
        // widget exists.
        loginView.setPresenter(presenter);
    }

    @Override
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        return presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_login_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Widgets are bound only here; refresh and updateLayoutOrientation depend on this having
        // run.
        loginView.attachView(view);
    }

    @Override
    protected void onApplyTheme(ThemeApplier deviceMgr, View bgView) {
        super.onApplyTheme(deviceMgr, bgView);
        // Re-applies backgrounds and text colours to the bound widgets each time the theme is
        // applied.
        loginView.refresh();
    }

    private static AccountLoginDialog newInstance() {
        return new AccountLoginDialog();
    }

    /**
     * With null args the dialog gets no arguments, and no login-page event is sent. Otherwise the
     * event is sent after the dialog is shown.
     */
    public static AccountLoginDialog show(FragmentActivity activity, AccountLoginArgs args) {
        AccountLoginDialog dialog = newInstance();
        if (args != null) {
            dialog.setArguments(args.build());
        }
        dialog.showInActivity(activity);
        if (args != null) {
            GalaxyEventSender.sendLoginPage(args.getGalaxyLoginPageFrom());
        }
        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view re-measures the terms row after layout and switches it between vertical and
        // horizontal.
        if(loginView != null) loginView.updateLayoutOrientation();
    }
}
