/*
 * Carries out navigation requests from web pages by opening native screens from the wrapped
 * fragment. Most methods first check that the fragment has a view and return without doing
 * anything when it has none, so late callbacks after the view is gone are dropped. Account state
 * from CommonManager decides the login-dependent paths. In those paths a logged-out user is sent
 * to login for the personal center, while a wallet request is simply ignored.
 */
package com.netease.nr.base.web.bridge.impl;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.activity.ActivityInfoController;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.old.LoaderFragment;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.web.bridge.pushview.PushViewCallback;
import com.netease.nr.biz.fb.CreateNewFeedBack;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.pc.wallet.coupon.CouponListFragment;
import com.netease.nr.biz.plugin.util.CaptureLauncher;

/**
 * Any Fragment can be used here. The one check that depends on its type is the LoaderFragment test
 * in openFeedback.
 */
public class FragmentNavigator implements PushViewCallback {
    private Fragment fragment;

    public FragmentNavigator(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This method, openSettings and openAppSettings pass getActivity() straight through without
     * the view check used by the other methods.
     */
    @Override
    public void openPlugin() {
        CaptureLauncher.startCaptureActivity(fragment.getActivity());
    }

    @Override
    public void openSettings() {
        NewsJumper.openSettings(fragment.getActivity());
    }

    @Override
    public void openAppSettings() {
        NewsJumper.openLiteAppSettings(fragment.getActivity());
    }

    @Override
    public void openPersonalCenter() {
        // Without a view the fragment is not attached to a live layout, so the request is dropped.
        if (fragment.getView() == null) {
            return;
        }

        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            // The profile opened is the current user's, with the id taken from the profile
            // manager's cached data.
            NewsJumper.openProfile(fragment.getContext(), new ProfileArgs().id(CommonManager.getInstance().getProfileManager().getData().getUserId()));
        } else {
            // When the user is logged out, the login screen opens with a fixed source label in
            // place of the profile.
            AccountRouter.startLogin(fragment.getContext(), new AccountLoginArgs().galaxyLoginPageFrom("WEB页面"), LoginOptions.DEFAULT);
        }
    }


    @Override
    public void openMyTask() {
        if (fragment.getView() == null) {
            return;
        }

        // The only argument passed to the formatted URL opener is the fixed key "Android_push".
        NewsJumper.openFormattedUrl(fragment.getContext(), "Android_push");
    }

    @Override
    public void openFontSetting() {
        if (fragment.getView() == null) {
            return;
        }

        NewsJumper.openFontList(fragment.getActivity(), true);
    }

    @Override
    public void openCouponList() {
        if (fragment.getView() == null) {
            return;
        }

        //open CouponListFragment
        Intent intent = FragmentLauncher.createIntent(fragment.getActivity(), CouponListFragment.class.getName(), CouponListFragment.class.getSimpleName(), null);
        // The intent built by FragmentLauncher hosts CouponListFragment by class name with no
        // arguments bundle, and it starts from this fragment.
        fragment.startActivity(intent);
    }

    @Override
    public void openWallet() {
        if (fragment.getView() == null) {
            return;
        }

        // A logged-out user gets no login prompt here; the call just does nothing.
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            NewsJumper.openMyWallet(fragment.getContext());
        }
    }

    @Override
    public void openFeedback(String content, String tagCode) {
        if (fragment.getView() == null) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), CreateNewFeedBack.class);
        // Each extra is added only when it is non-empty, so the feedback screen sees it as absent
        // rather than blank.
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("fb_content", content);
        }

        if (!TextUtils.isEmpty(tagCode)) {
            intent.putExtra("tagCode", tagCode);
        }

        // Activity info is attached to the intent for any fragment except a LoaderFragment.
        if (!(fragment instanceof LoaderFragment)) {
            ActivityInfoController.attachInfo(fragment.getActivity(), intent);
        }
        fragment.startActivity(intent);
    }
}
