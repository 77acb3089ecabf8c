/*
 * A process-wide singleton that keeps one video list and one change listener per string key.
 * saveVideos fills the list for a key through replaceVideos, and getVideos hands out a read-only
 * view of it. notifyListeners forwards a list and a position to whatever listener is registered
 * for the key. Listeners sit in a ConcurrentHashMap, while videos sit in a plain HashMap.
 */
package com.netease.newsreader.newarch.news.list.video.shortvideo;

import android.text.TextUtils;

import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShortVideoCache {

    /**
     * The ArrayList for a key is reused across replacements rather than swapped out.
     */
    private Map<String, List<BaseVideoBean>> videosByKey = new HashMap<>();
    private ConcurrentHashMap<String, VideoListCallback> listenersByKey = new ConcurrentHashMap<>();
    private static ShortVideoCache instance;

    private ShortVideoCache() {
    }

    /**
     * The instance is created lazily on the first call, and later calls return the same object.
     */
    public static ShortVideoCache getInstance() {
        if (instance == null) {
            synchronized (ShortVideoCache.class) {
                if (instance == null) {
                    instance = new ShortVideoCache();
                }
            }
        }
        return instance;
    }

    public void saveVideos(String key, List<BaseVideoBean> videos) {
        replaceVideos(key, videos);
    }

    public void registerListener(String key, VideoListCallback listener) {
        try {
            if (TextUtils.isEmpty(key) || listener == null) {
                return;
            }
            // Only one listener is kept per key, so a second registration under the same key
            // replaces the first.
            listenersByKey.put(key, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterListener(String key, VideoListCallback listener) {
        try {
            if (TextUtils.isEmpty(key) || listener == null) {
                return;
            }
            // The two-argument remove takes the entry out only while it still maps to this
            // listener, so unregistering a listener that was replaced leaves the newer one in
            // place.
            listenersByKey.remove(key, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The existing list for the key is cleared and refilled, so unmodifiable views already handed
     * out by getVideos show the new contents. Null or empty input leaves an empty list stored
     * under the key.
     */
    void replaceVideos(String key, List<BaseVideoBean> videos) {
        List<BaseVideoBean> videoList = videosByKey.get(key);
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.clear();
        if (videos != null && !videos.isEmpty()) {
            videoList.addAll(videos);
        }
        videosByKey.put(key, videoList);
    }

    public List<BaseVideoBean> getVideos(String key) {
        List<BaseVideoBean> videos = videosByKey.get(key);
        if (videos != null) {
            return Collections.unmodifiableList(videos);
        } else {
            return Collections.emptyList();
        }
    }


    /**
     * With an empty key or no registered listener, the call does nothing and gives no feedback.
     */
    void notifyListeners(String key, List<BaseVideoBean> videos, int pos) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        VideoListCallback callback = listenersByKey.get(key);
        if (callback == null) {
            return;
        }
        callback.onVideosChanged(videos, pos);
    }

    /**
     * Drops every key's videos but keeps all registered listeners.
     */
    void clearAll() {
        videosByKey.clear();
    }
}
