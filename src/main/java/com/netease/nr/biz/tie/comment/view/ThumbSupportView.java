/*
 * Shows a support count next to an icon. A tap while not yet supported asks the SupportListener to
 * accept the support. If the listener returns true, the view reloads from the same SupportItem and
 * plays a 950 ms rotate, scale and lift animation on a copy of the icon. The copy sits in a
 * non-touchable PopupWindow over the real icon, which stays hidden meanwhile. When that animator
 * ends or is cancelled, the real icon is shown again and the popup is dismissed shortly after.
 * With the vip flag set, the scale is larger and a counter runs up to the new count at the same
 * time.
 */
package com.netease.nr.biz.tie.comment.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.f.ThemeApplier;

public class ThumbSupportView extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener {
    private static final String TAG = "ThumbSupportView";
    /**
     * currentState follows supportData.isSupported() through updateView, and onClick ignores taps
     * in the supported state.
     */
    private int unsupportedState = 0;
    private int supportedState = 1;
    private int currentState = unsupportedState;
    /**
     * Read once at construction, so a later change in the profile data does not affect this
     * instance's animations.
     */
    private boolean vip;

    private ImageView supportIcon;
    private TextView supportCountText;
    /**
     * Icon inside the current popup, replaced each time the animation plays.
     */
    private ImageView animIcon;
    private View supportButton;

    /**
     * Only one popup is kept at a time; dismissPopup clears this field only when the popup was
     * showing.
     */
    private PopupWindow popupWindow;
    private SupportListener supportListener;
    private SupportItem supportData;
    private final ThemeApplier theme;

