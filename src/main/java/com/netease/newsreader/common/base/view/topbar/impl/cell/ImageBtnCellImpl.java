/*
 * An icon button for the top bar, built on NTESImageView2. It is typed to IconItem, so applyCell
 * needs no cast. The constructor fixes its size and scaling. applyCell stores the icon resource,
 * key and callback and installs the click listener. The icon is drawn only when applyTheme runs,
 * so the cell shows nothing until applyTheme is called after applyCell.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;

public class ImageBtnCellImpl extends NTESImageView2 implements TopBarCell<TopBarItem.IconItem> {
    static final long serialVersionUID = 3304738904834023363L;
    private String mTag;
    private TopBarCallback mCallback;
    /**
     * Stays 0 until applyCell runs; applyTheme uses 0 to mean that no icon has been set.
     */
    @DrawableRes
    private int mDrawableRes;

    public ImageBtnCellImpl(Context context) {
        this(context, null);
    }

    public ImageBtnCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init always runs after the parent image view is set
     * up.
     */
    public ImageBtnCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 30dp wide and as tall as the bar, with CENTER scaling so the icon is drawn at its own
        // size, not stretched to fill.
        setLayoutParams(new ViewGroup.MarginLayoutParams(DensityUtils.dpToPx(30), ViewGroup.LayoutParams.MATCH_PARENT));
        setScaleType(ImageView.ScaleType.CENTER);
        setNightType(-1);
    }


    @Override
    public void applyCell(TopBarItem.IconItem item, TopBarCallback callback) {
        // Only records the resource; the image itself is loaded in applyTheme, not here.
        mDrawableRes = item.getIconRes();
        // bindCallback joins the item's listener with the bar callback; the result replaces any
        // earlier listener.
        setOnClickListener(TopBarViews.bindCallback(item.getClickListener(), callback));
        mTag = item.getKey();
        mCallback = callback;
    }


    @Override
    public String getTopBarTag() {
        return mTag;
    }

    public TopBarCallback getCallback() {
        return mCallback;
    }

    @Override
    public void applyTheme() {
        // The device manager loads the drawable so it follows the current theme. With no icon
        // stored the call is skipped and the current image is left as it is.
        if (mDrawableRes != 0)
            CommonManager.getInstance().getDeviceManager().setImageDrawable(this, mDrawableRes);
    }

    @Override
    public void adjustMargin() {

    }

    @Override
    public View getSelf() {
        return this;
    }
}
