/*
 * Holds one server-configured extra ad, read from the start-page entry of the server config, and
 * manages its downloaded files on disk. handleStartPageAD parses the JSON and saves the bean
 * through ConfigDefault, or clears the saved one. processResource checks the end date, app version
 * and network, wipes the shared temp directory, then downloads the source file and the two
 * optional pictures into a folder named after the ad id. When the source finishes, a background
 * thread verifies its MD5; for image ads it also unzips the pack and renames each entry with a
 * "-p" suffix. isSourceFilesReady and getImageList later confirm that these files are present,
 * complete and decodable.
 */
package com.netease.nr.biz.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.common.environment.FileNameUtils;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.utils.file.ZipUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.util.crypto.SystemUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 如果enter_activity_pic或enter_news_pic不为空，资源预下载。
 * start 和 end分别是资源的生效和结束日期
 * network:资源生效的网络类型
 * <p/>
 * skip：表示退出动画中间是否有个“跳过”，有的话显示，没有的话不显示。取值范围 1 or 0
 * enter_news_pic：扫屏回到新闻列表页的图片
 * enter_activity_pic：跳转到对应活动页的所展示的图片
 * enter_activity_url: 跳转到对象活动页的地址
 * <p/>
 * share：表示跳到活动页面是否支持分享，取值范围 1 or 0
 * share_url：分享的url
 * share_title：分享的sharetitle
 * share_digest：分享的内容
 * share_img：分享到朋友圈用到的缩略图
 * <p/>
 * voice: 表示切入应用是否需要声音，取值范围 1 or 0
 * def_voice: 表示切入应用默认声音是否打开
 * min_version / max_version: 资源生效的应用版本范围
 */

public class ExtraAdBean implements IGsonBean, IPatchBean, Serializable {
    private static final String TAG = ExtraAdBean.class.getName();
    /**
     * Appended to every unzipped entry name that contains a dot, for example "1.jpg" becomes
     * "1.jpg-p"; getImageList's sort still reads the number before the last dot.
     */
    private static final String PIC_EXTRA_SUFFIX = "-p";
    private String network;
    private String id;
    private String start;
    private String end;
    private String source_url;
    /**
     * Only the exact values "video" and "img" are recognised; any other value makes
     * isSourceFilesReady return false and the source finishes downloading with no verification
     * step.
     */
    private String type;//video img
    /**
     * Expected MD5 of the downloaded source file, checked after download and again in
     * isSourceFilesReady.
     */
    private String source_md5;
    private String skip;
    private String share;
    private String voice;
    private String def_voice;//默认声音是否打开
    private String enter_activity_url;//跳转活动网页的地址
    private String share_title;
    private String share_digest;
    private String share_img;
    private String share_url;
    private String enter_news_pic;
    private String enter_activity_pic;//退出后跳到对应的活动页面所展示的图片
    private String max_version;
    private String min_version;
    /**
     * Starts as an empty string rather than null when the JSON omits it.
     */
    private String activity_title = "";//扫屏后展示的活动标题


