package com.netease.newad.listener;

import com.netease.newad.bo.PreloadItem;

import java.util.List;

/**
 * Result of AdManager.preload: the image and video materials to fetch ahead.
 */
public interface PreloadListener {
    void onPreloadListener(List<PreloadItem> images, List<PreloadItem> videos);
}
