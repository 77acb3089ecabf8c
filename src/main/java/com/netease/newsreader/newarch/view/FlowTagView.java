/*
 * Lays out adapter views as wrapping rows of tags, up to maxLines rows, and reports taps with the
 * item's position. onMeasure asks the adapter for each item in order, measures it and assigns it a
 * row and column, caching the views in rowViews and the heights in rowHeights. onLayout places
 * those cached views using the same caches and attaches them as children with click listeners.
 * setAdapter clears the children and both caches.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.utils.validation.DataUtils;

/**
 * 标签云控件
 *
 */
public class FlowTagView extends ViewGroup {

    /**
     * Row index mapped to a column-index-to-view map; onMeasure fills it and onLayout reads it.
     */
    private SparseArray< SparseArray< View > > rowViews;
    /**
     * Height recorded for each finished row, used by onLayout to stack rows with spacing between
     * them.
     */
    private SparseArray< Integer > rowHeights;


    private int spacing = 0;
    private int maxLines;

    private Adapter adapter;

    private OnTagClickListener onTagClickListener;

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FlowTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        rowViews = new SparseArray<>();
        rowHeights = new SparseArray<>();
        if (attrs == null) {
            maxLines = 1;
            // Without attributes, the view uses one row and 8dp spacing, the same defaults the
            // attribute reads fall back to.
            spacing = (int) dpToPx(getContext().getResources(), 8);
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.FlowTagView);

            maxLines = a.getInt(1, 1);
            spacing = a.getDimensionPixelSize(0,(int) dpToPx(getContext().getResources(), 8));
            a.recycle();
        }
    }

    public static float dpToPx(Resources res, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpec = MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.getMode(widthMeasureSpec));
        int heightSpec = MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.getMode(heightMeasureSpec));

        // Initialize variables
        int paddingHorizontal = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int row = 0;
        int column = 0;
        int my_height = 0; //Required parameter as measured message for parent
        // Calculate how big the child views want to be
        if (adapter != null && adapter.getCount() > 0) {

            int i = 0;
            // The loop stops when all items are placed or when wrapping opens row maxLines, so
            // items past the last allowed row are never measured.
            while (i < adapter.getCount() && row != maxLines) {
                // No convertView is passed, so the adapter is asked for a view for the item on
                // every measure pass.
                View child = adapter.getView(i, null, this);
                //measure the child, cause our parent make request
                measureChild(child, widthSpec, heightSpec);

                // Check the need to change row
                int childWidth = child.getMeasuredWidth() + paddingHorizontal;
                if (rowWidth == 0) {
                    // A fresh column map is started whenever a row begins empty, replacing
                    // whatever an earlier pass stored for that row.
                    rowViews.put(row, new SparseArray< View >());
                }

                // Each placed child adds its width plus one spacing to rowWidth, and this test
                // adds another spacing. Example: width 300, spacing 10 and three 100-wide tags
                // give 110 and 220, which fit; the third needs 330 and wraps.
                if (spacing + childWidth + rowWidth > myWidth) {
                    //What I exped from my view witdh is over. Let's goto new line
                    rowWidth = 0;
                    rowHeights.put(row, rowHeight);
                    // Reset data
                    column = 0;
                    row++;
                    // Measurement calc
                     my_height += rowHeight + (row == maxLines ? 0 : spacing);
                    // i is stepped back so the same child is retried on the new row; no spacing is
                    // added after the row that reaches maxLines.
                    i--;
                } else {
                    //increase rowheight
                    if (child.getMeasuredHeight() > rowHeight) {
                        // rowHeight is not reset when a row wraps, so each stored row height is
                        // the tallest child seen so far across all rows.
                        rowHeight = child.getMeasuredHeight();
                    }
                    rowViews.get(row).put(column, child);
                    column++;
                    //increase row width
                    rowWidth += childWidth + spacing;
                }
                i++;
            }


            // the last row only counts when every item has been placed
            if (my_height == 0) {
                // No wrap happened, so the single row's height is the whole height.
                my_height = rowHeight;
                rowHeights.put(0, rowHeight);
            } else if (i >= adapter.getCount()) {
                my_height += rowHeight;
                rowHeights.put(row, rowHeight);
            }

            // The last height measurement, 'cause we have to measure the parent view
            setMeasuredDimension(myWidth, my_height);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int paddingVertical;
        int paddingHorizontal;
        int index = 0;
        if (adapter != null && adapter.getCount() > 0) {
            // Rows are read from the caches built in onMeasure, so layout depends on a measure
            // pass having run for the current adapter.
            for (int row = 0; row < rowViews.size() && row < maxLines; row++) {
                for (int column = 0; column < rowViews.get(row).size(); column++) {
                    View rowView = rowViews.get(row).get(column);
                    paddingHorizontal = 0;
                    // x sums the widths of earlier columns plus one spacing each, and y likewise
                    // sums earlier row heights plus spacing; both are recomputed for every view.
                    for (int c = 0; c < column; c++) {
                        paddingHorizontal += rowViews.get(row).get(c).getMeasuredWidth() + this.spacing;
                    }
                    int x1 = paddingHorizontal;
                    int x2 = rowView.getMeasuredWidth() + x1;
                    paddingVertical = 0;
                    for (int cr = 0; cr < row; cr++) {
                        paddingVertical += rowHeights.get(cr) + this.spacing;
                    }
                    int y1 = paddingVertical;
                    int y2 = rowView.getMeasuredHeight() + y1;
                    rowView.layout(x1, y1, x2, y2);
                    // The view is detached from any parent first, because addView throws for a
                    // view that already has one.
                    if (rowView.getParent() != null) {
                        this.removeView(rowView);
                    }
                    this.addView(rowView);
                    /*set listeners*/
                    final int position = index++;
                    final View finalRowView = rowView;
                    rowView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTagClickListener != null) {
                                onTagClickListener.onTagClick(FlowTagView.this, finalRowView, position);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Children and both caches are dropped so views from the previous adapter cannot be laid
        // out again.
        this.removeAllViews();
        if (DataUtils.isNotNull(rowViews)) {
            rowViews.clear();
        }
        if (DataUtils.isNotNull(rowHeights)) {
            rowHeights.clear();
        }
        invalidate();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(FlowTagView parent, View view, int position);
    }

}
