/*
 * Pull-to-refresh header that sits at the bottom of a screen-tall view, so pulling the list
 * reveals it from the bottom up. The pull layout drives it through onPullProgress,
 * onTranslationChanged and onRefreshStateChanged. These feed the red indicator and decide how much
 * gets drawn. An optional ad image and an optional extra text line are inflated from stubs only
 * when first given content. Each one raises the refresh threshold and switches drawing to the full
 * layout.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.resource.ResourceIds;

public class NRRefreshHeaderView extends LinearLayout implements AbsPullRefreshLayout.RefreshHeader, Themeable {

    private static final int PADDING_PX = DensityUtils.dp2px(8);

    private TextView promptView;
    private NTESImageView2 adImageView;
    private MyTextView extraTextView;
    private RefreshRedIndicatorView indicatorView;
    private View indicatorLayout;
    private AbsPullRefreshLayout.RefreshStateListener refreshStateListener;
    private boolean adVisible;
    private Rect visibleRect = new Rect();
    private float pullOffset;

    public NRRefreshHeaderView(Context context) {
        this(context, null);
    }

    public NRRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.na_base_pull_list_msg_layout, this, true);
        setOrientation(VERTICAL);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        indicatorView = (RefreshRedIndicatorView) findViewById(ResourceIds.IdRes2.indicatorView);
        promptView = (TextView) findViewById(ResourceIds.IdRes2.prompt);
        indicatorLayout = findViewById(ResourceIds.IdRes2.indicatorViewLayout);
        setPadding(0, PADDING_PX, 0, PADDING_PX);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and the view is always the screen height; with
        // bottom gravity the content stays at the bottom edge, which is the part a pull uncovers
        // first.
        int height = MeasureSpec.makeMeasureSpec(SystemUtils.getScreenHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    public void setRefreshStateListener(AbsPullRefreshLayout.RefreshStateListener listener) {
        refreshStateListener = listener;
    }

    /**
     * The indicator scale ends at 1.0 either way; the stored flag is what dispatchDraw reads to
     * choose a full draw.
     */
    public void setAdViewStatus(boolean show) {
        adVisible = show;
        if (adVisible) {
            setIndicatorViewScale(1.0f);
        } else {
            setIndicatorViewScale(1.0f);
        }
    }

    private void setIndicatorViewScale(float scale) {
        indicatorLayout.setScaleX(scale);
        indicatorLayout.setScaleY(scale);
    }

    public void setIndicatorViewColorRes(@ColorRes int colorRes) {
        indicatorView.setColorRes(colorRes);
    }

    /**
     * An empty url clears an existing ad image without inflating the stub; the stub is inflated
     * only for the first non-empty url, and later calls reuse that view.
     */
    public void loadAdImage(ImageManager imageManager, String url, NTESImageView2.OnLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (adImageView != null) {
                adImageView.loadImage(imageManager, null);
            }
            return;
        }

        if (adImageView == null) {
            adImageView = (NTESImageView2) ((ViewStub)findViewById(ResourceIds.IdRes2.ad_view_stub)).inflate();
            adImageView.setNightType(1);
        }
        adImageView.setOnLoadListener(listener);
        adImageView.loadImage(imageManager, url);
    }

    /**
     * Same lazy pattern as the ad image: empty text only clears an existing view, and the theme is
     * applied once, right after the stub is inflated.
     */
    public void setExtraText(String text) {
        if (TextUtils.isEmpty(text)) {
            if (extraTextView != null) {
                extraTextView.setText(text);
            }
            return;
        }

        if (extraTextView == null) {
            extraTextView = (MyTextView) ((ViewStub) findViewById(ResourceIds.IdRes2.text_view_stub)).inflate();
            applyExtraTextTheme();
        }

        extraTextView.setText(text);
    }

    /**
     * Returns the pixel height of the ad image's part that is visible on screen, or 0 when no ad
     * was ever inflated or none of it is visible.
     */
    public int getAdDisplayDistance() {
        if (adImageView == null) {
            return 0;
        }

        int distance = 0;
        if (adImageView.getLocalVisibleRect(visibleRect)) {
            distance = visibleRect.height();
        }
        return distance;
    }

    public void clearAdListener() {
        if (adImageView != null) {
            adImageView.setOnLoadListener(null);
        }
    }

    @Override
    public void onPullProgress(float offsetFactor) {
        indicatorView.setPullProgress(offsetFactor);
    }

    @Override
    public void onRefreshStateChanged(int stateId) {
        // State 3 starts the indicator's refresh animation and state 4 stops it; every state,
        // these included, is then passed to the optional listener.
        if (stateId == 3) {
            indicatorView.startRefreshing();
        } else if (stateId == 4) {
            indicatorView.stopRefreshing();
        }

        if (refreshStateListener != null) {
            refreshStateListener.onRefreshStateChanged(stateId);
        }
    }

    public void setPromptText(String text) {
        if (TextUtils.isEmpty(text)) {
            promptView.setVisibility(GONE);
            return;
        }

        promptView.setText(text);
        promptView.setVisibility(VISIBLE);
    }

    @Override
    public int getRefreshThreshold() {
        // Base threshold is the indicator's measured height plus the bottom padding, plus 50 for a
        // loaded ad image and 50 for non-empty extra text; with a 60 px indicator, 24 px padding
        // and both extras the result is 184.
        int threshold = indicatorLayout.getMeasuredHeight() + getPaddingBottom();
        if (adImageView != null && adImageView.getDrawable() != null) {
            threshold += 50;
        }
        if (hasExtraText()) {
            threshold += 50; // 额外的提示文字高度
        }
        return threshold;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onTranslationChanged(float offset) {
        // Only stored here; the invalidate makes dispatchDraw recompute whether to draw everything
        // or just the indicator.
        pullOffset = offset;
        invalidate();
    }

    @Override
    public void applyTheme2() {
        indicatorView.applyTheme2();
        CommonManager.getInstance().getDeviceManager().setTextColor(promptView, ResourceIds.ColorIds.milk_black99);
        applyExtraTextTheme();
    }

    private void applyExtraTextTheme() {
        CommonManager.getInstance().getDeviceManager().setTextColor(extraTextView, ResourceIds.ColorIds.milk_blackB4);
    }

    private boolean hasExtraText() {
        return extraTextView != null && !TextUtils.isEmpty(extraTextView.getText());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A full draw happens when an ad or extra text is present or the pull is shorter than the
        // indicator plus vertical padding (60 + 24 + 24 = 108 px in the example above); past that,
        // only the indicator is drawn.
        if (adVisible || hasExtraText() ||  pullOffset < (indicatorLayout.getHeight() + getPaddingTop() + getPaddingBottom())) {
            super.dispatchDraw(canvas);
        } else {
            // 只绘制指示器,水平居中并位于已下拉区域的中心
            canvas.save();
            float translateX = (getWidth() - indicatorLayout.getWidth()) / 2f;
            // Centres the indicator in the uncovered bottom strip: height 2000, pull 400 and
            // indicator 60 give 2000 - 200 - 30 = 1770, so it spans 1770..1830 around the strip's
            // middle at 1800; the max keeps it from going above the top.
            float translateY = Math.max(getHeight() - pullOffset / 2f - indicatorLayout.getHeight() / 2, 0);
            canvas.translate(translateX, translateY);
            indicatorLayout.draw(canvas);
            canvas.restore();
        }
    }
}
