/*
 * Shows one floating banner with an icon, coin text, a message and an activity name, pinned above
 * the bottom of a FrameLayout and removed automatically after five seconds. getInstance hands out
 * one shared instance. Every change to data, click listener, attachment and removal is posted to a
 * Handler on the constructing thread's looper, so the steps run in call order on that thread.
 * attachTo adds the view and starts the timer, the timer's message calls detach, and currentState
 * keeps the view from being added or removed twice.
 */
package com.netease.nr.biz.ureward.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.ureward.beans.UserTaskBean;

public class TaskFloatView extends FrameLayout implements Themeable {

    /**
     * 单例模式
     */
    private static TaskFloatView sInstance;

    /**
     * Serves two roles: it queues the posted UI steps and runs the auto-hide timer. Any message it
     * receives, whatever its what code, leads to detach.
     */
    private Handler handler;

    /**
     * 持有者
     */
    private FrameLayout parentView;

    private FrameLayout.LayoutParams layoutParams;

    /**
     * 已展示状态
     */
    private final int shownState = 1;

    /**
     * 已隐藏状态
     */
    private final int hiddenState = 0;

    private Animator showAnimator;

    private Animator hideAnimator;

    private final long animDuration = 500;

    /**
     * 5s后自动隐藏
     */
    private final long autoHideDelay = 5 * 1000;

    /**
     * The banner height and its gap from the parent's bottom are fixed in dp and converted once
     * per instance.
     */
    private final int contentHeight = (int) DisplayUtils.dpToPx(43);

    private final int bottomMarginPx = (int) DisplayUtils.dpToPx(55);

    private NTESImageView2 iconView;
    private TextView coinText;
    private TextView toastText;
    private TextView activityNameText;

    /**
     * 当前状态
     */
    private int currentState = hiddenState;

    private TaskFloatView(@NonNull Context context) {
        super(context);
        // Looper.myLooper() is the looper of the thread calling the constructor, so the first
        // getInstance call must come from a thread that has one.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                detach();
            }
        };
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
        // Layout direction 0 is left-to-right, so START resolves to LEFT: the banner is full width
        // at the bottom, lifted by bottomMarginPx.
        layoutParams.gravity = Gravity.getAbsoluteGravity(Gravity.BOTTOM | Gravity.START, 0);
        layoutParams.bottomMargin = bottomMarginPx;

        View contentView = inflate(context, R.layout.lf, this);

        iconView = (NTESImageView2) contentView.findViewById(R.id.b1z);
        coinText = (TextView) contentView.findViewById(R.id.b1s);
        toastText = (TextView) contentView.findViewById(R.id.b29);
        activityNameText = (TextView) contentView.findViewById(R.id.b1r);

        showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(animDuration);
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(animDuration);
    }

    @Override
    public void applyTheme2() {
        ThemeManager.getInstance().setTextColor(coinText, R.color.sw);
        ThemeManager.getInstance().setTextColor(toastText, R.color.sv);
        ThemeManager.getInstance().setTextColor(activityNameText, R.color.sv);
        ThemeManager.getInstance().setViewBackground(activityNameText, R.drawable.hn);
    }

    /**
     * The first caller's context is kept for the life of the instance; contexts passed by later
     * callers are ignored.
     */
    public synchronized static TaskFloatView getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskFloatView(context);
        }
        return sInstance;
    }

    /**
     * Each of the four parts is hidden when its string is empty and shown with the new value
     * otherwise, so a partial bean leaves no stale text from an earlier task. The getters run
     * inside the post, so the bean is read when the runnable runs, not when this is called.
     */
    public TaskFloatView setTaskData(final UserTaskBean.UserTaskData data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String icon = data.getIcon();
                String coin = data.getCoin();
                String toast = data.getToast();
                String activityName = data.getActivityName();

                if (TextUtils.isEmpty(icon)) {
                    ViewUtils.gone(iconView);
                } else {
                    ViewUtils.show(iconView);
                    iconView.loadImage(icon);
                }

                if (TextUtils.isEmpty(coin)) {
                    ViewUtils.gone(coinText);
                } else {
                    ViewUtils.show(coinText);
                    coinText.setText(coin);
                }

                if (TextUtils.isEmpty(toast)) {
                    ViewUtils.gone(toastText);
                } else {
                    ViewUtils.show(toastText);
                    toastText.setText(toast);
                }

                if (TextUtils.isEmpty(activityName)) {
                    ViewUtils.gone(activityNameText);
                } else {
                    ViewUtils.show(activityNameText);
                    activityNameText.setText(activityName);
                }
            }
        });
        return this;
    }

    public TaskFloatView setActionClickListener(final OnClickListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaskFloatView.this.setOnClickListener(listener);
            }
        });
        return this;
    }

    /**
     * A null parent is ignored. The parent is taken in the posted runnable, when the view is added,
     * so a detach that is still queued removes the view from the parent it is in.
     */
    public void attachTo(final FrameLayout parent) {
        if (parent == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the view is already shown it is not added again, but a new five-second
                    // timer is still scheduled.
                    if (currentState != shownState) {
                        parentView = parent;
                        parentView.addView(TaskFloatView.this, layoutParams);
                        // Theme colors are applied after the view joins the parent, each time it
                        // is shown.
                        applyTheme2();
                        currentState = shownState;
                    }
                    handler.sendEmptyMessageDelayed(0, autoHideDelay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void detach() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // parentView is null until the first attach, so a detach before any attach
                    // does nothing.
                    if (currentState != hiddenState && parentView != null) {
                        parentView.removeView(TaskFloatView.this);
                        currentState = hiddenState;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
