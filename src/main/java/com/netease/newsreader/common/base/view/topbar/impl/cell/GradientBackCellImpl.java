/*
 * A back button made of two stacked images, one black and one white, whose opacities always add up
 * to 1. A caller can cross-fade between them with setBlackResAlpha. The layout is inflated in the
 * constructor and starts fully white. Binding sets the key, callback and click listener from a
 * ViewClickItem. applyTheme loads both drawables through the device manager so each layer follows
 * the current theme.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.resource.R;

public class GradientBackCellImpl extends FrameLayout implements TopBarCell {

    private String tag;
    private TopBarCallback callback;
    /**
     * Both image fields are filled by initView and must not be used before it runs, since
     * setBlackResAlpha reads them directly.
     */
    private NTESImageView2 blackImage;
    private NTESImageView2 whiteImage;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        bindCellData((TopBarItem.ViewClickItem) item, callback);
    }

    public GradientBackCellImpl(Context context) {
        this(context, null);
    }

    public GradientBackCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientBackCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Moves the two layers in opposite directions, for example alpha 0.3 gives black 0.3 and white
     * 0.7. Values outside 0 to 1 are not clamped here.
     */
    public void setBlackResAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        blackImage.setAlpha(alpha);
        whiteImage.setAlpha(1 - alpha);
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search this cell.
        inflate(getContext(), R.layout.common_top_bar_gradient_back_btn, this);
        blackImage = (NTESImageView2) findViewById(R.id.iv_gradient_back_btn_black);
        whiteImage = (NTESImageView2) findViewById(R.id.iv_gradient_back_btn_white);
        // The cell is 30dp wide and takes the bar's full height.
        setLayoutParams(new MarginLayoutParams(DensityUtils.dpToPx(30), ViewGroup.LayoutParams.MATCH_PARENT));
        // Has to come after both lookups above, otherwise it dereferences null fields. It starts
        // the button fully white.
        setBlackResAlpha(0f);
    }

    public void bindCellData(TopBarItem.ViewClickItem item, TopBarCallback callback) {
        tag = item.getKey();
        this.callback = callback;
        // The listener covers the whole frame, so a tap on either image layer triggers it.
        setOnClickListener(TopBarViews.bindCallback(item.getClickListener(), callback));
    }

    @Override
    public void adjustMargin() {

    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarCallback getCallback() {
        return callback;
    }

    @Override
    public void applyTheme() {
        // Both drawables are reapplied, so alpha values set earlier by setBlackResAlpha stay in
        // effect after a theme change.
        CommonManager.getInstance().getDeviceManager().setImageDrawable(blackImage, R.drawable.base_actionbar_back);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(whiteImage, R.drawable.base_actionbar_back_white);
    }

    @Override
    public View getSelf() {
        return this;
    }

}