    /**
     * 清空目录
     */
    public static void clearAdDir() {
        // Clears the whole extra-ad temp directory, which every ad id's folder shares, so it
        // removes files of all ads, not just this one. Failures are only printed.
        try {
            com.netease.newsreader.support.utils.file.CacheUtils.clearDirectory(FilePathProvider.getExtraAdTempDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getActivityTitle() {
        return activity_title;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getEnter_activity_url() {
        return enter_activity_url;
    }

    public void setEnter_activity_url(String enter_activity_url) {
        this.enter_activity_url = enter_activity_url;
    }

    public String getEnter_activity_pic() {
        return enter_activity_pic;
    }

    public String getEnter_news_pic() {
        return enter_news_pic;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_digest() {
        return share_digest;
    }

    public void setShare_digest(String share_digest) {
        this.share_digest = share_digest;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getDef_voice() {
        return def_voice;
    }

    public void setDef_voice(String def_voice) {
        this.def_voice = def_voice;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public boolean showSkip() {
        // Only the exact string "1" enables the option; null, "0" or any other text count as off.
        // The three methods below follow the same rule.
        if ("1".equals(skip)) {
            return true;
        }
        return false;
    }

    public boolean showShare() {
        if ("1".equals(share)) {
            return true;
        }
        return false;
    }

    public boolean showVoice() {
        if ("1".equals(voice)) {
            return true;
        }
        return false;
    }

    public boolean defaultVoice() {
        if ("1".equals(def_voice)) {
            return true;
        }
        return false;
    }

    public Bitmap getEnterNewsBitmap() {
        // Decodes the full picture; any Throwable, including running out of memory, is caught and
        // yields null, as does a missing or empty URL.
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(enter_news_pic) && getEnterNewsFileLocal() != null) {
                bitmap = BitmapFactory.decodeFile(getEnterNewsFileLocal().getAbsolutePath());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return bitmap;
    }

    public Bitmap getEnterActivityBitmap() {
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(enter_activity_pic) && getEnterActivityFileLocal() != null) {
                bitmap = BitmapFactory.decodeFile(getEnterActivityFileLocal().getAbsolutePath());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return bitmap;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getMax_version() {
        return max_version;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public String getMin_version() {
        return min_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public String getId() {
        return id;
    }

    public String getSourceMD5() {
        return source_md5;
    }

    public boolean isVideoAd() {
        if ("video".equals(type)) {
            return true;
        }
        return false;
    }

    public boolean isImageAd() {
        if ("img".equals(type)) {
            return true;
        }
        return false;
    }

    public static void handleStartPageAD(ServerConfigData cfg) {
        // A bean is kept only if the value is non-empty, parses to a bean, and ConfigDefault has
        // not recorded it as shown; every other path, for example an empty start-page value or an
        // already shown ad, falls through to clearing the saved info.
        ExtraAdBean bean = null;
        if (cfg.getStartpage() != null && !TextUtils.isEmpty(cfg.getStartpage().getValue())) {
            String adJson = cfg.getStartpage().getValueBean();
            if (!TextUtils.isEmpty(adJson)) {
                bean = GsonUtils.fromJson2(adJson, ExtraAdBean.class);
                if (bean != null && !bean.isShowed()) {
                    ConfigDefault.saveExtraADInfo(bean);
                    return;
                }
            }
        }
        ConfigDefault.clearExtraADInfo();
    }

    /**
     * 判断外接相关文件，是否全部下载完成
     *
     * @return 返回资源OK
     */
    public boolean isSourceFilesReady() {
        // Ready means: the source file exists, none of the three URLs is still downloading, both
        // optional pictures decode, and then either the video passes its MD5 check or the image
        // pack's unzip folder holds at least one entry. Any exception yields false.
        try {
            File fileSource = getSourceFileLocal();

            if (fileSource != null && fileSource.exists()
                    && !NRSupport.getInstance().getDownloader().isDownloading(source_url)
                    && !NRSupport.getInstance().getDownloader().isDownloading(enter_news_pic)
                    && !NRSupport.getInstance().getDownloader().isDownloading(enter_activity_pic)) {

                // Pictures whose URL is empty are skipped, so an ad with neither picture passes
                // this step with an empty list.
                List<File> extraFilles = new ArrayList<File>();
                if (!TextUtils.isEmpty(enter_news_pic) && getEnterNewsFileLocal() != null) {
                    extraFilles.add(getEnterNewsFileLocal());
                }
                if (!TextUtils.isEmpty(enter_activity_pic) && getEnterActivityFileLocal() != null) {
                    extraFilles.add(getEnterActivityFileLocal());
                }
                if (!extraFilles.isEmpty() && !checkPicList(extraFilles)) {
                    return false;
                }
                if (isVideoAd()) {
                    try {
                        // A mismatch or an exception during hashing falls through to the final
                        // false.
                        if (EncryptUtils.verifyFileMD5(source_md5, fileSource)) {// 校验文件是否损坏
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isImageAd()) {
                    try {
                        if (!TextUtils.isEmpty(getImg_pkg_local_dir_path())) {
                            File file = new File(getImg_pkg_local_dir_path());
                            // Only checks that the folder has entries; the pictures themselves are
                            // decoded later, by getImageList.
                            if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean isShowed() {
        // The shown flag is stored through ConfigDefault keyed by this bean, not in a field, so it
        // survives serialisation and re-parsing separately from the bean.
        return ConfigDefault.getExtraADShowed(this);
    }

    public void setShowed(boolean isShowed) {
        ConfigDefault.setExtraADShowed(this, isShowed);
    }

    public List<File> getImageList() {
        // Returns null when the unzip folder is missing, cannot be listed, or any entry fails to
        // decode; otherwise all entries are sorted in numeric order.
        File file = new File(getImg_pkg_local_dir_path());
        if (file.exists() && file.isDirectory()) {
            File[] fs = file.listFiles();
            if (fs != null) {
                List<File> fileList = Arrays.asList(fs);
                Collections.sort(fileList, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        // Compares numerically by the name before its last dot, so "2.png-p" sorts
                        // before "10.png-p", which plain string order would reverse.
                        return compareFileNames((File) lhs, (File) rhs);
                    }

                    public int compareFileNames(File file1, File file2) {
                        try {
                            String file1Name = file1.getName().contains(".") ? file1.getName().substring(0, file1.getName().lastIndexOf(".")) : file1.getName();
                            String file2Name = file2.getName().contains(".") ? file2.getName().substring(0, file2.getName().lastIndexOf(".")) : file2.getName();
                            // A name with an empty base, such as ".png", falls back to comparing
                            // full names as strings.
                            if (!TextUtils.isEmpty(file1Name) && !TextUtils.isEmpty(file2Name)) {
                                if (Integer.parseInt(file1Name) > Integer.parseInt(file2Name)) {
                                    return 1;
                                } else if (Integer.parseInt(file1Name) < Integer.parseInt(file2Name)) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            } else {
                                return file1.getName().compareTo(file2.getName());
                            }
                        } catch (Exception e) {
                            // A non-numeric base name makes parseInt throw; the pair is then
                            // compared by full name as strings, so mixed names still get a
                            // consistent order.
                            e.printStackTrace();
                            return file1.getName().compareTo(file2.getName());
                        }
                    }
                });
                // One unreadable picture rejects the whole list, so callers never get a partial
                // animation.
                if (checkPicList(fileList)) {
                    return fileList;
                }
            }
        }
        return null;
    }

    /**
     * 外接对应的资源素材
     */
    public File getSourceFileLocal() {
        if (!TextUtils.isEmpty(source_url)) {
            // All three local files live under the temp directory plus the id, named by the cache
            // key of their URL, so a given URL maps to the same path across calls. That lets the
            // download steps skip files that already exist.
            return new File(FilePathProvider.getExtraAdTempDir() + id, FileNameUtils.toCacheKey(source_url));
        }
        return null;
    }

    /**
     * 新闻列表页图片
     */
    public File getEnterNewsFileLocal() {
        if (!TextUtils.isEmpty(enter_news_pic)) {
            return new File(FilePathProvider.getExtraAdTempDir() + id, FileNameUtils.toCacheKey(enter_news_pic));
        }
        return null;
    }

    /**
     * 活动页面图片
     */
    public File getEnterActivityFileLocal() {
        if (!TextUtils.isEmpty(enter_activity_pic)) {
            return new File(FilePathProvider.getExtraAdTempDir() + id, FileNameUtils.toCacheKey(enter_activity_pic));
        }
        return null;
    }

    /**
     * 退出扫屏网络相关的校验
     *
     * @return 是否可展示
     */
    private boolean checkNetwokType() {
        // Only the value "wifi" restricts anything; null or any other value lets the ad through on
        // every network.
        if ("wifi".equals(network)) {
            if (NetworkUtils2.isWifi(BaseApplication.getInstance())) {
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * 启动下载相应的资源：source_url、enter_news_pic和enter_activity_pic。
     */
    public void processResource() {
        try {
            // An ad with no end date is never downloaded.
            if (!TextUtils.isEmpty(end)) {
                // Missing bounds default to 0 and Float.MAX_VALUE, so with neither set any app
                // version passes; both bounds are inclusive.
                float min_version_count = !TextUtils.isEmpty(min_version) ? AppVersionHelper.parseVersionNumber(min_version) : 0;
                float max_version_count = !TextUtils.isEmpty(max_version) ? AppVersionHelper.parseVersionNumber(max_version) : Float.MAX_VALUE;

                float cur_version = AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName());
                // The end date is compared in Shanghai time; an already passed end date stops all
                // downloads.
                if (NewsDateUtils.isInFutureShanghai(end) && cur_version >= min_version_count
                        && cur_version <= max_version_count
                        && checkNetwokType()) {
                    // Wiping the directory first means every file is downloaded fresh for the
                    // current ad. The start methods still skip URLs the downloader reports as in
                    // progress, so a repeat call does not queue duplicates.
                    clearAdDir();
                    startDLEnterNewsPic();
                    startDLEnterActivityPic();
                    startDLSource();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 下载新闻列表图片
     */
    private void startDLEnterNewsPic() {
        // Skipped when the URL is empty, the file is already on disk, or the same URL is in
        // progress.
        if (!TextUtils.isEmpty(enter_news_pic) && getEnterNewsFileLocal() != null && !getEnterNewsFileLocal().exists()
                && !NRSupport.getInstance().getDownloader().isDownloading(enter_news_pic)) {
            NRSupport.getInstance().getDownloader().download(enter_news_pic, getEnterNewsFileLocal().getAbsolutePath(), 101, new DownloadListener2() {
                @Override
                public void onStart(String url) {
                }

                @Override
                public void onProgress(String url, int percent, int total) {
                }

                @Override
                public void onComplete(String url) {
                }

                @Override
                public void onError(String url, int error, String msg) {
                    // A failed picture download wipes the entire temp directory, including this
                    // ad's other files, so isSourceFilesReady stays false until processResource
                    // runs again.
                    clearAdDir();
                }

                @Override
                public void onStop(String url, int percent, int total) {
                }
            });
        }
    }


    /**
     * 下载活动页面的图片
     */
    private void startDLEnterActivityPic() {
        // Same guard as the news picture: empty URL, existing file or a download already in
        // progress skips it.
        if (!TextUtils.isEmpty(enter_activity_pic) && getEnterActivityFileLocal() != null && !getEnterActivityFileLocal().exists()
                && !NRSupport.getInstance().getDownloader().isDownloading(enter_activity_pic)) {
            NRSupport.getInstance().getDownloader().download(enter_activity_pic, getEnterActivityFileLocal().getAbsolutePath(), 101, new DownloadListener2() {
                @Override
                public void onStart(String url) {
                }

                @Override
                public void onProgress(String url, int percent, int total) {
                }

                @Override
                public void onComplete(String url) {
                }

                @Override
                public void onError(String url, int error, String msg) {
                    // As with the news picture, any error discards all downloaded ad files.
                    clearAdDir();
                }

                @Override
                public void onStop(String url, int percent, int total) {
                }
            });
        }
    }


    /**
     * 下载外接素材
     */
    private void startDLSource() {
        // The source file is what isSourceFilesReady requires to exist, so without this download
        // the ad never becomes ready.
        if (!TextUtils.isEmpty(source_url) && getSourceFileLocal() != null && !getSourceFileLocal().exists()
                && !NRSupport.getInstance().getDownloader().isDownloading(source_url)) {
            NRSupport.getInstance().getDownloader().download(source_url, getSourceFileLocal().getAbsolutePath(), 101, new DownloadListener2() {
                @Override
                public void onStart(String url) {
                }

                @Override
                public void onProgress(String url, int percent, int total) {
                }

                @Override
                public void onComplete(final String url) {
                    // Hashing and unzipping run on a new thread so the downloader's callback
                    // returns straight away.
                    if (isImageAd()) {
                        Logger.d(TAG, "额外广告img下载完成" + url);
                        new Thread(){
                            @Override
                            public void run() {
                                try {
                                    if(getSourceFileLocal()!=null) {
                                        // A corrupt pack is never unzipped; the directory is
                                        // cleared instead, so a half-written pack cannot later
                                        // pass the readiness check.
                                        if (EncryptUtils.verifyFileMD5(source_md5, getSourceFileLocal())) {// 校验文件是否损坏
                                            Logger.d(TAG, "解压额外广告img " + url);
                                            // Extracts into the unzip folder given by
                                            // getImg_pkg_local_dir_path, the same folder
                                            // isSourceFilesReady and getImageList read.
                                            ZipUtils.unzip(UrlUtils.getFileName(source_url), FilePathProvider.getExtraAdTempDir() + id + "/", getImg_pkg_local_dir_path());

                                            // 给解压出的文件名加上-p后缀
                                            renameImgUnzipRes();
                                        } else {
                                            clearAdDir();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } else if (isVideoAd()) {
                        new Thread(){
                            @Override
                            public void run() {
                                try {
                                    Logger.d(TAG, "额外广告video下载完成" + url);
                                    if(getSourceFileLocal()!=null) {
                                        // For video only the checksum matters; a mismatch deletes
                                        // everything so isSourceFilesReady cannot report a damaged
                                        // file as ready.
                                        if (!EncryptUtils.verifyFileMD5(source_md5, getSourceFileLocal())) {// 校验文件是否正确
                                            clearAdDir();
                                        } else {
                                            Logger.d(TAG, "额外广告video校验成功");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }

                @Override
                public void onError(String url, int error, String msg) {
                    // Any source download error leaves no files behind.
                    clearAdDir();
                }

                @Override
                public void onStop(String url, int percent, int total) {
                }
            });
        }
    }

    public String getImg_pkg_local_dir_path() {
        // The folder name is the source URL's cache key plus "_unzip", inside the same id folder
        // as the downloaded pack.
        String unZipDirName = FileNameUtils.toCacheKey(source_url) + "_unzip";
        return FilePathProvider.getExtraAdTempDir() + id + "/" + unZipDirName;
    }

    /**
     * 重命名解压出的文件，名字后加-p
     */
    private void renameImgUnzipRes() {
        try {
            File unzipFile = new File(getImg_pkg_local_dir_path());
            if (unzipFile.exists() && unzipFile.isDirectory()) {
                File[] files = unzipFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Entries without a dot keep their names, and an entry is left alone when
                        // its "-p" name already exists, so running this twice does not add a
                        // second suffix.
                        if (file.getName().contains(".")) {
                            File pkgFile = new File(getImg_pkg_local_dir_path() + "/" + file.getName() + PIC_EXTRA_SUFFIX);
                            if (!pkgFile.exists()) {
                                file.renameTo(pkgFile);
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while renaming discards all downloaded ad files rather than leaving a
            // partly renamed set.
            ExtraAdBean.clearAdDir();
        }
    }

    /**
     * 校验图片文件是否完整
     */
    private boolean checkPicList(List<File> fileList) {
        // A null list counts as not complete, while an empty list passes because there is nothing
        // to reject.
        if (fileList != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image header, so each file is checked without allocating its pixels.
            options.inJustDecodeBounds = true;
            for (File file : fileList) {
                try {
                    BitmapFactory.decodeFile(file.getPath(), options);
                    // A file whose header cannot be decoded leaves a zero or negative size, which
                    // marks the list as incomplete.
                    if (options.outHeight <= 0 || options.outWidth <= 0) {
                        return false;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
