/*
 * Shows an ad video countdown as a label with a red number and can turn into a clickable skip
 * button. setTime seeds the seconds, then startCountDown and stopCountDown post messages to
 * countDownHandler. The handler redraws the text once per second, decrements remainingSeconds and
 * reports tick, finished or paused to the CountDownListener. skipShown is set by the text-drawing
 * paths and decides whether a click becomes onSkipClick. On each layout the hit area is widened by
 * a TouchDelegate on the view given to setTouchView, so that view must be set before layout.
 */
package com.netease.newsreader.common.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.resource.R;

/**
 * 视频广告倒计时控件
 */
public class AdVideoCountDownView extends MyTextView implements View.OnClickListener {
    /** 剩下的秒数 */
    private int remainingSeconds;
    /**
     * Message code for every countdown message; the handler ignores other codes, and
     * removeMessages clears only this one.
     */
    private int whatCountDown = 1;
    /** 是否正在倒计时 */
    private boolean counting = false;
    /** 是否显示跳过广告 */
    private boolean showSkipWhenFinish = true;
    /** 倒计时期间是否显示跳过 */
    private boolean showSkipWhenCountdown;
    /** 提示文字 */
    private String hintText = "";

    /**
     * Fallback extra touch margin in pixels, used for any side whose own addition attribute is 0.
     */
    private int touchAddition;

    /**
     * Background read from XML at construction; it is shown only with skip text and removed for
     * plain hint text.
     */
    private Drawable defaultBackground;

