/*
 * Vertical layout with two single-line text rows, a clickable title and a detail line, that shows
 * a recommend-users summary. refreshView hands the stored users and counts to ReadAgentTextHelper,
 * which fills both rows. It uses the same deferral as the name view: if a refresh is flagged as
 * pending, the next measure pass posts it. The view registers as a theme listener only while it is
 * attached to a window, and it recolors both rows when the theme changes.
 */
package com.netease.nr.biz.reader.recommend.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.recommend.beans.RecommendUserBean;
import com.netease.nr.biz.reader.recommend.ui.ReadAgentTextHelper;

import java.util.List;

/**
 *  推荐用户
 */

public class RecommendInfoView extends LinearLayout implements ThemeManager.ThemeListener {


    private TextView titleView;
    private TextView detailView;

    /**
     * Passed unchanged to the text helper with every refresh.
     */
    private Bundle galaxyArgs;

    /**
     * hasData chooses between hiding the view and filling it. pendingLayout is cleared in
     * onMeasure as soon as it is read, so each pending refresh is posted at most once.
     */
    private boolean hasData = false;
    private boolean pendingLayout;

    private List<RecommendUserBean> recommendUsers;
    private int recmdUserCount;
    private int recmdCount;

    public RecommendInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecommendInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        // Starts from an empty layout, so the title is always child 0 and the detail row child 1.
        removeAllViews();

        setOrientation(VERTICAL);

        titleView = new TextView(getContext());
        titleView.setMaxLines(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // LinkMovementMethod lets clickable spans in the title text react to taps. The detail row
        // does not get one, so links placed there would not respond.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        detailView = new TextView(getContext());
        detailView.setMaxLines(1);

        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 4dp gap separates the detail row from the title. The value is converted to pixels for
        // the current screen density.
        layoutParams.topMargin = (int) DisplayUtils.dpToPx(getResources(), 4);
        detailView.setLayoutParams(layoutParams);
        addView(detailView);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The refresh is posted rather than run here, so the text changes after the measure pass
        // instead of during it.
        if (pendingLayout) {
            pendingLayout = false;
            post(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removal in onDetachedFromWindow, so the theme manager does not keep a
        // reference to a detached view.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    public void setGalaxyArgs(Bundle args) {
        this.galaxyArgs = args;
    }

    private void refreshView() {

        // Without data the view is removed from layout. With data, the helper writes recmdCount
        // before recmdUserCount, in that argument order.
        if (!hasData) {
            ViewUtils.gone(this);
        } else {
            ViewUtils.show(this);
            ReadAgentTextHelper.setRecommendUsersText(recommendUsers, recmdCount, recmdUserCount, titleView, detailView, galaxyArgs);
        }

    }


    @Override
    public void applyTheme(boolean isDark) {
        // isDark is not read. Both rows are given the same color resource.
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t5);
        CommonManager.getInstance().getDeviceManager().setTextColor(detailView, R.color.t5);
    }
}
