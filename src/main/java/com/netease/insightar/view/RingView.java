/*
 * Draws one stroked circle outline inside a fixed 60 dp square. initView sets the size and builds
 * the paint once, taking the colour from the insight_select_border_color attribute or from a
 * colour resource when that attribute is absent. onMeasure forces that square size, and onDraw
 * strokes the circle with the prepared paint.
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

public class RingView extends View {
    private Paint paint;
    private int viewSize;
    private int ringMargin;
    private int selectBorderColor;

    public RingView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public RingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public RingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int i) {
        viewSize = DeviceUtils.dpToPx(context, 60);
        ringMargin = DeviceUtils.dpToPx(context, 5);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 10 raw pixels, not converted from dp.
        paint.setStrokeWidth(10f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.insight_sticker_style_attrs, 0, 0);
        if (typedArray != null) {
            // hasValue picks the theme attribute when the layout sets it; otherwise the default
            // colour resource is used.
            this.selectBorderColor = typedArray.hasValue(R.styleable.insight_sticker_style_attrs_insight_select_border_color)
                    ? typedArray.getColor(R.styleable.insight_sticker_style_attrs_insight_select_border_color, selectBorderColor)
                    : context.getResources().getColor(R.color.insight_default_select_border_color);

            typedArray.recycle();
        }
        // The colour is applied after the attribute read, so the paint is ready before the first
        // draw.
        paint.setColor(selectBorderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: if viewSize is 120 px, the center is (60,62) and the radius is 54. The circle
        // is shifted 2 px down and shrunk by 6 px from half the size.
        canvas.drawCircle(viewSize / 2,
                viewSize / 2 + 2,
                viewSize / 2 - 1 - 5,
                paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This replaces whatever size the parent's specs gave, so the view is always viewSize
        // square.
        setMeasuredDimension(viewSize, viewSize);
    }
}
