/*
 * Compound counter for the picture viewer. It inflates a layout holding a current-number text, a
 * total text and an image, then sets their font and theme colors. setCount and setTotal write the
 * numbers as plain text. Theme colors come from the device manager taken at construction and are
 * applied again whenever applyTheme2 is called through Themeable.
 */
package com.netease.nr.biz.pics;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;

/**
 * 组图浏览页图片加载的进度view
 * 
 * 
 */
public class PicShowCounterView extends RelativeLayout implements Themeable {
	/**
	 * 当前组图序号
	 */
	private int count;
	/**
	 * 组图的总数
	 */
	private int total;
	private TextView countView;
	private TextView totalView;
	private View rootView;
	private final Context context;
	private ThemeApplier themeHelper;

	private NTESImageView2 imageView;

	public PicShowCounterView(Context context) {
		this(context, null);
	}

	public PicShowCounterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PicShowCounterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		initViews();
	}

	private void initViews() {
		final int layout = R.layout.c8;
		// attachToRoot is true, so the layout's views become children of this RelativeLayout and
		// the returned rootView is this view itself.
		rootView = LayoutInflater.from(context).inflate(layout, this, true);
		countView = (TextView) rootView.findViewById(R.id.blr);
		totalView = (TextView) rootView.findViewById(R.id.bo8);
		imageView = (NTESImageView2) rootView.findViewById(R.id.a60);

        imageView.setNightTypeAlpha(255);

		// applyTheme2 uses this directly, so a device manager must be available when the view is
		// constructed.
		themeHelper = CommonManager.getInstance().getDeviceManager();

		applyFont();
		applyTheme2();
	}

	/**
	 * 
	 * @param count 显示加载的图片的序号
	 */
	public void setCount(int count) {
		// Shows the value as decimal text, so 3 is displayed as 3. It is not checked against
		// total.
		this.count = count;
		if (countView != null) {
			countView.setText(String.valueOf(this.count));
		}
	}

	/**
	 * 
	 * @param total 组图的总数
	 */
	public void setTotal(int total) {
		this.total = total;
		if (totalView != null) {
			totalView.setText(String.valueOf(this.total));
		}
	}

	private void applyFont() {
		// When getTypeface returns null, both TextViews keep their current typeface.
		Typeface typeface = CommonManager.getInstance().getFontManager().getTypeface(
				getContext(), 0, "fonts/AlternateGothicEF-NoTwo.otf");
		if (typeface != null) {
			if (countView != null) {
				countView.setTypeface(typeface);
			}
			if (totalView != null) {
				totalView.setTypeface(typeface);
			}
		}
	}

	@Override
	public void applyTheme2() {
        // Both numbers use the same color resource, and the image resource is also set through the
        // theme helper.
        themeHelper.setTextColor(countView, R.color.vx);
        themeHelper.setTextColor(totalView, R.color.vx);
		themeHelper.setImageResource(imageView, R.drawable.a3p);
	}
}
