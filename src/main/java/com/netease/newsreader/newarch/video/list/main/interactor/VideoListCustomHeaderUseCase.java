/*
 * Builds the optional header shown above a video list from the bit mask in headerType: bit 1
 * selects a banner header, and mask 6 (bit 2 or bit 4) selects a rank header. On each run,
 * handleHeaderType first stores banner or refresh-prompt data taken from a fresh network response.
 * Then, only for refresh requests, buildHeaderData reads that data back, and the result, which may
 * be null, goes to the callback's onSuccess. The refreshPrompt field carries the prompt from
 * savePromptData into buildRankHeader on the same instance, so saving has to come before building.
 */
package com.netease.newsreader.newarch.video.list.main.interactor;

import android.support.annotation.Nullable;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.video.list.VideoListUtils;
import com.netease.newsreader.newarch.video.list.main.entity.VideoHeaderData;
import com.netease.newsreader.newarch.video.list.rank.RankHeaderData;
import com.netease.nr.base.config.ConfigDefault;

import java.util.List;

/**
 * Description: 自定义视频头部数据获取
 */
public class VideoListCustomHeaderUseCase extends UseCase {
    /**
     * 排行榜刷新提示语
     */
    private String refreshPrompt;

    @Override
    protected void executeUseCase(Object requestValues) {
        processRequest((RequestValues) requestValues);
    }

    /**
     * The parameter is ignored and every field is read through getRequestValues(). Saving runs
     * before building so the header shows the banner or prompt just received, and a non-refresh
     * request gives onSuccess(null).
     */
    protected void processRequest(RequestValues requestValues) {
        handleHeaderType();
        DataListBean<VideoHeaderData> dataBean = ((RequestValues) getRequestValues()).isRefresh ? buildHeaderData(((RequestValues) getRequestValues()).headerType, ((RequestValues) getRequestValues()).columnId) : null;
        getCallback().onSuccess(dataBean);
    }

    /**
     * The banner wins: when bit 1 is set, prompt data is not saved even if bit 2 or bit 4 is also
     * set.
     */
    private void handleHeaderType() {
        if (hasHeaderType(1)) {
            saveBannerData();
        } else if (hasHeaderType(6)) {
            savePromptData();
        }
    }

    /**
     * Example: headerType 3 has bit 1, so a banner header is built. For headerType 4, 4 & 1 is 0
     * but 4 & 6 is nonzero, so a rank header is built. headerType 8 matches neither and returns
     * null.
     */
    public DataListBean<VideoHeaderData> buildHeaderData(int headerType, String columnId) {
        if (hasFlag(headerType, 1)) {
            return buildBannerHeader(columnId);
        }

        if (hasFlag(headerType, 6)) {
            return buildRankHeader(columnId);
        }
        return null;
    }

    private boolean hasHeaderType(int headerType) {
        return hasFlag(((RequestValues) getRequestValues()).headerType, headerType);
    }

    /**
     * Only a refresh backed by a network response updates the stored config. The banner is written
     * as JSON, or overwritten with an empty string when the banner, its URL or its image is not
     * valid, so an earlier banner is not kept.
     */
    private void saveBannerData() {
        if (isNetRefresh() && CollectionUtils.valid(((RequestValues) getRequestValues()).beanVideo)) {
            BaseVideoBean.VideoBanner banner = ((RequestValues) getRequestValues()).beanVideo.getVideoBanner();
            if (!CollectionUtils.valid(banner) || !CollectionUtils.valid(banner.getUrl()) || !CollectionUtils.valid(banner.getImage())) {
                ConfigDefault.setColumnVideoRecommendBannerData("");
            } else {
                ConfigDefault.setColumnVideoRecommendBannerData(GsonUtils.toJson(banner));
            }
            // The program from the same bean is saved whether or not the banner was valid.
            VideoListUtils.saveVideoProgram(((RequestValues) getRequestValues()).beanVideo.getProgram());
        }
    }

    private void savePromptData() {
        if (isNetRefresh() && CollectionUtils.valid(((RequestValues) getRequestValues()).beanVideo)) {
            // The prompt is kept in memory even when bit 4 is clear, but it is only persisted when
            // bit 4 is set.
            refreshPrompt = ((RequestValues) getRequestValues()).beanVideo.getRefreshPrompt();
            if (!hasHeaderType(4))
                return;
            VideoListUtils.saveRefreshPrompt(refreshPrompt);
        }
    }

    private boolean isNetRefresh() {
        return ((RequestValues) getRequestValues()).isNetResponse && ((RequestValues) getRequestValues()).isRefresh;
    }

    @Nullable
    private DataListBean<VideoHeaderData> buildRankHeader(String columnId) {

        // Falls back to the stored prompt only when bit 4 is set and this instance holds no prompt
        // yet.
        if (hasHeaderType(4) && refreshPrompt == null) {
            refreshPrompt = VideoListUtils.getRefreshPrompt();
        }

        // The rank list is loaded only with bit 2. For headerType 4 alone, rankList stays null and
        // a header is built only if the prompt is valid.
        List rankList = hasHeaderType(2) ? VideoListUtils.loadRankByColumn(columnId) : null;
        // With neither rank data nor a prompt there is nothing to show, so no header is returned.
        if (!CollectionUtils.valid(rankList) && !CollectionUtils.valid(refreshPrompt))
            return null;

        return new DataListBean<>(null, new VideoHeaderData(new RankHeaderData(rankList, refreshPrompt)));
    }

    @Nullable
    private DataListBean<VideoHeaderData> buildBannerHeader(String columnId) {
        // Combines the column's cached ads with the stored banner. A header is built when the
        // flattened ads are non-empty or the stored JSON parses into a banner.
        NewsItemBean adData = VideoListUtils.loadNewsAds(columnId);
        List videoAds = VideoListUtils.flattenWithAds(adData);
        BaseVideoBean.VideoBanner banner = GsonUtils.fromJson2(ConfigDefault.getColumnVideoRecommendBannerData(), BaseVideoBean.VideoBanner.class);
        if (!CollectionUtils.isEmpty(videoAds) || banner != null) {
            return new DataListBean<>(videoAds, new VideoHeaderData(banner));
        }
        return null;
    }

    private boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

    /**
     * Filled through chained setters. isRefresh gates building, isNetResponse together with
     * isRefresh gates saving, and headerType is the bit mask tested by hasFlag.
     */
    public static class RequestValues implements UseCase.RequestValues {
        private boolean isNetResponse;
        private boolean isRefresh;
        private BaseVideoBean beanVideo;
        private int headerType;
        private String columnId;

        public RequestValues setNetResponse(boolean netResponse) {
            isNetResponse = netResponse;
            return this;
        }

        public RequestValues setRefresh(boolean refresh) {
            isRefresh = refresh;
            return this;
        }

        public RequestValues setBeanVideo(BaseVideoBean beanVideo) {
            this.beanVideo = beanVideo;
            return this;
        }

        public RequestValues setHeaderType(int headerType) {
            this.headerType = headerType;
            return this;
        }

        public RequestValues setColumnId(String columnId) {
            this.columnId = columnId;
            return this;
        }
    }
}
