/*
 * Shows a floating ad over the player and forwards player, screen-mode and patch-ad events to a
 * FloatAdComp model loaded by class name, or to EmptyFloatAd when loading fails. The model
 * receives this view through setView when a play flow starts. This view implements
 * FloatAdCallback, so onAdLoaded and onAdVisibility fill, fade in and fade out the ad container.
 * One AdEventListener serves as click handler, player listener and patch-ad listener: insert
 * registers it on the core, the screen-mode component and the patch-ad component, and detachPlayer
 * removes it from the same three. A player reset, playback state 4, and either patch-ad callback
 * each stop the model.
 */
package com.netease.newsreader.common.player.components.external;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.anim.AnimatorEndListener;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.patch.AdItemSource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.R;

/**
 * 可控制漂浮广告的显示与隐藏
 *
 */
public class BaseFloatAdComp extends FrameLayout implements FloatAdCallback {

    /**
     * Never null after construction: it holds either the loaded class or EmptyFloatAd.
     */
    private FloatAdComp floatAdModel;
    private PlayerContract.PlayerCore playerController;
    /**
     * One instance is both the click handler for the two views and the registered listener, so
     * removal in detachPlayer matches registration.
     */
    private AdEventListener listener;

    private View adContainer;
    private NTESImageView2 adImage;
    private MyTextView adTag;
    private View closeContainer;

    public BaseFloatAdComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseFloatAdComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFloatAdComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the ad layout into this view, so the lookups below find its children.
        LayoutInflater.from(context).inflate(R.layout.common_player_float_ad_layout, this);

        adContainer = ViewUtils.findView(this, R.id.float_ad_container);
        adImage = ViewUtils.findView(this, R.id.float_ad_img);
        adTag = ViewUtils.findView(this, R.id.float_ad_tag);
        closeContainer = ViewUtils.findView(this, R.id.float_ad_close_container);

        listener = new AdEventListener();
        adContainer.setOnClickListener(listener);
        closeContainer.setOnClickListener(listener);

        // 通过反射加载漂浮广告实现
        try {
            Class<?> renameModel = Class.forName("com.netease.newsreader.newarch.media.VideoFloatAdModel");
            // The named class needs an accessible no-argument constructor and must implement
            // FloatAdComp. Any exception, including a failed cast, leaves the field null.
            floatAdModel = (FloatAdComp) renameModel.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 反射失败时使用空实现
        if (floatAdModel == null) {
            floatAdModel = new EmptyFloatAd();
        }
    }

    @Override
    public void insert(PlayerContract.PlayerCore controller) {
        // insert must run before onPlayFlowReady, which reads playerController.
        this.playerController = controller;
        this.playerController.addListener(listener);
        this.playerController.getPlayerOf(ScreenModeComponent.class).addListener(listener);
        this.playerController.getPlayerOf(PatchAdComponent.class).addListener(listener);
    }

    @Override
    public void detachPlayer() {
        playerController.removeListener(listener);
        playerController.getPlayerOf(ScreenModeComponent.class).removeListener(listener);
        playerController.getPlayerOf(PatchAdComponent.class).removeListener(listener);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        switch (eventType) {
            case 2: {
                if (!(data instanceof Boolean)) {
                    return;
                }
                // True data means play, so the model is told to pause on false; for example,
                // Boolean.FALSE gives setPause(true). Non-Boolean data was already ignored above.
                boolean isPause = !((boolean) data);
                floatAdModel.setPause(isPause);
            }
            break;
        }
    }

    @Override
    public void onAdLoaded(AdItemBean adItemBean) {
        if (adItemBean == null) {
            // 无广告时隐藏。
            ViewUtils.gone(adContainer);
            return;
        }

        // The bean's own tag text is used when non-empty; otherwise the default ad tag string is
        // used.
        if (CollectionUtils.isNotEmpty(adItemBean.getTag())) {
            ViewUtils.setStringIfChanged(adTag, adItemBean.getTag());
        } else {
            ViewUtils.setStringIfChanged(adTag, getResources().getString(R.string.biz_ad_tag));
        }

        // Style 18 uses the GIF URL; when that GIF is already cached it loads directly.
        if (18 == adItemBean.getNormalStyle()) {
            if (ImageCacheUtils.isCached(adItemBean.getGifUrl())) {
                adImage.loadImage(adItemBean.getGifUrl());
            } else {
                // When uncached, the static image shows at once while the GIF is fetched at
                // immediate priority. On success the GIF URL is loaded into adImage; on failure
                // nothing changes and the static image stays.
                final String gifUrl = adItemBean.getGifUrl();
                adImage.loadImage(adItemBean.getImgUrl());
                CoreContext.getImageLoader()
                        .loadUrl(gifUrl)
                        .priority(Priority.IMMEDIATE)
                        .listener(new ImageListener() {
                            @Override
                            public void onLoadStarted() {
                            }

                            @Override
                            public boolean onLoadFailed(Object load, DrawableTarget target, Failure failure) {
                                return handleFailed((String) load, target, failure);
                            }

                            @Override
                            public boolean onLoadSuccess(Object load, DrawableTarget target, boolean fromMemory) {
                                return handleLoaded((String) load, target, fromMemory);
                            }

                            public boolean handleLoaded(String path, DrawableTarget target, boolean fromMemory) {
                                if (adImage != null) {
                                    adImage.loadImage(gifUrl);
                                }
                                return false;
                            }

                            public boolean handleFailed(String load, DrawableTarget target, Failure failure) {
                                return false;
                            }

                        })
                        .build()
                        .fetch()
                        .start();
            }
        } else {
            adImage.loadImage(adItemBean.getImgUrl());
        }

        // Starts from fully transparent and clears any leftover animator listener, so a
        // hide-on-end listener from an earlier fade-out cannot fire for this fade-in. The
        // container is shown as the animation starts.
        adContainer.setAlpha(0f);
        adContainer.animate().alpha(1f).setDuration(300L).setListener(null).start();
        ViewUtils.show(adContainer);
    }