    public AdVideoCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        setOnClickListener(this);
    }

    public AdVideoCountDownView(Context context) {
        this(context, null);
    }

    public AdVideoCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The widened touch area depends on the current hit rect, so it is rebuilt after every
        // layout pass.
        updateTouchDelegate();
    }

    /**
     * Per-side touch margins in pixels; 0 means the side falls back to touchAddition.
     */
    private int additionTop;
    private int additionBottom;
    private int additionLeft;
    private int additionRight;
    /** 倒计时监听 */
    private CountDownListener countDownListener;
    /** 是否显示了跳过 */
    private boolean skipShown;
    /**
     * View that receives the TouchDelegate; while it is null no touch expansion is installed.
     */
    private View touchView;

    public void setTime(int time) {
        remainingSeconds = time;
    }

    /**
     * Sends the first tick at once; later ticks reschedule themselves one second apart. Example:
     * setTime(3) then start shows 3, 2 and 1, ticks report 2, 1 and 0, and onCountDownFinished
     * follows about three seconds after the start.
     */
    public void startCountDown() {
        counting = true;
        countDownHandler.sendEmptyMessage(whatCountDown);
    }

    /**
     * Acts only while counting; the immediate message then takes the handler's paused branch, or
     * the finished branch if no seconds remain, and removes the pending delayed tick.
     */
    public void stopCountDown() {
        if (counting) {
            counting = false;
            countDownHandler.sendEmptyMessage(whatCountDown);
        }
    }

    /**
     * 设置倒计时前的提示文字
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * 是否显示跳过（倒计时结束后）
     */
    public void setShowSkipWhenFinish(boolean showSkipView) {
        this.showSkipWhenFinish = showSkipView;
    }

    /**
     * 倒计时期间是否显示跳过
     */
    public void setShowSkipWhenCountdown(boolean showSkipWhenCountdown) {
        this.showSkipWhenCountdown = showSkipWhenCountdown;
    }

    /**
     * Nothing is drawn for 0 or less; the handler draws the finish state instead.
     */
    private void showCountDownText(int time) {
        if (time > 0) {
            if (showSkipWhenCountdown) {
                String content = time + " " + getResources().getString(R.string.biz_ad_video_skip_text);
                // The span ends at the first space of the trimmed text, so only the number is red.
                // Example: time 5 gives "5 " plus the skip string, the space is at index 1, and
                // the span covers [0,1).
                setText(createColorSpan(content, getResources().getColor(R.color.ntes_video_red), 0, content.trim().indexOf(" ")));
                setBackgroundDrawable(defaultBackground);
                skipShown = true;
            } else {
                String content = time + " " + hintText;
                // With an empty or blank hint the trimmed text has no space, indexOf returns -1,
                // and createColorSpan returns an empty string, so the label shows nothing.
                setText(createColorSpan(content, getResources().getColor(R.color.ntes_video_red), 0, content.trim().indexOf(" ")));
                // The default background appears only when there is no hint or the hint equals the
                // skip text.
                if (hintText == null || hintText.trim().equals(getResources().getString(R.string.biz_ad_video_skip_text))) {
                    setBackgroundDrawable(defaultBackground);
                } else {
                    setBackgroundDrawable(null);
                }
                skipShown = false;
            }
        }
    }

    public int getTime() {
        return remainingSeconds;
    }

    /**
     * 广告视频倒计时回调
     */
    public interface CountDownListener {

        /**
         * 倒计时相应的秒数
         *
         * @param view        倒计控件
         * @param currentSecs 当前秒数
         */
        void onCountDownTick(AdVideoCountDownView view, int currentSecs);


        /**
         * 倒计时结束
         */
        void onCountDownFinished(AdVideoCountDownView view);


        /**
         * 倒计时暂停
         */
        void onCountDownPaused(AdVideoCountDownView view, int currentSecs);

        void onSkipClick();
    }

    public void setCountDownCallBack(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    @Override
    public void onClick(View v) {
        if (countDownListener != null) {
            // Clicks during a plain hint countdown are dropped, because skipShown is false there.
            if (skipShown) {
                countDownListener.onSkipClick();
            }
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdVideoCountDownView);

        // getDimension returns pixels as a float, truncated here to int; an absent attribute gives
        // 0.
        touchAddition = (int) a.getDimension(R.styleable.AdVideoCountDownView_addition, 0);
        additionTop = (int) a.getDimension(R.styleable.AdVideoCountDownView_additionTop, 0);
        additionBottom = (int) a.getDimension(R.styleable.AdVideoCountDownView_additionBottom, 0);
        additionLeft = (int) a.getDimension(R.styleable.AdVideoCountDownView_additionLeft, 0);
        additionRight = (int) a.getDimension(R.styleable.AdVideoCountDownView_additionRight, 0);
        a.recycle();

        // Read after super has applied the XML background, so later setBackgroundDrawable calls
        // can restore it.
        defaultBackground = getBackground();
    }

    private void updateTouchDelegate() {
        if (touchView == null) {
            return;
        }

        // Posted so the hit rect is read after the current layout pass completes.
        touchView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                getHitRect(rect);
                // getHitRect gives this view's bounds in its parent's coordinates, and each side
                // is pushed outward. Example: touchAddition 10 and additionLeft 4 widen top,
                // bottom and right by 10 and left by 4 pixels.
                rect.top -= additionTop == 0 ? touchAddition : additionTop;
                rect.bottom += additionBottom == 0 ? touchAddition : additionBottom;
                rect.left -= additionLeft == 0 ? touchAddition : additionLeft;
                rect.right += additionRight == 0 ? touchAddition : additionRight;
                // Replaces any delegate set earlier on touchView.
                touchView.setTouchDelegate(new TouchDelegate(rect, AdVideoCountDownView.this));
            }
        });
    }

    /**
     * Takes effect at the next layout pass, when updateTouchDelegate runs.
     */
    public void setTouchView(View touchView) {
        this.touchView = touchView;
    }

    private SpannableString createColorSpan(String content, int color, int start, int end) {
        // Invalid ranges, including an end of -1 from a missing space, give an empty string
        // instead of reaching setSpan.
        if (content == null || content.trim().equals("") || start < 0 || end > content.length() || start > end) {
            return new SpannableString("");
        }
        // Indices are checked against the untrimmed length but applied to the trimmed text;
        // callers compute them on the trimmed text.
        SpannableString spannableString = new SpannableString(content.trim());
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the view.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == whatCountDown) {
                // The current value is drawn before the decrement, so the listener receives the
                // seconds left after this one.
                if (counting && remainingSeconds > 0) { // 等于0的时候也要刷新一下
                    showCountDownText(remainingSeconds);
                    remainingSeconds--;
                    countDownHandler.sendEmptyMessageDelayed(whatCountDown, 1000L);

                    if (countDownListener != null) {
                        countDownListener.onCountDownTick(AdVideoCountDownView.this, remainingSeconds);
                    }

                } else if (remainingSeconds == 0) {
                    // Reached on the message after the last tick; removing queued messages keeps
                    // an extra one from running this branch again.
                    countDownHandler.removeMessages(whatCountDown);
                    if (showSkipWhenFinish) {
                        // Finish state: plain white skip text on the default background, so clicks
                        // now report onSkipClick.
                        setTextColor(0xffffffff);
                        setText(getResources().getString(R.string.biz_ad_video_skip_text));
                        setBackgroundDrawable(defaultBackground);
                        skipShown = true;
                    }
                    // Finish is reported whether or not the skip text is shown.
                    if (countDownListener != null) {
                        countDownListener.onCountDownFinished(AdVideoCountDownView.this);
                    }
                } else if (!counting) {
                    // Reached with seconds left and counting false, after stopCountDown; the
                    // paused callback carries the remaining seconds, so a later startCountDown
                    // resumes from there.
                    countDownHandler.removeMessages(whatCountDown);
                    if (countDownListener != null) {
                        countDownListener.onCountDownPaused(AdVideoCountDownView.this, remainingSeconds);
                    }
                }
            }
        }
    };

}
