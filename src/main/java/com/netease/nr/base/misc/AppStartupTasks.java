/*
 * Runs the app's startup housekeeping. runInitTasksAsync hands runInitTasks to the CoreContext
 * executor, and that method clears stale refresh records, database rows, caches, fonts, video and
 * ad download data in a fixed order. runFirstLaunchTasks runs one-time migrations, each guarded by
 * a ConfigDefault flag that is cleared once its work is done.
 */
package com.netease.nr.base.misc;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.addownload.AdDownloadManageModel;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.newarch.base.milkholder.adholder.VideoPositionHelper;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.base.db.cache.OfflineNewsTable;
import com.netease.nr.base.db.cache.PhotoSetStore;
import com.netease.nr.base.db.cache.ReadStatusCache;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.offline.newarch.repo.OfflineLocalDataSource;
import com.netease.videocache.VideoCacheUtils;

/**
 * 启动时执行的任务
 */

public class AppStartupTasks {
    /**
     * 异步执行初始化相关的任务
     */
    public static void runInitTasksAsync() {
        // The returned call is only enqueued, so the caller does not wait for any cleanup.
        CoreContext.executor().call(new Runnable() {
            @Override
            public void run() {
                runInitTasks();
            }
        }).enqueue();
    }

    /**
     * 执行初始化相关的任务
     */
    private static void runInitTasks() {
        // All steps share one try block, so they run in the listed order, and an exception from
        // any step skips every step after it. The failure is swallowed.
        try {
            // 移除多余刷新时间记录
            RefreshTimeUtils.removeRedundantRecords();
            // 清理本地Db
            NewsDbHelper.clearAll();
            // 清理过期图集缓存数据
            PhotoSetStore.clearPhotoSets();
            // 清理过期的已读状态数据
            ReadStatusCache.deleteExpiredReadStatuses();
            // 清理缓存页面
            FileCacheUtils.clearPageCache(BaseApplication.getInstance());
            // 清理数据层频道数据
            NewsColumnModel.clearExpiredTimes();
            // 清理包外字体
            CommonManager.getInstance().getFontManager().clearExternalFonts();
            // 清理视频缓存
            VideoCacheUtils.clearCache();
            // 清理相关内存数据
            MediaInfoCache.getInstance().clearAll();
            // 清理过期的广告下载管理数据
            AdDownloadManageModel.cleanExpiredDownloads();
            // 清理视频中的信息流位置记录
            VideoPositionHelper.getInstance().clear2();
        } catch (Exception ex) {
            // 清理失败时忽略
        }
    }

    /**
     * 初次启动，根据情况执行相关任务
     */
    public static void runFirstLaunchTasks() {
        // 删除老版本城市相关信息，重新定位
        if (ConfigDefault.getKeyFirstExecuteV23()) {
            // This reset runs on the calling thread, and the flag is cleared right after it, so
            // the reset happens once.
            CityHelper.resetCityInfo();
            ConfigDefault.setKeyFirstExecuteV23(false);
        }
        // 清除本地离线数据，仅执行一次
        if (ConfigDefault.getKeyFirstExecuteV24()) {
            // Local offline data is cleared on a low-priority background task, so the caller is
            // not blocked.
            CoreContext.executor().priority(Priority.LOW).call(new Runnable() {
                @Override
                public void run() {
                    OfflineLocalDataSource.getInstance().clear();
                    OfflineNewsTable.deleteAllOfflineNews();
                    // The flag is cleared only after both deletions return inside the task. If the
                    // task never completes, the cleanup runs again on the next launch.
                    ConfigDefault.setKeyFirstExecuteV24(false);
                }
            }).enqueue();
        }
    }
}
