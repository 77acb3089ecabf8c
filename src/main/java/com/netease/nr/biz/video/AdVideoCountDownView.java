/*
 * Counts down whole seconds in a TextView drawn in a digital font. A Handler reposts a tick
 * message to itself every 1000 ms. setCountDown seeds the counter and chooses the end behaviour.
 * start sets running and posts the first tick, while pause clears running and posts one tick so
 * the handler cancels pending ticks and reports the pause. At zero the view shows "跳过" or hides
 * itself, and the optional callback hears each tick, the pause and the finish.
 */
package com.netease.nr.biz.video;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.nr.base.util.font.FontLoader;

public class AdVideoCountDownView extends TextView {

    private int tickMessage = 1;
    private boolean running = false;
    private CountDownCallBack callBack;
    private boolean showSkip = true;
    private int time;

    public AdVideoCountDownView(final Context context) {
        this(context, null);
    }

    public AdVideoCountDownView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoCountDownView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // If the font can't be loaded the view keeps its default typeface.
        Typeface typeface = FontLoader.loadTypeface(getContext(), 0, "fonts/DS-DIGI.TTF");
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    public void setCountDown(int countTime, boolean countTimeType) {
        time = countTime;
        showSkip = countTimeType;
    }

    public void start() {
        running = true;
        handler.sendEmptyMessage(tickMessage);
    }

    public void pause() {
        if (running) {
            running = false;
            handler.sendEmptyMessage(tickMessage);
        }
    }

    private void showCount(int count) {
        // A zero or negative count leaves the previous text in place.
        if (count > 0) {
            setText(count + "");
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == tickMessage) {
                // Each tick shows the value before decrementing and passes the decremented value
                // to onTick. For a count of 3 the view shows 3, 2, 1 while onTick gets 2, 1, 0,
                // and the fourth tick takes the finish branch.
                if (running && time > 0) {
                    showCount(time);
                    time--;
                    handler.sendEmptyMessageDelayed(tickMessage, 1000);
                    if (callBack != null) {
                        callBack.onTick(AdVideoCountDownView.this, time);
                    }
                } else if (time == 0) {
                    handler.removeMessages(tickMessage);
                    showSkipOrHide();
                    if (callBack != null) {
                        callBack.onFinish(AdVideoCountDownView.this);
                    }
                } else if (!running) {
                    handler.removeMessages(tickMessage);
                    if (callBack != null) {
                        callBack.onPaused(AdVideoCountDownView.this, time);
                    }
                }
            }
        }
    };

    private void showSkipOrHide() {
        if (showSkip) {
            setText("跳过");
        } else {
            setVisibility(GONE);
        }
    }

    public int getTime() {
        return time;
    }

    public void setCountDownCallBack(CountDownCallBack callBack) {
        this.callBack = callBack;
    }

    public interface CountDownCallBack {

        void onFinish(AdVideoCountDownView adVideoCountDownView);

        void onTick(AdVideoCountDownView adVideoCountDownView, int time);

        void onPaused(AdVideoCountDownView adVideoCountDownView, int time);
    }
}
