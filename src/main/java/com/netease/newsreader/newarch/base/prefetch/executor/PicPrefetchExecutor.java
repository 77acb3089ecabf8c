/*
 * Preloads the first image of photoset items into the image cache while on Wi-Fi. A task is
 * accepted only for a NewsItemBean whose skip type is exactly "photoset", that has picture info,
 * and whose skip id has not been preloaded before. Accepted skip ids stay in executedIds for the
 * executor's lifetime.
 */
package com.netease.newsreader.newarch.base.prefetch.executor;

import android.support.annotation.NonNull;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.newarch.base.prefetch.PrefetchExecutor;
import com.netease.newsreader.newarch.base.prefetch.PrefetchTask;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.util.system.SystemUtils;

import java.util.HashSet;

public class PicPrefetchExecutor implements PrefetchExecutor {

    private HashSet<String> executedIds = new HashSet<>();

    @Override
    public boolean canPrefetch(@NonNull PrefetchTask task) {
        return isValidPhotoset(task) && isNetworkAllowed();
    }

    @Override
    public void prefetch(@NonNull PrefetchTask task) {
        NewsItemBean bean = task.getBean(NewsItemBean.class);
        if (bean == null || bean.getPicInfo() == null) {
            return;
        }
        String picUrl = bean.getPicInfo().getFirstImage();
        Logger.info("Prefetcher-PicExecutor", "prefetch image url : " + picUrl);
        // The URL is logged before resizing; the resized form asks for the screen width and passes
        // Integer.MAX_VALUE as the height argument.
        picUrl = ImageUrlUtils.getResizedUrl(picUrl, SystemUtils.getScreenWidth(), Integer.MAX_VALUE);
        CommonManager.getInstance().getImageManager().preload(picUrl);
        // Recorded after the preload call, so the same photoset is not accepted again even if the
        // preload fails.
        executedIds.add(bean.getSkipID());
    }

    /**
     * 是否为尚未预加载过的图集
     */
    private boolean isValidPhotoset(@NonNull PrefetchTask task) {
        NewsItemBean bean = task.getBean(NewsItemBean.class);

        if (bean == null) {
            return false;
        }

        if (!"photoset".equals(bean.getSkipType())) {
            return false;
        }

        if (bean.getPicInfo() == null) {
            return false;
        }
        return !executedIds.contains(bean.getSkipID());
    }

    /**
     * 网络条件是否允许预加载
     */
    private boolean isNetworkAllowed() {
        // Only Wi-Fi qualifies, unlike article prefetch, which accepts any available network.
        return NetworkUtils2.isWifi(CoreContext.getContext());
    }

    @Override
    public String getName() {
        return "PicExecutor";
    }
}
