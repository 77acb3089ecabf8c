/*
 * Runs phone verification for the page. It reads the phone number from the arguments, closes the
 * page when that number fails the format check, and otherwise shows it in the subtitle. Sending a
 * code starts an account flow and a 60-second countdown shown on the send button. Submitting a
 * code runs a phone-login flow, records the verified phone on success and ends the page. Failures
 * go through FailureChains whose handlers report back into the view, and onHide cancels the
 * countdown.
 */
package com.netease.newsreader.common.account.fragment.verify;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FailureChain;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.failure.CodeErrorFailure;
import com.netease.newsreader.common.account.flow.failure.DialogFailure;
import com.netease.newsreader.common.account.flow.failure.PhoneFormatFailure;
import com.netease.newsreader.common.account.flow.failure.ToastFailure;
import com.netease.newsreader.common.account.flow.failure.UserNotExistFailure;
import com.netease.newsreader.common.account.manager.accountverify.AccountVerifyManager;
import com.netease.newsreader.common.account.router.bean.AccountVerifyArgs;
import com.netease.resource.R;

public class VerifyPresenterImpl implements VerifyContract.VerifyPresenter {

    private VerifyContract.VerifyView view;
    /**
     * Stays null when no arguments bundle is given.
     */
    private String phone = null;

    VerifyPresenterImpl(VerifyContract.VerifyView view, Bundle bundle) {
        this.view = view;
        initPhone(bundle);
    }

    private void initPhone(Bundle bundle) {
        if (bundle != null) {
            AccountVerifyArgs paramsInfo = new AccountVerifyArgs().convert(bundle);
            phone = paramsInfo.getPhone();
        }
        // A number that fails PhoneNumberUtils.isGlobalPhoneNumber closes the page at once, from
        // inside the constructor.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            view.closePage();
        } else {
            view.setSubtitle(CoreContext.getContext().getString(R.string.biz_account_verify_subtitle, phone));
        }
    }

    /**
     * Runs for 60 seconds with one tick per second, and each tick passes the remaining
     * milliseconds to the view. onFinish passes 0 to restore the send button.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            view.showCountDown(l);
        }

        @Override
        public void onFinish() {
            view.showCountDown(0);
        }
    };

    @Override
    public void sendVerifyCode() {
        // Sends to the phone from the arguments. Success needs no UI, because the countdown is
        // already running.
        AccountFlows2.phoneVerifyCodeFlow(phone).start(view.getFragment().getLifecycle(), null, "getVerifyCode", new AccountFlow.ResultCallback2<Void>() {
            @Override
            public void onSuccess2(Void value) {
            }

            @Override
            public void onFailure2(FlowResult.FlowFailure failure) {
                // Handler order is toast, dialog, code error reported to the view, phone format,
                // then user-not-exist. Both custom handlers show fixed strings instead of msg.
                new FailureChain(
                        ToastFailure.ToastFailureHandler.instance,
                        new DialogFailure.DialogFailureHandler(view.getActivity()),
                        new CodeErrorFailure.CodeErrorHandler(view),
                        new PhoneFormatFailure.PhoneFormatFailureHandler(new PhoneFormatFailure.PhoneFormatFailureHandler.PhoneFormatCallback() {
                            @Override
                            public void onPhoneFormatError(String msg) {
                                view.showInputError(CoreContext.getContext().getString(R.string.biz_account_login_phone_error_phonenum));
                                // A bad number stops the countdown and resets the send button
                                // right away.
                                countDownTimer.cancel();
                                view.showCountDown(0);
                            }
                        }),
                        new UserNotExistFailure.UserNotExistHandler(new UserNotExistFailure.UserNotExistHandler.UserNotExistCallback() {
                            @Override
                            public void onUserNotExist(String msg) {
                                view.showInputError(CoreContext.getContext().getString(R.string.biz_account_login_failed_no_user));
                            }
                        })
                ).dispatch(failure);
            }
        });
        // The countdown starts right after the request, before any result. Cancel then start
        // restarts it from 60 seconds on every send.
        countDownTimer.cancel();
        countDownTimer.start();
        view.focusInput();
    }

    @Override
    public void submitVerifyCode(String code) {
        AccountFlows2.phoneLogin(phone, code).start(view.getFragment().getLifecycle(), null, "verifyPageVerifyPhone", new AccountFlow.ResultCallback2<Void>() {
            @Override
            public void onSuccess2(Void value) {
                // Records the verified phone with AccountVerifyManager before the view finishes
                // the page.
                AccountVerifyManager.INSTANCE.saveVerifyPhoneInfo(phone);
                view.setLoading(false);
                view.onVerifySuccess();
            }

            @Override
            public void onFailure2(FlowResult.FlowFailure failure) {
                // Loading is turned off before the failure is dispatched.
                view.setLoading(false);
                new FailureChain(
                        ToastFailure.ToastFailureHandler.instance,
                        new DialogFailure.DialogFailureHandler(view.getActivity()),
                        new CodeErrorFailure.CodeErrorHandler(view)
                ).dispatch(failure);
            }
        });
        // Loading goes on once the flow has started, and both callbacks turn it off.
        view.setLoading(true);
    }

    @Override
    public void onHide() {
        // Stops further ticks once the fragment's view is destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void onShow() {

    }
}
