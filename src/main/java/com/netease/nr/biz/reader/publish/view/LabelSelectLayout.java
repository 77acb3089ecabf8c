/*
 * Arranges its children in rows that wrap onto new lines, and on a theme change hands restyling to
 * an optional ChildViewUpdater. The updater's updateAll looks up keys 0 to size minus one in its
 * SparseArray and passes each view found to the subclass's updateView.
 */
package com.netease.nr.biz.reader.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.netease.newsreader.common.f.Themeable;

public class LabelSelectLayout extends FlexboxLayout implements Themeable {

    private final String tag = "LabelSelectLayout";

    private ChildViewUpdater callback;

    public LabelSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexDirection(FlexboxLayout.FLEX_DIRECTION_ROW);
        setFlexWrap(FlexboxLayout.FLEX_WRAP_WRAP);
    }

    public static abstract class ChildViewUpdater {
        private SparseArray<View> views;

        /**
         * Subclasses define how a single view is restyled when the theme changes.
         */
        protected abstract void updateView(View child);

        protected void updateAll() {
            // With no views stored, updateAll does nothing.
            if (views != null && views.size() > 0) {
                for (int i = 0; i < views.size(); i++) {
                    View child = views.get(i);
                    updateView(child);
                }
            }
        }

    }

    @Override
    public void applyTheme2() {
        // Without an updater, a theme change leaves the children unchanged.
        if (callback != null) {
            callback.updateAll();
        }
    }
}
