/*
 * Horizontal row that shows an icon loaded from a URL next to a text label, fed by any
 * ExpertTagData implementation. setData hides the whole view unless both title and icon URL are
 * non-empty; otherwise it shows the view and loads the icon through the shared image manager. The
 * view follows theme changes only while attached: it registers as a theme listener in
 * onAttachedToWindow and unregisters in onDetachedFromWindow.
 */
package com.netease.newsreader.newarch.news.list.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeManager;

/**
 * 专家标签
 */
public class ZhifouExpertTagView extends LinearLayout implements ThemeManager.ThemeListener {

    public interface ExpertTagData {
        CharSequence getTitle();
        String getIconUrl();

        /**
         * Null data, an empty title or an empty icon URL each make the data invalid.
         */
        static boolean isValid(ExpertTagData expertTagData) {
            return expertTagData != null
                    && !TextUtils.isEmpty(expertTagData.getTitle())
                    && !TextUtils.isEmpty(expertTagData.getIconUrl());
        }
    }

    private NTESImageView2 iconView;
    private MyTextView labelView;

    public ZhifouExpertTagView(Context context) {
        this(context, null);
    }

    public ZhifouExpertTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZhifouExpertTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setData(ExpertTagData tagData) {
        if (!ExpertTagData.isValid(tagData)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (TextUtils.isEmpty(tagData.getIconUrl())) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            // Tries memory, then disk, then network, shows a solid color placeholder until the
            // image arrives, and keeps the source image in the disk cache.
            CommonManager.getInstance().getImageManager().load(
                    CommonManager.getInstance().getImageManager().with(getContext()), tagData.getIconUrl())
                    .strategy(LoaderStrategy.MEMORY_DISK_NET)
                    .placeholder(R.color.y2)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .display(iconView);
        }
        labelView.setText(tagData.getTitle());
        labelView.setVisibility(TextUtils.isEmpty(tagData.getTitle()) ? GONE : VISIBLE);
    }

    /**
     * Children are inflated into this layout itself, then laid out side by side and centered
     * vertically.
     */
    private void initView() {
        inflate(getContext(), R.layout.z9, this);
        iconView = (NTESImageView2) findViewById(R.id.a_n);
        labelView = (MyTextView) findViewById(R.id.bp1);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonManager.getInstance().getDeviceManager().registerThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here stops theme changes from reaching a view that is no longer attached.
        CommonManager.getInstance().getDeviceManager().unregisterThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // The isDayMode flag is not read; the device manager picks the label color and background
        // for the current theme.
        CommonManager.getInstance().getDeviceManager().setTextColor(labelView, R.color.v7);
        CommonManager.getInstance().getDeviceManager().setBackground((View) labelView, R.drawable.ou);
    }
}
