package com.netease.newsreader.common.player.antileech;

import android.util.LruCache;

import com.netease.newsreader.common.player.antileech.data.AntiLeechUrls;

/**
 * 视频地址防盗链缓存
 * <p>
 * 缓存解析过的视频地址
 */
public class AntiLeechUrlCache {

    /** 缓存对象 */
    private LruCache<String, AntiLeechUrls> cache = new LruCache<>(50);

    /**
     * 存储视频地址到缓存中
     *
     * @param vid     视频VID
     * @param urlList 视频地址
     */
    public void put(String vid, AntiLeechUrls urlList) {
        cache.put(vid, urlList);
    }

    /**
     * 从缓存中查找视频地址
     *
     * @param vid 视频VID
     * @return 视频地址，如果缓存中已失效或不存在则返回null
     */
    public AntiLeechUrls get(String vid) {
        AntiLeechUrls urls = cache.get(vid);
        if (urls == null) {
            return null;
        }

        if (!urls.isExpired()) {
            return urls;
        }

        cache.remove(vid);
        return null;
    }
}
