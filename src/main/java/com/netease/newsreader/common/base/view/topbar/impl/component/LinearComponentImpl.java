/*
 * Lays out a row of top-bar cells, one for each TopBarItem of a DefaultBuilder, centered in a
 * LinearLayoutCompat. bind rebuilds every child from scratch: CellFactory creates each cell, the
 * cell applies its item and adjusts its margins, and the cell's own size and horizontal margins
 * are copied into the row's layout params. applyTheme then forwards the theme to each child that
 * is a TopBarCell.
 */
package com.netease.newsreader.common.base.view.topbar.impl.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TopBarCell;

/**
 * A {@link TopBarComponent} which displays a list of {@link TopBarItem}s in order.
 */
public class LinearComponentImpl extends LinearLayoutCompat implements TopBarComponent<TopBarBuilder.DefaultBuilder> {

    /**
     * The builder's tag and the callback are copied here only at the end of bind; both stay null
     * until the first bind.
     */
    private String tag;
    private TopBarCallback callback;

    public LinearComponentImpl(Context context) {
        super(context);
        init();
    }

    public LinearComponentImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinearComponentImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    @Override
    public void bind(TopBarBuilder.DefaultBuilder topBarBuilder, TopBarCallback callback) {
        // Children from an earlier bind are dropped, so calling bind again replaces the row rather
        // than adding to it.
        removeAllViews();
        LinearLayoutCompat.LayoutParams params;
        for (TopBarItem item : topBarBuilder.getItems()) {
            TopBarCell cell = CellFactory.createCell(getContext(), item);
            // Items that CellFactory cannot map produce no view, so the number of children can be
            // smaller than the number of items.
            if (cell != null) {
                cell.applyCell(item, callback);
                // adjustMargin runs before the layout params are read, so any margins it sets are
                // carried into the params built below.
                cell.adjustMargin();
                //The childView's layout params has higher priority than linearComponent
                ViewGroup.LayoutParams p = cell.getSelf().getLayoutParams();
                if (p == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                } else {
                    // Only width, height, leftMargin and rightMargin are copied. For example, a
                    // cell with params (48, MATCH_PARENT, left 12, right 8) is added with exactly
                    // those four values.
                    params = new LayoutParams(p.width, p.height);
                    if (p instanceof ViewGroup.MarginLayoutParams) {
                        params.leftMargin = ((ViewGroup.MarginLayoutParams) p).leftMargin;
                        params.rightMargin = ((ViewGroup.MarginLayoutParams) p).rightMargin;
                    }
                }
                addView(cell.getSelf(), params);
            }
        }
        this.tag = topBarBuilder.getTag();
        this.callback = callback;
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
        for (int i = 0; i < getChildCount(); i++) {
            // Children that are not TopBarCell instances receive no theme call from here.
            if (getChildAt(i) instanceof TopBarCell) {
                ((TopBarCell) getChildAt(i)).applyTheme();
            }
        }
    }

    @Override
    public View getSelf() {
        return this;
    }
}
