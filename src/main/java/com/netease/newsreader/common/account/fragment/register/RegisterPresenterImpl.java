/*
 * Runs the registration actions as account flows: sending a verification code, and logging in with
 * phone plus code, each started on the fragment's lifecycle. Failures are passed to a FailureChain
 * built per call from toast, dialog and case-specific handlers, and those handlers write back into
 * the phone-login form that the view exposes. Login is gated on the agreement checkbox, and a
 * success or mail-bound outcome finishes the host activity through the view.
 */
package com.netease.newsreader.common.account.fragment.register;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.account.bean.BindMailBean;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FailureChain;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.failure.CodeErrorFailure;
import com.netease.newsreader.common.account.flow.failure.DialogFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneBoundMailFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneFormatFailure;
import com.netease.newsreader.common.account.flow.failure.ToastFailure;
import com.netease.newsreader.common.account.flow.failure.UserNotExistFailure;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindInfoArgs;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.resource.R;

class RegisterPresenterImpl implements RegisterContract.RegisterPresenter {

    /**
     * Supplied once by the constructor; every result goes back through it.
     */
    private RegisterContract.RegisterView view;

    RegisterPresenterImpl(RegisterContract.RegisterView view) {
        this.view = view;
    }


    /**
     * The presenter holds no timers or listeners, so showing and hiding need no work.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void sendVerifyCode(String username) {
        // Success is silent; only failures change the screen.
        AccountFlows2.phoneVerifyCodeFlow(username).start(view.getFragment().getLifecycle(), null, "getVerifyCode", new AccountFlow.ResultCallback2<Void>() {
            @Override
            public void onSuccess2(Void value) {
            }

            @Override
            public void onFailure2(FlowResult.FlowFailure failure) {
                // Handlers are listed in this order: toast, dialog on the view's activity,
                // phone-format errors given the phone-login form, then user-not-exist.
                new FailureChain(
                        ToastFailure.ToastFailureHandler.instance,
                        new DialogFailure.DialogFailureHandler(view.getFragmentActivity()),
                        new PhoneFormatFailure.PhoneFormatFailureHandler(view.getPhoneRegisterPresenter()),
                        new UserNotExistFailure.UserNotExistHandler(new UserNotExistFailure.UserNotExistHandler.UserNotExistCallback() {
                            @Override
                            public void onUserNotExist(String msg) {
                                // Shows a fixed no-user message in the phone-login form instead of
                                // the msg it receives.
                                view.getPhoneRegisterPresenter().showUsernameError(CoreContext.getContext().getString(R.string.biz_account_login_failed_no_user));
                            }
                        })
                ).dispatch(failure);
            }
        });
    }


    @Override
    public void login(String phone, String vericode) {
        // When the agreement box is unchecked, no flow starts and only the tip bubble is shown.
        if (!view.isAgreed()) {
            view.showAgreeTip();
        } else {
            // The loading state that is set below is cleared in both callbacks.
            AccountFlows2.loginWithUrsPhone(phone, vericode).start(view.getFragment().getLifecycle(), null, "registerPhoneLogin", new AccountFlow.ResultCallback2<Void>() {
                        @Override
                        public void onSuccess2(Void value) {
                            view.getPhoneRegisterPresenter().setLoading(false);
                            ToastHelper.showTextRes(CoreContext.getContext(), R.string.biz_account_login_phone_login_code);
                            // Passing true gives the host activity RESULT_OK.
                            view.finishWithResult(true);
                        }

                        @Override
                        public void onFailure2(FlowResult.FlowFailure failure) {
                            new FailureChain(
                                    ToastFailure.ToastFailureHandler.instance,
                                    new DialogFailure.DialogFailureHandler(view.getFragmentActivity()),
                                    new CodeErrorFailure.CodeErrorHandler(view.getPhoneRegisterPresenter()),
                                    new PhoneBoundMailFailure.PhoneBoundMailHandler(new PhoneBoundMailFailure.PhoneBoundMailHandler.PhoneBoundMailCallback() {
                                        @Override
                                        public void onPhoneBoundMail(BindMailBean.BindMailDataBean data) {
                                            // A phone already bound to a mail account is sent to
                                            // the bind-info page with the returned data, and this
                                            // screen closes with RESULT_CANCELED.
                                            AccountBindInfoArgs itemInfo = new AccountBindInfoArgs().bindMailBean(data);
                                            AccountRouter.startBindInfo(view.getContext(), itemInfo);
                                            view.finishWithResult(false);
                                        }
                                    })
                            )
                                    .dispatch(failure);
                            // Runs after dispatch, so loading is cleared whichever handler acted,
                            // even after the bind-mail path has finished the activity.
                            view.getPhoneRegisterPresenter().setLoading(false);
                        }
                    }
            );
            // Loading is switched on only on the agreed branch, after the flow has started.
            view.getPhoneRegisterPresenter().setLoading(true);
        }
    }


    @Override
    public void openUserAgreement() {
        // Both links open their pages through AccountRouter, with the activity as context.
        AccountRouter.openServicePage(view.getContext());
    }

    @Override
    public void openPrivacyPolicy() {
        AccountRouter.openPrivacyPage(view.getContext());
    }
}
