/*
 * Concrete pull-to-refresh layout whose content is a RecyclerView and whose header is a single
 * centered TextView. The header's threshold is its own measured height, so a release refreshes
 * once the header has been pulled fully into view; its text follows pull progress and changes on
 * entering the refreshing state.
 */
package com.netease.cm.ui.pullrefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimplePullRefreshLayout extends AbsPullRefreshLayout {

    /**
     * Assigned in createContentView, which runs inside the super constructor; the field has no
     * initializer, so the value is kept afterwards.
     */
    private RecyclerView recyclerView;

    public SimplePullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RefreshHeader createHeader() {
        return new TextHeaderView(getContext());
    }

    @Override
    protected View createContentView() {
        recyclerView = new RecyclerView(getContext());
        return recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private static class TextHeaderView extends LinearLayout implements RefreshHeader {

        private TextView statusText;

        public TextHeaderView(Context context) {
            this(context, null);
        }

        public TextHeaderView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);

            setGravity(Gravity.CENTER);

            statusText = new TextView(context);
            statusText.setTextSize(15);
            addView(statusText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        public void setStatusText(String text) {
            statusText.setText(text);
        }

        @Override
        public void onPullProgress(float percent) {
            // Below 1, the pull has not reached the threshold yet; at 1 or more, releasing will
            // refresh.
            if (percent < 1) {
                setStatusText("下拉刷新");
            } else {
                setStatusText("松开刷新");
            }
        }

        @Override
        public void onTranslationChanged(float y) {
            //do nothing.
        }

        @Override
        public void onRefreshStateChanged(int state) {
            // Only the refreshing state changes the text; other states leave the last progress
            // text in place.
            if (state == STATE_REFRESHING) {
                setStatusText("刷新中...");
            }
        }

        @Override
        public int getRefreshThreshold() {
            // Depends on measurement, so it is valid only after onMeasure; the layout reads it in
            // onLayout.
            return getMeasuredHeight();
        }

        @Override
        public View getView() {
            return this;
        }

    }
}
