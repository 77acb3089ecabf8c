/*
 * Static, stateless helpers for the short video feature. They check the column id, record read
 * history, preload an image on a background task and load covers. They also store or drop a
 * per-column extra string through ConfigDefault and map a list item to a numeric status.
 */
package com.netease.newsreader.newarch.news.list.video.shortvideo;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.VideoUtils;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.misc.ReadHistoryManager;

/**
 * 短视频工具类
 */

public class ShortVideoUtils {

    /**
     * 判断是否为短视频栏目
     */
    public static boolean isShortVideoColumn(String columnId) {
        // Null or empty ids are false. Otherwise only the exact, case-sensitive id
        // "Video_ShortVideo" matches.
        if (TextUtils.isEmpty(columnId)) {
            return false;
        }
        return "Video_ShortVideo".equals(columnId);
    }

    public static void recordHistory(BaseVideoBean videoBean) {
        if (videoBean == null) {
            return;
        }

        ReadHistoryManager.saveMiniVideo(videoBean.getVid(), videoBean.getTitle());
    }

    public static void prefetchVideo(final String url) {
        // The preload runs as a task from the CoreContext thread pool, so the caller is not
        // blocked. The url is resized through VideoUtils first.
        CoreContext.getThreadPool().createTask(new Runnable() {
            @Override
            public void run() {
                CommonManager.getInstance().getImageManager().preload(VideoUtils.resizeImageUrl(url));
            }
        }).start();
    }

    public static void loadCover(NTESImageView2 imageView, String coverUrl, ImageManager imageManager) {
        if (imageView == null) {
            return;
        }

        // The url is resized through VideoUtils before display, and a null imageView is ignored.
        imageView.buildOption(imageManager, VideoUtils.resizeImageUrl(coverUrl), false).display(imageView);
    }

    public static void saveColumnExtra(String columnId, String extra) {
        //删除旧的缓存数据
        ConfigDefault.removeShortVideoExtraByColumnId(columnId);
        // Because the old entry is removed first, an extra that CollectionUtils.isValid rejects
        // leaves no entry for the column rather than a stale one.
        if (CollectionUtils.isValid(extra)) {
            //存储新的缓存数据
            ConfigDefault.saveShortVideoExtraByColumnId(columnId, extra);
        }
    }

    public static void removeColumnExtra(String columnId) {

        ConfigDefault.removeShortVideoExtraByColumnId(columnId);
    }

    public static <T> int resolveStatus(T item, ItemFieldProvider fieldProvider) {
        // Null input gives -1. The empty-list check runs before the type check, so an item of type
        // 1 with no videos gives 2, not 1. Any other type with videos gives 0.
        if (item == null || fieldProvider == null) {
            return -1;
        }
        if (CollectionUtils.isEmpty(fieldProvider.getVideoList(item))) {
            return 2;
        }
        int itemType = fieldProvider.getItemType(item);
        if (itemType == 1) {

            return 1;

        } else {

            return 0;

        }
    }
}
