package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.netease.newsreader.common.f.ThemeApplier;

/**
 * Page indicator: a row of items, one per page, with the current page marked. Subclasses build the
 * items and show the selection.
 */
public abstract class Indicator extends LinearLayout {

    private int totalItems;
    private int currentItem;

    public Indicator(Context context) {
        super(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTotalItems() {
        return totalItems;
    }

    /**
     * Rebuilds the items when the count changes.
     */
    public void setTotalItems(int totalItems) {
        if (this.totalItems != totalItems) {
            this.totalItems = totalItems;
            rebuildItems();
            updateSelection();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        updateSelection();
    }

    public void refreshTheme(ThemeApplier themeApplier) {
        applyTheme(themeApplier);
    }

    protected void applyTheme(ThemeApplier themeApplier) {
        // optional
    }

    public abstract void rebuildItems();

    public abstract void updateSelection();
}
