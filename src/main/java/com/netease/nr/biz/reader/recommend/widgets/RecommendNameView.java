/*
 * A text view that shows the names of the ReadAgent entries passed to setRecommendData, as
 * clickable text built by ReadAgentTextHelper. Filling the text waits until the view has a nonzero
 * measured width. Before the first layout, a flag is set, and the next onMeasure posts the
 * refresh. The view listens for theme changes only while attached.
 */
package com.netease.nr.biz.reader.recommend.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.biz.reader.recommend.ui.ReadAgentTextHelper;

import java.util.List;

public class RecommendNameView extends MyTextView implements ThemeManager.ThemeListener {

    private List<NewsItemBean.ReadAgent> readAgents;
    private Bundle galaxyArgs;
    private boolean hasData = false;
    /**
     * Set only when data arrives before the view has been measured. It is cleared by the first
     * onMeasure that reads it.
     */
    private boolean pendingLayout = false;

    public RecommendNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable spans produced by the text helper need this movement method to react to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public RecommendNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isDark) {
        // isDark is not read. The same color resource is applied in either theme.
        CommonManager.getInstance().getDeviceManager().setTextColor(this, R.color.t1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The refresh is posted so the text is set after this measure pass finishes, not during
        // it.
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

    /**
     * The list is stored as given. A later call replaces it, and the view refreshes again.
     */
    public void setRecommendData(List<NewsItemBean.ReadAgent> readAgents) {

        hasData = true;
        this.readAgents = readAgents;

        // A measured width of 0 means no layout has happened yet. The refresh is then flagged for
        // onMeasure instead of run now.
        if (this.getMeasuredWidth() != 0) {
            refreshView();
        } else {
            pendingLayout = true;
        }
    }

    public void setGalaxyArgs(Bundle args) {
        this.galaxyArgs = args;
    }

    private void refreshView() {

        // The first branch runs only while hasData is false. The second passes the stored agents
        // and galaxyArgs to the helper, which sets this view's text.
        if (!hasData) {
            ViewUtils.hide(this);
        } else {
            ViewUtils.show(this);
            ReadAgentTextHelper.setReadAgentText(readAgents, this, galaxyArgs);
        }
    }



}
