/*
 * Hosts a ViewPager in a HorizontalPullLayout with a Lottie animation at its right edge. A
 * PullAnimationController on this view drives the animation. This class supplies the ViewPager
 * through bindContent, applies the footer's content layout params, and adds or removes a
 * page-change listener as the controller's progress crosses zero. Theme changes refresh the
 * animation while the view is attached.
 */
package com.netease.nr.biz.reader.publish.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;

public class RightLottieViewPager extends HorizontalPullLayout implements ThemeManager.ThemeListener, PullAnimationController.PullAnimationCallbacks {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private final String tag = "RightLottieViewPager";
    private boolean touching = false;
    private PullAnimationController controller;

    public RightLottieViewPager(Context context) {
        this(context, null);
    }

    public RightLottieViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightLottieViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new PullAnimationController(this, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for inflation so the inherited contentView and rightView exist; the
        // controller then calls createListeners and bindContent in that order.
        controller.bindAnimation(contentView, rightView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Set before super dispatches, so handlers of the same event see the updated state;
        // unmasked pointer actions fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal in onDetachedFromWindow, so theme callbacks arrive
        // only while attached.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isDarkMode) {
        // Reapplies the day or night animation while keeping the current frame.
        controller.refreshAnimation();
    }

    @Override
    public void bindContent(View contentView, LottieAnimationView animationView) {
        // An existing ViewPager is kept and returns before setViews. Other content is replaced
        // with a new ViewPager, which setViews installs along with the animation view.
        if (contentView instanceof ViewPager) {
            viewPager = (ViewPager) contentView;
            return;
        }

        if (!(contentView instanceof ViewPager)) {
            viewPager = new ViewPager(CoreContext.getContext());
        }
        setViews(viewPager, null, animationView);
    }

    @Override
    public void createListeners() {
        // Built in createListeners, which the controller calls before bindContent; attachListener
        // adds it only if it is non-null.
        pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    @Override
    public void applyConfig(RecomFooter recomFooter) {
        // Applies the footer's content layout params only when the footer, its params and the
        // ViewPager all exist.
        if (DataUtils.isNotNull(recomFooter) && DataUtils.isNotNull(recomFooter.getContentLayoutParams()) && viewPager != null) {
            viewPager.setLayoutParams(recomFooter.getContentLayoutParams());
        }
    }

    @Override
    public void attachListener() {
        // Paired with detachListener, which removes the same listener. The controller attaches when progress
        // turns positive and calls detachListener when it is zero or below.
        if (viewPager != null && pageListener != null) {
            // The controller's animating flag keeps attachListener from running twice in a row, so
            // the same listener is not added twice.
            viewPager.addOnPageChangeListener(pageListener);
        }
    }


    @Override
    public void detachListener() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public LottieAnimationView getLottieView() {
        return controller.getAnimationView();
    }

    public PullAnimationController getConfigManager() {
        return controller;
    }
}
