/*
 * Shows an ArAppPromoView card, 235 by 258 dp, in a popup centered over the activity's decor view.
 * The constructor builds, sizes and wires the card once; showSticker binds a ProfileDetail and
 * drawable, then shows the popup. Tapping outside the popup or on the card dismisses it.
 */
package com.netease.insightar.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.insightar.refactor.profile.ProfileDetail;
import com.netease.insightar.util.DeviceUtils;

public class StickerPopupWindow extends BasePopup {

	private final ArAppPromoView stickerView;

	public StickerPopupWindow(Activity activity, boolean hideClose, boolean shareVisible) {
		super(activity);

		stickerView = new ArAppPromoView(this.activity, hideClose, shareVisible);
		stickerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stickerView.setVisibility(View.GONE);
			}
		});


		final int width = DeviceUtils.dpToPx(this.activity, 235);
		final int height = DeviceUtils.dpToPx(this.activity, 258);
		final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The 165 dp top margin applies only if the card is laid out inside a RelativeLayout.
		param.topMargin = DeviceUtils.dpToPx(this.activity, 165);
		stickerView.setLayoutParams(param);

		setWidth(width);
		setHeight(height);
		// A View keeps one click listener, so this one replaces the earlier one, and a tap
		// dismisses the popup.
		stickerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		setContentView(stickerView);
		// 设置允许在外点击消失
		setOutsideTouchable(true);
	}

	/**
	 * 绑定内容并居中显示弹窗
	 */
	public void showSticker(ProfileDetail resultSticker, Drawable stickerDrawable) {
		stickerView.bindDrawable(resultSticker, stickerDrawable);
		// Content is bound before showing, so the first frame already has it.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
