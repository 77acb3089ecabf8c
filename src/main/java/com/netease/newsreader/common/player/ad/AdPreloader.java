/*
 * Downloads a video ad ahead of playback into the video cache directory, naming it with the same
 * generator the video cache uses so a later cached play can find it. preload does nothing when the
 * URL is empty or already downloading, or when the final file, a matching .download file or the
 * .immTmp temp file exists. Otherwise it downloads into the temp path and, on completion, renames
 * the temp file to the final name before calling back. A stop or error deletes the temp file, and
 * isCached checks only the final file, so a half-written download never counts as cached.
 */
package com.netease.newsreader.common.player.ad;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.videocache.VideoCacheStorage;
import com.netease.videocache.file.DefaultFileNameGenerator;
import com.netease.videocache.file.FileNameGenerator;

import java.io.File;

/**
 * 视频广告预加载控制类
 * <p>
 * 从指定url下载文件缓存，文件名使用视频缓存的文件名生成规则。
 */
public class AdPreloader {

    /**
     * 预加载完成的回调接口，在回调方法中可触发缓存播放等操作
     */
    public interface PreloadCallback {
        void onPreloaded(String url);
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AdPreloader instance;

    /**
     * Every path helper derives its names from this generator: the final name is what it returns
     * for the URL, and the temp name appends .immTmp to that.
     */
    private FileNameGenerator cache = new DefaultFileNameGenerator();

    private File cacheDir = VideoCacheStorage.getCacheDirectory(CoreContext.getContext());

    private AdPreloader() {
    }

    public static AdPreloader getInstance() {
        // The outer check avoids locking on each call; the inner check stops two threads that both
        // passed it from building two instances.
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    /**
     * 开启预加载
     *
     * @param url      指定预加载URL
     * @param callback 预加载完成的回调，在回调方法中可处理缓存播放等操作
     */
    public void preload(String url, PreloadCallback callback) {
        if (TextUtils.isEmpty(url)) return;
        // A running download for this URL would be writing to the same temp path, so a second one
        // is not started.
        if (NRSupport.getInstance().getDownloader().isDownloading(url)) return;

        if (!needsPreload(url)) return;

        // Example: if the generator returns N, the download writes cacheDir/N.immTmp, and that
        // file is later renamed to cacheDir/N.
        final String tmpPath = getTempFilePath(url);
        if (TextUtils.isEmpty(tmpPath)) {
            return;
        }
        Logger.log("视频缓存", "开始预加载 " + tmpPath);
        NRSupport.getInstance().getDownloader().download(url, tmpPath, 104, new DownloadListener2() {

            @Override
            public void onStart(String url) {
            }

            @Override
            public void onProgress(String url, int current, int total) {
            }

            @Override
            public void onComplete(String url) {
                // The rename runs before the callback so a listener that checks isCached or plays
                // from the cache sees the final file; the callback still runs if the rename
                // failed.
                promoteTempFile(url);
                if (callback != null) {
                    callback.onPreloaded(url);
                }
            }

            @Override
            public void onStop(String url, int current, int total) {
                // needsPreload refuses to start while a temp file exists, so a partial file left
                // by a stop or error must be removed here or the URL could never be preloaded
                // again.
                deleteTempFile(url);
            }

            @Override
            public void onError(String url, int errorCode, String errorMsg) {
                deleteTempFile(url);
            }
        });
    }

    /**
     * 判断视频是否已经缓存
     *
     * @param url 视频地址
     * @return 文件是否存在
     */
    public boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final String resPath = getFinalFilePath(url);
        return new File(resPath).exists();
    }

    /**
     * 判断是否需要预加载
     *
     * @param url 视频地址
     * @return 是否需要下载
     */
    private boolean needsPreload(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String resFilePath = cache.generate(url);
        // If a file with this suffix exists in the cache directory, preloading is also skipped.
        String downloadFilePath = resFilePath + ".download";

        // All three files must be absent (final, .download and temp); any one present makes the
        // result false.
        boolean needsPreload = !(new File(getFinalFilePath(url)).exists());
        needsPreload = needsPreload && !(new File(cacheDir, downloadFilePath).exists());
        needsPreload = needsPreload && !(new File(getTempFilePath(url)).exists());

        Logger.log("视频缓存", "预加载下载检查 " + needsPreload);
        return needsPreload;
    }

    private String getTempFilePath(String url) {
        if (TextUtils.isEmpty(url)) return "";

        String resFileName = cache.generate(url);
        String tmpFileName = resFileName + ".immTmp";
        return new File(cacheDir, tmpFileName).getAbsolutePath();
    }

    private String getFinalFilePath(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String resFileName = cache.generate(url);
        return new File(cacheDir, resFileName).getAbsolutePath();
    }

    private void promoteTempFile(String url) {
        if (TextUtils.isEmpty(url)) return;

        File tmpFile = new File(getTempFilePath(url));
        File finalFile = new File(getFinalFilePath(url));
        if (tmpFile.exists()) {
            if (!finalFile.exists()) {
                boolean isRenameSuccess = tmpFile.renameTo(finalFile);
                if (isRenameSuccess) {
                    Logger.log("视频缓存", "预加载成功 " + finalFile);
                }
            } else {
                tmpFile.delete();
            }
        }
    }


    private void deleteTempFile(String url) {
        try {
            new File(getTempFilePath(url)).delete();
        } catch (Exception e) {
        }
    }

}
