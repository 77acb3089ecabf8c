/*
 * Hosts the phone binding screen: it builds a BindPhoneViewImpl from the fragment arguments, pairs
 * it with a BindPhonePresenter and supplies the content layout and a close-style top bar.
 */
package com.netease.newsreader.common.account.fragment.bindphone;

import android.view.View;

import com.netease.newsreader.common.account.fragment.AccountTopBars;
import com.netease.newsreader.common.account.fragment.base.BaseLoginFragment;
import com.netease.newsreader.common.account.fragment.base.BaseLoginView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.resource.R;

public class AccountBindPhoneFragment extends BaseLoginFragment<BindPhoneContract.View2, BindPhoneContract.Presenter> {

    @Override
    protected BindPhoneContract.View2 createView() {
        return createViewImpl();
    }

    /**
     * Separate from createView so a subclass can supply another View2 implementation.
     */
    protected BindPhoneContract.View2 createViewImpl() {
        return new BindPhoneViewImpl(this, getArguments());
    }

    @Override
    protected BindPhoneContract.Presenter createPresenter(BindPhoneContract.View2 view) {
        return new BindPhonePresenter(view);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_bind_phone_layout;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return AccountTopBars.createCloseBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In BindPhoneViewImpl this only sends a stat event; the listener itself does not
                // finish the screen.
                view.onUnbindClick();
            }
        });
    }
}
