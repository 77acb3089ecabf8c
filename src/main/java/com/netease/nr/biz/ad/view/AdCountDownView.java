/*
 * Shows an advertisement countdown as text. start() builds a CountDownTimer that writes the whole
 * seconds left plus a suffix string on each tick, and writes a fixed text resource when it
 * finishes. The running flag is set by start() and cleared by stop() or by the timer finishing;
 * isRunning() reports it. A caller-supplied listener receives each tick and the finish, and it is
 * detached from the old timer on stop() or restart.
 */
package com.netease.nr.biz.ad.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.biz.ad.newAd.AdContract;

/**
 * 广告倒计时
 */
public class AdCountDownView extends MyTextView {

    /**
     * Timer currently in use; it stays null until start() is called with two positive durations.
     */
    private TickCountDownTimer countDownTimer;
    private boolean running = false;
    private String countdownSuffix = "";

    public AdCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The suffix is read through the app-wide Core context, not the context passed to this
        // view.
        countdownSuffix = Core.context().getString(R.string.de);
    }

    public AdCountDownView(Context context) {
        this(context, null);
    }

    public AdCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void start(long totalCountdownTime, long tickCountDownTime, CountDownListener listener) {
        // Zero or negative durations are ignored: no timer is created, running keeps its value and
        // the text is left unchanged.
        if (totalCountdownTime <= 0) {
            return;
        }
        if (tickCountDownTime <= 0) {
            return;
        }

        // Each call replaces any earlier timer, so the given durations and listener are used.
        if (countDownTimer != null) {
            countDownTimer.clearListener();
            countDownTimer.cancel();
        }
        countDownTimer = new TickCountDownTimer(totalCountdownTime, tickCountDownTime, listener);

        running = true;
        // Integer division truncates, so 5500 ms shows 5 followed by the suffix.
        setText((totalCountdownTime / 1000) + countdownSuffix);
        countDownTimer.start();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Drops the listener before cancelling, so no callback fires after stop(); a later start()
     * builds a new timer with its own listener.
     */
    public void stop() {
        running = false;
        if (countDownTimer != null) {
            countDownTimer.clearListener();
            countDownTimer.cancel();
        }
    }

    class TickCountDownTimer extends CountDownTimer {
        private CountDownListener listener;

        public TickCountDownTimer(long millisInFuture, long countDownInterval, CountDownListener listener) {
            super(millisInFuture, countDownInterval);
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTick2(millisUntilFinished);
            }
            Logger.debug(AdContract.log, "-- onTick --");
            String defaultText = Core.context().getString(R.string.df);
            // 2999 ms shows 2 followed by the suffix, while 999 ms shows the default text, so the
            // last sub-second stretch matches the finished text.
            String text = millisUntilFinished >= 1000 ? millisUntilFinished / 1000 + countdownSuffix : defaultText;
            setText(text);
        }

        @Override
        public void onFinish() {
            // running is cleared before the listener is called, so a listener that calls
            // isRunning() sees false.
            running = false;
            if (listener != null) {
                listener.onFinish2();
            }
            Logger.debug(AdContract.log, "-- onFinish --");
            setText(Core.context().getString(R.string.df));
        }

        public void clearListener() {
            listener = null;
        }
    }

    public interface CountDownListener {

        void onFinish2();

        void onTick2(long millisUntilFinished);
    }
}
