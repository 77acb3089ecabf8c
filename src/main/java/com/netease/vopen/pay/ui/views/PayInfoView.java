/*
 * Shows a video title, an optional course line and a description that collapses to two lines, with
 * a fade image and an expand toggle, once it needs more than two lines. onFinishInflate, or
 * initView for views built in code, binds the children and listeners. setInfo measures the
 * description off-screen to choose the collapsed or plain state. The CheckBox listener then
 * switches between a 100-line and a 2-line limit. onApplyTheme must run before setInfo for the
 * fade background to follow the night setting, since isNightTheme is only read there.
 */
package com.netease.vopen.pay.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.utils.DipUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;

public class PayInfoView extends RelativeLayout {
	private TextView videoTitle = null;
	private TextView courseTitle = null;
	private TextView videoDes = null;
	private ImageView halfView = null;
	private CheckBox expandButton = null;

	/**
	 * Cached by onApplyTheme and read by both setInfo overloads to pick the fade background; false
	 * until a theme is applied.
	 */
	private boolean isNightTheme = false;

	public PayInfoView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pay_info_title_layout, this);
	}
	
	public PayInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pay_info_title_layout, this);
	}

	/**
	 * Runs onFinishInflate by hand for a PayInfoView created with new, where the framework does
	 * not call it; it must run before setInfo or onApplyTheme, which would otherwise use null
	 * views.
	 */
	public void initView() {
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		videoTitle = (TextView) findViewById(R.id.video_title);
        courseTitle = (TextView) findViewById(R.id.course_title);
		videoDes = (TextView) findViewById(R.id.video_des);
		halfView = (ImageView) findViewById(R.id.half_trans_top);
		expandButton = (CheckBox) findViewById(R.id.expand);
        // Checked means expanded: up to 100 lines, no fade and the collapse label; unchecked
        // restores two lines, the fade and the expand label.
        expandButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    videoDes.setMaxLines(100);
                    halfView.setVisibility(View.GONE);
                    expandButton.setText(R.string.pay_video_intro_collapse);
                    requestLayout();
                } else {
                    videoDes.setMaxLines(2);
                    halfView.setVisibility(View.VISIBLE);
                    expandButton.setText(R.string.pay_video_intro_expand);
                    requestLayout();
                }
            }
        });
		// The fade starts hidden; setInfo shows it only for descriptions longer than two lines.
		halfView.setVisibility(View.GONE);
		// Tapping anywhere on the view toggles the CheckBox, which runs the listener above;
		// setInfo turns clickability off again for short text.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				expandButton.performClick();
			}
		});
	}

	public void setInfo(String title, String course, String des) {
		videoTitle.setText(title);
		courseTitle.setText(course);
		courseTitle.setVisibility(VISIBLE);
		
		// Measured from the raw string before setText. Two lines or fewer, including null, which
		// counts as 0, needs no toggle. For longer text the box is reset to unchecked, which fires
		// the listener only if it was checked, so the visibility calls are repeated here.
		if (getLineCount(des) <= 2) {
			this.setClickable(false);
			expandButton.setVisibility(View.GONE);
			halfView.setVisibility(View.GONE);
		} else {
			this.setClickable(true);
			expandButton.setChecked(false);
			expandButton.setVisibility(View.VISIBLE);
			halfView.setVisibility(View.VISIBLE);
		}
		
		videoDes.setText(des);
		
		if (!isNightTheme) {
			halfView.setBackgroundResource(R.drawable.pay_title_half);
		} else {
			halfView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Same as the three-argument form, but hides the course line instead of filling it.
	 */
	public void setInfo(String title, String des) {
		videoTitle.setText(title);
		courseTitle.setVisibility(GONE);
		
		if (getLineCount(des) <= 2) {
			this.setClickable(false);
            expandButton.setVisibility(View.GONE);
			halfView.setVisibility(View.GONE);
		} else {
			this.setClickable(true);
            expandButton.setChecked(false);
            expandButton.setVisibility(View.VISIBLE);
			halfView.setVisibility(View.VISIBLE);
		}
		
		videoDes.setText(des);
		
		if (!isNightTheme) {
			halfView.setBackgroundResource(R.drawable.pay_title_half);
		} else {
			halfView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * 根据TextView显示文字获取行数
	 */
	private int getLineCount(CharSequence text) {
        if (text != null) {
            // Assumes the description spans the screen width less 24dp of padding; for example,
            // 1080px at density 3 gives 1080 - 72 = 1008px. Lines are wrapped with the
            // description's own paint and no extra spacing, so the count matches the TextView only
            // when its real width equals this value.
            int width = Vopen.SCREEN_WIDTH - DipUtil.dip2px(getContext(), 24);
            StaticLayout layout = new StaticLayout(text, videoDes.getPaint(), width,
                    Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, false);
            return layout.getLineCount();
        } else {
            return 0;
        }
	}

	public void onApplyTheme(ThemeSettingsHelper helper) {
		helper.setTextViewColor(videoTitle, R.color.black33);
		
		helper.setTextViewColor(courseTitle, R.color.blackb4);

		helper.setTextViewColor(videoDes, R.color.black66);

		// Unlike the other texts, the toggle's colour is resolved through the singleton instead of
		// the passed helper.
		expandButton.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(this.getContext(), R.color.blackb4));

		isNightTheme = helper.isNightTheme();
	}
}
