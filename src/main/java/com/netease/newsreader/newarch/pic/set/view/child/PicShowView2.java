/*
 * PhotoView that receives images as an ImageDisplay and routes image setting and detaching through
 * NTESImageView helpers. It uses a software layer for images wider or taller than 4096px when the
 * server config enables long-image scaling. In night mode it draws a dark mask over its content on
 * every draw.
 */
package com.netease.newsreader.newarch.pic.set.view.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.old.ImageDisplay;
import com.netease.newsreader.common.image.old.NTESImageView;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

/**
 * 可缩放的图片视图，夜间模式下绘制半透明遮罩
 */
public class PicShowView2 extends PhotoView implements ImageDisplay {

    public PicShowView2(Context context) {
        this(context, null);
    }

    public PicShowView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicShowView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void recycle() {
        // Calls the parent's detach directly, so the NTESImageView detach hook in this class's
        // override does not run.
        super.onDetachedFromWindow();
    }

    @Override
    public void showDrawable(Drawable drawable) {
        // Goes straight to the parent setter, skipping the layer choice and the NTESImageView
        // routing of this class's setImageDrawable.
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NTESImageView.handleDetachedFromWindow(this, this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // With the flag on, a 1080x6000 drawable gets a software layer; a 1080x1920 one, or any
        // drawable when the flag is off, gets no layer.
        if (drawable != null && (drawable.getIntrinsicWidth() > 4096 || drawable.getIntrinsicHeight() > 4096)
                && ServerConfigManager2.getInstance().isLongImageScale()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }

        NTESImageView.handleSetImageDrawable(this, drawable, this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (shouldShowMask()) {
            // Alpha 0x7d is 125 of 255, which draws about 49% black over the picture.
            canvas.drawARGB(0x7d, 0, 0, 0);
        }
    }

    private boolean shouldShowMask() {
        // The mode is read on each draw, so a change shows on the next redraw.
        return CommonManager.getInstance().getDeviceManager().isNightMode();
    }

}
