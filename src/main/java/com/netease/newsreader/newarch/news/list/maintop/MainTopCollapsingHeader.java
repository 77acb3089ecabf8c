/*
 * Drives a two-layer collapsing top bar whose bars fade into each other as the bound list scrolls.
 * The two bars, primary and secondary, are inflated from one layout, and each gets the same title
 * text, share button and back button. Scroll deltas from the base header set the two bars' opacity
 * in opposite directions. At full cross-fade the deltas also switch the host activity's status bar
 * between a solid themed color and a transparent one. The share and back clicks are forwarded to
 * listeners that the owner sets after construction, and theming gives each bar its own set of
 * drawables and text color.
 */
package com.netease.newsreader.newarch.news.list.maintop;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.maintop.util.MainTopDimens;
import com.netease.newsreader.newarch.view.BaseCollapsingHeader;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.util.system.SystemUtils;

public class MainTopCollapsingHeader extends BaseCollapsingHeader implements ThemeManager.ThemeListener {

    /**
     * Each pair holds one view from the primary bar and its counterpart from the secondary bar;
     * both bars come from the same layout ids, so the pairs are filled alike by bindViews.
     */
    private TextView primaryTitle, secondaryTitle;

    private View primaryTitleBar, secondaryTitleBar;

    private View primaryBar, secondaryBar;

    /**
     * These are read at click time rather than attached directly, so they may be set, replaced or
     * left null at any point after construction.
     */
    private OnClickListener shareIconListener, backPressedListener;

    /**
     * This is used only for status bar changes in adjustScrollDelta, so setActivity must be called
     * before scrolling starts.
     */
    private Activity activity;

    public MainTopCollapsingHeader(@NonNull Context context) {
        this(context, null);
    }

