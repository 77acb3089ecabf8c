/*
 * Draws a filled, anti-aliased circle whose diameter is a fixed 8 dp, colored from the
 * insight_dot_tip_color attribute or a default color resource, and always measures itself to that
 * square size.
 */
package com.netease.insightar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.insightar.R;
import com.netease.insightar.util.DeviceUtils;

public class DotView extends View {
    private int size;
    private Paint paint;
    private int dotColor;

    public DotView(Context context) {
        super(context);
        init(context, null,0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        size = DeviceUtils.dpToPx(context, 8);
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.insight_sticker_style_attrs,0,0);
        if(styleAttrs != null){
            // An XML dot color wins; otherwise insight_default_dot_tip_color is used.
            dotColor = styleAttrs.hasValue(R.styleable.insight_sticker_style_attrs_insight_dot_tip_color) ?
                    styleAttrs.getColor(R.styleable.insight_sticker_style_attrs_insight_dot_tip_color,dotColor) :
                    context.getResources().getColor(R.color.insight_default_dot_tip_color);

            styleAttrs.recycle();
        }
        paint.setColor(dotColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Center and radius both use the integer half of size, e.g. 22 px gives a circle at (11,
        // 11) with radius 11 that fills the square; an odd 21 px gives 10.
        canvas.drawCircle(size / 2, size / 2, size/2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overwrites whatever super measured, so the parent's width and height specs are ignored
        // and the view is always size by size pixels.
        setMeasuredDimension(size,size);
    }
}
