/*
 * Returns directory paths for downloads, caches, fonts, templates, logs and app data. Most getters
 * pass a path from FilePaths, or one built under the app cache directory, through ensureDirectory.
 * That method creates the directory when it is missing and returns "" when the path cannot be made
 * into a directory. The ad, float-ad, log and data getters return their strings as they are and
 * never touch the disk. Callers must therefore treat "" as failure.
 */
package com.netease.newsreader.common.environment;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;

import java.io.File;

public class FilePathProvider {

    /**
     * 获取下载目录
     */
    @FilePathType
    public static String getDownPicDir() {
        return ensureDirectory(FilePaths.downPicDir);
    }

    @FilePathType
    public static String getShareDir() {
        return ensureDirectory(FilePaths.sharePicDir);
    }

    /**
     * 获取视频下载临时目录
     */
    @FilePathType
    public static String getVideoTempDir() {
        return ensureDirectory(FilePaths.videoTempDir);
    }

    /**
     * 获取浮窗广告
     */
    public static
    @FilePathType
    String getFloatAdTempDir() {
        // Unlike the ensureDirectory getters, this one returns the path without creating it.
        return FilePaths.floatAdTempDir;
    }

    /**
     * 获取外置广告存储路径
     */
    @FilePathType
    public static String getExtraAdTempDir() {
        return FilePaths.extraAdTempDir;
    }

    @FilePathType
    public static String getUpdateTempDir() {
        return ensureDirectory(FilePaths.updateTempDir);
    }

    @FilePathType
    public static String getDownFontDir() {
        // If the cache directory is missing, the prefix is "", so the result becomes the relative
        // path "netease_down_font/".
        String fontDir = getCacheDirPrefix() + "netease_down_font/";
        return ensureDirectory(fontDir);
    }

    @FilePathType
    public static String getNetLogDir() {
        return FilePaths.netLogDir;
    }

    @FilePathType
    public static String getNexAdLogDir() {
        return FilePaths.nexAdLogDir;
    }

    /**
     * css保存目录
     */
    @FilePathType
    public static String getCssDir() {
        String cssDir = getCacheDirPrefix() + "css/";
        return ensureDirectory(cssDir);
    }

    @FilePathType
    public static String getTmpDir() {
        String tmpDir = getCacheDirPrefix() + "tmp/";
        return ensureDirectory(tmpDir);
    }

    /**
     * 动画ZIP文件保存目录
     */
    @FilePathType
    public static String getAnimZipDir() {
        String animZipDir = getCacheDirPrefix() + "anim_imgs_zip/";
        return ensureDirectory(animZipDir);
    }

    /**
     * 动画图片保存目录
     */
    @FilePathType
    public static String getAnimImgsDir() {
        String animImgsDir = getCacheDirPrefix() + "anim_imgs/";
        return ensureDirectory(animImgsDir);
    }

    @FilePathType
    public static String getTemplateDir() {
        return ensureDirectory(FilePaths.templateDir);
    }

    @FilePathType
    public static String getTempFileDir() {
        return ensureDirectory(FilePaths.tempFileDir);
    }

    @FilePathType
    public static String getExtraEmojiDir() {
        return ensureDirectory(FilePaths.extraEmojiTempDir);
    }

    /**
     * 获取广告下载目录
     */
    @FilePathType
    public static String getAdDownloadDir() {
        return FilePaths.adDownloadDir;
    }

    @FilePathType
    public static String getCommentAdTempDir() {
        return FilePaths.commentAdTempDir;
    }

    @FilePathType
    public static String getTmallAnimDir() {
        String path = getCacheDirPrefix() + "tmall_20180618_tab_anim/";
        return ensureDirectory(path);
    }

    /**
     * Returns the cache path with a trailing separator, but only while that path already exists as
     * a directory. Otherwise it returns "", and names appended to it become relative paths.
     * getCacheDir is called a second time to build the string.
     */
    private static String getCacheDirPrefix() {
        File file = getCacheDir();
        if (file != null && file.isDirectory()) {
            String prefix = getCacheDir().getPath() + File.separator;
            return prefix;
        }
        return "";
    }

    /**
     * The result of mkdirs, which also creates missing parents, is not checked. The test that
     * follows decides the outcome, so a path that could not be created, or that exists as a
     * regular file, gives "".
     */
    private static String ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        if (file.exists() && file.isDirectory()) {
            return path;
        } else {
            return "";
        }
    }

    /**
     * APP的cache目录
     * <p/>
     * 优先使用getApplication().getExternalCacheDir() 如果返回值为null则使用自拼的
     * /Android/data/包名/cache.
     *
     * @return cache目录
     */
    public static File getCacheDir() {
        // The hand-built fallback below is returned without any existence check; getCacheDirPrefix
        // is what tests it.
        if (hasExternalCacheDir()) {
            File extCacheDir = CoreContext.getContext().getExternalCacheDir();
            if (extCacheDir != null) {
                return extCacheDir;
            }

            Logger.d("File", "getExternalCacheDir is null!");
        }
        final String cacheDir = "/Android/data/" + CoreContext.getContext().getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    public static boolean hasExternalCacheDir() {
        // FROYO is API level 8, the level that introduced Context.getExternalCacheDir.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 新闻 app放share prefence的目录
     *
     * @return 该目录
     */
    @FilePathType
    public static String getSharedPrefsDir() {
        // Built from a fixed package name, not read from the Context; nothing is created or
        // checked here.
        return "/data/data/" + "com.netease.newsreader.activity" + "/shared_prefs";
    }

    /**
     * 新闻数据库的目录
     *
     * @return 目录
     */
    @FilePathType
    public static String getDatabasesDir() {
        return "/data/data/" + "com.netease.newsreader.activity" + "/databases";
    }

}
