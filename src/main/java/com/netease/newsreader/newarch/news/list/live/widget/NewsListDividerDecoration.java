/*
 * Draws header bands and thin dividers below RecyclerView items. getItemOffsets and drawDividers
 * both key on adapter position: position 0 and the configured header position get a taller header
 * band, and every other item gets a divider band. Space for the divider band is reserved even when
 * dividers are hidden. Colors start in day theme and are switched by onThemeChanged.
 */
package com.netease.newsreader.newarch.news.list.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.f.ThemeApplier;

public class NewsListDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint headerPaint;
    private Paint dividerPaint;
    /**
     * Defaults to 0, so until setHeaderPosition is called only the first item gets the header
     * band.
     */
    private int headerPosition;
    private int headerHeight;
    private int dividerHeight;
    private int dividerInset;
    private boolean showDivider;

    private Context context;

    public NewsListDividerDecoration(Context context) {
        headerHeight = (int) context.getResources().getDimension(R.dimen.ez);
        dividerHeight = (int) context.getResources().getDimension(R.dimen.f0);
        dividerInset = (int) context.getResources().getDimension(R.dimen.f1);
        this.context = context;

        headerPaint = new Paint();
        headerPaint.setColor(context.getResources().getColor(R.color.gc));
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.gd));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are keyed on adapter position, as is drawDividers, so drawing matches the
        // reserved space.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (position == 0 || position == headerPosition) {
            outRect.bottom = headerHeight;
        } else {
            // Space is reserved here whatever showDivider says, so hiding dividers leaves an empty
            // gap of the same height.
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // Bands span the parent's width between its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // Use the child's adapter position, not its index among currently attached children.
            int position = parent.getChildViewHolder(child).getAdapterPosition();
            if (position == 0 || position == headerPosition) {
                int bottom = headerHeight;
                // Each band starts at the child's bottom edge and fills the offset that
                // getItemOffsets reserved below it.
                c.drawRect(left + 0, child.getBottom(), right, child.getBottom() + bottom, headerPaint);
            } else if (showDivider) {
                int bottom = dividerHeight;
                int divideLeft = dividerInset;
                // Dividers are indented from the left by dividerInset, while header bands start at
                // the padding.
                c.drawRect(left + divideLeft, child.getBottom(), right, child.getBottom() + bottom, dividerPaint);
            }
        }
    }

    public void setHeaderPosition(int position) {
        this.headerPosition = position;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Only the paint colors change here; they show the next time the list is drawn.
     */
    public void onThemeChanged(ThemeApplier themeApplier) {
        if (themeApplier.isNightTheme()) {
            headerPaint.setColor(context.getResources().getColor(R.color.night_gc));
            dividerPaint.setColor(context.getResources().getColor(R.color.night_gd));
        } else {
            headerPaint.setColor(context.getResources().getColor(R.color.gc));
            dividerPaint.setColor(context.getResources().getColor(R.color.gd));
        }
    }
}
