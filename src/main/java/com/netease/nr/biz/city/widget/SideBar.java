/*
 * Draws a vertical index bar whose labels, A–Z unless replaced through setIndexData, each take an
 * equal slot of the padded height. onSizeChanged and setIndexData compute the slot height,
 * onMeasure sizes the bar from its largest label, and onDraw centers each label in its slot.
 * onTouchEvent maps the touch's y to a slot, reports each new slot to the listener, highlights the
 * background during the touch, and reports the end on up or cancel.
 */
package com.netease.nr.biz.city.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.activity.ActivityResources.MediaPublishStyleable;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.f.Themeable;
import com.netease.news.lite.R;

import java.util.ArrayList;
import java.util.List;

public class SideBar extends View implements Themeable {

    private int textColor;

    private int touchedColor;

    private int textSize;

    private int smallTextSize;

    private int backgroundColor;

    private TextPaint textPaint;

    private final List<String> indexList = new ArrayList<>();

    private float itemHeight;

    private OnSideBarTouchListener touchListener;

    private int maxTextHeight;
    private int maxTextWidth;

    private final Rect textBounds = new Rect();

    private int touchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textColor = getResources().getColor(R.color.t5);
        touchedColor = getResources().getColor(R.color.y2);
        // 单位是sp
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // Labels longer than one character use this 9sp size; it has no attribute override.
        smallTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics());
        backgroundColor = 0;

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Only styleable indices 0, 2, 3 and 4 are read; each missing attribute keeps the default
        // set in the constructor.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, MediaPublishStyleable.SideBar);
        backgroundColor = typedArray.getColor(0, backgroundColor);
        textSize = typedArray.getDimensionPixelSize(3, textSize);
        touchedColor = typedArray.getColor(4, touchedColor);
        textColor = typedArray.getColor(2, textColor);
        typedArray.recycle();
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        setBackgroundColor(backgroundColor);

        // 初始化列表索引
        for (char i = 'A'; i <= 'Z'; i++) {
            indexList.add(String.valueOf(i));
        }
    }

    /**
     * 设置索引名称列表
     *
     * @param indexNameList
     */
    public void setIndexData(List<String> indexNameList) {
        if (indexNameList != null && !indexNameList.isEmpty()) {
            indexList.clear();
            indexList.addAll(indexNameList);
            // Before first layout getHeight() is 0, so itemHeight stays 0 until onSizeChanged
            // recomputes it from the real height.
            itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) * 1.0f / indexList.size();
            refreshView();
        }
    }

    public void setOnSideBarTouchListener(OnSideBarTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexList.size() > 0) {
            // Slot height is the padded height split evenly, for example (800 - 20 - 20) / 38 =
            // 20px for 38 labels.
            itemHeight = (h - getPaddingTop() - getPaddingBottom()) * 1.0f / indexList.size();
        } else {
            if (DebugFlags.isDebugBuild) {
                throw new IllegalArgumentException("mIndexList size() can't be zero!!!");
            } else {
                Logger.d("SideBar", "mIndexList size() can't be zero!!!");
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int paddingRight = getPaddingRight();
        final int paddingLeft = getPaddingLeft();
        final int paddingBottom = getPaddingBottom();
        final int paddingTop = getPaddingTop();

        // maxTextHeight and maxTextWidth are never reset, so they keep the largest value from
        // every measure pass and list so far.
        for (String index : indexList) {
            if (!TextUtils.isEmpty(index)) {
                textPaint.setTextSize(index.length() > 1 ? smallTextSize : textSize);
                maxTextHeight = Math.max(maxTextHeight, measureTextHeight(textPaint, index));
                maxTextWidth = Math.max(maxTextWidth, (int) textPaint.measureText(index));
            }
        }

        int height = heightSize;
        if (heightMode == MeasureSpec.AT_MOST) {
            // With AT_MOST the bar asks for one tallest-label slot per entry, for example 26
            // labels at 28px give 728px before padding.
            height = maxTextHeight * indexList.size();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height += paddingTop + paddingBottom;
        }

        int width = widthSize;
        if (widthMode == MeasureSpec.AT_MOST) {
            width = maxTextWidth;
        }
        if (widthMode != MeasureSpec.EXACTLY) {
            width += paddingLeft + paddingRight;
        }

        // Padding is added on top of the chosen size unless the spec is exact.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int contentSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        for (int i = 0; i < indexList.size(); i++) {
            String index = indexList.get(i);
            if (!TextUtils.isEmpty(index)) {
                textPaint.setTextSize(index.length() > 1 ? smallTextSize : textSize);
                final float textX = getPaddingLeft() + (contentSize - textPaint.measureText(index)) / 2;
                // Places the baseline at the slot top plus half of slot height plus ink height,
                // which centers the glyph; with itemHeight 40 and ink height 20 the baseline sits
                // 30px into slot i.
                final float textY = getPaddingTop() + (itemHeight + measureTextHeight(textPaint, index)) / 2 + itemHeight * i;
                canvas.drawText(index, textX, textY, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Maps y to a slot, for example paddingTop 10, itemHeight 40 and y 95 give
                // floor(85 / 40) = 2, the third label.
                final int index = (int) Math.floor((event.getY() - getPaddingTop()) / itemHeight);
                // A move within the same slot returns early, so the listener hears each slot only
                // once per touch.
                if (index == touchedIndex) {
                    return true;
                }
                // Touches above or below the labels are consumed without changing the selection or
                // the background.
                if (index < 0 || index >= indexList.size()) {
                    return true;
                }
                touchedIndex = index;
                setBackgroundColor(touchedColor);
                if (touchListener != null) {
                    touchListener.onIndexSelected(indexList.get(index), index);
                }
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Resetting to -1 lets the next touch on the same slot report it again.
                touchedIndex = -1;
                setBackgroundColor(backgroundColor);
                if (touchListener != null) {
                    touchListener.onTouchEnd();
                }
            }
            break;
        }
        // Returns true for every action so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void applyTheme2() {
        boolean isNight = CommonManager.getInstance().getDeviceManager().isNightTheme();
        // Only the label color follows the night theme; the background and touched colors stay as
        // read at construction.
        textColor = getResources().getColor(isNight ? R.color.night_t5 : R.color.t5);
        textPaint.setColor(textColor);
        refreshView();
    }

    private void refreshView() {
        // Layout and redraw calls are made on the main thread; calls from other threads are posted
        // to the view's queue.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            requestLayout();
            invalidate();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                    invalidate();
                }
            });
        }
    }

    /**
     * 计算文字高度
     */
    private int measureTextHeight(TextPaint textPaint, String text) {
        // Writes into the shared textBounds rect and measures ink bounds at the paint's current
        // size, so callers set the text size first.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }
}
