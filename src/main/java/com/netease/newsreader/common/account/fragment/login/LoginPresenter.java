/*
 * Drives the login screen by turning view actions into account flows and mapping their outcomes
 * back onto the view. The flows cover sending a phone verify code, phone-code login, mail/password
 * login and third-party login. Each flow is started against the fragment's lifecycle with a string
 * tag, and its failures are routed through a FailureChain of handlers built fresh for that call.
 * Third-party logins go through the SNS login support with this presenter as callback, so results
 * arrive in onSuccess4, onTokenReceived or onError. Sina login also relies on the host forwarding
 * activity results to handleActivityResult while sinaPending is set.
 */
package com.netease.newsreader.common.account.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.AccountSessionHelper;
import com.netease.newsreader.common.account.bean.BindMailBean;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FailureChain;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.failure.CodeErrorFailure;
import com.netease.newsreader.common.account.flow.failure.DialogFailure;
import com.netease.newsreader.common.account.flow.failure.PasswordVerifyFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneBoundMailFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneFormatFailure;
import com.netease.newsreader.common.account.flow.failure.ToastFailure;
import com.netease.newsreader.common.account.flow.failure.UserNotExistFailure;
import com.netease.newsreader.common.account.fragment.base.TransferFragment;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindInfoArgs;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.SnsLoginManager;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.platform.ILoginSns;
import com.netease.newsreader.support.sns.login.platform.sina.SinaLoginSns;
import com.netease.res.R;

public class LoginPresenter implements AccountLoginContract.LoginPresenter, ILoginSns.LoginCallback {
    /**
     * Every callback reaches the fragment, lifecycle, helpers, dialogs and context through this
     * view, so it must stay usable for as long as a started flow can call back.
     */
    private AccountLoginContract.LoginView view;
    /**
     * Set only by init; if init is never called it stays null and the bind-phone check after mail
     * or third-party login is skipped.
     */
    private AccountLoginArgs loginArgs;

    /**
     * 是否正在进行新浪微博登录，需要把 onActivityResult 转交给新浪登录处理
     */
    private boolean sinaPending = false;

