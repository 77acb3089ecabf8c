/*
 * Downloads the news page style zip named in the server config and keeps it in the temporary
 * directory. A download starts only when the config names a file with a checksum different from
 * the md5 recorded for the last accepted zip. After completion the file's md5 is checked on a
 * thread-pool thread. A match records the checksum and deletes the other files in the temporary
 * directory, while a mismatch or a download error deletes the zip.
 */
package com.netease.nr.base.config.serverconfig.processor;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.newsreader.common.serverconfig.item.custom.TemplateCfgItem;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.newsreader.support.utils.file.LocalFileUtils;
import com.netease.nr.base.config.ConfigDefault;

import java.io.File;

/**
 * 描述：    模板zip文件
 */
public class TemplateZipHandler implements ServerConfigParser {
    @Override
    public void parse(ServerConfigData data) {
        handleTemplate(data);
    }

    /**
     * 模板zip文件下载逻辑
     */
    private void handleTemplate(ServerConfigData config) {
        if (config.getTemplate() == null || TextUtils.isEmpty(config.getTemplate().getValue())) {
            return;
        }
        TemplateCfgItem.TemplateEntity entity = config.getTemplate().getValueBean();
        if (entity == null) {
            return;
        }
        final String name = entity.getName();
        final String checksum = entity.getChecksum();
        // Md5 of the last accepted zip, defaulting to an empty string when none was stored.
        String value = ConfigDefault.getNewsPageCssZIPMD5("");
        try {
            // Equal checksums, compared ignoring case, mean this zip is already in place, so
            // nothing is downloaded.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(checksum) && !checksum.equalsIgnoreCase(value)) {
                final String downloadUrl = String.format("http://cdn.example/3g/client/enhance/newsapp_custom/%s.zip", name);
                // The zip is named after the config name, so a zip with a new name sits beside the
                // older one until the cleanup below removes it.
                final String zipPath = FilePathProvider.getTmpDir() + name + ".zip";
                NRSupport.getInstance().getDownloader().download(downloadUrl, zipPath, new DownloadListener2() {
                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onProgress(String url, int currentEnd, int total) {
                    }

                    @Override
                    public void onStop(String url, int currentEnd, int total) {
                    }

                    @Override
                    public void onError(String url, int error, String errorMsg) {
                        // A failed download removes the partial file and leaves the recorded md5
                        // unchanged, so the next config pass retries.
                        LocalFileUtils.deleteFile(zipPath);
                    }

                    @Override
                    public void onComplete(String url) {
                        CoreContext.threadPool().call(new Runnable() {
                            @Override
                            public void run() {
                                String code = null;
                                try {
                                    code = EncryptUtils.getMd5Code(new File(zipPath));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Here the checksum is the plain md5 of the zip, with no salt.
                                if (TextUtils.isEmpty(code) || !checksum.equalsIgnoreCase(code)) {
                                    LocalFileUtils.deleteFile(zipPath);
                                    return;
                                }
                                // Recording the checksum makes later config passes with the same
                                // checksum skip the download.
                                ConfigDefault.setNewsPageCssZIPMD5(checksum);
                                File file = new File(FilePathProvider.getTmpDir());
                                File[] list = file.listFiles();
                                // Each entry whose name is not a suffix of zipPath is deleted,
                                // which keeps the new zip: tmp/abc.zip survives while tmp/old.zip
                                // is removed.
                                for (File chid : list) {
                                    if (!zipPath.endsWith(chid.getName())) {
                                        try {
                                            chid.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }).enqueue();
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
