/*
 * Installs an ad decoration component and an external component into the scroll player, then
 * drives them as the feed moves between items. The host from bindHost is shared by every callback
 * and cleared by onPlayerReset; most callbacks use it without a null check, while canPlayItem
 * checks it before playing. On each switch it sets the countdown from the source length, gives the
 * external component the video id and recommend id, and sets the title on first play by source
 * type. Pause and state 4 report soft-text ad exposure through AdHelper, using getSoftTextAdItem.
 * Resume, detach, a non-ad state 4 and a scale with alpha above 0.5 ask the host to release the
 * player.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.decoration.BaseAdDecorationComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.biz.video.VideoUtils;

/**
 * Desc: 软文广告 播放事件处理器
 */
public class AdDecorationScrollHelper implements ScrollPlayerContract.ScrollPlayerListener {

    /**
     * Set by bindHost and nulled by onPlayerReset; callbacks that run after a reset would
     * dereference null here.
     */
    private ScrollPlayerContract.ScrollPlayerHost host;

    @Override
    public void bindHost(ScrollPlayerContract.ScrollPlayerHost host) {
        this.host = host;
    }

    @Override
    public void onPlayerReset() {
        host = null;
    }

    @Override
    public void attachVideoView(@NonNull Context context, @NonNull NTESVideoView videoView) {
        // Fills slots 10 and 11. onItemSwitched later finds these components by class, so this has
        // to run before any switch.
        videoView.setComponent(10, ComponentFactory.createExternalComponent());
        videoView.setComponent(11, ComponentFactory.createAdDecoration(context));
    }

    @Override
    public void onItemSwitched(ScrollPlayerContract.ScrollItem item, BaseSource source, boolean init) {
        // Only a VideoSource supplies a length and vid, so for other sources the countdown and
        // guide listener keep their previous values.
        if (source instanceof VideoSource) {
            BaseAdDecorationComp comp = host.getHostVideoView().getComponent(BaseAdDecorationComp.class);
            VideoSource videoSource = (VideoSource) source;

            comp.updateLeftTime((long) videoSource.getLength());
            // setAutoPlay(init) marks whether this is the first switch; the tag carries the
            // recommend id taken from the item.
            host.getHostVideoView().getComponent(ExternalVideoComp.class).setGuideListener(
                new ExternalVideoComp.VideoInfo("列表", videoSource.getVid())
                    .setAutoPlay(init)
                    .setTag(VideoUtils.getRecommendId(item)));
        }
        // The title is set only on the first switch, so later switches keep whatever title state
        // the first one chose.
        if (init) {
            // Source type 14 shows the title at size 16; every other type hides it.
            if (VideoSourceHelper.matchesSourceType(source, new int[]{14})) {
                host.getHostVideoView().getComponent(BaseAdDecorationComp.class).setTitleSize(16);
                host.getHostVideoView().getComponent(BaseAdDecorationComp.class).showTitle();
            } else {
                host.getHostVideoView().getComponent(BaseAdDecorationComp.class).hideTitle();
            }
        }

        // Runs for every source type: the close button is always hidden and the countdown shown
        // after a switch.
        host.getHostVideoView().getComponent(BaseAdDecorationComp.class).setCloseBtnVisibility(false);
        host.getHostVideoView().getComponent(BaseAdDecorationComp.class).setCountDownVisibility(true);
    }

    @Override
    public void onProgress(long progress, long duration) {

    }

    @Override
    public void onPause() {
        if(host.isFloating()) {
            host.getHostVideoView().getComponent(ControlComponent.class).reset();
        }

        // Reports play start only for an ad video whose media has no cache entry or a cached
        // duration of zero.
        if (isAdVideo() && host.getHostVideoView() != null) {
            MediaInfoCache.CacheEntry entry = MediaInfoCache.getInstance().getEntry(host.getHostVideoView().getMedia());
            if (entry == null || entry.getDuration() == 0) {
                AdHelper.exposePlayStart(getSoftTextAdItem());
            }
        }
    }

    @Override
    public void onResume() {
        host.onPlayerRelease();
    }

    @Override
    public void onStateChanged(int state) {
        // On state 4, an ad video hides its countdown and reports play end but keeps the player;
        // any other item is released.
        if(state == 4) {
            if (isAdVideo()) {
                host.getHostVideoView().getComponent(BaseAdDecorationComp.class).setCountDownVisibility(false);
                AdHelper.exposePlayEnd(getSoftTextAdItem());
            } else {
                host.onPlayerRelease();
            }
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onScale(float range, float alpha) {
        // Only alpha strictly above 0.5 releases, so alpha 0.5 leaves the player alone.
        if (alpha > 0.5F) {
            host.onPlayerRelease();
        }
    }

    @Override
    public void onDetach() {
        host.onPlayerRelease();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onFullscreenBack(boolean isBackPressedWhenFullscreen) {
        return true;
    }

    @Override
    public boolean canPlayItem(ScrollPlayerContract.ScrollItem item, int position) {
        // The checks run in this order: the bean is a BaseVideoBean, autoplay is allowed, the item
        // view passes the 100 area check, the host is bound, and the host does not already hold
        // this vid. Only then does it play and return true; for example, a visible item whose vid
        // the host already references returns false without a restart.
        if (!BaseVideoBean.class.isInstance(item.getItemBean())) {
            return false;
        }
        BaseVideoBean videoBean = (BaseVideoBean) item.getItemBean();
        if(!VideoUtils.shouldAutoPlay(videoBean)) {
            return false;
        }
        if(!ViewUtils.isAreaVisible(item.getItemView2(), 100)) {
            return false;
        }
        if(host == null) {
            return false;
        }
        if (host.isSameRef(videoBean.getVid())) {
            return false;
        }
        host.playItem(item, position, true);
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
    public void onStop() {

    }

    /**
     * Returns null unless the current item is a BaseViewHolder whose data is a NewsItemBean;
     * AdHelper receives that null as it stands.
     */
    private AdItemBean getSoftTextAdItem() {
        if (host.getCurrentItem() instanceof BaseViewHolder) {
            Object object = ((BaseViewHolder) host.getCurrentItem()).getData();
            if (object instanceof NewsItemBean) {
                return ((NewsItemBean) object).getSoftTextAdItemBean();
            }
        }
        return null;
    }

    private boolean isAdVideo() {
        // Treats an item as an ad video only when its top offset is exactly 6.
        return host.getCurrentItem() != null && host.getCurrentItem().getTopOffset() == 6;
    }
}
