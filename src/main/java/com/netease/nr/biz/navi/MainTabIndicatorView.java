/*
 * A themed bottom-tab cell that inflates its own layout of title, icon, new-tag icon, badge and
 * divider. It sizes itself to share a horizontal LinearLayout equally with its siblings.
 * setTitleAndIcon stores the icon resource without drawing it, and applyTheme2 applies it, so the
 * icon appears only after a theme pass.
 */
package com.netease.nr.biz.navi;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.Themeable;

public class MainTabIndicatorView extends RelativeLayout implements Themeable {
    /**
     * Holds the icon resource that applyTheme2 reads; it is 0 until setTitleAndIcon or a subclass
     * sets it.
     */
    @DrawableRes
    protected int iconRes;

    protected TextView titleView;
    protected ImageView iconView;
    protected ImageView newTagIconView;
    protected TextView badgeView;
    protected View dividerView;

    public MainTabIndicatorView(Context context) {
        super(context);
        initViews();
    }

    public MainTabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MainTabIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setTitleAndIcon(String title, @DrawableRes int resId) {
        titleView.setText(title);
        iconRes = resId;
    }

    public void setNewTagIconVisible(boolean visible) {
        // INVISIBLE, not GONE, keeps the tag icon's space in the layout.
        newTagIconView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        // Each constructor calls this, so the child views exist before any setter runs. The layout
        // is inflated into this view itself.
        inflate(getContext(), R.layout.fw, this);
        this.setPadding(0, 0, 0, DensityUtils.dip2px(1.0F));
        this.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.cl));
        // Width 0 with weight 1 gives each tab an equal share of the parent's width; these params
        // assume a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
        titleView = findViewById(R.id.h2);
        iconView = findViewById(R.id.h1);
        newTagIconView = findViewById(R.id.hn);
        badgeView = findViewById(R.id.ho);
        dividerView = findViewById(R.id.akq);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void applyTheme2() {
        // Applies colors and images through the device manager. The icon uses whatever iconRes
        // holds at the time of the call.
        CommonManager.getInstance().getDeviceManager().setBgDrawable(dividerView, R.color.b6);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.gv);
        CommonManager.getInstance().getDeviceManager().setImageRes(iconView, iconRes);
        CommonManager.getInstance().getDeviceManager().setBgDrawable((View) badgeView, R.drawable.a3m);
        CommonManager.getInstance().getDeviceManager().setTextColor(badgeView, R.color.ax);
        CommonManager.getInstance().getDeviceManager().setImageRes(newTagIconView, R.drawable.dl);
    }
}
