/*
 * Shows a single-line text prompt that opens from its centre outward. startAnimation clips the
 * view to its middle half, and each draw then widens the visible strip by a time-based amount.
 * While any clip remains, a callback is posted about 16 ms later to invalidate the view, so draw
 * keeps calling itself until the whole width shows.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.resource.ResourceIds;

public class ListPromptView extends AbsListPromptView {
    /**
     * The rate is 1000/1200 dp per millisecond, converted to pixels, so each frame's clip shrink
     * depends on elapsed time, not on the frame count.
     */
    private final float scrollSpeed = DensityUtils.dp2px(1000f / 1200f);        // 每毫秒消失的像素值
    private TextView textView;
    private long lastFrameTime;

    /**
     * 文字两侧各自被裁剪区域的宽度。
     * 当clipWidth为0时表示文字已完全展示。
     */
    private float clipWidth;

    public ListPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.base_list_prompt, this, true);
        setMinimumHeight(getResources().getDimensionPixelSize(ResourceIds.DimenIds.newarch_list_prompt_view_min_height));
        textView = (TextView) findViewById(ResourceIds.IdRes2.prompt);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(ResourceIds.DimenIds.newarch_list_prompt_view_text_size));
        textView.setSingleLine();
    }

    public ListPromptView(Context context) {
        this(context, null);
    }

    @Override
    public void applyTheme(ThemeApplier applier) {
        applier.setViewBackground(this, ResourceIds.ColorIds.base_toolbar_color);
        applier.setTextColor(textView, ResourceIds.ColorIds.milk_Text);
    }

    @Override
    public void startAnimation() {
        // Zero makes the next draw use an elapsed time of 0, so the first frame shows exactly the
        // starting clip.
        lastFrameTime = 0;
        // Each side is clipped by a quarter of the width, so only the middle half shows at first;
        // for a width of 1080 px the visible strip is 270..810.
        clipWidth = getWidth() / 4f;
        invalidate();
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending frame so the view is not invalidated after it leaves the window.
        removeCallbacks(frameCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        long elapsedTime;
        if (lastFrameTime > 0) {
            elapsedTime = System.currentTimeMillis() - lastFrameTime;
        } else {
            elapsedTime = 0;
        }
        lastFrameTime = System.currentTimeMillis();

        // The clip is clamped at 0, so a long gap between frames jumps straight to full width.
        clipWidth = Math.max(clipWidth - elapsedTime * scrollSpeed, 0);
        if (clipWidth > 0) {
            canvas.clipRect(clipWidth, 0, getWidth() - clipWidth, getHeight());
            super.draw(canvas);
            // Schedules the next frame; frameCallback invalidates, which calls draw again.
            postDelayed(frameCallback, 16);
        } else {
            // Animation is finished, so any queued frame is dropped before a plain full draw.
            removeCallbacks(frameCallback);
            super.draw(canvas);
        }
    }


    private Runnable frameCallback = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
}
