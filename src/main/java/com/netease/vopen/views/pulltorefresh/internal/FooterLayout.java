/*
 * Provides the load-more footer: it inflates its layout, finds the loading container, the Lottie
 * animation and the text label, then hides the loading state and applies the theme. The loading
 * state has a single entry point, setLoading, which shows the container, plays the animation and
 * reapplies the theme. Theming sets the label colour from the theme and dims the animation in
 * night mode.
 */
package com.netease.vopen.views.pulltorefresh.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.vopen.R;
import com.netease.vopen.utils.ThemeSettingsHelper;

public class FooterLayout extends RelativeLayout {

    private View mLoadingLayout;
    private LottieAnimationView mLoadingView;
    private TextView mTextView;

	public FooterLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_refresh_down_foot, this);
		mLoadingLayout = findViewById(R.id.base_load_more);
		mLoadingView = (LottieAnimationView) findViewById(R.id.loading_progress);
		mTextView = (TextView) findViewById(R.id.more_loading_text);
		// Starts hidden with the animation cancelled, so nothing plays until setLoading is called.
		hideLoading();
		onApplyTheme(ThemeSettingsHelper.getInstance());
	}

	public void showClick() {

	}

	public void showEnd() {

	}

	public void setLoading() {
		showLoading();
		// Theme is reapplied each time loading is shown, picking up any day or night switch since
		// construction.
		onApplyTheme(ThemeSettingsHelper.getInstance());
	}

	public void onApplyTheme(ThemeSettingsHelper themeSettingsHelper) {
		if (mTextView != null) {
			mTextView.setTextColor(themeSettingsHelper.getThemeColorValue(getContext(), R.color.black33));
		}

        if (mLoadingView != null) {
            // Night theme draws the animation at half opacity; day theme restores full opacity.
            if (themeSettingsHelper.isNightTheme()) {
                mLoadingView.setAlpha(0.5f);
            } else {
                mLoadingView.setAlpha(1f);
            }
        }

	}

	private void showLoading() {
        mLoadingLayout.setVisibility(VISIBLE);
		// Playback starts only after the container is made visible.
		mLoadingView.playAnimation();
	}

	private void hideLoading() {
        mLoadingLayout.setVisibility(GONE);
		mLoadingView.cancelAnimation();
	}

	public void setOnRetryListener(OnClickListener onClickListener) {

	}

    public void setEndView(int emptyview) {
    }
}
