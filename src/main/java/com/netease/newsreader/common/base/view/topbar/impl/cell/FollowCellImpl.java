/*
 * Wraps FollowView as a fixed 53dp by 25dp top-bar cell. The size is set once in the constructor
 * and not changed by binding. Binding a SpaceItem stores only its key and the bar callback, in the
 * field named callback2. No click listener is installed here. Theme changes go to the inherited
 * refreshTheme, and margins use the shared default helper.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;

public class FollowCellImpl extends FollowView implements TopBarCell {

    private String tag;
    private TopBarCallback callback2;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        // Throws ClassCastException unless the item is a SpaceItem.
        bindCellData((TopBarItem.SpaceItem) item, callback);
    }

    public FollowCellImpl(@NonNull Context context) {
        // All constructors end in the three-argument one, so initView runs exactly once per
        // instance.
        this(context, null);
    }

    public FollowCellImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowCellImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The fixed size is set in pixels via dpToPx, for example 53dp at density 2.0 gives 106px.
        setLayoutParams(new ViewGroup.MarginLayoutParams(DensityUtils.dpToPx(53), DensityUtils.dpToPx(25)));
    }

    public void bindCellData(TopBarItem.SpaceItem item, TopBarCallback callback) {
        // Only stores state; the follow button's look and behaviour come from FollowView itself,
        // not from the item.
        this.callback2 = callback;
        tag = item.getKey();
    }

    @Override
    public void adjustMargin() {
        CellMarginHelper.applyDefaultMargins(this);
    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarCallback getCallback() {
        // Returns the callback saved by bindCellData, or null if the cell was never bound.
        return callback2;
    }

    @Override
    public void applyTheme() {
        // Delegates theme handling to FollowView's own refresh.
        refreshTheme();
    }

    @Override
    public View getSelf() {
        return this;
    }

}
