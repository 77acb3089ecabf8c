/*
 * Static helpers for the video list. They build A/B program properties for analytics, filter and
 * de-duplicate video beans, flatten a news head with its ads, and cache per-column ad, rank and
 * video data through ConfigDefault and VideoCache. Rank data is kept under the column id plus
 * "_RankData". VideoListRequest writes it and VideoListAdapter reads it on refresh.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.bean.NewsHeaderFillerItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.video.list.rank.RankType;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.VideoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class VideoListUtils {
    /**
     * Collects "key:value" strings from the news-list A/B config JSON and then from the server's
     * galaxy program map, skipping empty keys or values. It appends "video_program:" plus
     * videoProp, stores videoProp and sends the array to GalaxyManager. An empty videoProp returns
     * before anything is saved.
     */
    public static void saveVideoProgram(String videoProp) {
        if (TextUtils.isEmpty(videoProp)) {
            return;
        }
        JSONArray propertyArray = new JSONArray();
        String news_recommend_ab = ConfigDefault.getNewsListProgValue();
        if (!TextUtils.isEmpty(news_recommend_ab)) {
            HashMap<String, String> abConfigs = GsonUtils.fromJsonType(news_recommend_ab, new TypeToken<HashMap<String, String>>() {
            }
            );
            if (abConfigs != null && !abConfigs.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = abConfigs.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        propertyArray.put(key + ":" + value);
                    }
                }
            }
        }
        Map<String, String> galaxyProgData = ServerConfigManager2.getInstance().getGalaxyProgData();

        if (galaxyProgData != null && galaxyProgData.size() > 0) {
            for (Map.Entry<String, String> entry : galaxyProgData.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    propertyArray.put(key + ":" + value);
                }
            }
        }
        propertyArray.put("video_program" + ":" + videoProp);
        ConfigDefault.setVideoRecommendListProgValue(videoProp);
        if (propertyArray.length() > 0)
            GalaxyManager.updateProgramProperties(propertyArray.toString());

    }

    /**
     * Returns a new list holding the BaseVideoBean items in their original order; empty input
     * gives an empty list.
     */
    public static <T extends IListBean> List<BaseVideoBean> filterVideoBeans(List<T> data) {
        List<BaseVideoBean> deVideo = new ArrayList<>();

        if (CollectionUtils.isEmpty(data)) {
            return deVideo;
        }

        for (T listBean : data) {
            if (listBean instanceof BaseVideoBean) {
                deVideo.add((BaseVideoBean) listBean);
            }
        }

        return deVideo;
    }

    /**
     * Detaches the ads from the caller's bean and returns the bean followed by its ads, capped at
     * 10 entries in total. So at most 9 ads are kept; e.g. 12 ads give the bean plus ads 0 to 8.
     */
    public static List<IListBean> flattenWithAds(NewsItemBean newsItemBean) {
        if (newsItemBean == null) {
            return null;
        }

        List<IListBean> data = new ArrayList<>();
        List<NewsHeaderFillerItemBean> oldAds = newsItemBean.getAds();
        newsItemBean.setAds(null);
        data.add(newsItemBean);
        if (CollectionUtils.isEmpty(oldAds)) {
            return data;
        }

        //列表最多10条
        for (int i = 0; i < oldAds.size() && data.size() < 10; i++) {
            data.add(oldAds.get(i));
        }

        return data;
    }

    /**
     * The column's entry is cleared first, so a null bean leaves nothing cached. Otherwise each ad
     * is tagged with the column id and the whole bean is stored as JSON.
     */
    public static void saveNewsAds(String columnId, NewsItemBean newsItemBean) {
        ConfigDefault.removeNewsAdByColumnId(columnId);

        if (newsItemBean == null) {
            return;
        }

        if (!CollectionUtils.isEmpty(newsItemBean.getAds())) {
            for (NewsHeaderFillerItemBean ad : newsItemBean.getAds()) {
                ad.setColumnId(columnId);
            }
        }

        ConfigDefault.setNewsAdByColumnId(columnId, GsonUtils.toJson(newsItemBean));
    }

    /**
     * Returns null when nothing is cached for the column.
     */
    public static NewsItemBean loadNewsAds(String columnId) {
        String adCache = ConfigDefault.getNewsAdByColumnId(columnId, "");
        if (!TextUtils.isEmpty(adCache)) {
            return GsonUtils.fromJson2(adCache, NewsItemBean.class);
        }
        return null;
    }

    /**
     * An empty prompt removes the stored one instead of saving it.
     */
    public static void saveRefreshPrompt(String refreshPrompt) {
        if (CollectionUtils.isNotEmpty(refreshPrompt)) {
            ConfigDefault.saveVideoRankRefreshPrompt(refreshPrompt);
        } else {
            ConfigDefault.removeVideoRankRefreshPrompt();
        }
    }

    public static String getRefreshPrompt() {
        return ConfigDefault.getVideoRankRefreshPrompt();
    }

    /**
     * Removes before saving, so an empty rankJson leaves the column with no rank data and
     * loadRankByColumn returns null.
     */
    public static void saveRankByColumn(String columnId, String rankJson) {
        columnId = rankKey(columnId);

        ConfigDefault.removeVideoRankByColumnId(columnId);
        if (CollectionUtils.isNotEmpty(rankJson)) {
            ConfigDefault.saveVideoRankByColumnId(columnId, rankJson);
        }
    }

    public static void removeRankByColumn(String columnId) {
        columnId = rankKey(columnId);

        ConfigDefault.removeVideoRankByColumnId(columnId);
    }

    /**
     * Returns null when nothing is stored; VideoListAdapter turns on its rank header only for a
     * non-empty result.
     */
    public static List<RankType> loadRankByColumn(String columnId) {
        String rankList = ConfigDefault.getVideoRankByColumnId(rankKey(columnId));

        if (CollectionUtils.isNotEmpty(rankList)) {
            return GsonUtils.fromJsonType(rankList, new TypeToken<List<RankType>>() {
            });
        }

        return null;
    }

    /**
     * e.g. "video" becomes "video_RankData"; a null id becomes "null_RankData" by string
     * concatenation.
     */
    private static String rankKey(String columnId) {
        return columnId + "_RankData";
    }

    /**
     * Sets the column on each video bean and gives every bean without a refresh id the same
     * timestamp string from this call. Null and non-video entries are skipped.
     */
    public static <T extends IListBean> void assignColumn(List<T> data, String column) {
        if (data == null || data.isEmpty()) {
            return;
        }

        String timeFlag = String.valueOf(System.currentTimeMillis());
        BaseVideoBean videoBean;
        for (T bean : data) {
            if (bean == null) {
                continue;
            }
            if (bean instanceof BaseVideoBean) {
                videoBean = (BaseVideoBean) bean;
                videoBean.setColumn(column);
                if (TextUtils.isEmpty(videoBean.getRefreshId())) {
                    videoBean.setRefreshId(timeFlag);
                }
            }
        }
    }

    /**
     * For each video in src, removes the first equal element from dst, so a video present twice in
     * dst loses one copy per matching src entry.
     */
    public static <T extends IListBean> void removeVideoBeans(List<BaseVideoBean> dst, List<T> src) {
        if (dst == null){
            return;
        }
        if(src == null || src.isEmpty()){
            return;
        }

        for(T videoBean : src){
            if(videoBean instanceof BaseVideoBean){
                int index = dst.indexOf(videoBean);
                if(index >= 0){
                    dst.remove(index);
                }
            }
        }
    }
    /**
     * Works the other way round: drops from list every video that videoBuffer contains, removing
     * through the iterator so the loop can continue. list must not be null.
     */
    public static <T extends IListBean> void removeContainedVideos(List<BaseVideoBean> videoBuffer, List<T> list) {
        if (videoBuffer == null) {
            return;
        }

        for (Iterator<T> iterator = list.iterator(); iterator.hasNext(); ) {
            IListBean listBean = iterator.next();
            if (!(listBean instanceof BaseVideoBean)) {
                continue;
            }

            if (videoBuffer.contains(listBean)) {
                iterator.remove();
            }
        }
    }

    /**
     * Copies the buffer first so the caller's later changes do not reach the background task. The
     * task deletes the column's cached videos and then saves the copy, replacing the cache rather
     * than appending to it.
     */
    public static void saveVideoList(final List<BaseVideoBean> videoBuffer, final String columnId) {
        final List<BaseVideoBean> videos = new ArrayList<>(videoBuffer);
        CoreContext.getTaskManager().createTask(new Runnable() {
            @Override
            public void run() {
                VideoCache.deleteVideosByColumn(columnId);
                VideoCache.saveVideos(columnId, videos);
            }
        }).enqueue();
    }
}
