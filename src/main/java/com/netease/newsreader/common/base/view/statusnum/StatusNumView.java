/*
 * Status view that shows a count beside an icon, which may be a Lottie animation, for a
 * StatusNumBean. Layout, icon, colors, background and animation files come from XML, while
 * subclasses create the text and icon views and decide selection. Each refresh sets or plays the
 * Lottie animation according to the bean's status, reloads the icon and the count text from a
 * StatusNumPresenter, and colors the text by isSelected. Clicks pass through onBeforeRequest and
 * the presenter's network check before requesting.
 */
package com.netease.newsreader.common.base.view.statusnum;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.f.Themeable;
import com.netease.resource.ResourceIds;

public abstract class StatusNumView<D extends StatusNumBean> extends StatusView<D> implements Themeable {

    /****************布局参数******************/
    //数字区域view
    private TextView numTextView;
    //支持图标
    private View iconView;
    //支持/取消支持效果的json动画
    private String lottieJsonName;
    //lottie的图片文件夹
    private String lottieImageFolder;

    //已选中色值
    private int selectedColor;
    //未选中色值
    private int unselectedColor;
    //图标
    private int iconResId;
    /**
     * Zero means no background; applyTheme2 then leaves the background alone.
     */
    private int backgroundResId;
    private int layoutResId;

    public StatusNumView(@NonNull Context context) {
        this(context, null);
    }

    public StatusNumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusNumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes every field keeps its Java default, including 0 colors and a 0 layout
        // id, not the XML defaults below.
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.StatusNumView);
        layoutResId = typedArray.getResourceId(ResourceIds.StyleableIds.StatusNumView_layoutID, 0);
        lottieImageFolder = typedArray.getString(ResourceIds.StyleableIds.StatusNumView_lottieImageAssetsFolder);
        lottieJsonName = typedArray.getString(ResourceIds.StyleableIds.StatusNumView_lottieJson);
        iconResId = typedArray.getResourceId(ResourceIds.StyleableIds.StatusNumView_imgsrc, 0);
        // Stored as color resource ids, not color values, and passed later to the device manager's
        // setTextColor in applyTheme2.
        selectedColor =  typedArray.getResourceId(ResourceIds.StyleableIds.StatusNumView_numSelectedColor,ResourceIds.ColorIds.milk_Red);
        unselectedColor = typedArray.getResourceId(ResourceIds.StyleableIds.StatusNumView_numUnSelectedColor, ResourceIds.ColorIds.milk_black66);
        backgroundResId = typedArray.getResourceId(ResourceIds.StyleableIds.StatusNumView_viewbackground, 0);
        typedArray.recycle();
    }

    @Override
    protected int getLayoutResId() {
        return layoutResId;
    }

    @Override
    protected void initViews() {
        // Created after inflation, so subclasses can look both views up in the inflated layout.
        iconView = createIconView();
        numTextView = createTextView();
        if (iconView instanceof NTESLottieView) {
            if (getLottieView() == null) {
                return;
            }

            if (!TextUtils.isEmpty(lottieImageFolder)) {
                getLottieView().setImageAssetsFolder(lottieImageFolder);
            }

            if (!TextUtils.isEmpty(lottieJsonName)) {
                // The Weak strategy lets the parsed animation be cached without holding it
                // strongly.
                getLottieView().setAnimation(lottieJsonName, LottieAnimationView.CacheStrategy.Weak);
                getLottieView().addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // When an animation ends, the view settles on the still frame for the
                        // current status.
                        setAnimation(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }
                });

            }
        }

        // Fills the text and static icon once at creation; the animation state and text color wait
        // for the first refreshState.
        updateText();
        updateIcon();
    }

    protected NTESLottieView getLottieView() {
        return getIconView() instanceof NTESLottieView ? (NTESLottieView) getIconView() : null;
    }

    protected abstract boolean isSelected(StatusNumBean data);

    protected abstract TextView createTextView();

    protected abstract View createIconView();

    /**
     * 可以再次进行设置一些SetData的值
     */
    protected void onBeforeRequest() {
    }

    protected boolean canRequest() {
        // The hook runs before the network check so a subclass can adjust the bean first; with no
        // presenter the click is refused.
        onBeforeRequest();
        return presenter != null && presenter.checkNetwork(getContext());
    }

    @Override
    protected void refreshState(boolean isLinkage) {
        // A linkage refresh, including one from setData, jumps to the end frame; any other refresh
        // plays the animation.
        setAnimation(!isLinkage);
        updateIcon();
        updateText();
        applyTheme2();
    }

    private void updateIcon() {
        // Skipped when no image was configured in XML.
        if (iconView instanceof ImageView && iconResId != 0) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) iconView, iconResId);
        }
    }

    private void updateText() {
        if (numTextView == null) {
            return;
        }
        // Count text comes only from a StatusNumPresenter; any other presenter type leaves the
        // text unchanged.
        if (presenter instanceof StatusNumPresenter) {
            numTextView.setText(((StatusNumPresenter) presenter).getCountText(getContext()));
        }

    }

    private void setAnimation(boolean shouldPlay) {

        if (getLottieView() == null) {
            return;
        }

        if (presenter == null) {
            return;
        }

        StatusNumBean data = (StatusNumBean) presenter.getData();
        if (data == null) {
            return;
        }

        int status = data.getStatus();
        // Stopped first so the new state starts from a known frame.
        if (getLottieView().isAnimating()) {
            getLottieView().cancelAnimation();
        }

        // Without playback, status 2 or 4 shows the last frame and status 1 or 3 the first; any
        // other status leaves the frame where it was cancelled. Example: status 4 on a linkage
        // refresh shows frame 1.0, while status 2 on a click plays from the start.
        if (status == 2 || status == 4) {
            if (!shouldPlay) {
                getLottieView().setProgress(1f);
            } else {
                getLottieView().playAnimation();
            }
        } else if (status == 1 || status == 3) {
            if (!shouldPlay) {
                getLottieView().setProgress(0f);
            } else {
                // Goes through the overridable playAnimation, which resumes from the current frame
                // instead of restarting like the branch above.
                playAnimation();
            }

        }

    }

    protected void playAnimation() {
        getLottieView().resumeAnimation();
    }

    @Override
    public void applyTheme2() {
        if (backgroundResId != 0) {
            CommonManager.getInstance().getDeviceManager().setBackground(this, backgroundResId);
        }

        if (presenter == null) {
            return;
        }

        StatusNumBean data = (StatusNumBean) presenter.getData();
        if (data != null) {
            // The color is picked per bean through isSelected; without data the text color stays
            // unchanged.
            CommonManager.getInstance().getDeviceManager().setTextColor(numTextView, isSelected(data) ? getSelectedColor() : getUnselectedColor());
        }

        if (getLottieView() != null) {
            if (!TextUtils.isEmpty(lottieJsonName)) {
                // Reloads the animation so a theme change picks up the current json name,
                // including one set through setLottieJson.
                getLottieView().setAnimation(lottieJsonName, LottieAnimationView.CacheStrategy.Weak);
            }
        }
    }

    /**
     * The new name takes effect at the next applyTheme2, which each refreshState calls; initViews
     * has already loaded the old one.
     */
    public void setLottieJson(String lottieJson) {
        this.lottieJsonName = lottieJson;
    }

    public View getIconView() {
        return iconView;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }
}
