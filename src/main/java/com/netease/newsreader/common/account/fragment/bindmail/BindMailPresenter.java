/*
 * Runs the mail bind request for the view: submit starts the bindMail account flow tied to the
 * fragment lifecycle and reports through the view's bind helper, while onCancel closes the screen
 * as a user cancel. The presenter keeps no state besides the view.
 */
package com.netease.newsreader.common.account.fragment.bindmail;

import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FailureChain;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.failure.PasswordVerifyFailure;
import com.netease.newsreader.common.account.flow.failure.ToastFailure;
import com.netease.newsreader.common.base.view.ToastHelper;

class BindMailPresenter implements BindMailContract.Presenter {

    private BindMailContract.View2 view;

    BindMailPresenter(BindMailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void submit(String userName, String password) {
        // The spinner goes on before the request starts; whichever callback runs switches it off
        // before doing anything else.
        view.getBindHelper().setLoading(true);
        AccountFlows2.bindMail(userName, password)
                .start(view.getFragment().getLifecycle(), null, "bindMail", new AccountFlow.ResultCallback2<Void>() {

                    @Override
                    public void onSuccess2(Void aVoid) {
                        view.getBindHelper().setLoading(false);
                        ToastHelper.showText(view.getContext(), "绑定成功");
                        // false marks a completed bind, so the view finishes without the
                        // user-cancel extra.
                        view.finishWithResult(false);
                    }

                    @Override
                    public void onFailure2(FlowResult.FlowFailure flowFailure) {
                        view.getBindHelper().setLoading(false);
                        // Failures are offered to the shared toast handler and to a
                        // password-verify handler that is given the bind helper.
                        FailureChain failureChain = new FailureChain(
                                ToastFailure.ToastFailureHandler.instance,
                                new PasswordVerifyFailure.PasswordVerifyFailureHandler(view.getBindHelper())
                        );
                        failureChain.dispatch(flowFailure);
                    }
                });

    }


    @Override
    public void onHide() {

    }

    @Override
    public void onCancel() {
        // true makes the view attach the cancel-bind extra to the result before finishing.
        view.finishWithResult(true);
    }
}
