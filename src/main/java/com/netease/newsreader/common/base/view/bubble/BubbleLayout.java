/*
 * Full-screen overlay that paints a translucent mask with round holes over target views and places
 * one inflated bubble layout per item. The constructor inflates one child per
 * BubbleTipBuilder.BubbleItem in list order, so child i matches items.get(i), and layoutChildren
 * relies on that. On each layout pass whose bounds changed, drawMask has the builder refresh every
 * item's rect and margins and renders the mask into a cached bitmap. layoutChildren then copies
 * any changed margins into the children, and onDraw paints the bitmap beneath them. The items list
 * is the builder's own instance, so the builder's updates are seen here.
 */
package com.netease.newsreader.common.base.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.res.R;

import java.util.List;

public class BubbleLayout extends FrameLayout {
    private static final String TAG = "b";
    /**
     * DST_OUT erases destination alpha wherever the source is opaque, so each circle drawn with it
     * punches a clear hole in the mask.
     */
    private static final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private final InflateListener inflateListener;
    /**
     * Rebuilt on every changed layout; if allocation fails it keeps its previous value, which is
     * null before the first success, and onDraw then draws no mask.
     */
    private Bitmap cacheBitmap;
    private BubbleTipBuilder builder;
    private int maskColor = 0xCC000000;
    private Paint paint;
    /**
     * Shared with the builder; its order must match the child order set by inflateItems.
     */
    private List<BubbleTipBuilder.BubbleItem> items;
    private LayoutInflater inflater;

    public BubbleLayout(Context context, BubbleTipBuilder builder, int maskColor, InflateListener inflateListener, List<BubbleTipBuilder.BubbleItem> items) {
        super(context);
        this.builder = builder;
        this.inflater = LayoutInflater.from(context);
        this.maskColor = maskColor;
        this.inflateListener = inflateListener;
        this.items = items;
        // FrameLayout skips onDraw by default; without this call the mask bitmap would never be
        // painted.
        setWillNotDraw(false);
        // initPaint also inflates the items, so all children exist before the first measure pass.
        initPaint();
    }



    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        inflateItems();
    }



    private void inflateItems() {
        for (BubbleTipBuilder.BubbleItem item : items) {
            // With attachToRoot false, the returned child carries FrameLayout.LayoutParams
            // generated by this layout, which lets buildLayoutParams cast them; the child is added
            // explicitly at the end of the loop.
            View child = inflater.inflate(item.position,
                    this, false);

            View bubble_info = ViewUtils.findView(child, R.id.tv_bubble_info);
            if (bubble_info instanceof MyTextView) {
                CommonManager.getInstance().getDeviceManager().setTextColor((MyTextView) bubble_info, R.color.milk_background);
            }


            // The listener sees each child before its margins are set and before it is added to
            // this layout.
            if (inflateListener != null) {
                inflateListener.onInflated(child);
            }
            LayoutParams layoutParams = buildLayoutParams(child,item);

            // A child whose params already hold these margins keeps its inflated params.
            if (layoutParams == null) {
                layoutParams = (LayoutParams) child.getLayoutParams();
            }
            layoutParams.leftMargin = (int)item.margins.left;
            layoutParams.topMargin = (int)item.margins.top;
            layoutParams.rightMargin = (int)item.margins.right;
            layoutParams.bottomMargin = (int)item.margins.bottom;
            // A bubble with neither a left nor a top margin gets gravity 0x55, the same value
            // buildLayoutParams sets in that case, so both paths place it alike.
            if (layoutParams.leftMargin == 0 && layoutParams.topMargin == 0) {
                layoutParams.gravity = 0x55;
            }

            addView(child,layoutParams);
        }
    }


    /**
     * 绘制遮罩层
     */
    private void drawMask() {
        // Uses the measured size, so this must run after measurement; a zero width or height makes
        // createBitmap throw, which is caught here.
        try {
            cacheBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError oome) {
            System.gc();
        } catch (Exception e) {
            System.gc();
        }

        Canvas mCanvas = null;

        if (cacheBitmap != null) {
            mCanvas = new Canvas(cacheBitmap);
        } else {
            mCanvas = new Canvas();
        }
        // Each call draws into a newly created bitmap, so the mask color covers it fully before
        // the holes are cut.
        mCanvas.drawColor(maskColor);
        paint.setXfermode(clearMode);
        // Refreshes every item's rect and margins from the targets' current positions, so both the
        // circles below and the later layoutChildren use fresh values.
        builder.updatePositions();
        for (BubbleTipBuilder.BubbleItem item : items) {
            // The hole is centered on the target with a radius of a third of its width; e.g. a
            // rect from (10,20) to (100,80) gives center (55,50) and radius 30.
            mCanvas.drawCircle(item.rect.centerX(), item.rect.centerY(), item.rect.width() / 3.0F, paint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken whatever the mode, so the overlay claims all the space its parent
        // offers; children get specs derived from that full size through their own params.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places the children with their current params first; layoutChildren's
        // setLayoutParams calls then request a further layout, in which the new margins apply.
        super.onLayout(changed, left, top, right, bottom);

        // Only changed bounds rebuild the mask and margins, which keeps plain relayouts from
        // allocating a new bitmap each time.
        if (changed) {
            drawMask();
            layoutChildren();
        }
    }



    /**
     * 设置好对应于item的相对布局
     */
    private void layoutChildren() {
        int cCount = getChildCount();
        for(int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // Indexes items by child position; a null result means the margins already match, so
            // the child's params are left alone.
            LayoutParams layoutParams = buildLayoutParams(child, items.get(i));
            if (layoutParams == null) {
                continue;
            }
            child.setLayoutParams(layoutParams);
        }
    }


    /**
     * Updates the child's own params object in place and returns it, or returns null when all four
     * truncated margins already match; float margins are cut toward zero, e.g. 12.7 becomes 12.
     * When left and top are both zero the gravity becomes 85; once either is nonzero again, 85 is
     * reset to TOP|START so the left and top margins position the child.
     */
    private LayoutParams buildLayoutParams(View child,BubbleTipBuilder.BubbleItem item) {
        LayoutParams layoutParams =(LayoutParams) child.getLayoutParams();
        if (layoutParams.leftMargin != (int) item.margins.left || layoutParams.topMargin != (int) item.margins.top ||
                layoutParams.rightMargin != (int) item.margins.right ||
                layoutParams.bottomMargin != (int) item.margins.bottom) {
            layoutParams.leftMargin = (int) item.margins.left;
            layoutParams.topMargin = (int) item.margins.top;
            layoutParams.rightMargin = (int) item.margins.right;
            layoutParams.bottomMargin = (int) item.margins.bottom;

            if (layoutParams.leftMargin == 0 && layoutParams.topMargin == 0) {
                layoutParams.gravity = 85;
            } else if (layoutParams.gravity == 85) {
                layoutParams.gravity = Gravity.TOP | Gravity.START;
            }
            return layoutParams;
        }
        return null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (cacheBitmap != null) {
            // Drawn in onDraw, before ViewGroup draws its children, so the bubbles appear above
            // the mask.
            canvas.drawBitmap(cacheBitmap, 0.0F, 0.0F, null);
        }
        super.onDraw(canvas);
    }


    /**
     * 每次初始化都会回调这个抽象层
     */
    public interface InflateListener {
        void onInflated(View view);
    }
}
