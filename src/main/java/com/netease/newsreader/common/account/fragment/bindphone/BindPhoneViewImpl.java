/*
 * Builds the phone-binding screen: a PhoneLoginViewImpl configured with bind titles, the prefilled
 * username and a stat callback handles input and loading, a BackgroundBinder hides the keyboard on
 * background taps, and a gold hint line is shown only for comment-triggered binds. setPresenter
 * passes the parsed arguments to the presenter before wiring it into the login view. Finishing
 * maps the bind outcome to an activity result.
 */
package com.netease.newsreader.common.account.fragment.bindphone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.netease.newsreader.common.account.anim.InputUtils;
import com.netease.newsreader.common.account.ui.background.BackgroundBinder;
import com.netease.newsreader.common.account.ui.background.ClickHolder;
import com.netease.newsreader.common.account.phonelogin.PhoneLoginContract;
import com.netease.newsreader.common.account.phonelogin.PhoneLoginViewImpl;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.R;
import com.netease.router.func.Func0;

class BindPhoneViewImpl implements BindPhoneContract.View2 {

    private BindPhoneContract.Presenter presenter;
    private MyTextView glodText;
    private Fragment fragment;
    private FragmentActivity activity;
    /**
     * Parsed once in the constructor and shared with the presenter through setPresenter.
     */
    private AccountBindPhoneArgs args;
    private PhoneLoginContract.PhoneLoginView bindHelper;
    private BackgroundBinder inputHelper;

    BindPhoneViewImpl(Fragment fragment, Bundle args) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        this.args = new AccountBindPhoneArgs().convert(args);
        PhoneLoginContract.ViewConfig viewConfig = new PhoneLoginContract.ViewConfig();
        viewConfig.title =getContext().getString(R.string.biz_pc_account_account_bind_phone);
        viewConfig.secondTitle = getContext().getString(R.string.biz_pc_account_account_phone_second_title);
        viewConfig.loginText = getContext().getString(R.string.biz_pc_account_account_login_bind);
        viewConfig.loadingText = getContext().getString(R.string.biz_pc_account_account_binding);
        // Runs on the bind action and sends the galaxy source plus a bind suffix as a stat event;
        // Func0 requires a return value, so it yields null.
        viewConfig.loginCallback = new Func0() {
            @Override
            public Object call() {
                GalaxyEventSender.sendEntrance(BindPhoneViewImpl.this.args.getBindGalaxyFrom() + "_绑定");
                return null;
            }
        };
        viewConfig.username = this.args.getUsername();
        bindHelper = new PhoneLoginViewImpl(getContext(), viewConfig);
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

    @Override
    public void setPresenter(BindPhoneContract.Presenter presenter) {
        this.presenter = presenter;
        // Args go in first so the presenter already holds them when the login view can start
        // calling it.
        this.presenter.setArgs(this.args);
        bindHelper.setPresenter(presenter);
    }

    @Override
    public void attachView(View v) {
        // bindViews must run before updateGlodVisibility, which dereferences glodText.
        bindViews(v);
        updateGlodVisibility();
        bindHelper.attachView(v);
        inputHelper.setRootView(v);
    }

    private void bindViews(View v) {
        glodText = (MyTextView) v.findViewById(R.id.phone_do_login_glod);
    }

    // the gold hint is only shown when binding is started from a comment
    private void updateGlodVisibility() {
        // TextUtils.equals treats a null source as unequal, so the hint is hidden for it.
        boolean commentBind = TextUtils.equals(args.getBindFrom(), "bind_from_comment");
        glodText.setVisibility(commentBind ? View.VISIBLE: View.GONE);
    }

    @Override
    public void refresh() {
        bindHelper.refresh();
        inputHelper.applyBackgrounds();
        // The icon is set on each refresh with 7dp converted to pixels as padding, the drawable
        // passed in the first slot and zero in the other three.
        ThemeManager.getInstance().setCompoundDrawablesWithPadding(glodText, (int) DisplayUtils.dpToPx(7.0F), R.drawable.account_login_glod, 0, 0, 0);
    }

    @Override
    public void release() {
        bindHelper.release();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return activity;
    }

    @Override
    public Fragment getFragment() {
        return this.fragment;
    }


    @Override
    public void finishWithResult(boolean b) {
        // Skips a missing or already finishing activity, so a repeated call does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // true gives RESULT_OK and false RESULT_CANCELED.
        activity.setResult(b ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onUnbindClick() {
        // Only records the close tap with an _X号 suffix; it does not close the screen.
        GalaxyEventSender.sendEntrance( args.getBindGalaxyFrom() + "_X号");
    }

    @Override
    public PhoneLoginContract.PhoneLoginView getBindHelper() {
        return bindHelper;
    }
}
