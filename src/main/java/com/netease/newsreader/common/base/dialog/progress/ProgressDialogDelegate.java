/*
 * Holds the contents of the progress dialog and drives its loading animation. bindArguments copies
 * three bundle values into fields and applies the cancelable flag to the fragment. onViewCreated
 * finds the views, sets the hint text, and starts an asynchronous load of a Lottie asset that
 * begins looping once it arrives. Theme colours are set at creation and again in onApplyTheme.
 * release drops the image view, which the load callback checks, so a load that finishes late does
 * nothing.
 */
package com.netease.newsreader.common.base.dialog.progress;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.DialogContent;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.resource.ResourceIds;

class ProgressDialogDelegate implements DialogContent {

    /**
     * Read with a default of true, so the animation is shown unless the bundle holds false.
     */
    static final String PARAMS_NEED_LOADING = "params_need_loading";
    /**
     * Read with a default of false, so the dialog cannot be cancelled unless a builder stored
     * true.
     */
    static final String PARAMS_CANCELABLE = "params_cancelable";
    static final String PARAMS_HINT_MESSAGE = "params_hint_message";

    private boolean needLoading;
    private boolean cancelable;
    private String  hintMessage;

    private TextView messageView;
    private ImageView extraImage;
    private CardView container;
    private LottieDrawable lottieDrawable;


    /**
     * A null target skips setCancelable, but the three fields are still filled.
     */
    @Override
    public void bindArguments(@NonNull Bundle arguments, BaseDialogFragment2 target){
        needLoading = arguments.getBoolean(PARAMS_NEED_LOADING,true);
        cancelable = arguments.getBoolean(PARAMS_CANCELABLE,false);
        hintMessage = arguments.getString(PARAMS_HINT_MESSAGE);

        if(target != null){
            target.setCancelable(cancelable);
        }

    }

    /**
     * The incoming view is used only as the parent for layout params; a fresh layout is inflated
     * and returned in its place.
     */
    @Override
    public View decorateView(View source, Context context) {
        return LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.news_base_newslist_progress_dialog_layout, (ViewGroup) source,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // With a null view, no field is assigned, so the theme calls and release later see nulls.
        if(view == null){
            return;
        }

        container  = (CardView) view.findViewById(ResourceIds.IdRes2.dialog_container);

        extraImage = (ImageView) view.findViewById(ResourceIds.IdRes2.extra_img);
        messageView = (TextView) view.findViewById(ResourceIds.IdRes2.msg);
        if(messageView != null){
            messageView.setText(hintMessage);
        }

        if(extraImage != null){
            // Hidden when needLoading is false; otherwise visible even before the animation has
            // loaded.
            extraImage.setVisibility(needLoading?View.VISIBLE : View.GONE);
        }

        if(needLoading){
            // The composition loads asynchronously, so the callback may run after the dialog has
            // gone away; that is why it checks extraImage first.
            LottieComposition.Factory.fromAssetFileName(CoreContext.getContext(), "lottie/news_base_dialog_loading.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    // release sets extraImage to null, so a load that completes after release
                    // builds no drawable.
                    if (extraImage == null) {
                        return;
                    }
                    lottieDrawable = new LottieDrawable();
                    lottieDrawable.setComposition(composition);
                    // Night theme draws the animation at alpha 127 of 255, roughly half opacity;
                    // day theme draws it fully opaque.
                    lottieDrawable.setAlpha(CommonManager.getInstance().getDeviceManager().isNightTheme()?127:255);
                    extraImage.setVisibility(View.VISIBLE);
                    extraImage.setImageDrawable(lottieDrawable);
                    // Starts from the first frame, loops without end, and plays until release
                    // cancels it.
                    lottieDrawable.setProgress(0f);
                    lottieDrawable.loop(true);
                    lottieDrawable.playAnimation();
                }
            });
        }

        // Same colour calls as onApplyTheme, so the first draw matches the current theme before
        // any theme change arrives.
        CommonManager.getInstance().getDeviceManager().setTextColor(messageView, ResourceIds.ColorIds.milk_Text);
        CommonManager.getInstance().getDeviceManager().setCardBackgroundColor(container, ResourceIds.ColorIds.news_list_progress_bg);
    }

    @Override
    public void onApplyTheme(Context context,ThemeApplier applier, View dialogView) {
        CommonManager.getInstance().getDeviceManager().setTextColor(messageView, ResourceIds.ColorIds.milk_Text);
        CommonManager.getInstance().getDeviceManager().setCardBackgroundColor(container, ResourceIds.ColorIds.news_list_progress_bg);
    }

    /**
     * Clears the image reference first so a pending load callback stops.
     */
    @Override
    public void release() {
        extraImage = null;
        // The animation is cancelled and the drawable reference dropped only while it is still
        // animating.
        if(lottieDrawable != null && lottieDrawable.isAnimating()){
            lottieDrawable.cancelAnimation();
            lottieDrawable = null;
        }
    }
}
