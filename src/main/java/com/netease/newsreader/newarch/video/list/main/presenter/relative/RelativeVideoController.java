/*
 * Requests the related videos for the current relatedId and attaches them to the matching video in
 * the shared list. Later it swaps a list entry for a chosen related video, picked either by the
 * user or automatically. Swaps edit the shared videoList in place while holding a lock on that
 * list, then rebind the item holder and report through the adapter callbacks. setRelatedId must
 * come before onShow, because the fetch is skipped while the id is empty.
 */
package com.netease.newsreader.newarch.video.list.main.presenter.relative;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.net.NetUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class RelativeVideoController implements RelativeContract.RelativeView {
    /**
     * An empty value blocks fetching; otherwise the value keys the request URL.
     */
    private String relatedId;
    private RelativeContract.VideoAdapterCallback callbacks;
    /**
     * This is the same list the adapter shows. Reads and writes here lock on it, and entries are
     * replaced rather than added or removed.
     */
    private final List<BaseVideoBean> videoList;
    private boolean enabled = true;

    public RelativeVideoController(RelativeContract.VideoAdapterCallback callbacks, List<BaseVideoBean> videoList) {
        this.callbacks = callbacks;
        this.videoList = videoList;
    }

    @Override
    public RelativeVideoController setRelatedId(String relatedId) {
        this.relatedId = relatedId;
        return this;
    }

    @Override
    public RelativeVideoController setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public void onItemSelected(MilkVideoItemHolder2 itemHolder, List<BaseVideoBean> videoBeanList, int position) {
        BaseVideoBean baseVideoBean = itemHolder.getData();
        final BaseVideoBean relative = itemHolder.getSelectedRelativeVideo();
        if (relative != null && baseVideoBean != null) {
            if (TextUtils.equals(baseVideoBean.getVid(), relative.getVid())) {
                return;
            } else {
                showVideo(itemHolder, baseVideoBean, position, relative, false);
            }
        }
    }

    /**
     * All four conditions must hold. A related-video time of zero from server config disables the
     * feature.
     */
    private boolean isRelativeEnabled() {
        return enabled && !TextUtils.isEmpty(relatedId) &&
                ServerConfigManager2.getInstance().isVideoPlayNewList() &&
                ServerConfigManager2.getInstance().getRelativeVideoTime() != 0;
    }

    /**
     * Advances to the next entry of the related list held by relativeVideo. With four entries (the
     * main video at 0 plus three related), relativePosition 2 shows index 3, while 3 or -1 shows
     * nothing. It also stops when the adapter reports the related area is hidden.
     */
    public void playNext(BaseVideoBean relativeVideo, MilkVideoItemHolder2 itemHolder, RelativeContract.PositionInfo info) {
        if (relativeVideo == null || relativeVideo.getRelativeVideo() == null || relativeVideo.getRelativeVideo().isEmpty()) {
            return;
        }
        if (!callbacks.isRelativeVisible()) {
            return;
        }
        final int pos = info.getRelativePosition();
        int nextPosition = pos + 1;
        if (pos != -1 && nextPosition < relativeVideo.getRelativeVideo().size()) {
            BaseVideoBean relativeNext = relativeVideo.getRelativeVideo().get(nextPosition);
            showVideo(itemHolder, relativeVideo, info.getListPosition(), relativeNext, true);
        }
    }

    /**
     * The list swap comes first. When no entry matches, replaceInList gives -1 and the holder is
     * left untouched. Otherwise the holder is rebound, the adapter notified and the animation
     * started, all using the adapter position the swap returned.
     */
    private void showVideo(MilkVideoItemHolder2 itemHolder, BaseVideoBean baseVideoBean, int position, BaseVideoBean relativeNext, boolean isAuto) {
        if (itemHolder == null || relativeNext == null || baseVideoBean == null) {
            return;
        }
        position = replaceInList(baseVideoBean, position, relativeNext);
        if (position < 0) {
            return;
        }
        highlightRelative(itemHolder, relativeNext);
        callbacks.onRelativeChanged();
        itemHolder.startEnterAnimation();
        // 自动切换时根据网络状态设置播放状态
        if (isAuto) {
            // Play state is 1 when the network is unavailable or not on Wi-Fi, and 0 otherwise. It
            // is set before the adapter is told the item changed.
            relativeNext.setPlayState(!NetworkUtils2.isNetworkAvailable() || !NetUtils.isWifi(BaseApplication.getInstance()) ?
                    1 : 0);
            callbacks.onItemChanged(itemHolder, position);
        // 手动切换相关视频时，是否为主视频控制播放
        } else {
            playIfMain(itemHolder, position, relativeNext, false);
        }
    }

    /**
     * b is passed on as autoPlay. onMainVideoPlay fires only when the adapter accepts the play and
     * the bean is the main video of its related list.
     */
    private void playIfMain(MilkVideoItemHolder2 itemHolder, int position, BaseVideoBean baseVideoBean, boolean b) {
        if (callbacks.onItemPlay(itemHolder, position, b)) {
            if (baseVideoBean.isMainVideo()) {
                callbacks.onMainVideoPlay(baseVideoBean);
            }
        }
    }

    /**
     * Returns the adapter position to act on, or -1. It first tries the slot that toRelativeIndex
     * maps the playing position to, and keeps playingPosition when that slot holds the same vid.
     * Otherwise it scans by vid and converts the index it finds with toAdapterPosition.
     */
    private int replaceInList(BaseVideoBean baseVideoBean, int playingPosition, BaseVideoBean relativeNext) {
        if (videoList == null) {
            return -1;
        }
        synchronized (videoList) {
            final int relativeIndex = callbacks.toRelativeIndex(playingPosition);
            if (relativeIndex >= 0 && relativeIndex < videoList.size() &&
                    TextUtils.equals(videoList.get(relativeIndex).getVid(), baseVideoBean.getVid())) {
                videoList.set(relativeIndex, relativeNext);
                return playingPosition;
            }
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getVid().equals(baseVideoBean.getVid())) {
                    playingPosition = callbacks.toAdapterPosition(i);
                    videoList.set(i, relativeNext);
                    return playingPosition;
                }
            }
            playingPosition = -1;
            return playingPosition;
        }
    }

    /**
     * Clears any earlier highlight before marking this bean, then rebinds and refreshes the
     * holder. After 300 ms the adapter highlights the bean's index in its related list.
     */
    private void highlightRelative(MilkVideoItemHolder2 itemHolder, BaseVideoBean relativeNext) {
        if (itemHolder == null || relativeNext == null) {
            return;
        }
        relativeNext.clearRelativeVideoHighlight();
        relativeNext.setIsHighLightInRelativeVideo(true);
        itemHolder.bindData(relativeNext);
        itemHolder.refreshRelativeAdapter();
        callbacks.highlightItem(itemHolder, relativeNext.getPosInRelativeVideo(), 300);
    }

    @Override
    public boolean shouldShow(BaseVideoBean videoBean, RelativeContract.PlayProgress playProgress) {
        if (videoBean != null && videoBean.hasRelativeVideo()) {
            videoBean.setPlayState(1);
        } else {
            return false;
        }
        if (playProgress.finished) {
            return true;
        }
        if (playProgress.startTime <= 0 || playProgress.endTime <= 0 ||
                playProgress.endTime < playProgress.startTime) {
            return false;
        }
        long playedTime = playProgress.endTime - playProgress.startTime;
        long threshold = videoBean.getShowRelativeVideoTime(playProgress.endTime);
        if (threshold > 0) {
            if (playedTime <= threshold) {
                return true;
            }
        } else if (threshold < 0) {
            if (playProgress.startTime >= Math.abs(threshold)) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public void onShow() {
        fetchRelativeVideos();
    }

    @Override
    public void onHide() {
        VolleyManager.cancelByTag(this);
    }

    /**
     * Returns false without sending a request when disabled. A true result only means a request
     * was queued.
     */
    public boolean fetchRelativeVideos() {
        if (!isRelativeEnabled()) {
            return false;
        }
        Logger.d("RelativeVideoController", "获取相关视频");
        ConfigRequest<BaseVideoBean> request = new ConfigRequest<>(RequestBuilder.buildUrlRequest(buildUrl()), new ResponseParser<BaseVideoBean>() {
            @Override
            public BaseVideoBean parseNetworkResponse(String s) {
                try {
                    NGBaseDataBean<BaseVideoBean> dataBaseBean = GsonUtils.fromJsonType(s, new TypeToken<NGBaseDataBean<BaseVideoBean>>() {
                    });
                    // Only an envelope whose code equals "0" yields data. A null parse, any other
                    // code or an exception gives null, which attachRelatedList ignores.
                    if (dataBaseBean == null || !"0".equals(dataBaseBean.getCode())) {
                        return null;
                    } else {
                        return dataBaseBean.getData();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
        request.setListener(new ResponseListener<BaseVideoBean>() {
            @Override
            public void onResponse(int tag, BaseVideoBean bean) {
                attachRelatedList(bean);
            }

            @Override
            public void onError(int i, VolleyError volleyError) {
            }
        });
        request.setRequestTag(this);
        VolleyManager.add(request);
        return true;
    }

    /**
     * Matches the response to the first list entry with the same vid; a response with no match is
     * dropped.
     */
    private void attachRelatedList(BaseVideoBean mainVideoWithRelatedList) {
        if (mainVideoWithRelatedList == null) {
            return;
        }
        synchronized (videoList) {
            for (int i = 0; i < videoList.size(); i++) {
                if (TextUtils.equals(videoList.get(i).getVid(), mainVideoWithRelatedList.getVid())) {
                    BaseVideoBean mainVideo = videoList.get(i);
                    ArrayList<BaseVideoBean> list = mainVideoWithRelatedList.getRelativeBeanVideoList(mainVideo);
                    setRelativeList(list, mainVideo);
                    return;
                }
            }
        }
    }

    /**
     * Puts the main video at index 0 and marks it main and highlighted, then numbers every entry
     * by index, so three related videos give positions 0 to 3. A null or empty list changes
     * nothing except a log line.
     */
    private void setRelativeList(ArrayList<BaseVideoBean> list, BaseVideoBean mainVideo) {
        if (CollectionUtils.isNotEmpty(list)) {
            mainVideo.setIsMainVideo(true);
            list.add(0, mainVideo);
            mainVideo.setIsHighLightInRelativeVideo(true);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setPosInRelativeVideo(i);
            }
            mainVideo.setRelativeVideo(list);
            Logger.d("RelativeVideoController", "获取相关视频成功 " + list.size());
        } else {
            Logger.d("RelativeVideoController", list == null ? "获取相关视频成功 列表 null" : "获取相关视频成功 列表 0");
        }
    }

    /**
     * The URL depends only on relatedId.
     */
    private String buildUrl() {
        return UrlBuilder.PageUrls.getUrl(relatedId);
    }

}