    public MainTopCollapsingHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTopCollapsingHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before bindViews, since every lookup there
        // searches the children it adds.
        inflate(context, R.layout.gb, this);
        bindViews(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnBackPressedClickListener(OnClickListener mOnBackPressedClickListener) {
        this.backPressedListener = mOnBackPressedClickListener;
    }

    public void setOnShareIconClickListener(OnClickListener mOnShareIconClickListener) {
        this.shareIconListener = mOnShareIconClickListener;
    }

    /**
     * Each bar is looked up first and its children are then found inside it, because both bars
     * reuse the same child ids and a lookup from the root would return the first bar's child
     * twice.
     */
    private void bindViews(View v) {
        this.primaryBar = v.findViewById(R.id.af7);
        this.primaryTitleBar = primaryBar.findViewById(R.id.afa);
        this.primaryTitle = (TextView) primaryBar.findViewById(R.id.af_);
        setupClickListeners(primaryBar, primaryTitleBar);

        this.secondaryBar = v.findViewById(R.id.af8);
        this.secondaryTitleBar = secondaryBar.findViewById(R.id.afa);
        this.secondaryTitle = (TextView) secondaryBar.findViewById(R.id.af_);
        setupClickListeners(secondaryBar, secondaryTitleBar);
    }

    /**
     * This finds the same view as titleBar, by the same id inside v, and hides it until
     * setActionBarTitle shows a title.
     */
    private void setupClickListeners(View v, View titleBar) {
        View titleTextView = v.findViewById(R.id.afa);
        titleTextView.setVisibility(View.INVISIBLE);

        ImageView shareView = (ImageView) ViewUtils.findView(v, R.id.af9);
        // The wrapper checks the field on each click, so a listener set later still takes effect
        // and a missing one is ignored.
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != shareIconListener) {
                    shareIconListener.onClick(v);
                }
            }
        });

        View backView = v.findViewById(R.id.af3);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != backPressedListener) {
                    backPressedListener.onClick(v);
                }
            }
        });

        // When no status bar padding is needed, click wiring is the only setup; otherwise the
        // title, back and share views are each pushed down.
        if (!DeviceStateUtils.needsStatusBarPadding()) {
            return;
        }

        // Each call adds to the padding that is already there, so running this setup twice on the
        // same views would double the offset.
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + SystemUtils.getForegroundActivityState(),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());

        backView.setPadding(backView.getPaddingLeft(), backView.getPaddingTop() + SystemUtils.getForegroundActivityState(),
                backView.getPaddingRight(), backView.getPaddingBottom());

        shareView.setPadding(shareView.getPaddingLeft(), shareView.getPaddingTop() + SystemUtils.getForegroundActivityState(),
                shareView.getPaddingRight(), shareView.getPaddingBottom());
    }

    /**
     * Both bars get the same text, so whichever bar is visible during the fade shows the current
     * title.
     */
    public void setActionBarTitle(String title) {
        primaryTitle.setText(title);
        secondaryTitle.setText(title);

        primaryTitleBar.setVisibility(VISIBLE);
        secondaryTitleBar.setVisibility(VISIBLE);
    }

    /**
     * This ignores the base class's return value and computes its own delta from velocityY, capped
     * above at MainTopDimens.spacing and not bounded below.
     */
    @Override
    protected int adjustScrollDelta(int dy, int velocityY) {
        super.adjustScrollDelta(dy, velocityY);

        int delta = velocityY;
        if (delta > MainTopDimens.spacing) {
            delta = MainTopDimens.spacing;
        }

        // For example, with spacing 100 and velocityY 40 the percentage is 0.4, so the primary bar
        // is drawn at alpha 0.6 and the secondary bar at 0.4; a velocity of 100 or more gives 1.
        float percentage = delta * 1f / MainTopDimens.spacing;

        primaryBar.setAlpha(1 - percentage);
        primaryBar.invalidate();

        secondaryBar.setAlpha(percentage);
        secondaryBar.invalidate();

        // The solid status bar color is set only when the secondary bar is fully opaque, and the
        // night or day color is chosen from the device manager's current theme.
        if (percentage == 1) {
            if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
                StatusBarUtils.setStatusBarColor2(activity, getResources().getColor(R.color.night_hk));
                StatusBarUtils.setStatusBarMode(activity, false, true);
            } else {
                StatusBarUtils.setStatusBarColor2(activity, getResources().getColor(R.color.hk));
                StatusBarUtils.setStatusBarMode(activity, true, true);
            }
        } else {
            // Any partial fade, including zero, leaves the status bar transparent in its non-light
            // mode.
            StatusBarUtils.setStatusBarMode(activity, false, true);
            StatusBarUtils.setTransparentStatusBar(activity);
        }

        // The capped value is returned to the base class instead of the raw dy.
        return delta;
    }

    @Override
    public void applyTheme(boolean isDefaultTheme) {
        // The two bars are themed with different drawable sets, so the primary bar keeps one look
        // and the secondary bar the other, regardless of isDefaultTheme.
        ThemeApplier mgr = CommonManager.getInstance().getDeviceManager();
        mgr.setViewBackground(findViewById(R.id.af5), R.color.hh);

        applyNightTheme(primaryBar);
        applyDayTheme(secondaryBar);
    }

    /**
     * This sets the images of the three icon ids and the share button, plus the title text color,
     * inside the given container; every id must exist in it or the cast or call fails.
     */
    public void applyNightTheme(View mContainer) {
        ThemeApplier mgr = CommonManager.getInstance().getDeviceManager();
        mgr.setImageDrawable((ImageView) mContainer.findViewById(R.id.af4), R.drawable.ab0);
        mgr.setImageDrawable((ImageView) mContainer.findViewById(R.id.af3), R.drawable.abw);
        mgr.setImageDrawable((ImageView) mContainer.findViewById(R.id.af6), R.drawable.ab1);
        mgr.setTextColor((TextView) mContainer.findViewById(R.id.af_), R.color.hi);
        mgr.setImageDrawable((ImageView) mContainer.findViewById(R.id.af9), R.drawable.ab3);
    }

    /**
     * Same ids as applyNightTheme but with the other resource set; the first image is given a
     * color resource rather than a drawable.
     */
    public void applyDayTheme(View mContainer) {
        ThemeApplier mgr = CommonManager.getInstance().getDeviceManager();
        mgr.setImageDrawable((ImageView) mContainer.findViewById(R.id.af4), R.color.hk);
        mgr.setImageDrawable((ImageView) mContainer.findViewById(R.id.af3), R.drawable.abx);
        mgr.setImageDrawable((ImageView) mContainer.findViewById(R.id.af6), R.drawable.ab2);
        mgr.setTextColor((TextView) mContainer.findViewById(R.id.af_), R.color.hj);
        mgr.setImageDrawable((ImageView) mContainer.findViewById(R.id.af9), R.drawable.ab4);
    }

}
