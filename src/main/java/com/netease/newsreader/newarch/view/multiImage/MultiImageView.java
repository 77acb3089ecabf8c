/*
 * Lays out one square cell per shown image in a grid of at most three columns with a fixed gap.
 * bindImages decides the column count and how many images show, reuses or adds item views (an
 * image plus a tip label), hides the surplus and binds each shown one. onMeasure and onLayout then
 * size and place only the shown items. A click on an item reports the bound list and that item's
 * index, unless setShouldIntercept makes the view take all touches itself.
 */
package com.netease.newsreader.newarch.view.multiImage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;

import java.util.List;

/**
 * 组图：最多三列的九宫格，单图占三分之二宽。maxShowLine限制显示的行数，
 * 图片总数多于显示数时在最后一张上提示总数。
 */
public class MultiImageView extends ViewGroup {

    /** 自适应列数（1张一列，2、4张两列，其余三列） */
    public static final int SHOW_TYPE_GRID = 0;
    /**
     * Also the divisor for cell width whenever more than one column is used.
     */
    private static final int MAX_COLUMNS = 3;

    /**
     * Gap between cells in px (3 dp); also the tip label's side padding and, doubled, the corner
     * radius.
     */
    private final int spacing;
    private int showType = SHOW_TYPE_GRID;
    private int maxShowLine;
    /**
     * Total image count to show on the last shown image; only used when larger than the number
     * shown.
     */
    private int totalImgTips;
    private boolean shouldIntercept;
    private boolean showRoundCorner;
    private MultiImageClickListener listener;
    private List<ImageData> images;
    /**
     * Number of images actually laid out; set by bindImages and read by measure and layout.
     */
    private int showCount;
    /**
     * Chosen by bindImages from the image count and show type.
     */
    private int columns = 1;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setShowType(int showType) {
        this.showType = showType;
        requestLayout();
    }

    /**
     * @param maxShowLine 最多显示的行数，不大于0时不限制
     */
    public void setMaxShowLine(int maxShowLine) {
        this.maxShowLine = maxShowLine;
    }

    /**
     * @param totalImgTips 图片总数，多于显示的张数时提示在最后一张上
     */
    public void setTotalImgTips(int totalImgTips) {
        this.totalImgTips = totalImgTips;
    }

    /**
     * 拦截后子图片收不到点击，触摸交给外层条目处理
     */
    public void setShouldIntercept(boolean shouldIntercept) {
        this.shouldIntercept = shouldIntercept;
    }

    public void setShowRoundCorner(boolean showRoundCorner) {
        this.showRoundCorner = showRoundCorner;
    }

    public void setOnItemClickListener(MultiImageClickListener listener) {
        this.listener = listener;
    }

    public void bindImages(ImageManager manager, List<ImageData> items) {
        images = items;
        int count = items == null ? 0 : items.size();
        columns = getColumnCount(count);
        if (maxShowLine > 0) {
            // For example, 9 images with maxShowLine 2 in three columns show 6.
            count = Math.min(count, maxShowLine * columns);
        }
        showCount = count;

        // Item views are only ever added, never removed, so later binds reuse them.
        while (getChildCount() < count) {
            addView(createItemView());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= count) {
                // Surplus items are GONE so onMeasure skips them.
                child.setVisibility(GONE);
                continue;
            }
            child.setVisibility(VISIBLE);
            // Only the last shown item may carry the total-count tip.
            bindItem((FrameLayout) child, manager, items.get(i), i, i == count - 1);
        }
        requestLayout();
    }

    private int getColumnCount(int count) {
        // Any show type other than the grid uses three columns.
        if (showType != SHOW_TYPE_GRID) {
            return MAX_COLUMNS;
        }
        if (count <= 1) {
            return 1;
        }
        // Two or four images use two columns; three, five or more use three.
        return count == 2 || count == 4 ? 2 : MAX_COLUMNS;
    }

    private FrameLayout createItemView() {
        FrameLayout item = new FrameLayout(getContext());
        NTESImageView2 image = new NTESImageView2(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView tip = new TextView(getContext());
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0x80000000);
        tip.setPadding(spacing, 0, spacing, 0);
        item.addView(tip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        return item;
    }

    private void bindItem(FrameLayout item, ImageManager manager, ImageData data, final int index, boolean last) {
        NTESImageView2 image = (NTESImageView2) item.getChildAt(0);
        TextView tip = (TextView) item.getChildAt(1);
        // Corner radius is twice the gap when rounded corners are on, 0 otherwise.
        image.setRoundRectRadius(showRoundCorner ? spacing * 2 : 0);
        image.loadImage(manager, data == null ? null : data.getUrl());

        String tipText = data == null ? null : data.getTips();
        // With 9 images in total and 6 shown, the sixth cell shows the total count in place of its
        // own tip.
        if (last && totalImgTips > showCount) {
            tipText = totalImgTips + "图";
        }
        tip.setText(tipText);
        // The tip label is hidden when it has no text.
        tip.setVisibility(TextUtils.isEmpty(tipText) ? GONE : VISIBLE);

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The info holds the whole bound list, including images not shown, plus the
                    // clicked index.
                    MultiImageInfo info = new MultiImageInfo(images, index);
                    listener.onImageClick(info, index);
                    listener.onItemClick(info, index);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While intercepting, children never get the touch, so the item click listeners do not
        // fire.
        return shouldIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int cell = getCellSize(width);
        // Ceiling division: 5 shown in 3 columns gives 2 rows.
        int rows = showCount == 0 ? 0 : (showCount + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellSpec, cellSpec);
            }
        }
        // Rows of cells with one gap between rows; 2 rows of 96 px with a 6 px gap give 198.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    private int getCellSize(int width) {
        if (columns == 1) {
            // A single image is two-thirds of the width, 200 px of 300.
            return width * 2 / 3;
        }
        // Two or three columns both use a third of the width less two gaps: 300 px with 6 px gaps
        // gives (300 - 12) / 3 = 96.
        return (width - (MAX_COLUMNS - 1) * spacing) / MAX_COLUMNS;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getCellSize(r - l - getPaddingLeft() - getPaddingRight());
        // Cells fill row by row; index 4 in three columns sits at column 1, row 1.
        for (int i = 0; i < showCount && i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            // Each shown child gets a square cell of the same size.
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /**
     * 点击的组图及位置
     */
    public static class MultiImageInfo {
        private final List<ImageData> images;
        private final int index;

        public MultiImageInfo(List<ImageData> images, int index) {
            this.images = images;
            this.index = index;
        }

        public List<ImageData> getImages() {
            return images;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 图片点击回调，点击时两个方法都会被调用，按需重写其一
     */
    public interface MultiImageClickListener {
        default void onImageClick(MultiImageInfo info, int index) {
        }

        default void onItemClick(MultiImageInfo info, int index) {
        }
    }
}
