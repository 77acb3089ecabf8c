/*
 * Full-page login screen built on BaseLoginFragment. createView supplies the view and
 * createPresenter wraps it in a LoginPresenter. Both factory steps are protected, so subclasses
 * can swap the view or presenter. The inherited view and presenter fields are cast back to the
 * contract types for pause, orientation updates and activity results. The top bar has a close
 * button that also sends an entrance event.
 */
package com.netease.newsreader.common.account.fragment.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.newsreader.common.account.fragment.AccountTopBars;
import com.netease.newsreader.common.account.fragment.base.BaseLoginFragment;
import com.netease.newsreader.common.account.fragment.base.BaseLoginView;
import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.res.R;

/**
 * 登录
 */
public class AccountLoginFragment extends
        BaseLoginFragment {

    @Override
    protected VisibilityCallback createPresenter(BaseLoginView baseView) {
        // The cast requires that whatever createView returns implements
        // AccountLoginContract.LoginView, or this throws ClassCastException.
        return createLoginPresenter((AccountLoginContract.LoginView) baseView);
    }

    @Override
    protected BaseLoginView createView() {
        return createLoginView();
    }
    
    protected AccountLoginContract.LoginView createLoginView() {
        // The object built here serves as the view for this page.
        return new LoginPresenter2(this, getArguments());
    }

    protected AccountLoginContract.LoginPresenter createLoginPresenter(AccountLoginContract.LoginView loginView) {
        return new LoginPresenter((AccountLoginContract.LoginView) view);
    }
    
    @Override
    protected FragmentTopBar getTopBarConfig() {
        // The close bar's click handler only sends the entrance event; closing itself is left to
        // the bar created by AccountTopBars.
        return AccountTopBars.createCloseBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalaxyEventSender.sendEntrance("登录页_X号");
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_login_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Once the content view exists, the view is asked to pick the orientation of its statement
        // row.
        super.onViewCreated(view, savedInstanceState);
        ((AccountLoginContract.LoginView) this.view).updateLayoutOrientation();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AccountLoginContract.LoginView) view).pause();
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // createPresenter always returns createLoginPresenter's result, which is typed as
        // LoginPresenter, so this cast holds.
        return ((AccountLoginContract.LoginPresenter) presenter).handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen width changes with rotation, so the statement layout is re-evaluated.
        super.onConfigurationChanged(newConfig);
        ((AccountLoginContract.LoginView) view).updateLayoutOrientation();
    }
}
