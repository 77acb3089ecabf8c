/*
 * Zoomable image view that hands drawable binding and detach handling to NTESImageView helpers
 * through the ImageDisplayable callbacks. Setting a drawable first chooses the layer type from the
 * image size, then passes the drawable to NTESImageView.applyImageDrawable with this view as the
 * ImageDisplayable. Drawing adds a translucent black layer in night theme.
 */
package com.netease.nr.biz.pics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.old.ImageDisplayable;
import com.netease.newsreader.common.image.old.NTESImageView;
import com.netease.newsreader.common.f.ThemeApplier;

import uk.co.senab.photoview.PhotoView;

public class PicShowView extends PhotoView implements ImageDisplayable {

	public PicShowView(Context context) {
		super(context);
	}

	public PicShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PicShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void detachView() {
		// Runs the base detach logic, which the onDetachedFromWindow override below does not call
		// itself.
		super.onDetachedFromWindow();
	}

	@Override
	public void applyDrawable(Drawable drawable) {
		// Calls the PhotoView setter directly, bypassing the size check and the helper in
		// setImageDrawable.
		super.setImageDrawable(drawable);
	}

	@Override
	protected void onDetachedFromWindow() {
		NTESImageView.detachImage(this, this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// setLayerType exists from API 11 (HONEYCOMB), so older versions skip the switch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// For example, a 3000x5000 image exceeds 4096 in height and is drawn in software,
			// while 4096x4096 itself stays hardware-accelerated.
			if (drawable != null
					&& (drawable.getIntrinsicWidth() > 4096 || drawable
							.getIntrinsicHeight() > 4096)) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 大图关闭硬件加速
			} else {
				setLayerType(View.LAYER_TYPE_NONE, null); // 正常加载，开启硬件加速
			}
		}
		NTESImageView.applyImageDrawable(this, drawable, this);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (isNightMode()) {
			// Alpha 125 of 255, about half, darkens the image after it has been drawn.
			canvas.drawARGB(125, 0, 0, 0);
		}
	}

	private boolean isNightMode() {
		ThemeApplier themeHelper = CommonManager.getInstance()
				.getDeviceManager();
		// Checked on every draw, so the device manager must exist while the view is drawn.
		return themeHelper.isNightTheme();
	}
}
