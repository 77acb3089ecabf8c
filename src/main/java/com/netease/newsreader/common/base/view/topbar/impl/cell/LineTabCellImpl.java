/*
 * Adapts ActionBarSlidingTabLayout into a top-bar cell bound from a VisibleItem. Binding turns off
 * even tab distribution, stores the key and callback, and uses the item's visible flag to drive
 * setIndicatorViewRedForOne. Margin and theme hooks are empty, so styling comes from the tab
 * layout itself.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;

public class LineTabCellImpl extends ActionBarSlidingTabLayout implements TopBarCell {

    private String tag;
    private TopBarCallback callback;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        // Throws ClassCastException for any item other than a VisibleItem.
        bindCellData((TopBarItem.VisibleItem) item, callback);
    }

    public LineTabCellImpl(Context context) {
        super(context);
    }

    public LineTabCellImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineTabCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarCallback getCallback() {
        return callback;
    }

    public void bindCellData(TopBarItem.VisibleItem item, TopBarCallback callback) {
        // With even distribution off, tabs are sized by their content instead of splitting the
        // width equally.
        setDistributeEvenly(false);
        tag = item.getKey();
        this.callback = callback;
        // The item's visible flag is passed straight to the indicator setter on each bind.
        setIndicatorViewRedForOne(item.isVisible());
    }

    @Override
    public void adjustMargin() {

    }

    @Override
    public void applyTheme() {

    }


    @Override
    public View getSelf() {
        return this;
    }
}
