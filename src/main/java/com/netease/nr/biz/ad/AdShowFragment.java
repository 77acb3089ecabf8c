/*
 * Shows one ad, either at app startup or when opened from settings. onCreate registers the
 * fragment with the ad manager and asks for a cached ad. onUpdate then takes the item for this
 * location, and bindAd shows it as a video or an image on splashAdView. The view's load callbacks
 * call onAdShown, which runs once and sets the real display time, the countdown or the share
 * button. Every automatic close goes through finishRunnable on the single handler, and onDestroy
 * removes it and unregisters the listener. When opened from settings nothing closes on its own: a
 * tap goes back and a snapshot can be shared.
 */
package com.netease.nr.biz.ad;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.old.BaseFragment0;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.snap.SaveViewSnapTask;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.downloader.DownloadFileChecker;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.nr.biz.ad.view.GridAdImageView;
import com.netease.nr.biz.ad.view.SplashAdViewForShow;

public class AdShowFragment extends BaseFragment0 implements View.OnClickListener, AdProvider.Callback, SnsSelectFragment.ShareArgsProvider, SaveViewSnapTask.OnSnapSavedListener,
        GridAdImageView.OnGridClickListener, SplashAdViewForShow.AdLoadListener {
    private static final LogTagBuilder log = AdLogTags.startupTag.addPart("AdShowFragment");
    /**
     * Closes the host activity only in the startup flow; from settings it does nothing, so posting
     * it is harmless there. It is posted by timeouts, the skip button and failed updates alike.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!fromSetting && getActivity() != null) {
                getActivity().finish();
            }
        }
    };
    private SplashAdViewForShow splashAdView;
    /**
     * Set when the countdown appears in onAdShown and used by the skip click to report how long
     * the ad was on screen; it stays 0 until then.
     */
    private long showStartTime = 0l;
    private SaveViewSnapTask shareTask;
    /**
     * Defaults to true, and the "param_from_where" argument also defaults to true, so a fragment
     * with no arguments acts as the settings screen and never closes by itself.
     */
    private boolean fromSetting = true;
    /**
     * Set at the end of onCreate; onUpdate uses it to keep an empty result on screen for at least
     * one second.
     */
    private long requestStartTime;

    private final Handler handler = new Handler();
    /**
     * Makes onAdShown run once, because a failed video falls back to an image and both paths can
     * report a load.
     */
    private boolean hasShown = false;

    private View adContainerView;

    private AdItemBean adItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableHostGesture();
        if (getArguments() != null) {
            fromSetting = getArguments().getBoolean("param_from_where", true);
        }
        // The listener is added before loadCacheAd so that a result delivered during the load
        // still reaches onUpdate.
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager != null) {
            Logger.debug(log, "adManager regsiterAdUpdateListener");
            adManager.addAdListener(getCategory(),getLocation(),this);
            adManager.loadCacheAd(getCategory(),getLocation());
            Logger.info(log, "NR_AD: welcomeToNR requestCacheAd");
        } else {
            // Without an ad manager onUpdate is never called, so the startup flow closes after
            // 1000 ms.
            handler.postDelayed(finishRunnable, 1000);
        }
        requestStartTime = System.currentTimeMillis();
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dg, container, false);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        splashAdView = ViewUtils.findView(view, R.id.ck);
        adContainerView = ViewUtils.findView(view, R.id.gn);
    }

    /**
     * Called from onUpdate once adItem is set. showTime starts at 1 ms, so if nothing can be shown
     * the startup flow closes almost at once. When an ad is bound, showTime becomes the clamped
     * show time, and onAdShown later replaces that scheduled close.
     */
    private void bindAd() {

        int showTime = 1;

        if (adItem != null && splashAdView != null) {
            // Full ads fill the whole height, and the container below them is hidden.
            if (isVideoStyle()) {
                expandVideoView();
            }
            splashAdView.setOnGridClickListener(this);
            if (adItem.isMultiLandingPage()) {
                splashAdView.enableMultiLandingPage();
            }
            splashAdView.setOnAdLoadListener(this);

            // An immersive ad needs both an image URL and a video URL; if either is empty nothing
            // is shown and showTime stays 1.
            if (isImmersiveStyle(adItem)) {

                String imgUrl = adItem.getImgUrl();
                String videoUrl = adItem.getVideoUrl();

                Logger.info(log, "style video imgUrl:" + imgUrl + " ,videoUrl:" + videoUrl);

                if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(videoUrl)) {
                    // Full ads are centered on black; other ads are pinned to the top on white.
                    if (AdHelper.isFullAd(adItem)) {
                        splashAdView.setVideoViewGravity(Gravity.CENTER);
                        splashAdView.setVideoViewBackground(0xFF000000);
                    } else {
                        splashAdView.setVideoViewGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        splashAdView.setVideoViewBackground(Color.WHITE);
                    }
                    showVideoAd(adItem);
                    showTime = getShowDuration();
                }
            } else {
                String imgUrl = adItem.getImgUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    Logger.info(log, "style image imgUrl:" + imgUrl);
                    showImageAd(adItem, imgUrl);
                    showTime = getShowDuration();
                }
            }
        }

        // In the settings flow a tap on the ad view reaches onClick and goes back.
        if (fromSetting && getView() != null) {
            getView().findViewById(R.id.ck).setOnClickListener(this);
        }

        // This close can be replaced: onAdShown removes it and posts a new one with the clamped
        // duration.
        if (!fromSetting) {
            handler.postDelayed(finishRunnable, showTime);
        }


    }

    /**
     * Loads the image and reports an exposure, tagged "setting" when opened from settings. The
     * exposure is reported for the field adItem, not the parameter.
     */
    private void showImageAd(AdItemBean adItem, String filePath) {
        splashAdView.loadImage2(adItem, filePath);
        if (fromSetting) {
            AdHelper.exposeShow(this.adItem, "setting");
        } else {
            AdHelper.exposeShow(this.adItem);
        }
    }

    /**
     * When no downloaded video file exists, it falls back to the image URL, so an ad with a
     * missing video still shows something.
     */
    private void showVideoAd(AdItemBean adItem) {

        if (getView() == null || splashAdView == null) {
            return;
        }

        String videoPath = getVideoPath(adItem);
        if (TextUtils.isEmpty(videoPath)) {
            Logger.info(log, "NR_AD: videoPath is empty.");
            showImageAd(adItem, adItem.getImgUrl());
            return;
        }
        splashAdView.playVideo(adItem, videoPath);

    }

    /**
     * Returns the local path derived from the video URL only if the downloader reports that file
     * as complete. Otherwise it deletes whatever is at that path and returns null, which makes
     * callers fall back to the image.
     */
    private String getVideoPath(AdItemBean adItem) {
        final String videoPath = AdItemUtils.buildBaseUrl(adItem.getVideoUrl());
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        if (!DownloadFileChecker.isDownloaded(adItem.getVideoUrl())) {
            Logger.error(log, "NR_AD: style video preload error");
            if (!TextUtils.isEmpty(videoPath)) {
                //清理缓存
                CacheUtils.deleteFile(videoPath);
            }

            return null;
        } else {
            Logger.info(log, "NR_AD: style video preload fileDownloadSuccess");
            return videoPath;
        }
    }

    /**
     * Full ads count as video style whatever URLs they carry; this decides whether the view is
     * expanded.
     */
    private boolean isVideoStyle() {
        return AdHelper.isFullAd(adItem);
    }

    /**
     * Stretches the ad view to the parent's height and hides the container view, which gives the
     * ad the whole screen.
     */
    private void expandVideoView() {
        ViewGroup.LayoutParams layoutParams = splashAdView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        splashAdView.setLayoutParams(layoutParams);
        ViewUtils.goneById(getView(), R.id.gn);
    }


    @Override
    public void onDestroyView() {
        if (splashAdView != null) {
            splashAdView.stop();
        }
        ViewUtils.cancelAnimation(adContainerView);

        // Logs the startup event, with a separate label when no ad item ever arrived.
        GalaxyEventSender.logLv(adItem == null ? "启动_空白" : "启动");

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (shareTask != null) {
            shareTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
        }
        if (splashAdView != null) {
            splashAdView.reset();
        }
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager != null) {
            adManager.removeAdListener(getCategory(),getLocation(),this);
            new AdImagePrefetcher(getCategory(),getLocation()).prefetch();
            Logger.info(log, "NR_AD: onDestroy requestRefresh");
        }
        super.onDestroy();
    }

    /**
     * Leaves the ad page as the back key does.
     */
    private void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The skip id closes at once and reports the time since the countdown appeared. The share
        // id takes a snapshot of the fragment's view. The ad view id only gets this listener in
        // the settings flow, and goes back.
        switch (v.getId()) {
            case R.id.gt:
                Logger.info(log, "skip onClick");
                handler.post(finishRunnable);
                AdHelper.exposeSkipInterval(adItem, System.currentTimeMillis() - showStartTime);
                break;

            case R.id.gs:

                // Only one snapshot task is kept; a new share tap cancels the previous task.
                if (shareTask != null) {
                    shareTask.cancel(true);
                }
                if (getView() != null) {
                    // The clicked button is hidden while the snapshot task is created and started,
                    // then its earlier visibility is restored.
                    boolean wasVisible = v.getVisibility() == View.VISIBLE;
                    v.setVisibility(View.GONE);
                    shareTask = new SaveViewSnapTask(getActivity(), getView(), "ad_share_img", this);
                    shareTask.execute();

                    v.setVisibility(wasVisible ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.ck:
                goBack();
                break;
        }
    }

    @Override
    public void onGridClick(View view, int index) {
        // Acts only on an ImageView whose drawable has loaded while the network is connected.
        if (!(view instanceof ImageView && ((ImageView) view).getDrawable() != null && NetworkUtils2.isConnected())) {
            return;
        }
        if (adItem != null) {
            String lpUrl;

            // Multi-landing ads pick the landing URL for the tapped grid index; others use the
            // ad's single URL.
            if (adItem.isMultiLandingPage()) {
                lpUrl = AdHelper.getMultiLandingUrl(adItem, index);
            } else {
                lpUrl = AdHelper.getLandingUrl2(adItem);
            }
            // The URL must start with "http", which also lets https through.
            if (TextUtils.isEmpty(lpUrl) || !lpUrl.startsWith("http")) {
                return;
            }
            String source = "";
            if (fromSetting) {
                source = "setting";
            }
            if (adItem.isMultiLandingPage()) {
                AdHelper.doMultiLandingAction2(getActivity(), adItem
                        , new AdHelper.LandingOptions().setExtraTag(source).setIndex(index));
            } else {
                AdHelper.doLandingAction2(getActivity(), adItem
                        , new AdHelper.LandingOptions().setExtraTag(source).setIndex(index));
            }
        }
    }

    @Override
    public void onSaved(SaveViewSnapTask task, final String requestKey, String realPath) {
        if (getActivity() == null) {
            return;
        }
        new SnsSelectFragment.ShareDialogBuilder(){
            @Override
            public Bundle provideArguments(DialogFragment dialogFragment, String shareType) {
                return AdShowFragment.this.provideArguments(dialogFragment, shareType);
            }
        }
                .useTypesWithoutYdnoteAndEmail()
                .setTitle(getActivity().getString(R.string.y5))
                .setTargetFragment(this)
                .show((FragmentActivity) getActivity());


    }

    @Override
    public Bundle provideArguments(DialogFragment dialog, String shareType) {
        Bundle args = new Bundle();
        args.putString("share_content", getString(R.string.di));
        args.putString("share_pic", "ad_share_img");
        if (SnsShareHelper.isWeixin(shareType)) {
            Bundle wxargs = new Bundle();
            wxargs.putString("weixin_img_url", "ad_share_img");
            args.putBundle("share_other", wxargs);
        }

        if (SnsShareHelper.isQq(shareType)) {
            args.putInt("req_type", 5);
            args.putString("imageUrl", "ad_share_img");
            args.putBoolean("force_img", true);
        }

        if ("dashen_friend".equals(shareType)) {
            Bundle dashenArgs = new Bundle();
            dashenArgs.putString("dashen_img_url", "ad_share_img");
            args.putBundle("share_other", dashenArgs);
        }

        if ("more".equals(shareType)) {
            args.putBoolean("force_img", true);
        }
        return args;
    }

    @Override
    public boolean handleEvent(int what, IEventData data) {
        switch (what) {
            case 13:
                if (!fromSetting && getActivity() != null) {
                    getActivity().overridePendingTransition(0, R.anim.u);
                }
                return false;

        }
        return super.handleEvent(what, data);
    }

    /**
     * Returns false for a null item.
     */
    private boolean isImmersiveStyle(AdItemBean adItemBean) {
        return adItemBean != null && 13 == adItemBean.getNormalStyle();
    }

    /**
     * Does nothing without a view or item, or on a second call. In the startup flow it replaces
     * the earlier close with the clamped show time, shows the countdown and starts the skip timer.
     * In settings it shows the share button only for ads that are neither full nor immersive.
     */
    private void onAdShown(AdItemBean adItemBean) {

        if (getView() == null  || adItemBean == null || hasShown) {
            return;
        }
        hasShown = true;

        if (!fromSetting) {
            handler.removeCallbacks(finishRunnable);
            int duration = AdItemUtils.getClampedShowTime(adItemBean);
            handler.postDelayed(finishRunnable, duration);
        }
        if (fromSetting
                && !isVideoStyle() && !isImmersiveStyle(adItemBean)) {
            showShareView();
        }

        if (!fromSetting) {
            showCountDown();
            if (handler != null) {
                showStartTime = System.currentTimeMillis();
            }
        }

        updateAdTag();
    }

    @Override
    public void onImageLoad(boolean show, AdItemBean adItem, String filePath) {
        if (show) {
            onAdShown(adItem);
        }
    }

    @Override
    public void onVideoLoad(boolean exposed, AdItemBean adItem, String videoPath) {

        if (exposed) {
            Logger.info(log, "NR_AD: playAdVideo:" + getVideoPath(adItem));

            onAdShown(adItem);

        } else {
            Logger.info(log, "NR_AD: playAdVideo onError");

            if (!TextUtils.isEmpty(videoPath)) {
                CoreContext.executor().newCall(new Runnable() {
                    @Override
                    public void run() {
                        //清理缓存
                        CacheUtils.deleteFile(videoPath);
                    }
                }).enqueue();
            }


            showImageAd(adItem, adItem.getImgUrl());
        }
    }

    /**
     * Returns 0 when there is no ad.
     */
    private int getShowDuration() {
        if (adItem == null) {
            return 0;
        }
        return AdItemUtils.getClampedShowTime(adItem);
    }

    /**
     * Registers the fragment as the countdown's listener.
     */
    public void showCountDown() {
        splashAdView.showCountDown();
        splashAdView.setCounterListener(this);
    }

    public void showShareView() {
        if (splashAdView != null) {
            splashAdView.showShareImage();
            splashAdView.setShareViewListener(this);
        }
    }

    /**
     * Does nothing once the view is gone, and sets an empty tag when there is no ad.
     */
    private void updateAdTag() {
        if(getView() == null)return;
        splashAdView.setAdTag(adItem == null ? "" : adItem.getTag());
    }

    @Override
    public void onUpdate(AdProvider provider) {
        if (provider == null || TextUtils.isEmpty(getCategory()) || !getCategory().equals(provider.getCategory())) {
            handler.post(finishRunnable);
            return;
        }
        adItem = provider.getAdItem(getLocation());
        if (adItem == null) {
            //延时时间，计算
            long delta = System.currentTimeMillis() - requestStartTime;
            if (delta < 1000 && delta > 0) {
                handler.postDelayed(finishRunnable, 1000 - delta);
            } else {
                handler.post(finishRunnable);
            }

        } else {
            bindAd();
        }

    }

    /**
     * Used for registering, unregistering, looking up the item and prefetching, so an override
     * must return the same value for the whole lifetime.
     */
    protected String getCategory() {
        return "STARTUP";
    }

    protected String getLocation() {
        return "1";
    }
}