    /**
     * Neither onShow nor onHide does anything here.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
    }

    LoginPresenter(AccountLoginContract.LoginView view) {
        this.view = view;
    }

    @Override
    public void init(AccountLoginArgs args) {
        loginArgs = args;
    }

    @Override
    public void sendVerifyCode(String phoneNumber) {
        // On success focus moves to the password field, which receives the verify code that was
        // just requested.
        AccountFlows2.phoneVerifyCodeFlow(phoneNumber).start(view.getFragment().getLifecycle(), null, "getVerifyCode", new AccountFlow.ResultCallback2<Void>() {
            @Override
            public void onSuccess2(Void aVoid) {
                view.getAccountHelper().focusPassword();
            }

            @Override
            public void onFailure2(FlowResult.FlowFailure failure) {
                // The chain is given toast, dialog, phone-format and user-not-exist handlers in
                // that order; an unknown user is reported as an error on the username field.
                new FailureChain(
                        ToastFailure.ToastFailureHandler.instance,
                        new DialogFailure.DialogFailureHandler(view.getFragmentActivity()),
                        new PhoneFormatFailure.PhoneFormatFailureHandler(view.getAccountHelper()),
                        new UserNotExistFailure.UserNotExistHandler(new UserNotExistFailure.UserNotExistHandler.UserNotExistCallback() {
                            @Override
                            public void onUserNotExist(String account) {
                                view.getAccountHelper()
                                        .showUsernameError(CoreContext.getContext().
                                                getString(R.string.biz_account_login_failed_no_user));
                            }
                        })).dispatch(failure);
            }
        });
    }

    @Override
    public void login(String phoneNumber, String verifyCode) {
        // A successful login shows a toast, then closes the dialog with true.
        AccountFlows2.loginWithUrsPhone(phoneNumber, verifyCode).start(view.getFragment().getLifecycle(), null, "phoneLogin", new AccountFlow.ResultCallback2<Void>() {
            @Override
            public void onSuccess2(Void aVoid) {
                view.setLoading(false);
                ToastHelper.showTextRes(CoreContext.getContext(), R.string.biz_account_login_phone_login_code);
                view.closeDialog(true);
            }

            @Override
            public void onFailure2(FlowResult.FlowFailure failure) {
                // A phone already bound to a mailbox opens the bind-info screen with the returned
                // bean and closes the dialog with false instead of true.
                new FailureChain(ToastFailure.ToastFailureHandler.instance,
                        new DialogFailure.DialogFailureHandler(view.getFragmentActivity()),
                        new CodeErrorFailure.CodeErrorHandler(view.getAccountHelper()),
                        new PhoneBoundMailFailure.PhoneBoundMailHandler(new PhoneBoundMailFailure.PhoneBoundMailHandler.PhoneBoundMailCallback() {
                            @Override
                            public void onPhoneBoundMail(BindMailBean.BindMailDataBean bean) {
                                AccountBindInfoArgs args = new AccountBindInfoArgs().bindMailBean(bean);
                                AccountRouter.startBindInfo(view.getContext(), args);
                                view.closeDialog(false);
                            }
                        })).dispatch(failure);
                // Loading is cleared only after the chain has dispatched the failure.
                view.setLoading(false);
            }
        });
        // Loading is switched on once the flow has been started; both callbacks switch it off
        // again.
        view.setLoading(true);

    }


    @Override
    public void submit(String phone, String password) {
        // On success this also runs the bind-phone check, but only when loginArgs exists and asks
        // for it.
        AccountFlows2.loginWithMail(phone, password).start(view.getFragment().getLifecycle(), null, "mailLogin", new AccountFlow.ResultCallback2<Void>() {
            @Override
            public void onSuccess2(Void aVoid) {
                view.setLoading(false);
                ToastHelper.showTextRes(CoreContext.getContext(), R.string.biz_account_login_phone_login_code);
                view.closeDialog(true);
                if (loginArgs != null && loginArgs.getCheckBindMobileStatus()) {
                    AccountSessionHelper.checkNeedBindPhone();
                }
            }

            @Override
            public void onFailure2(FlowResult.FlowFailure failure) {
                // Unlike login, loading is cleared before the failure is dispatched; password
                // errors go to the third-party helper's handler.
                view.setLoading(false);
                new FailureChain(ToastFailure.ToastFailureHandler.instance,
                        new DialogFailure.DialogFailureHandler(view.getFragmentActivity()),
                        new PasswordVerifyFailure.PasswordVerifyFailureHandler(view.getThirdPartyHelper()))
                        .dispatch(failure);
            }
        });
        view.setLoading(true);
    }

    @Override
    public void loginWeibo(Activity activity) {
        // When the config disables Sina login, the configured tip is shown and no login starts, so
        // sinaPending stays unchanged.
        if (!CommonManager.getInstance().getConfig().getAccountConfig().isSinaLoginEnabled()) {
            ToastHelper.showText(CoreContext.getContext(), CommonManager.getInstance().getConfig().getAccountConfig().getLoginDisabledTip());
            return;
        }
        // Raised before login starts so the next activity result is forwarded to the Sina handler.
        sinaPending = true;
        NRSupport.getInstance().getLogin().login(activity, "sina", null, this);
    }

    @Override
    public void loginQq(Activity activity) {
        if (!CommonManager.getInstance().getConfig().getAccountConfig().isQqLoginEnabled()) {
            ToastHelper.showText(CoreContext.getContext(), CommonManager.getInstance().getConfig().getAccountConfig().getLoginDisabledTip());
            return;
        }
        // QQ login needs both the config switch and the QQ app package on the device; either check
        // failing shows a toast and returns.
        if (!SystemUtils.isPackageInstalled("com.tencent.mobileqq")) {
            ToastHelper.showTextRes(CoreContext.getContext(), R.string.biz_account_login_failed_qq);
            return;
        }
        NRSupport.getInstance().getLogin().login(activity, "qq", null, this);
    }

    @Override
    public void loginWeixin(Activity activity) {
        if (!CommonManager.getInstance().getConfig().getAccountConfig().isWeixinLoginEnabled()) {
            ToastHelper.showText(CoreContext.getContext(), CommonManager.getInstance().getConfig().getAccountConfig().getLoginDisabledTip());
            return;
        }
        NRSupport.getInstance().getLogin().login(activity, "weixin", null, this);
    }

    @Override
    public void loginXiaomi(Activity activity) {
        // Xiaomi login has no config gate and starts directly.
        NRSupport.getInstance().getLogin().login(activity, "xiaomi", null, this);
    }

    @Override
    public void attachFragment(Fragment fragment) {
        // The register screen is opened for a result; the login dialog closes only when that
        // result reports isFromVisitor, and other results leave it open.
        AccountRouter.startRegisterForResult(fragment, (Bundle) null, new TransferFragment.OnResultCallback() {
            @Override
            public void onResult(boolean isFromVisitor, Intent data) {
                if (isFromVisitor) {
                    view.closeDialog(true);
                }
            }
        });
    }

    @Override
    public void showPrivacy() {
        AccountRouter.openPrivacyPage(view.getContext());
    }

    @Override
    public void showServiceAgreement() {
        AccountRouter.openServicePage(view.getContext());
    }

    @Override
    public void onSuccess4(String platform, final BindSns data) {
        // A loading dialog covers the flow; the platform name is turned into a platform code, and
        // only that code is passed to the flow.
        view.showDialog(R.string.biz_account_login_loading);
        AccountFlows2.loginWithThirdParty(SnsShareHelper.getPlatformCode(platform)).start(view.getFragment().getLifecycle(), null, "thirdLogin", new AccountFlow.ResultCallback2<Void>() {
            @Override
            public void onSuccess2(Void aVoid) {
                // The loading dialog is dismissed first on both paths, then the result is handled
                // as in the mail login.
                view.dismissDialog();
                ToastHelper.showTextRes(CoreContext.getContext(),
                        R.string.biz_account_login_phone_login_code);
                view.closeDialog(true);
                if (loginArgs != null && loginArgs.getCheckBindMobileStatus()) {
                    AccountSessionHelper.checkNeedBindPhone();
                }
            }

            @Override
            public void onFailure2(FlowResult.FlowFailure failure) {
                view.dismissDialog();
                // Only toast and dialog handlers are chained here, so other failure kinds get no
                // platform-specific handling.
                new FailureChain(
                        ToastFailure.ToastFailureHandler.instance,
                        new DialogFailure.DialogFailureHandler(view.getFragmentActivity()))
                        .dispatch(failure);
            }
        });
    }

    @Override
    public void onTokenReceived(String platform, String code) {
        // Receiving a token is treated as a failure; weixin gets its own message, while every
        // other platform gets the generic one.
        if ("weixin".equals(platform)) {
            ToastHelper.showTextRes(CoreContext.getContext(), R.string.biz_account_login_failed_wx);
            return;
        }
        ToastHelper.showTextRes(CoreContext.getContext(), R.string.biz_account_login_failed);
    }

    @Override
    public void onError(String msg) {
        // Errors from the SNS login are shown with the generic failure message; msg is not
        // displayed.
        ToastHelper.showTextRes(CoreContext.getContext(), R.string.biz_account_login_failed);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is cleared before forwarding, so only one result goes to Sina per login
        // attempt. That result is reported as consumed even when no Sina template is registered.
        // With no pending Sina login, false leaves the result for the host to handle.
        if (sinaPending) {
            sinaPending = false;
            SinaLoginSns sinaLoginSns = SnsLoginManager.getInstance().getTemplate(SinaLoginSns.class);
            if (sinaLoginSns != null) {
                sinaLoginSns.onActivityResult(requestCode, resultCode, data);
            }
            return true;
        }
        return false;
    }
}
