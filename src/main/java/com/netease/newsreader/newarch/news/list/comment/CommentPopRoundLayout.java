/*
 * Clips its children to a rounded rectangle inset by arrowSize on every side, plus a triangular
 * arrow on the top or bottom edge. It draws into an offscreen layer, then draws a mask path with
 * DST_IN, so only pixels under the mask stay visible. The mask is rebuilt from the measured size
 * on every layout change, because before layout the size is zero and buildClipPath leaves the path
 * empty. arrowDirection picks the top (0) or bottom (1) edge, and the parity of arrowPosition sets
 * the arrow's horizontal placement.
 */
package com.netease.newsreader.newarch.news.list.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources;

public class CommentPopRoundLayout extends FrameLayout implements View.OnLayoutChangeListener {

    /**
     * DST_IN keeps already drawn pixels only where the mask paint covers them.
     */
    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint;
    private int cornerRadius = 16;
    private int arrowDirection = 0;
    private int arrowPosition = 0;
    private int arrowOffset = 0;
    private int arrowSize;
    /**
     * arrowPath holds the base triangle with its apex pointing down; transformedArrowPath is
     * reused for the upward copy.
     */
    private Path contentPath, transformedArrowPath, arrowPath;
    private Matrix matrix;

    public CommentPopRoundLayout(Context context, int arrowPosition) {
        this(context, null, arrowPosition);
    }

    public CommentPopRoundLayout(Context context, AttributeSet attrs, int arrowPosition) {
        super(context, attrs);
        initAttributes(context, attrs, arrowPosition);
    }

    private void initAttributes(Context context, AttributeSet attrs, int arrowPosition) {
        this.arrowPosition = arrowPosition;
        // Attribute index 0 is the arrow direction (default 0), 2 the corner radius and 1 the
        // arrow size, with defaults from dimens; the TypedArray is recycled once these are read.
        TypedArray a = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.IOSPopWindowLayout);
        arrowDirection = a.getInt(0, 0);
        cornerRadius = a.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.jh));
        arrowSize = a.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.jg));
        a.recycle();

        if (getBackground() == null) {
            setBackgroundColor(0);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(maskXfermode);

        arrowPath = new Path();
        contentPath = new Path();
        transformedArrowPath = new Path();
        matrix = new Matrix();
        buildArrowPath();
        // Runs before measurement, so the path stays empty until the first layout change rebuilds
        // it.
        buildClipPath(this.arrowPosition);

        addOnLayoutChangeListener(this);
    }

    private void buildArrowPath() {
        arrowPath.reset();
        // Example, arrowSize 10: the triangle runs (0,0), (20,0), (10,10), base on top and apex
        // pointing down.
        arrowPath.lineTo(arrowSize << 1, 0);
        arrowPath.lineTo(arrowSize, arrowSize);
        arrowPath.close();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    private void buildClipPath(int position) {
        // Positions below 1 return before reset and keep the previous path.
        if (position < 1) return;
        contentPath.reset();
        int absoluteWidth = getMeasuredWidth();
        int absoluteHeight = getMeasuredHeight();
        // Too small to hold the corners, including the zero size before layout; the path is left
        // empty after the reset.
        if (absoluteWidth <= cornerRadius || absoluteHeight <= cornerRadius) {
            return;
        }
        int centerX = getWidth() / 2;

        RectF rectF = new RectF(0, 0, absoluteWidth, absoluteHeight);
        contentPath.addRect(rectF, Path.Direction.CW);

        RectF inRectF = new RectF(arrowSize, arrowSize, absoluteWidth - arrowSize, absoluteHeight - arrowSize);
        contentPath.addRoundRect(inRectF, cornerRadius, cornerRadius, Path.Direction.CCW);

        // Odd positions centre the arrow on centerX; even ones shift it right by arrowSize.
        // Example, direction 1, arrowSize 10, centerX 100: odd spans x 90 to 110 with apex at 100,
        // even spans 100 to 120 with apex at 110.
        int offset = position % 2 == 0 ? 0 : arrowSize;

        // Under inverse even-odd, the band between the outer rect and the inner rounded rect is
        // excluded and the inside of the rounded rect is kept. An arrow triangle added in the band
        // flips that part back to kept.
        contentPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        switch (arrowDirection) {
            case 0:
                // Rotating 180 degrees about (s,0) and moving by (s,s) turns the triangle into one
                // pointing up, with base at y=s and apex at y=0 spanning x s to 3s. The added
                // offset then centres it on centerX for odd positions.
                matrix.setRotate(180, arrowSize, 0);
                matrix.postTranslate(arrowSize, arrowSize);
                arrowPath.transform(matrix, transformedArrowPath);
                contentPath.addPath(transformedArrowPath, centerX - arrowSize - offset, 0);
                break;

            case 1:
                contentPath.addPath(arrowPath, centerX - offset, absoluteHeight - arrowSize);
                break;
            default:
                break;
        }
    }

    public void setArrowDirect(int id) {
        // Takes effect only on the next layout change; the path is not rebuilt here.
        this.arrowDirection = id;
    }

    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer confines DST_IN to this view's pixels, so content already drawn
        // beneath the view is not masked.
        int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        canvas.drawPath(contentPath, paint);

        canvas.restoreToCount(count);
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The mask depends on the measured size, so it is rebuilt after every layout and a redraw
        // is posted.
        buildClipPath(arrowPosition);
        postInvalidate();
    }
}