    @Override
    public void onAdVisibility(boolean isShow) {
        // true shows the container, dropping a pending fade-out's end listener before fading it
        // back in. false fades it out over 300 ms, then clears the image and hides it.
        if (isShow) {
            adContainer.animate().setListener(null).alpha(1f).setDuration(300L).start();
            ViewUtils.show(adContainer);
            return;
        }
        // Alpha is forced to 1, so the fade always runs the full range even if a fade-in was part
        // way through.
        adContainer.setAlpha(1f);
        adContainer.animate().alpha(0f).setDuration(300L).setListener(new AnimatorEndListener() {
            // Cancellation cleans up the same way as completion, so an interrupted fade-out still
            // clears the image and removes the container.
            @Override
            public void onAnimationCancel(Animator animation) {
                if (adImage != null) {
                    adImage.loadImage(null);
                }
                ViewUtils.gone(adContainer);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (adImage != null) {
                    adImage.loadImage(null);
                }
                ViewUtils.gone(adContainer);
            }
        }).start();
    }

    /**
     * Acts only while the close area is visible. With no existing params it builds 56x56 dp margin
     * params, then sets a bottom margin of 35 dp in fullscreen or 33 dp otherwise.
     */
    private void updateBottomMargin(boolean isFullScreen) {
        if (ViewUtils.isVisible(closeContainer)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.MarginLayoutParams((int) DisplayUtils.dpToPx(56), (int) DisplayUtils.dpToPx(56));
            }
            lp.bottomMargin = (int) DisplayUtils.dpToPx(isFullScreen ? 35 : 33);
            adContainer.setLayoutParams(lp);
        }
    }

    private final class AdEventListener extends PlayerListenerAdapter implements View.OnClickListener,
            PatchAdComponent.PatchAdListener {

        @Override
        public void onClick(View v) {
            // A container click opens the ad through the model with this view's context; the close
            // area closes it instead.
            int id = v.getId();
            if (id == R.id.float_ad_container) {
                floatAdModel.clickFloatAd(getContext());
            } else if (id == R.id.float_ad_close_container) {
                floatAdModel.closeFloatAd();
            }
        }

        @Override
        public void onFullScreenChanged(boolean isFullscreen) {
            updateBottomMargin(isFullscreen);
        }

        @Override
        public void onPlayerReset() {
            floatAdModel.stop();
        }

        @Override
        public void onPlayFlowReady(PlayFlow playFlow) {
            // While a patch ad plays, the model is neither given the view nor started.
            if (playerController.getPlayerOf(PatchAdComponent.class).isPlaying()) {
                Logger.log("BaseFloatAdComp", "handlePlayEvent() " + "贴片广告不处理");
                return;
            }
            // The view is handed over before the source check, so the model holds it even when no
            // source is present.
            floatAdModel.setView(BaseFloatAdComp.this);
            MediaSource2 source2 = playerController.getState().getSource();
            // An empty source stops here without calling begin; otherwise begin receives the
            // source viewed as a VideoSource.
            if (!CollectionUtils.isNotEmpty(source2)) {
                return;
            }
            VideoSource videoSource = source2.asType(VideoSource.class);
            floatAdModel.begin(videoSource);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case 4: {
                    Logger.log("BaseFloatAdComp", "onPlayerStateChanged , STATE_END");
                    floatAdModel.stop();
                }
                break;
            }
        }

        @Override
        public void onPatchAdLoaded(AdItemSource adItemSource) {
            // Both patch-ad callbacks stop the model, as a player reset does.
            Logger.log("BaseFloatAdComp", "onFrontAdStart   播放前贴片");
            floatAdModel.stop();
        }

        @Override
        public void onPatchAdClicked(AdItemSource adItemSource) {
            Logger.log("BaseFloatAdComp", "onEndAdStart  播放后贴片");
            floatAdModel.stop();
        }
    }

}
