package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * The "get code" button: a send asks the listener for a code and keeps the button off for a
 * cold time of 60 seconds.
 */
public class SendSmsButton extends Button implements View.OnClickListener {
    private static final long COLD_TIME_MILLIS = 60000;

    /**
     * Set once a code has been asked for.
     */
    public boolean isClick;
    private ISendSmsListener listener;
    private CountDownTimer timer;

    public SendSmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
        setOnClickListener(this);
    }

    public void setListener(ISendSmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        sendSms(true);
    }

    /**
     * Asks the listener for a code; with startColdTime the button waits out the cold time.
     */
    public void sendSms(boolean startColdTime) {
        isClick = true;
        if (startColdTime) {
            startColdTime();
        }
        if (listener != null) {
            listener.sendSms();
        }
    }

    private void startColdTime() {
        resetColdTime();
        setEnabled(false);
        timer = new CountDownTimer(COLD_TIME_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                resetColdTime();
            }
        }.start();
    }

    public void resetColdTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        setText("重新获取");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface ISendSmsListener {
        void sendSms();
    }
}
