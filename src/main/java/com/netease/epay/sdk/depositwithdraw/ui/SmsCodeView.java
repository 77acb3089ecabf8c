/*
 * Builds a hint line, a numeric code field, a send button and a confirm button, and routes both
 * buttons through onClick to a listener picked from CoreData.bizType. The presenter drives the
 * state from outside. startCountDown locks the send button for sixty seconds, setCodeRequested
 * marks that a code was asked for, setSmsSendEnabled toggles sending, and showSendResult reports
 * the outcome. stopCountDown is the only way this class re-enables the send button. A failed send,
 * a failed payment whose code no longer holds, the end of the countdown and the start of a new
 * countdown all go through it.
 */
package com.netease.epay.sdk.depositwithdraw.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.depositwithdraw.presenter.SmsCodePresenter;
import com.netease.epay.sdk.depositwithdraw.presenter.SmsCodePresenter2;
import com.netease.epay.sdk.model.BizType;

/**
 * SMS code dialog of a deposit (SmsCodePresenter) or a withdrawal (SmsCodePresenter2).
 */
public class SmsCodeView extends DepositFragment implements View.OnClickListener {

    private SmsCodeListener listener;
    private EditText etCode;
    private TextView tvHint;
    private Button btnSend, btnConfirm;
    private CountDownTimer countDown;
    /**
     * Only setCodeRequested sets this to true. It is cleared on a failed send or a failed payment
     * whose code no longer holds. onClick reads it to block confirming before any code was asked
     * for.
     */
    private boolean codeRequested;

    public static SmsCodeView newInstance() {
        return new SmsCodeView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listener = CoreData.bizType == BizType.DEPOSIT ? new SmsCodePresenter(this) : new SmsCodePresenter2(this);
        LinearLayout root = newRoot();
        tvHint = new TextView(getActivity());
        tvHint.setText("请输入短信验证码");
        root.addView(tvHint);
        etCode = new EditText(getActivity());
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(etCode);
        btnSend = new Button(getActivity());
        btnSend.setText("获取验证码");
        root.addView(btnSend);
        btnConfirm = new Button(getActivity());
        btnConfirm.setText("确 定");
        root.addView(btnConfirm);
        btnSend.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            listener.onSmsRequested();
            // Every tap calls onSmsRequested and then requestSmsCode. The button is not disabled
            // here; that waits until startCountDown is called.
            listener.requestSmsCode();
        } else if (v == btnConfirm) {
            // a code must have been asked for (the send button is off while one is on its way)
            if (!codeRequested && btnSend.isEnabled()) {
                showSendResult(false, "请先获取验证码");
            } else {
                // Any text, even an empty one, goes to submitSms; the code's text is not checked
                // in this class.
                listener.submitSms(etCode.getText().toString());
            }
        }
    }

    public void startCountDown() {
        // Cancelling the running timer first keeps two timers from writing the button label at
        // once.
        stopCountDown();
        btnSend.setEnabled(false);
        // Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds left: for
        // example, 59500 ms left shows 59秒, because integer division drops the fraction.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSend.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // When the minute runs out, the send button comes back enabled with its original
                // label.
                stopCountDown();
            }
        }.start();
    }

    private void stopCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        // This runs even when no timer was active, so stopCountDown always leaves the send button
        // enabled and labelled, overriding an earlier setSmsSendEnabled(false).
        btnSend.setEnabled(true);
        btnSend.setText("获取验证码");
    }

    public void setCodeRequested(boolean codeRequested) {
        this.codeRequested = codeRequested;
    }

    public void setSmsSendEnabled(boolean enabled) {
        btnSend.setEnabled(enabled);
    }

    /**
     * A failed send lets the user ask again at once.
     */
    public void showSendResult(boolean sent, String hint) {
        tvHint.setText(hint);
        // A successful send only updates the hint; the countdown and the requested flag stay as
        // they are.
        if (!sent) {
            codeRequested = false;
            stopCountDown();
        }
    }

    @Override
    public void onPayFailed(Boolean flagAuthCodeEffective) {
        etCode.setText("");
        // Null and FALSE are both handled as an expired code: the flag drops and the send button
        // is freed. Only TRUE keeps the countdown running and lets the user retype a code for the
        // same request.
        if (!Boolean.TRUE.equals(flagAuthCodeEffective)) {
            codeRequested = false;
            stopCountDown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps timer ticks from touching the button after the view is gone.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    public interface SmsCodeListener {
        void onSmsRequested();

        void requestSmsCode();

        void submitSms(String authCode);
    }
}
