/*
 * Opens app screens for pushview links on behalf of a web fragment, launching each from the
 * fragment's activity or context. Most methods return silently while fragment.getView() is null;
 * the QR code and both settings methods launch without that check. The personal center and wallet
 * methods also depend on the login state.
 */
package com.netease.nr.base.nescheme.webimpl;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.nescheme.pushview.PushViewNavigator;
import com.netease.nr.biz.fb.CreateNewFeedBack;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.pc.wallet.coupon.CouponListFragment;
import com.netease.nr.biz.plugin.util.CaptureLauncher;

public class PageNavigator implements PushViewNavigator {
    private BaseWebFragmentH5 fragment;

    public PageNavigator(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void openQrCode() {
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
        if (fragment.getView() == null) {
            return;
        }

        // A logged-in user opens their own profile using the stored user id; anyone else is sent
        // to the login page with the given source tag.
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            NewsJumper.openProfile(fragment.getContext(), new ProfileArgs().id(CommonManager.getInstance().getProfileManager().getData().getUserId()));
        } else {
            AccountRouter.startLogin(fragment.getContext(),
                    new AccountLoginArgs().galaxyLoginPageFrom("WEB页面"),
                    LoginOptions.DEFAULT);
        }
    }

    @Override
    public void openMyTask() {
        if (fragment.getView() == null) {
            return;
        }
        NewsJumper.openFormattedUrl(fragment.getContext(), "Android_push");
    }

    @Override
    public void openFont() {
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
        // The coupon list is hosted through FragmentLauncher's intent, with null passed as the
        // last argument.
        Intent intent = FragmentLauncher.createIntent(fragment.getActivity(),
                CouponListFragment.class.getName(),
                CouponListFragment.class.getSimpleName(), null);
        fragment.startActivity(intent);
    }

    @Override
    public void openWallet() {
        if (fragment.getView() == null) {
            return;
        }

        // A logged-out user gets neither the wallet nor a login prompt; the call simply does
        // nothing.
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
        // Extras are added only when non-empty, so the feedback screen sees a missing key rather
        // than an empty string.
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("fb_content", content);
        }
        if (!TextUtils.isEmpty(tagCode)) {
            intent.putExtra("tagCode", tagCode);
        }
        fragment.startActivity(intent);
    }
}
