/*
 * Floating label that slides in from the right to show a cooperation string over the player and
 * slides back out when hidden. show and hide share the view's ViewPropertyAnimator and the
 * isHiding flag, so a show during a hide animation takes over and clears the end listener that
 * would set the view GONE. The bottom margin is picked from four dimension resources by fullscreen
 * state and control bar visibility, and needs MarginLayoutParams from the parent.
 */
package com.netease.newsreader.common.player.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.cm.ui.animator.AnimatorEndListener;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.R;

public class CooperationEntranceView extends FrameLayout{

	private MyTextView cooperationText;
	private int margin;
	private int marginWithControlView;
	private int marginFullscreen;
	private int marginWithControlViewFullscreen;
	/**
	 * True only while the hide animation runs; it lets show interrupt that hide.
	 */
	private boolean isHiding;

	public CooperationEntranceView(@NonNull Context context) {
		super(context);
		initView();
	}

	public CooperationEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CooperationEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.common_player_decoration_cooperation_entrance_layout, this);
		cooperationText = ViewUtils.findView(this, R.id.cooperation_entrance);
		// Starts hidden; show is the only path in this class that makes it visible.
		setVisibility(GONE);
		margin = getResources().getDimensionPixelSize(R.dimen.biz_news_list_video_next_tip_margin);
		marginWithControlView = getResources().getDimensionPixelSize(R.dimen.biz_news_list_video_next_tip_margin_with_control_view);
		marginFullscreen = getResources().getDimensionPixelSize(R.dimen.biz_news_list_video_next_tip_margin_fullscreen);
		marginWithControlViewFullscreen = getResources().getDimensionPixelSize(R.dimen.biz_news_list_video_next_tip_margin_with_control_view_fullscreen);
	}

	public void show(String cooperationString, boolean controlViewVisible, boolean isFullScreen) {
		// While the view is already showing and not being hidden, its text and margins are not
		// updated until it is hidden.
		if (getVisibility() == VISIBLE && !isHiding) {
			return;
		}
		isHiding = false;
		// Clears the hide listener first; otherwise a running hide would set the view GONE right
		// after it was shown again.
		this.animate().setListener(null);
		this.setVisibility(VISIBLE);
		updateMargin(controlViewVisible, isFullScreen);
		ViewUtils.setStringIfChanged(cooperationText, cooperationString);
		// Cancels any running animation before jumping to the start position: 500 pixels to the
		// right at half opacity, then animated to 0 and full opacity over 300 ms.
		this.animate().cancel();
		this.setTranslationX(500);
		this.setAlpha(0.5f);
		this.animate()
				.translationX(0)
				.alpha(1)
				.setDuration(300)
				.start();
	}

	public void updateMargin(boolean controlViewVisible, boolean isFullScreen) {
		// The cast needs margin layout params from the parent, so this can run only once the view
		// has layout params.
		MarginLayoutParams layoutParams = ((MarginLayoutParams) getLayoutParams());
		if (isFullScreen) {
			layoutParams.bottomMargin = controlViewVisible ? marginWithControlViewFullscreen : marginFullscreen;
		} else {
			layoutParams.bottomMargin = controlViewVisible ? marginWithControlView : margin;
		}
		setLayoutParams(layoutParams);
	}

	public void hide(boolean withAnimation) {
		if (getVisibility() == VISIBLE) {
			// Stops a running show so the hide starts from a fixed position.
			this.animate().cancel();
			if (withAnimation) {
				isHiding = true;
				// Alpha is not reset, so the fade starts from the current opacity.
				this.setTranslationX(0);
				this.animate()
						.translationX(500)
						.alpha(0.5f)
						.setDuration(300)
						.setListener(new AnimatorEndListener() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								isHiding = false;
								CooperationEntranceView.this.setVisibility(GONE);
								// The listener is removed once done so later animations on the
								// same animator do not set the view GONE.
								CooperationEntranceView.this.animate().setListener(null);
							}
						})
						.start();
			} else {
				// An immediate hide leaves translation and alpha as they are; the next show resets
				// both.
				this.setVisibility(GONE);
			}

		}
	}
}
