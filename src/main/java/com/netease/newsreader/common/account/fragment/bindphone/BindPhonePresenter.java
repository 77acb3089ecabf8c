/*
 * Drives the phone bind: sendVerifyCode requests a code and login submits the bind, both as
 * account flows tied to the fragment lifecycle. Each failure is passed to a FailureChain of toast,
 * dialog and field-specific handlers built for that call. When the phone already owns a main
 * account, the bind info page is opened for a result, and a success there also finishes this
 * screen. The args field must be set through setArgs before login runs.
 */
package com.netease.newsreader.common.account.fragment.bindphone;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FailureChain;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.failure.CodeErrorFailure;
import com.netease.newsreader.common.account.flow.failure.DialogFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneFormatFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneIsMainAccountFailure;
import com.netease.newsreader.common.account.flow.failure.ToastFailure;
import com.netease.newsreader.common.account.flow.failure.UserNotExistFailure;
import com.netease.newsreader.common.account.fragment.base.TransferFragment;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindInfoArgs;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.resource.R;

class BindPhonePresenter implements BindPhoneContract.Presenter {

    /**
     * Screen arguments supplied by the view; login and the bind info route read the bind source
     * from them.
     */
    private AccountBindPhoneArgs args;
    private BindPhoneContract.View2 view;

    BindPhonePresenter(BindPhoneContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void sendVerifyCode(String loginID) {
        // No loading state is shown for the code request and success needs no action here; only
        // failures reach the UI.
        AccountFlows2.phoneVerifyCodeFlow(loginID)
                .start(view.getFragment().getLifecycle(), null, "getVerifyCode", new AccountFlow.ResultCallback2<Void>() {

                    @Override
                    public void onSuccess2(Void aVoid) {

                    }

                    @Override
                    public void onFailure2(FlowResult.FlowFailure flowFailure) {
                        // A fresh chain is built per failure, using the view's current activity
                        // for dialogs.
                        FailureChain failureChain = new FailureChain(
                                ToastFailure.ToastFailureHandler.instance,
                                new DialogFailure.DialogFailureHandler(view.getFragmentActivity()),
                                new PhoneFormatFailure.PhoneFormatFailureHandler(view.getBindHelper()),
                                new UserNotExistFailure.UserNotExistHandler(new UserNotExistFailure.UserNotExistHandler.UserNotExistCallback() {
                                    @Override
                                    public void onUserNotExist(String originUsername) {
                                        view.getBindHelper().showUsernameError(CoreContext.getContext().getString(R.string.biz_account_login_failed_no_user));
                                    }
                                })
                        );
                        failureChain.dispatch(flowFailure);
                    }
                });

    }

    @Override
    public void onHide() {

    }

    @Override
    public void login(String userName, String code) {
        // The third argument is true only when the bind source equals bind_from_comment; any other
        // source, including null, gives false.
        AccountFlows2.bindPhone(userName, code, TextUtils.equals("bind_from_comment", args.getBindFrom()))
                .start(view.getFragment().getLifecycle(), null, "bindPhone", new AccountFlow.ResultCallback2<Void>() {

                    @Override
                    public void onSuccess2(Void aVoid) {
                        view.getBindHelper().setLoading(false);
                        ToastHelper.showText(view.getContext(), "绑定成功");
                        // true finishes with RESULT_OK in BindPhoneViewImpl.
                        view.finishWithResult(true);
                    }

                    @Override
                    public void onFailure2(FlowResult.FlowFailure flowFailure) {
                        view.getBindHelper().setLoading(false);
                        // The chain for a bind adds code-error and main-account handlers on top of
                        // the toast and dialog ones used for the code request.
                        FailureChain failureChain = new FailureChain(
                                ToastFailure.ToastFailureHandler.instance,
                                new DialogFailure.DialogFailureHandler(view.getFragmentActivity()),
                                new CodeErrorFailure.CodeErrorHandler(view.getBindHelper()),
                                new PhoneIsMainAccountFailure.PhoneIsMainAccountHandler(new PhoneIsMainAccountFailure.PhoneIsMainAccountHandler.PhoneIsMainAccountCallback() {
                                    @Override
                                    public void onPhoneIsMainAccount(BindInfoBean phoneBean) {
                                        // the phone already owns an account: let the user resolve it on the bind info page
                                        AccountBindInfoArgs args = new AccountBindInfoArgs()
                                                .bindPhoneBean(phoneBean).bindFrom(BindPhonePresenter.this.args.getBindFrom());
                                        AccountRouter.startBindInfoForResult(view.getFragment(), args, new TransferFragment.OnResultCallback() {
                                            @Override
                                            public void onResult(boolean success, Intent data) {
                                                // When success is false nothing happens, so this
                                                // screen stays open for another attempt.
                                                if (success) {
                                                    ToastHelper.showText(view.getContext(), "绑定成功");
                                                    view.finishWithResult(true);
                                                }
                                            }
                                        });
                                    }
                                })
                        );
                        failureChain.dispatch(flowFailure);
                    }
                });
        // Loading is switched on after the flow is started; each callback above switches it off.
        view.getBindHelper().setLoading(true);
    }

    @Override
    public void setArgs(AccountBindPhoneArgs args) {
        this.args = args;
    }
}
