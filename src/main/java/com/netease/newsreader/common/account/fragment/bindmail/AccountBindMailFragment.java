/*
 * Hosts the mail-account binding screen: it builds a BindMailViewImpl from the fragment arguments,
 * pairs it with a BindMailPresenter that receives that view, and supplies the content layout and
 * an unbind-style top bar.
 */
package com.netease.newsreader.common.account.fragment.bindmail;

import android.view.View;

import com.netease.newsreader.common.account.fragment.AccountTopBars;
import com.netease.newsreader.common.account.fragment.base.BaseLoginFragment;
import com.netease.newsreader.common.account.fragment.base.BaseLoginView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.resource.R;

public class AccountBindMailFragment extends BaseLoginFragment<BindMailContract.View2, BindMailContract.Presenter> {

    @Override
    protected BindMailContract.View2 createView() {
        return createViewImpl();
    }

    /**
     * Kept apart from createView so a subclass can return a different View2 implementation without
     * touching that override.
     */
    protected BindMailContract.View2 createViewImpl() {
        return new BindMailViewImpl(this, getArguments());
    }

    @Override
    protected BindMailContract.Presenter createPresenter(BindMailContract.View2 view) {
        return new BindMailPresenter(view);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_bind_mail_layout;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return AccountTopBars.createUnbindBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // view is the field inherited from BaseLoginFragment; in BindMailViewImpl the tap
                // only opens the unbind confirmation dialog.
                view.onUnbindClick();
            }
        });
    }
}
