/*
 * Shows one ad above web content in a fragment built on the base web fragment. On view creation it
 * registers itself with the ad manager for the category and location taken from its arguments,
 * then asks for the cached ad. onUpdate picks that location's ad and swaps a stub for either a
 * video player or a GIF image; if there is no usable ad, it hides the media container and title.
 * The shared player listener reports playback to AdHelper under the tag "semih5" and toggles
 * screen mode. The lifecycle methods replay the video on resume, stop and release it on pause, and
 * unregister from the ad manager on destroy.
 */
package com.netease.newsreader.common.ad;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.res.ResourceIds;
import com.netease.newad.em.AdNormStyle;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.base.fragment.web.BaseWebFragment;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.NTESImageLoader;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.app.WindowUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;

public class AdMediaWebFragment extends BaseWebFragment implements AdProvider.Callback {
    private TextView titleView;
    private AdItemBean adItem;
    /**
     * One instance is attached in three places in showVideoAd: as the player listener, as the
     * control component listener, and as the guide listener of the function buttons.
     */
    private AdVideoListener videoListener = new AdVideoListener();

    private class AdVideoListener extends PlayerListenerAdapter {
        @Override
        public void onPlaybackStateChanged(int playWhenReady) {
            // When the reported state equals 4, the fragment returns to portrait, blocks further
            // screen-mode switching and reports play end.
            if (playWhenReady == 4) {
                leaveLandscape();
                setScreenModeEnabled(false);
                AdHelper.exposePlayEnd(adItem, "semih5");
            }
        }

        @Override
        public void onPlayFlowReady(PlayFlow flow) {

            // Screen mode becomes available once a play flow is ready; the state-4 branch and
            // onPause turn it off again.
            setScreenModeEnabled(true);
        }

        @Override
        public void onPlayStateChanged(boolean isPlaying, long position) {
            super.onPlayStateChanged(isPlaying, position);
            // A pause report carries the current position, so the ad side sees where playback
            // stopped.
            if (isPlaying) {
                AdHelper.exposeContinue(adItem, "semih5");
            } else {
                AdHelper.exposePlayPause(adItem, "semih5", position);
            }
        }

        @Override
        public void onPlay() {
            super.onPlay();
            AdHelper.exposePlayStart(adItem, "semih5");
        }
    }

    private NTESVideoView videoView;
    private String category = "";
    private String location = "";
    private boolean mute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, category and location stay empty, so requestAd and removeAdListener
        // do nothing; a missing key gives null, which TextUtils.isEmpty also treats as empty.
        if (getArguments() != null) {
            category = getArguments().getString("video_ad_category");
            location = getArguments().getString("video_ad_location");
            // getBoolean defaults to false, so the video plays with sound unless the flag is
            // passed.
            mute = getArguments().getBoolean("video_ad_mute");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes2.news_video_ad_web_layout, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        titleView = ViewUtils.findView(root, ResourceIds.IdRes2.tv_video_ad_web_title);
        // The title view is looked up before the request, so an update that arrives during
        // requestAd already finds titleView and the root view set.
        requestAd();
    }

    private void playAdVideo() {
        // If there is no player, no item or no video URL, the media container is hidden rather
        // than left empty.
        if (videoView != null && adItem != null && !TextUtils.isEmpty(adItem.getVideoUrl())) {
            AdSource source = new AdSource(adItem.getVideoUrl());
            source.setAdId(adItem == null ? "" : adItem.getAdId());
            videoView.setMedia(source);
            videoView.play();
        } else {
            ViewUtils.goneById(getView(), ResourceIds.IdRes2.fl_media_container);
        }
    }

