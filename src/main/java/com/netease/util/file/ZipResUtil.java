/*
 * Keeps one extracted copy of a remote zip package per MD5 under a shared root directory.
 * checkAndUpdate downloads the package to root + newMd5 + ".zip" when the MD5 changed or that
 * copy's folder is missing. On completion processZip checks the file with the bean's checkMd5
 * function and unzips it into root + newMd5 + "/". It deletes the zip either way. Only after a
 * successful unzip does the callback run, and a changed MD5 also starts the clean-up of older
 * folders chosen by resClearType.
 */
package com.netease.util.file;

import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListenerAdapter;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.file.ZipUtils;
import com.netease.router.function.AccountUpdater;

import java.io.File;
import java.util.concurrent.Callable;

public class ZipResUtil {

    /**
     * 资源zip包是否已解压
     *
     * @param resRootDir 资源zip包的根目录（带"/"）
     * @param md5        资源zip包的md5
     */
    public static boolean isZipResExtracted(String resRootDir, String md5) {
        // Only the presence of the folder is checked, not its contents; a partial unzip is removed
        // on failure so it does not count here.
        return new File(getResDir(resRootDir, md5)).exists();
    }

    /**
     * 检测并更新下载zip资源包
     *
     * @param bean     zip资源包拉取配置信息
     * @param callback 更新完成后的刷新回调
     */
    /**
     * Same as checkAndUpdate.
     */
    public static void processZipRes(ZipResBean bean, ZipResCallback callback) {
        checkAndUpdate(bean, callback);
    }

