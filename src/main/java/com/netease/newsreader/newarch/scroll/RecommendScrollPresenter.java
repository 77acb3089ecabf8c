/*
 * Plays list videos and, for items whose top offset is 6, shows a recommended next video on a
 * custom end view. canPlayItem starts visible, auto-playable videos the host is not already
 * referencing. onItemSwitched sets up the ad decoration and the external guide and drops the
 * previous recommendation. onPause loads a recommendation from a small LRU keyed by vid, or
 * requests it over the network, and onStateChanged(4) keeps the player alive when a recommendation
 * is ready. End-view callbacks replay the current video or open the recommended one, and soft-text
 * ad exposures mark start and end for this style.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.decoration.BaseAdDecorationComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollItem;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollPlayerHost;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollPlayerListener;
import com.netease.newsreader.newarch.video.detail.content.view.widget.VideoDetailEndView;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.video.VideoUtils;

public class RecommendScrollPresenter implements ScrollPlayerListener, VideoDetailEndView.EndViewListener {

    private ScrollPlayerHost playerHost;

    /**
     * Created in attachVideoView and set as the ControlComponent's custom end view; null until
     * then, which showRecommend checks.
     */
    private VideoDetailEndView endView;
    /**
     * Recommendation for the current item; null means none is loaded. clearRecommend and an empty
     * response reset it.
     */
    private RecommendVideoInfo recommendInfo;
    /**
     * Holds at most 5 recommendations keyed by vid; adding a sixth vid evicts the least recently
     * used one.
     */
    private LruCache<String, RecommendVideoInfo> infoCache = new LruCache<>(5);

    @Override
    public void bindHost(ScrollPlayerHost host) {
        this.playerHost = host;
    }

    @Override
    public void onPlayerReset() {
        playerHost = null;
    }

    @Override
    public void attachVideoView(@NonNull Context context, @NonNull NTESVideoView videoView) {
        videoView.setComponent(10, ComponentFactory.createExternalComponent());
        videoView.setComponent(11, ComponentFactory.createAdDecoration(context));
        // The end view uses the host's context and video view rather than the arguments, so a host
        // must be bound before this call.
        endView = new VideoDetailEndView(playerHost.getHostContext());
        endView.setCallback(this);
        endView.applyTheme2();
        endView.setAutoPlaySwitchVisible(false);
        playerHost.getHostVideoView().getComponent(ControlComponent.class).setCustomEndView(endView);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isPlayingNow() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public void onProgress(long position, long duration) {
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 4) {
            // For the recommend style the player is released only when there is no recommendation,
            // so the end view can stay up with one.
            if (isEndRecommendStyle()) {
                playerHost.getHostVideoView().getComponent(BaseAdDecorationComp.class).setCountDownVisibility(false);
                if (recommendInfo == null) {
                    playerHost.onPlayerRelease();
                }
                AdHelper.exposePlayEnd(getSoftAdItem());
            } else {
                playerHost.onPlayerRelease();
            }
        }
    }

    @Override
    public boolean onFullscreenBack(boolean isFullscreen) {
        return true;
    }

    @Override
    public void onPause() {
        if (playerHost.isFloating()) {
            playerHost.getHostVideoView().getComponent(ControlComponent.class).reset();
        }
        if (isEndRecommendStyle()) {
            // A paused end-recommend item loads its recommendation so the end view can show it.
            refreshRecommend();

            if (playerHost.getHostVideoView() != null) {
                MediaInfoCache.CacheEntry entry = MediaInfoCache.getInstance().getEntry((MediaSource2) playerHost.getHostVideoView().getMedia());
                // Play-start exposure is sent only when the cache has no entry for the media or
                // the entry's duration is 0.
                if (entry == null || entry.getDuration() == 0) {
                    AdHelper.exposePlayStart(getSoftAdItem());
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Resuming releases the player rather than continuing.
        playerHost.onPlayerRelease();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
        if (isEndRecommendStyle()) {
            // Stopping drops the recommendation and cancels any request tagged with this
            // presenter.
            clearRecommend();
        }
    }

    @Override
    public void onScale(float progress, float targetValue) {
        if (targetValue > 0.5) {
            playerHost.onPlayerRelease();
        }
    }

    @Override
    public void onDetach() {
        playerHost.onPlayerRelease();
    }

    @Override
    public boolean canPlayItem(ScrollPlayerContract.ScrollItem scrollItem, int index) {
        if (!BaseVideoBean.class.isInstance(scrollItem.getItemBean())) {
            return false;
        }

        BaseVideoBean videoBean = (BaseVideoBean) scrollItem.getItemBean();
        if (!VideoUtils.shouldAutoPlay(videoBean)) {
            return false;
        }

        if (!ViewUtils.isAreaVisible(scrollItem.getItemView2(), 100)) {
            return false;
        }

        if (playerHost == null) {
            return false;
        }

        // A video the host already references is not restarted.
        if (playerHost.isSameRef(videoBean.getVid())) {
            return false;
        }

        playerHost.playItem(scrollItem, index, true);
        return true;
    }

    @Override
    public void onItemSwitched(ScrollItem scrollItem, BaseSource baseSource, boolean itemChanged) {
        if (baseSource instanceof VideoSource) {
            playerHost.getHostVideoView().getComponent(BaseAdDecorationComp.class)
                    .updateLeftTime((long) ((VideoSource) baseSource).getLength());
            playerHost.getHostVideoView().getComponent(ExternalVideoComp.class)
                    .setGuideListener(new ExternalVideoComp.VideoInfo("\u5217\u8868",
                            ((VideoSource) baseSource).getVid())
                            .setAutoPlay(itemChanged).setTag(VideoUtils.getRecommendId(scrollItem)));
        }
        if (itemChanged) {
            // Title size and visibility change only on a new item; source type 14 shows the title
            // at size 16.
            if (VideoSourceHelper.matchesSourceType(baseSource, 14)) {
                playerHost.getHostVideoView().getComponent(BaseAdDecorationComp.class).setTitleSize(16);
                playerHost.getHostVideoView().getComponent(BaseAdDecorationComp.class).showTitle();
            } else {
                playerHost.getHostVideoView().getComponent(BaseAdDecorationComp.class).hideTitle();
            }
        }

        // Hides close and shows the countdown, the reverse of AdScrollPresenter.
        playerHost.getHostVideoView().getComponent(BaseAdDecorationComp.class).setCloseBtnVisibility(false);
        playerHost.getHostVideoView().getComponent(BaseAdDecorationComp.class).setCountDownVisibility(true);

        if (isEndRecommendStyle()) {
            // Clears the recommendation of the previous item and cancels its pending request.
            clearRecommend();
        }
    }


    // ================================================================================
    // 智能推荐相关
    // ================================================================================
    private boolean isEndRecommendStyle() {
        // Top offset 6 marks the end-recommend style; no current item means not this style.
        return playerHost.getCurrentItem() != null && playerHost.getCurrentItem().getTopOffset() == 6;
    }

    /**
     * A cache hit shows at once; a miss sends a request and shows the result in onRecommendLoaded.
     */
    private void refreshRecommend() {
        recommendInfo = getCachedRecommend();
        if (recommendInfo == null) {
            requestRecommend();
        } else {
            showRecommend();
        }
    }

    private RecommendVideoInfo getCachedRecommend() {
        String currentVid = getCurrentVid();
        // An empty vid, including the "" returned for non-video items, skips the lookup.
        if (TextUtils.isEmpty(currentVid)) {
            return null;
        }
        return infoCache.get(currentVid);
    }

    private void requestRecommend() {
        if (TextUtils.isEmpty(getCurrentVid())) {
            return;
        }
        // Requests the detail URL with listAutoplay=1 and parses it into a BaseVideoBean. Errors
        // are ignored, leaving recommendInfo as it was, and the cancel tag lets clearRecommend
        // cancel the request.
        String requestUrl = UrlBuilder.PageUrls.getDetailUrl(getCurrentVid()) + "&listAutoplay=1";
        ConfigRequest<BaseVideoBean> request = new ConfigRequest<>(RequestBuilder.buildUrlRequest(requestUrl), new ClassResponseParser(BaseVideoBean.class));
        request.setResponseListener(new ResponseListener<BaseVideoBean>() {
            @Override
            public void onResponse(int id, BaseVideoBean response) {
                onRecommendLoaded(response);
            }

            @Override
            public void onError(int id, VolleyError error) {
            }
        });
        request.setCancelTag(this);
        VolleyManager.add(request);
    }

    private String getCurrentVid() {
        if (playerHost.getCurrentItem() != null && playerHost.getCurrentItem().getItemBean() instanceof BaseVideoBean) {
            return ((BaseVideoBean) playerHost.getCurrentItem().getItemBean()).getVid();
        }
        // Returns "" rather than null, so callers need only an emptiness check.
        return "";
    }

    /**
     * Takes the first recommended video of the response and caches it under the vid of the current
     * item at the time the response arrives. A null response changes nothing, and an empty
     * recommend list clears recommendInfo.
     */
    private void onRecommendLoaded(BaseVideoBean videoBean) {
        if (videoBean == null) {
            return;
        }
        videoBean = DataUtils.getItem(videoBean.getRecommend(), 0);
        if (videoBean != null) {
            RecommendVideoInfo info = new RecommendVideoInfo(videoBean);
            infoCache.put(getCurrentVid(), info);
            recommendInfo = info;
            showRecommend();
        } else {
            recommendInfo = null;
        }
    }

    private void showRecommend() {
        if (recommendInfo == null) {
            return;
        }

        if (endView == null) {
            return;
        }

        if (playerHost.getCurrentItem() == null || !(playerHost.getCurrentItem().getItemBean() instanceof BaseVideoBean)) {
            return;
        }

        BaseVideoBean videoBean = (BaseVideoBean) playerHost.getCurrentItem().getItemBean();
        // Binds the current video's vid and cover with the recommendation's cover and title;
        // length is multiplied by 1000, so a length of 95 is passed as 95000.
        endView.bindVideo(videoBean.getVid(), videoBean.getCover(), recommendInfo.getCover(), recommendInfo.getTitle(), videoBean.getLength() * 1000);
    }

    private void clearRecommend() {
        recommendInfo = null;
        VolleyManager.cancelByTag(this);
    }

    @Override
    public void onAutoSkip() {
    }

    @Override
    public void onNextClick() {
        // Hides the controls and plays the current video view again.
        if (playerHost.getHostVideoView() != null) {
            playerHost.getHostVideoView().getComponent(ControlComponent.class).hide();
            playerHost.getHostVideoView().play();
        }
    }

    @Override
    public void onManualSkip() {
        // Opens the detail page of the recommended vid; does nothing without a recommendation.
        if (recommendInfo != null) {
            NewsJumper.openVideoDetail(playerHost.getHostContext(), recommendInfo.getVid());
        }
    }

    /**
     * Returns the soft-text ad of the current item when it is a BaseViewHolder holding a
     * NewsItemBean, otherwise null, which is passed on to AdHelper.
     */
    private AdItemBean getSoftAdItem() {
        AdItemBean softItem = null;
        if (playerHost.getCurrentItem() instanceof BaseViewHolder) {
            Object data = ((BaseViewHolder) playerHost.getCurrentItem()).getData();
            if (data instanceof NewsItemBean) {
                softItem = ((NewsItemBean) data).getSoftTextAdItemBean();
            }
        }
        return softItem;
    }

    /**
     * Snapshot of the recommended video's vid, cover and title; a null bean leaves all three null.
     */
    private static class RecommendVideoInfo {

        private String vid;
        private String cover;
        private String title;

        public RecommendVideoInfo(BaseVideoBean videoBean) {
            if (videoBean == null) {
                return;
            }
            this.vid = videoBean.getVid();
            this.cover = videoBean.getCover();
            this.title = videoBean.getTitle();
        }

        public String getVid() {
            return vid;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }
    }
}
