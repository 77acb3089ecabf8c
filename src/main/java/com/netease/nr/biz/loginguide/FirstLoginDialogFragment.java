/*
 * Shows a fixed-size dialog screen with a tappable image and a close button. A tap on the image
 * opens the login-guide page at once if the user is logged in. Otherwise it starts a login, sets a
 * pending flag, and opens the page from the login listener once login succeeds. Both the
 * page-opening path and the close button finish the host activity and record the guide as shown
 * through LoginGuideManager. The listener is registered in onCreate and removed in onDestroy.
 */
package com.netease.nr.biz.loginguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.config.UrlConstants;
import com.netease.newsreader.newarch.galaxy.GalaxyEvents;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.view.FitImageView;
import com.netease.nr.biz.pc.account.AccountManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.nr.biz.score.ScoreConfig;
import com.netease.util.common.CommonUtils;

public class FirstLoginDialogFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only when a tap on the image starts a login, so a login success from elsewhere does not
     * open the page; reportPage clears it.
     */
    private boolean loginPending = false;

    /**
     * Only the success callback acts; logout, failure and cancel leave the flag set and the dialog
     * open.
     */
    private AccountManager.LoginListener loginListener = new AccountManager.LoginListener() {
        @Override
        public void onLogout() {
        }

        @Override
        public void onProfileLoaded(BeanProfile beanProfile) {
        }

        @Override
        public void onLoginSuccess(String second) {
            if (loginPending) {
                reportPage();
            }
        }

        @Override
        public void onLoginFailed(String second) {
        }

        @Override
        public void onLoginCancelled(String second) {
        }
    };

    @Override
    public void onCreate(Bundle params) {
        super.onCreate(params);
        // Registered before any click can start a login, so the success callback is not missed.
        AccountManager.addLoginListener(loginListener);
        Window window = getActivity().getWindow();
        if (window != null) {
            // Sizes the window to 271 by 420 dp, cast to int pixels; at a density of 2.0 that is
            // 542 by 840 px.
            window.setLayout((int) CommonUtils.dpToPx(getResources(), 271.0F), (int) CommonUtils.dpToPx(getResources(), 420.0F));
            View decorView = window.getDecorView();
            if (decorView != null) {
                // A transparent decor lets only the inflated layout show inside the sized window.
                decorView.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_first_login_dialog, null);
        setupViews(contentView);
        return contentView;
    }

    private void setupViews(View view) {

        final FitImageView adImageIv = (FitImageView) view.findViewById(R.id.first_login_image);
        adImageIv.setOnClickListener(this);
        adImageIv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.first_login_dialog_image));

        View closeIv = view.findViewById(R.id.first_login_close);
        closeIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_login_image:
                GalaxyEvents.onFloatingDialogClick("悬浮弹窗的点击");
                // The page opens directly when logged in; otherwise it opens later from
                // onLoginSuccess via the pending flag.
                if (!AccountManager.isLoggedIn()) {
                    loginPending = true;
                    AccountManager.startLogin(getContext(), "悬浮弹窗");
                } else {
                    reportPage();
                }
                break;
            case R.id.first_login_close:
                GalaxyEvents.onFloatingDialogClose("悬浮弹窗的关闭");
                //直接关闭
                getActivity().finish();
                LoginGuideManager.setGuideShown(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no login callback reaches a destroyed fragment.
        AccountManager.removeLoginListener(loginListener);
        super.onDestroy();
    }

    private void reportPage() {
        String adSrc = CommonUtils.buildUrl(UrlConstants.LOGIN_GUIDE_URL);
        // The flag picks the plain web page or the score page; both get the same built URL.
        if (!ScoreConfig.useNewScorePage) {
            com.netease.newsreader.newarch.news.list.base.NewsNavigator.openWebPage(getActivity(), adSrc, true);
        } else {
            com.netease.newsreader.newarch.news.list.base.NewsNavigator.openScorePage(getActivity(), adSrc);
        }
        getActivity().finish();
        loginPending = false;
        LoginGuideManager.setGuideShown(true);
    }

}
