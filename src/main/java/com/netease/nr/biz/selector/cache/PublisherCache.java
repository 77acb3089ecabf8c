/*
 * Holds the media lists and page number shared by the selector screens in static fields, reached
 * through a lazily created singleton. Every instance method reads or writes the same static state,
 * so a list returned by a getter is the live list, and later set, prepend or clear calls change it
 * in place. MediaUtil.loadMedia writes into the video list here while it loads.
 */
package com.netease.nr.biz.selector.cache;

import com.netease.cm.core.log.CoreLog;
import com.netease.nr.biz.selector.bean.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class PublisherCache {

    private static PublisherCache instance;

    private static List<MediaInfo> images = new ArrayList<>();

    private static List<MediaInfo> videos = new ArrayList<>();

    private static List<MediaInfo> drafts = new ArrayList<>();

    private static List<MediaInfo> selected = new ArrayList<>();

    private static int page = 1;

    private PublisherCache() {
    }

    public synchronized static PublisherCache getInstance() {
        if (instance == null) {
            instance = new PublisherCache();
        }

        return instance;
    }

    public List<MediaInfo> getImages() {
        return images;
    }

    /**
     * Copies into the existing list rather than replacing it, so references handed out earlier see
     * the new contents; a null argument throws from addAll after the list has already been
     * cleared.
     */
    public void setImages(List<MediaInfo> images) {
        PublisherCache.images.clear();
        PublisherCache.images.addAll(images);
    }

    /**
     * A null list is skipped; other lists go in front, so new items come before those already
     * cached.
     */
    public void prependImages(List<MediaInfo> mediaInfos) {
        if (mediaInfos != null){
            CoreLog.log("PublisherCache", "mediaInfos.size() " + mediaInfos.size());
            images.addAll(0, mediaInfos);
        }
    }

    public List<MediaInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<MediaInfo> videos) {
        PublisherCache.videos.clear();
        PublisherCache.videos.addAll(videos);
    }

    public void prependVideos(List<MediaInfo> videoInfos) {
        videos.addAll(0, videoInfos);
    }

    public List<MediaInfo> getSelected() {
        return selected;
    }

    public void setSelected(List<MediaInfo> selected) {
        PublisherCache.selected.clear();
        PublisherCache.selected.addAll(selected);
    }

    public List<MediaInfo> getDrafts() {
        return drafts;
    }

    public void setDrafts(List<MediaInfo> drafts) {
        PublisherCache.drafts.clear();
        PublisherCache.drafts.addAll(drafts);
    }

    public void clear() {
        images.clear();
        videos.clear();
        drafts.clear();
        selected.clear();
        page = 1;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        PublisherCache.page = page;
    }
}
