/*
 * Hosts the phone-number registration screen on top of BaseLoginFragment. The base class asks for
 * a view and a presenter, and this subclass answers with RegisterViewImpl and
 * RegisterPresenterImpl. It also supplies the layout and builds a back-or-close top bar whose
 * click sends an analytics entrance event. The generic createPresenter narrows the base view to
 * RegisterContract.RegisterView, so whatever createView returns must implement that interface.
 */
package com.netease.newsreader.common.account.fragment.register;

import android.view.View;

import com.netease.newsreader.common.account.fragment.AccountTopBars;
import com.netease.newsreader.common.account.fragment.base.BaseLoginFragment;
import com.netease.newsreader.common.account.fragment.base.BaseLoginView;
import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.resource.R;

public class AccountRegisterFragment extends BaseLoginFragment {
    @Override
    protected VisibilityCallback createPresenter(BaseLoginView view) {
        // Casts the base view; a view that is not a RegisterView fails here with
        // ClassCastException.
        return createPresenter((RegisterContract.RegisterView) view);
    }

    @Override
    protected BaseLoginView createView() {
        return createRegisterView();
    }

    /**
     * Protected, so a subclass can override it to supply a different RegisterView.
     */
    protected RegisterContract.RegisterView createRegisterView() {
        return new RegisterViewImpl(this);
    }

    protected RegisterContract.RegisterPresenter createPresenter(RegisterContract.RegisterView view) {
        // the presenter is bound to the view kept by the base fragment
        return new RegisterPresenterImpl((RegisterContract.RegisterView) this.view);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.account_register_layout;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return AccountTopBars.createBackOrCloseBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalaxyEventSender.sendEntrance("手机号注册_返回");
            }
        }, true);
    }

}
