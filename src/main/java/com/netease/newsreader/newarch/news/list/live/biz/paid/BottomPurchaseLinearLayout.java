/*
 * A LinearLayout that acts as the purchase button: once inflated from XML, it inflates its own
 * child layout into itself, which holds an animation view and a message text view. The five show
 * methods each set a message string, show or hide the animation, and pick one of two backgrounds.
 * Only showDisabled uses the default background; the other four use the purchase background. The
 * child views are looked up in onFinishInflate, so the show methods rely on inflation having
 * finished before a caller drives the state.
 */
package com.netease.newsreader.newarch.news.list.live.biz.paid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;

public class BottomPurchaseLinearLayout extends LinearLayout {
    private Context context;
    /**
     * Fetched once when the instance is created; every themed text colour and background in this
     * view goes through it.
     */
    private ThemeApplier skinManager = CommonManager.getInstance().getDeviceManager();
    private NTESLottieView lottieView;
    private MyTextView messageView;

    public BottomPurchaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept so that onFinishInflate can inflate the child layout with the same context that
        // created this view.
        this.context = context;
    }

    public BottomPurchaseLinearLayout(Context context) {
        this(context, null);
    }

    public BottomPurchaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot set to true, the children are added under this layout and the returned
        // view is this layout itself, so the lookups below search its own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.s6, this, true);
        lottieView = (NTESLottieView) ViewUtils.findView(view, R.id.yd);
        messageView = (MyTextView) ViewUtils.findView(view, R.id.abm);
        initView();
    }

    private void initView() {
        // Initial look: the same text as showNormal and the default background. This background is
        // set directly, while applyDefaultSkin applies the same drawable through the skin manager.
        ViewUtils.setStringIfChanged(messageView, getResources().getString(R.string.hz));
        skinManager.setTextColor(messageView, R.color.sv);
        setBackgroundResource(R.drawable.ln);
        // The animation view is optional, so each state method checks it for null before changing
        // its visibility.
        if (lottieView != null) {
            lottieView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        ViewUtils.setStringIfChanged(messageView, getResources().getString(R.string.i7));
        if (lottieView != null) {
            lottieView.setVisibility(View.VISIBLE);
        }
        applyPurchaseSkin();
    }

    public void showNormal() {
        ViewUtils.setStringIfChanged(messageView, getResources().getString(R.string.hz));
        if (lottieView != null) {
            lottieView.setVisibility(View.VISIBLE);
        }
        applyPurchaseSkin();
    }

    /**
     * Used when the balance covers the price: the animation is hidden but the purchase background
     * stays.
     */
    public void showEmpty() {
        ViewUtils.setStringIfChanged(messageView, getResources().getString(R.string.i4));
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
        }
        applyPurchaseSkin();
    }

    public void showDisabled() {
        ViewUtils.setStringIfChanged(messageView, getResources().getString(R.string.i_));
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
        }
        applyDefaultSkin();
    }

    public void showError() {
        ViewUtils.setStringIfChanged(messageView, getResources().getString(R.string.i8));
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
        }
        applyPurchaseSkin();
    }

    /**
     * Purchase background, applied through the skin manager, for every state except disabled.
     */
    public void applyPurchaseSkin() {
        skinManager.setViewBackground(this, R.drawable.lm);
    }

    public void applyDefaultSkin() {
        skinManager.setViewBackground(this, R.drawable.ln);
    }
}
