/*
 * Package-private table of directory strings, computed once when the class loads. They sit under
 * three roots: shared external storage, the cache directory chosen by
 * FilePathProvider.getCacheDir, and the app's internal files directory. Nothing here creates
 * directories; FilePathProvider either passes these values through ensureDirectory or returns them
 * unchanged.
 */
package com.netease.newsreader.common.environment;

import android.os.Environment;

import com.netease.cm.core.CoreContext;

import java.io.File;

class FilePaths {


    /**
     * 外置存储根目录
     */
    static final String externalStorageDir = Environment.getExternalStorageDirectory().getPath();

    static final String tempFileDir = externalStorageDir + "/netease/newsreader/netease_temp_file/";

    static final String updateTempDir = externalStorageDir + "/netease/newsreader/update_temp/";

    static final String videoTempDir = externalStorageDir + "/netease/newsreader/video_temp/";

    /**
     * Resolved during class initialisation along with internalFilesDir. Both read CoreContext's
     * context, so the first access to any field must come after that context is available. This
     * path has no trailing separator, so the paths built on it add "/".
     */
    static final String externalCacheDir = FilePathProvider.getCacheDir().getPath();

    static final String floatAdTempDir = externalCacheDir + "/float_ad_temp/";

    static final String extraAdTempDir = externalCacheDir + "/extra_ad_temp/";
    /**
     * 内置根目录
     */
    static final String internalFilesDir = CoreContext.getContext().getFilesDir().getPath();

    static final String extraEmojiTempDir = internalFilesDir + File.separator + "extra_emoji_temp/";

    static final String downPicDir = externalStorageDir + "/netease/newsreader/netease_down_pic/";

    static final String sharePicDir = externalCacheDir + "/netease_share_pic/";

    static final String tempDir = externalStorageDir + "/netease/newsreader/netease_temp/";


    static final String templateDir = internalFilesDir + File.separator + "template/";

    /**
     * 广告资源下载目录
     */
    static final String adDownloadDir = externalCacheDir + "/ad_download/";

    static final String commentAdTempDir = externalCacheDir + "/comment_ad_temp/";

    static final String nrLogDir = internalFilesDir + File.separator + "nr_log" + File.separator;

    static final String netLogDir = internalFilesDir + File.separator + "net_log" + File.separator;

    static final String nexAdLogDir = internalFilesDir + File.separator + "nex_ad_log" + File.separator;

}
