/*
 * Downloads font archives named in the server config and installs them after an MD5 check. Both
 * the default font and the special font follow one path: download the URL into the app's files
 * directory under the URL's file name, verify the file against the checksum on a background task,
 * unzip two font files, record the checksum in ConfigDefault and set a loaded flag in
 * CommonConfigDefault. On a checksum mismatch the downloaded file is deleted instead. The recorded
 * checksum keeps the same font from being installed twice. parse handles only the default font;
 * the special font goes through the public static methods.
 */
package com.netease.nr.base.config.serverconfig.processor;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultFontCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultSpecialFontCfgItem;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListenerAdapter;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.font.FontHelper;

import java.io.File;

/**
 * Description: 默认字体预下载
 */
public class DefaultFontProcessor implements ServerConfigParser {

    private static final LogTagBuilder logger = LogTagBuilder.create(NTTagCategory.HALEI, "DefaultFontDataProcessor");

    @Override
    public void parse(ServerConfigData obj) {
        applyDefaultFont(obj);
    }

    /**
     * 下载个性字体
     */
    public static void downloadSpecialFont(final DefaultSpecialFontCfgItem.DefaultSpecialFontBean specialFontBean) {
        // Only null or disabled beans stop here; unlike the default font, the download starts
        // without comparing checksums, and the comparison happens in applySpecialFont after the
        // download.
        if (specialFontBean == null || !specialFontBean.getEnable()) {
            return;
        }
        final Context context = BaseApplication.getInstance();
        final String url = specialFontBean.getUrl();
        final String checksum = specialFontBean.getChecksum();
        final String path = context.getFilesDir() + "/" + UrlUtils.getFileName(url);

        Logger.debug(logger, "special font url : " + url + ", md5:" + checksum + ", lastMD5 :" + ConfigDefault.getSpecialColumnDefaultFontMD5());

        Logger.debug(logger, "special font start, path :" + path);

        NRSupport.getInstance().getDownloader().download(url, path, new DownloadListenerAdapter() {
            @Override
            public void onComplete(String url) {
                super.onComplete(url);
                Logger.debug(logger, "special font finish");
                // Verification and unzip run on a new executor task, not on the download
                // callback's thread.
                CoreContext.getExecutor().newTask(new Runnable() {
                    @Override
                    public void run() {
                        applySpecialFont(path, checksum);
                    }
                }).start();
            }
        });
    }

    /**
     * True only for a non-null, enabled bean with a non-empty URL and checksum;
     * downloadSpecialFont itself checks only the enable flag.
     */
    public static boolean isSpecialFontValid(DefaultSpecialFontCfgItem.DefaultSpecialFontBean specialFontBean) {
        if (specialFontBean == null || !specialFontBean.getEnable()
                || !DataUtils.isNotEmpty(specialFontBean.getUrl()) || !DataUtils.isNotEmpty(specialFontBean.getChecksum())) {
            return false;
        }
        return true;
    }

    /**
     * Declared static synchronized, so two completed downloads cannot verify, unzip or record the
     * MD5 at the same time.
     */
    public static synchronized void applySpecialFont(String path, String checksum) {
        if (!DataUtils.isNotEmpty(path) || !DataUtils.isNotEmpty(checksum)) {
            return;
        }
        // If this checksum is already recorded, the method returns without verifying the file, and
        // the file is left in place.
        if (DataUtils.isEqual(ConfigDefault.getSpecialColumnDefaultFontMD5(), checksum)) {//不需要重复加载
            return;
        }
        File font = new File(path);
        if (EncryptUtils.verifyFileMD5(checksum, font)) {
            //下载验证成功
            Logger.debug(logger, "special font unzip");
            // The stored MD5 and the loaded flag are set only after the unzip call, so a later
            // parse with the same checksum skips reinstalling.
            FontHelper.unzipFonts(path, "regular.ttf", "bold.ttf", null);

            //更新字体md5
            ConfigDefault.setSpecialColumnDefaultFontMD5(checksum);

            //字体准备就绪
            CommonConfigDefault.setSpecialColumnDocPageSongFontLoaded(true);

        } else {//md5校验失败
            Logger.debug(logger, "special font delete");
            // Deleting the file that failed verification leaves no recorded MD5, so the next
            // download of this checksum is tried again.
            FileUtils.delete(font);

        }
    }

    /**
     * 应用默认字体
     */
    private void applyDefaultFont(ServerConfigData configData) {
        // A missing item or one with an empty value means no default font is configured.
        if (configData.getDefault_font() == null || TextUtils.isEmpty(configData.getDefault_font().getValue())) {
            return;
        }

        final Context context = BaseApplication.getInstance();
        // Downloads happen only on Wi-Fi; on other networks nothing is recorded, so a later parse
        // on Wi-Fi tries again.
        if (!NetworkUtils2.isWifi(context)) {
            return;
        }

        DefaultFontCfgItem.DefaultFontBean bean = configData.getDefault_font().getValueBean();

        if (bean == null) {
            return;
        }

        final String url = bean.getFont_url();
        final String checksum = bean.getChecksum();
        final String lastMD5 = ConfigDefault.getDefaultFontMD5();

        // A checksum equal to the stored MD5 means this font is already installed, so the download
        // is skipped.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(checksum) || checksum.equals(lastMD5))
            return;

        final String path = context.getFilesDir() + "/" + UrlUtils.getFileName(url);

        Logger.debug(logger, "default font start");

        NRSupport.getInstance().getDownloader().download(url, path, new DownloadListenerAdapter() {

            @Override
            public void onComplete(String url) {
                super.onComplete(url);
                Logger.debug(logger, "default font finish");
                CoreContext.getExecutor().newTask(new Runnable() {
                    @Override
                    public void run() {
                        File font = new File(path);
                        // On success the checksum is saved as the new stored MD5; on mismatch the
                        // file is deleted and the stored MD5 stays old, so the next parse
                        // downloads again.
                        if (EncryptUtils.verifyFileMD5(checksum, font)) {
                            FontHelper.unzipFonts(path, "HYQiHei.ttf", "HYQiHei_Bold.ttf", null);
                            ConfigDefault.setDefaultFontMD5(checksum);

                            CommonConfigDefault.setDefaultFontLoaded(true);
                        } else {
                            FileUtils.delete(font);
                        }
                    }
                }).start();
            }
        });
    }
}