    private void requestAd() {
        // Registration needs both keys to be non-empty; removeAdListener uses the same guard so it
        // unregisters exactly the pair registered here.
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(location)) {
            AdEventReporter adEventReporter = CommonManager.getInstance().getAdManager();
            if (adEventReporter != null) {
                // The listener is added before loadCacheAd, so any update that loading triggers
                // reaches this fragment.
                adEventReporter.addAdListener(category, location, this);
                adEventReporter.loadCacheAd(category, location);
            }
        }
    }

    private void removeAdListener() {
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(location)) {
            AdEventReporter adEventReporter = CommonManager.getInstance().getAdManager();
            if (adEventReporter != null) {
                adEventReporter.removeAdListener(category, location, this);
            }
        }
    }

    @Override
    public void onUpdate(AdProvider value) {
        if (value != null) {
            adItem = value.getAdItem(location);
            if (adItem != null) {
                // The two video styles share one path and the big-GIF style has its own; any other
                // style, a null provider or no item for this location falls through to hiding the
                // media container and title.
                if (adItem.getNormalStyle() == AdNormStyle.VideoAdInfo.getStyle()
                        || adItem.getNormalStyle() == AdNormStyle.VideoZoomingAdInfo.getStyle()) {
                    showVideoAd();

                    return;
                } else if (adItem.getNormalStyle() == AdNormStyle.BigGifAdInfo.getStyle()) {
                    showGifAd();
                    return;
                }
            }
        }
        ViewUtils.goneById(getView(), ResourceIds.IdRes2.fl_media_container);
        ViewUtils.gone(titleView);
    }

    private void showGifAd() {
        // The image view replaces the media stub before the URL is checked, so it is inserted even
        // when the container is then hidden.
        NTESImageView2 img = new NTESImageView2(getContext());
        ViewUtils.replaceView(getView().findViewById(ResourceIds.IdRes2.stub_ad_web_media), img);

        String url = adItem == null ? "" : adItem.getGifUrl();
        if (TextUtils.isEmpty(url)) {
            ViewUtils.goneById(getView(), ResourceIds.IdRes2.fl_media_container);
        } else {
            // The image is looked up in memory, then on disk, then over the network, and the
            // source data is kept in the disk cache.
            CommonManager.getInstance().getImageManager()
                    .loadUrl(getImageLoader(), url)
                    .loaderStrategy(LoaderStrategy.MEMORY_DISK_NET)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new ImageListener<NTESImageLoader.ImageRequest>() {
                        @Override
                        public boolean onLoadSuccess(NTESImageLoader.ImageRequest key, DrawableTarget target, boolean isCache) {
                            // For a GIF ad, a successful load is what counts as play start.
                            AdHelper.exposePlayStart(adItem, "semih5");
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(NTESImageLoader.ImageRequest key, DrawableTarget target, Failure reason) {
                            return false;
                        }

                        @Override
                        public void onLoadStarted() {

                        }
                    })
                    .display(img);
        }

        // An empty or missing title hides the title view instead of showing blank text.
        String title = adItem == null ? "" : adItem.getTitle();
        if (TextUtils.isEmpty(title)) {
            ViewUtils.gone(titleView);
        } else {
            ViewUtils.setStringIfChanged(titleView, title);
        }
    }

    private void showVideoAd() {
        // The player is fully set up and its listeners attached before playAdVideo starts it, so
        // the first playback callbacks already reach videoListener.
        videoView = new NTESVideoView(getContext());
        ViewUtils.replaceView(getView().findViewById(ResourceIds.IdRes2.stub_ad_web_media), videoView);
        videoView.setComponent(6, ComponentFactory.createControl(getContext()));
        videoView.setComponent(7, ComponentFactory.createBottomProgress(getContext()));
        videoView.setComponent(8, ComponentFactory.createGesture(getContext()));
        videoView.setComponent(10, ComponentFactory.createExternalComponent());
        // Mode 1 is the same value that leaveLandscape sets when leaving full screen.
        videoView.getComponent(ScreenModeComponent.class).setScreenMode(1);
        videoView.getComponent(FuncButtonComp.class).setupFuncButtons(10, 14);
        videoView.getComponent(FuncButtonComp.class).setGuideListener(videoListener);
        videoView.getComponent(ControlComponent.class).addListener(videoListener);
        videoView.setMute(mute);
        // 16/9 is about 1.78, the same ratio onConfigurationChanged restores in portrait.
        videoView.setRatio(16f / 9);
        videoView.addListener(videoListener);
        playAdVideo();

        String title = adItem == null ? "" : adItem.getTitle();
        if (TextUtils.isEmpty(title)) {
            ViewUtils.gone(titleView);
        } else {
            ViewUtils.setStringIfChanged(titleView, title);
        }
        // The play-start report is made under the same URL condition that lets playAdVideo start
        // playback.
        if (adItem != null && !TextUtils.isEmpty(adItem.getVideoUrl())) {
            AdHelper.exposePlayStart(adItem, "semih5");
        }
    }

    /**
     * The flag means enable or disable; before any video ad exists there is no player, so this
     * does nothing.
     */
    private void setScreenModeEnabled(boolean playing) {
        if (videoView == null) {
            return;
        } else if (playing) {
            videoView.getComponent(ScreenModeComponent.class).enable();
        } else {
            videoView.getComponent(ScreenModeComponent.class).disable();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment that has built a player replays; playAdVideo sets the media again
        // because onPause released it.
        if (videoView != null) {
            playAdVideo();
        }
    }

    @Override
    public void onPause() {
        // Screen mode is turned off and the player stopped and released on every pause; onResume
        // reloads the media.
        setScreenModeEnabled(false);
        if (videoView != null) {
            videoView.stop();
            videoView.release();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A quit is reported only if the player shows a position greater than 0, and it carries
        // that position.
        if (videoView != null && videoView.getCurrentPosition() > 0) {
            AdHelper.exposeVideoQuit(adItem, "semih5", videoView.getCurrentPosition());
        }
        // Removing the listener needs both category and location, as in requestAd.
        removeAdListener();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoView == null) {
            return;
        }
        // In landscape the ratio is set to 0 and the action bar hidden; in portrait the ratio
        // returns to 1.78 (about 16/9) and the bar is shown.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.setRatio(0);
            ViewUtils.goneById(getView(), ResourceIds.IdRes2.action_bar);
        } else {
            videoView.setRatio(1.78f);
            ViewUtils.showById(getView(), ResourceIds.IdRes2.action_bar);
        }
    }

    @Override
    protected boolean onBackPressed() {
        // If the fragment was in landscape with a player, the back press only switches back to
        // portrait and the base handling is skipped.
        return leaveLandscape() || super.onBackPressed();
    }

    // Leaves landscape mode first when the player is shown full screen.
    private boolean leaveLandscape() {
        // Both conditions are needed: landscape without a player, as with a GIF ad, falls through
        // to normal back handling.
        if (WindowUtils.isLandscapeConfig(getResources().getConfiguration()) && videoView != null) {
            videoView.getComponent(ScreenModeComponent.class).setScreenMode(1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier factory, View parent) {
        super.onApplyTheme(factory, parent);
        // The title view's background and text colours come from the device manager on each theme
        // application.
        CommonManager.getInstance().getDeviceManager().setViewBackgroundColor(titleView ,ResourceIds.ColorIds.milk_background);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, ResourceIds.ColorIds.milk_black33);
    }

}