    /**
     * For example, oldMd5 "AB12" and newMd5 "ab12" are unchanged, so nothing is downloaded if the
     * folder for "ab12" already exists.
     */
    public static void checkAndUpdate(final ZipResBean bean, final ZipResCallback callback) {
        if (bean == null) {
            return;
        }
        // oldMd5 and newMd5 must be non-null. This comparison ignores case, as does the check in
        // processZip.
        final boolean changed = !bean.oldMd5.equalsIgnoreCase(bean.newMd5);
        if (changed || !isZipResExtracted(bean.resRootDir, bean.newMd5)) {
            downloadPackage(bean, new ZipResCallback() {
                @Override
                public void onFinished() {
                    if (changed) {
                        // clearOldResources only posts its work, so deletion may still be running
                        // when callback.onFinished is called.
                        clearOldResources(bean);
                    }
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            });
        }
    }

    private static void downloadPackage(final ZipResBean bean, final ZipResCallback callback) {
        Logger.info("ZipResUtil", "downloadPackage:" + bean.downloadUrl + " ;" + "md5:" + bean.newMd5);
        // An empty URL or a download already in progress for the same URL returns silently, so
        // callback is never called for that request.
        if (TextUtils.isEmpty(bean.downloadUrl) || NRSupport.getInstance().getDownloader().isDownloading(bean.downloadUrl)) {
            return;
        }
        // The zip is saved inside resRootDir next to the extracted folders, so resRootDir needs a
        // trailing separator, e.g. "/res/" + "ab12" + ".zip".
        final String destPath = bean.resRootDir + bean.newMd5 + ".zip";
        NRSupport.getInstance().getDownloader().download(bean.downloadUrl, destPath, new DownloadListenerAdapter() {

            @Override
            public void onError(String url, int resumePos, String message) {
                Logger.info("ZipResUtil", "download error:" + message);
                // A partly written zip is removed so a later attempt starts from scratch; callback
                // is not called on error.
                File f = new File(destPath);
                if (f.exists()) {
                    f.delete();
                }
            }

            @Override
            public void onComplete(String path) {
                Logger.info("ZipResUtil", "download finish:" + path + " ;" + bean.newMd5 + ";destPath:" + destPath);
                processZip(bean, destPath, callback);
            }
        });
    }

    private static void processZip(final ZipResBean bean, final String zipPath, final ZipResCallback callback) {
        final File zipFile = new File(zipPath);
        // The bean's checkMd5 function is applied to the downloaded file, and its result is the
        // value compared with newMd5.
        String resultMd5 = bean.checkMd5.call(zipFile);
        Logger.info("ZipResUtil", "processZip resultMd5:" + resultMd5 + ";md5:" + bean.newMd5 + ";zipFile:" + zipFile.getAbsolutePath());
        // The result of checkMd5 must equal newMd5, ignoring case. A mismatch deletes the
        // zip and never calls callback.
        if (TextUtils.isEmpty(resultMd5) || !resultMd5.equalsIgnoreCase(bean.newMd5)) {
            // 校验失败
            CoreContext.executor().post(new Runnable() {
                @Override
                public void run() {
                    zipFile.delete();
                }
            }).start();
            return;
        }
        // 校验成功
        CoreContext.executor().submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    // The package is extracted into the same folder that isZipResExtracted checks
                    // for newMd5.
                    ZipUtils.unzip(zipPath, getResDir(bean.resRootDir, bean.newMd5));
                    Logger.info("ZipResUtil", "unzip success:" + bean.newMd5);
                } catch (Exception e) {
                    Logger.error("ZipResUtil", "unzip exception:" + e);
                    e.printStackTrace();
                    // A failed unzip removes the partly filled folder, so isZipResExtracted stays
                    // false and a later check downloads again.
                    CacheUtils.deleteDir(new File(getResDir(bean.resRootDir, bean.newMd5)));
                    return false;
                } finally {
                    // The zip is deleted whether or not the unzip succeeded, because only the
                    // extracted folder is kept.
                    zipFile.delete();
                }
                return true;
            }
        }).enqueue(new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean task) {
                // Callback runs only when the unzip returned true.
                if (task && callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    private static void clearOldResources(final ZipResBean bean) {
        CoreContext.executor().post(new Runnable() {
            @Override
            public void run() {
                File rootDir = new File(bean.resRootDir);
                // listFiles returns null when the root directory is missing, which ends the
                // clean-up with nothing deleted.
                File[] files = rootDir.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                for (File file : files) {
                    if (file == null) {
                        continue;
                    }
                    boolean canDelete = false;
                    // CLEAR_TYPE_NONE and any other value match no case, so canDelete stays false
                    // and nothing is removed.
                    switch (bean.resClearType) {
                        case ZipResBean.CLEAR_TYPE_KEEP_NEW_ONLY:
                            // Names must match exactly and case-sensitively; with newMd5 "ab12", a
                            // folder "AB12" or any leftover ".zip" file in the root is deleted.
                            canDelete = !bean.newMd5.equals(file.getName());
                            break;
                        case ZipResBean.CLEAR_TYPE_DELETE_OLD_ONLY:
                            // Only an entry named exactly oldMd5 is removed; zip files and folders
                            // for other MD5 values are left in place.
                            canDelete = bean.oldMd5.equals(file.getName());
                            break;
                    }
                    if (canDelete) {
                        // 清理文件夹
                        try {
                            if (file.isDirectory()) {
                                CacheUtils.deleteDir(file);
                            } else {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * @param resRootDir 资源zip包的根目录（带"/"）
     * @return zip资源包统一命名规则
     */
    public static String getResDir(String resRootDir, String md5) {
        // For example, root "/res/" and md5 "ab12" give "/res/ab12/".
        return resRootDir + md5 + File.separator;
    }

    /**
     * 刷新回调
     */
    public interface ZipResCallback {
        @MainThread
        void onFinished();
    }

    /**
     * 资源zip包拉取配置信息
     */
    public static class ZipResBean implements IGsonBean, IPatchBean {
        /**
         * 清理类型：不清理
         */
        public static final int CLEAR_TYPE_NONE = 0;
        /**
         * 清理类型：清理其他md5值文件夹，只保留当前md5值文件夹
         */
        public static final int CLEAR_TYPE_KEEP_NEW_ONLY = 1;
        /**
         * 清理类型：清理旧md5值文件夹
         */
        public static final int CLEAR_TYPE_DELETE_OLD_ONLY = 2;
        /**
         * zip资源包下载地址
         */
        public String downloadUrl;
        /**
         * zip包内资源本地存储目录统一根目录
         */
        public String resRootDir;
        /**
         * 本地资源zip包的md5值
         */
        public String oldMd5;
        /**
         * 远程资源zip包的md5值
         */
        public String newMd5;
        /**
         * 本地多版本资源zip包清理类型
         */
        public int resClearType = CLEAR_TYPE_NONE;
        /**
         * 计算文件md5
         */
        public AccountUpdater<File, String> checkMd5;
    }
}
