/*
 * Keeps a resource folder named after an MD5 up to date from a zip archive. checkAndDownload
 * decides whether a download is needed, and downloadZip reuses a matching archive or fetches one
 * through DownloadManager. unzipAndVerify checks the archive's MD5 before extracting it into
 * resRootDir + newMd5 + separator. On success the zip is deleted and callback.onComplete runs; an
 * extraction error removes the partial folder and calls onFailure. An MD5 mismatch deletes the zip
 * and downloads again while the bean's retryTime stays positive.
 */
package com.netease.sdk.utils;

import android.text.TextUtils;

import com.netease.sdk.downloader.DownloadManager;
import com.netease.sdk.event.EventReporter;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.offline.OffLineConfigFetcher;

import java.io.File;

/**
 * 下载并解压zip包
 */

public class DownloadAndZipResUtil {

    /**
     * Of the paths through this method, only one calls the callback without a download: newMd5 is
     * non-empty, differs from oldMd5, and its folder already exists. If the folder exists and
     * there is no update, nothing happens and the callback is not called.
     */
    public static void checkAndDownload(final ZipResBean bean, final DownloadCallback callback) {
        if (bean == null) return;

        boolean hasUpdate;
        boolean needDownload = false;

        if (!TextUtils.isEmpty(bean.newMd5) && !bean.newMd5.equals(bean.oldMd5)) {
            hasUpdate = true;
        } else {
            hasUpdate = false;
        }
        // The folder path joins resRootDir and newMd5 with no separator, so "/data/res/" + "abc"
        // gives "/data/res/abc".
        File dirFile = new File(bean.resRootDir + bean.newMd5);
        if (!dirFile.exists()) {
            needDownload = true;
        }
        //需要下载
        if (needDownload) {
            downloadZip(bean, callback);
        } else if (hasUpdate)
            //不需要下载 但是有更新 直接更新
            callback.onComplete();
    }

    private static void downloadZip(final ZipResBean bean, final DownloadCallback callback) {
        // Without a URL nothing is fetched and the callback is never reached from here.
        if (TextUtils.isEmpty(bean.downloadUrl)) return;

        // A URL that is already being fetched is skipped, so repeated checks for the same resource
        // do not start a second download.
        if (!DownloadManager.getInstance().isDownloading(bean.downloadUrl)) {
            final String zipPath = bean.resRootDir + bean.newMd5 + ".zip";
            File zipFile = new File(zipPath);
            // A leftover zip whose MD5 already equals newMd5 is unzipped directly with no
            // download. A mismatched one is removed first.
            if (zipFile.exists()) {
                String fileMd5 = FileUtils.getFileMd5(zipFile);
                if (TextUtils.equals(bean.newMd5, fileMd5)) {
                    unzipAndVerify(bean, zipPath, callback);
                    return;
                }
                zipFile.delete();
            }
            DownloadManager.getInstance().download(bean.downloadUrl, zipPath,
                    new com.netease.sdk.downloader.DownloadCallback() {
                        @Override
                        public void onComplete(String url) {
                            unzipAndVerify(bean, zipPath, callback);
                        }

                        @Override
                        public void onError(String url, int errorStatus, String exception) {
                            Logger.debug("DownloadAndZipResUtil", "download error:" + url + exception);
                            EventReporter.reportOfflineError(OffLineConfigFetcher.fetchEventCode, url, exception);
                            // 无更新,无需传递异常给回调接口
                            File zipResFile = new File(zipPath);
                            // The caller's callback is not told about a failed download. A partial
                            // zip whose MD5 differs from newMd5 is removed, so the next attempt
                            // starts fresh.
                            if (zipResFile.exists()) {
                                String fileMd5 = FileUtils.getFileMd5(zipResFile);
                                if (!TextUtils.equals(fileMd5, bean.newMd5)) {
                                    zipResFile.delete();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Because the method is static synchronized, two calls never verify or extract at the same
     * time, even for different beans.
     */
    private synchronized static void unzipAndVerify(final ZipResBean bean, final String zipPath, final DownloadCallback callback) {
        File zipFile = new File(zipPath);
        String archiveMd5 = FileUtils.getFileMd5(zipFile);
        Logger.info("DownloadAndZipResUtil", "processZip download Md5: " + archiveMd5 + "; check md5:" + bean.newMd5 + "; zipFile: " + zipFile.getAbsolutePath());
        // A null or empty MD5, from a missing or unreadable file, is treated as a mismatch.
        if (!TextUtils.isEmpty(archiveMd5) && archiveMd5.equals(bean.newMd5)) {
            // This is the same folder as resPath; it is deleted when extraction fails so no
            // half-extracted resources remain.
            String zipFileMd5 = bean.resRootDir + bean.newMd5 + File.separator;
            String errorMsg = null;
            try {
                try {
                    String resPath = bean.resRootDir + bean.newMd5 + File.separator;
                    ZipUtils.unzip(zipPath, resPath);
                    Logger.info("DownloadAndZipResUtil", "unzip success:" + bean.newMd5);
                } catch (Exception e) {
                    Logger.debug("DownloadAndZipResUtil", "unzip exception:" + e);
                    errorMsg = "unzip error:" + zipPath + e.toString();
                }
            } catch (Throwable t) {
                // 非 Exception 的错误：同样回调完成，再继续抛出
                if (callback != null) {
                    zipFile.delete();
                    callback.onComplete();
                }
                throw t;
            }
            // With no callback, the zip is kept and a failed extraction is left in place.
            if (callback == null) {
                return;
            }
            if (errorMsg == null) {
                zipFile.delete();
                callback.onComplete();
            } else {
                FileUtils.deleteRecursively(new File(zipFileMd5));
                callback.onFailure(zipPath, errorMsg);
            }
        } else {
            // 无MD5无需上报
            if (!TextUtils.isEmpty(archiveMd5)) {
                EventReporter.reportOfflineError(OffLineConfigFetcher.unzipEventCode, bean.downloadUrl, archiveMd5);
                Logger.debug("DownloadAndZipResUtil", "unzip exception: MD5\u503c\u6821\u9a8c\u5931\u8d25");
            }
            zipFile.delete();
            // 重试
            if (bean.retryTime > 0) {
                // retryTime counts the attempts left. A bean with retryTime 2 can go back into
                // downloadZip twice after mismatches and then stops without notifying the
                // callback.
                bean.retryTime--;
                downloadZip(bean, callback);
            }
        }
    }

    public interface DownloadCallback {
        void onComplete();

        void onFailure(String url, String exception);
    }

    // md5 & downloadUrl 由GSON进行序列化与反序列化
    public static class ZipResBean implements IGsonBean, IPatchBean {
        public String newMd5;
        public String oldMd5;
        public String downloadUrl;// 下载地址
        public String resRootDir;  //zipRes 解压目录
        public int retryTime = 0;

    }
}
