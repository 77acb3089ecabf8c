/*
 * Hosts the bind-info screen on BaseLoginFragment with raw generics, so createView and
 * createPresenter narrow to the contract types through overridable helpers and casts. Activity
 * results and the top bar both consult the presenter.
 */
package com.netease.newsreader.common.account.fragment.bindinfo;

import android.content.Intent;

import com.netease.newsreader.common.account.fragment.AccountTopBars;
import com.netease.newsreader.common.account.fragment.base.BaseLoginFragment;
import com.netease.newsreader.common.account.fragment.base.BaseLoginView;
import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.resource.ResourceIds;

public class AccountBindInfoFragment extends BaseLoginFragment {
    @Override
    protected BaseLoginView createView() {
        return createBindInfoView();
    }

    /**
     * Overridable so a subclass can supply its own View2; the view receives this fragment and its
     * arguments.
     */
    protected AccountBindInfoContract.View2 createBindInfoView() {
        return new BindInfoView(this,getArguments());
    }

    @Override
    protected VisibilityCallback createPresenter(BaseLoginView view) {
        return createPresenter((AccountBindInfoContract.View2) view);
    }

    protected AccountBindInfoContract.Presenter createPresenter(AccountBindInfoContract.View2 view) {
        return new AccountBindInfoPresenter(view);
    }

    @Override
    protected int getContentLayoutId() {
        return ResourceIds.LayoutRes2.account_bind_layout;
    }

    /**
     * Every request code is consumed here and handed to onActivityResult, which forwards it to the
     * presenter.
     */
    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
        return true;
    }

    /**
     * Only BIND_PHONE_TYPE gets a top bar; every other type returns null. This reads the
     * presenter, which exists only after onCreate.
     */
    @Override
    protected FragmentTopBar getTopBarConfig() {
        FragmentTopBar topBar = null;
        if (((AccountBindInfoContract.Presenter) presenter).getBindType() == AccountBindInfoContract.BindType.BIND_PHONE_TYPE) {
            topBar = AccountTopBars.createBindBar(this);
        }
        return topBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((AccountBindInfoContract.Presenter) presenter).handleActivityResult(requestCode, resultCode, data);
    }
}