    public ThumbSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        theme = CommonManager.getInstance().getDeviceManager();
        vip = CommonManager.getInstance().getProfileManager().getData().isVip();
        inflate(context, R.layout.la, this);
        initViews();
    }

    private void initViews() {
        supportCountText = (TextView) findViewById(R.id.aa8);
        supportIcon = (ImageView) findViewById(R.id.aa7);
        supportButton = findViewById(R.id.aa9);
        supportButton.setOnClickListener(this);
    }

    public void updateView() {
        // Without data nothing changes. A count of 0 shows empty text rather than "0".
        if (supportData == null) return;
        int count = supportData.getSupportNum();
        supportCountText.setText(count != 0 ? String.valueOf(count) : "");
        if (supportData.isSupported()) {
            currentState = supportedState;
            theme.setImageDrawable(supportIcon, R.drawable.a5z);
        } else {
            currentState = unsupportedState;
            theme.setImageDrawable(supportIcon, R.drawable.a5y);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aa9) {
            // Because the view reloads from supportData after a true result, the listener must
            // update that object before returning true.
            if (currentState != unsupportedState) return;
            if (supportListener != null) {
                if (supportListener.onSupport(this, supportData)) {
                    updateView();
                    playSupportAnimation();
                }
            }
        }
    }

    public void setSupportAction(SupportListener supportAction) {
        supportListener = supportAction;
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void clearAnimations() {
        if (supportIcon != null) {
            supportIcon.clearAnimation();
        }
        if (animIcon != null) {
            animIcon.clearAnimation();
        }
    }

    private void playSupportAnimation() {
        // Any earlier popup is removed before a new one is built.
        clearAnimations();
        dismissPopup();
        if (supportIcon == null || supportCountText == null) return;
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // while the copy animates.
        supportIcon.setVisibility(View.INVISIBLE);
        LayoutInflater layoutInflater = LayoutInflater.from(supportIcon.getContext());
        View view = layoutInflater.inflate(R.layout.lb, null, true);
        animIcon = (ImageView) view.findViewById(R.id.bcj);
        theme.setImageDrawable(animIcon, R.drawable.a5z);
        // pad both sides by half the icon width
        int padding = supportIcon.getWidth() / 2;
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        // Measured with unspecified specs so its natural size is known before it is shown; that
        // size sets the pivot and the popup's vertical offset.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        com.nineoldandroids.view.ViewHelper.setScaleX(animIcon, 1.0f);
        com.nineoldandroids.view.ViewHelper.setScaleY(animIcon, 1.0f);
        PropertyValuesHolder v1 = getSupportRotate();
        PropertyValuesHolder v2 = createScaleHolder("scaleX");
        PropertyValuesHolder v3 = createScaleHolder("scaleY");
        PropertyValuesHolder v4 = createTranslateHolder(animIcon);
        // Pivot at the copy's bottom-right corner, so rotation and scale swing around that corner.
        com.nineoldandroids.view.ViewHelper.setPivotX(animIcon, animIcon.getMeasuredWidth());
        com.nineoldandroids.view.ViewHelper.setPivotY(animIcon, animIcon.getMeasuredHeight());
        // Only this animator carries the listener. With vip set, the count animator runs alongside
        // it in one set, also lasting 950 ms.
        ObjectAnimator obj = ObjectAnimator.ofPropertyValuesHolder(animIcon, v1, v2, v3, v4);
        obj.addListener(this);
        obj.setDuration(950);
        playAnimatorWithCount(obj);
        showPopup(view);
    }

    public PropertyValuesHolder createScaleHolder(String key) {
        // Size stays 1 until 15%, grows to the scale by 30%, holds until 80% and is back to 1 by
        // 85%. Over 950 ms the growth runs from about 142 ms to 285 ms.
        float scale = vip ? 1.8f : 1.3f;
        PropertyValuesHolder scaleAnim = PropertyValuesHolder.ofKeyframe(key,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.15f, 1f),
                Keyframe.ofFloat(0.3f, scale),
                Keyframe.ofFloat(0.8f, scale),
                Keyframe.ofFloat(0.85f, 1f),
                Keyframe.ofFloat(1f, 1f)
        );
        return scaleAnim;
    }

    private PropertyValuesHolder getSupportRotate() {
        // Tilts to 25° at 12% and 35° at 15%, swings to -15° by 50%, holds there until 80% and
        // returns to 0 at 85%.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.12f, 25f),
                Keyframe.ofFloat(0.15f, 35f),
                Keyframe.ofFloat(0.5f, -15f),
                Keyframe.ofFloat(0.8f, -15f),
                Keyframe.ofFloat(0.85f, 0f),
                Keyframe.ofFloat(1.0f, 0f)
        );
        return rotate;
    }

    private PropertyValuesHolder createTranslateHolder(ImageView icon) {
        // Lifts by 16 dp: with density 3 that is -48 px, reached at 20%, held until 80%, then back
        // to 0 at the end.
        float scaledDensity = icon.getContext().getResources().getDisplayMetrics().density;
        PropertyValuesHolder translateAnim = PropertyValuesHolder.ofKeyframe("translationY",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.2f, -16 * scaledDensity),
                Keyframe.ofFloat(0.8f, -16 * scaledDensity),
                Keyframe.ofFloat(1f, 0f)
        );
        return translateAnim;
    }

    private void playAnimatorWithCount(ObjectAnimator supportAnim) {
        // Without data neither animator starts.
        if (supportData == null) return;
        if (vip) {
            // This count has already been reloaded by updateView.
            int overalSupport = supportData.getSupportNum();
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(supportAnim).with(createCountAnimator(overalSupport));
            animatorSet.start();
        } else {
            supportAnim.start();
        }
    }

    private void showPopup(View view) {
        // Not focusable and not touchable so taps pass through it; animation style 0 turns off the
        // window transition.
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWindow.setAnimationStyle(0);
        // showAsDropDown places the popup below the icon's bottom-left corner. The offsets move it
        // left by half the icon width, matching the padding, and up by its own height, so the copy
        // lands over the hidden icon. Example: a 48 px icon gives 24 px padding and a 24 px shift
        // to the left.
        popupWindow.showAsDropDown(supportIcon, -supportIcon.getWidth() / 2, -view.getMeasuredHeight());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.log(TAG, "onAnimationEnd");
        resetAfterAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Logger.log(TAG, "onAnimationCancel");
        resetAfterAnimation();
    }

    private void resetAfterAnimation() {
        if (supportIcon == null) return;
        clearAnimations();
        // The real icon is shown first and the popup is removed 50 ms later, so the two overlap
        // briefly instead of leaving a moment with neither on screen.
        supportIcon.setVisibility(View.VISIBLE);
        supportIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopup();
            }
        }, 50);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the popup so it does not stay on screen after this view leaves the window.
        dismissPopup();
        super.onDetachedFromWindow();
    }

    public Animator createCountAnimator(int normalCount) {
        // Counts from up to 9 below the given count to one above it: 20 runs from 11 to 21, and 3
        // runs from 0 to 4. The values advance linearly over 950 ms, and each one is written into
        // supportCountText.
        ValueAnimator animator = ValueAnimator.ofInt(Math.max(normalCount - 9, 0), normalCount + 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                supportCountText.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.setDuration(950);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Returning true makes the view refresh from the item and play the animation; returning false
     * leaves the view as it was.
     */
    public interface SupportListener {
        boolean onSupport(ThumbSupportView view, SupportItem itemData);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
