/*
 * Downloads and installs the article page template named in the server config. It runs only when a
 * template version is already stored locally and the config carries a non-empty docpage_template
 * entry; the entry's version, url and checksum then decide whether a download is needed. The
 * package is saved in the app files directory and checked on a thread-pool thread once the
 * download completes. On a match it is extracted and its version recorded, so the next config pass
 * compares against the new version.
 */
package com.netease.nr.base.config.serverconfig.processor;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.newsreader.common.serverconfig.item.custom.DocPagerTemplateCfgItem;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListenerAdapter;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.nr.base.activity.BaseApplication;

import java.io.File;

/**
 * 描述：新闻正文页面使用的模板
 */
public class DocPageTemplateHandler implements ServerConfigParser {
    @Override
    public void parse(ServerConfigData data) {
        handleDocPageTemplate(data);
    }

    /**
     * 处理正文页模板内容
     */
    private void handleDocPageTemplate(final ServerConfigData data) {
        // With no stored version nothing is downloaded.
        String lastVersion = CommonConfigDefault.getKeyDocNewTemplateVersion();
        if (TextUtils.isEmpty(lastVersion) || (data.getDocpage_template() == null || TextUtils.isEmpty(data.getDocpage_template().getValue()))) {
            return;
        }
        DocPagerTemplateCfgItem.DocPageTemplateBean templateBean = data.getDocpage_template().getValueBean();
        // The fourth argument is the template directory; it arrives in the parameter named
        // cacheKey and is passed on as the extraction target.
        downloadDocPageTemplate(templateBean, lastVersion, "docpage_template", FilePathProvider.getTemplateDir());
    }

    /**
     * 开启下载，保存到指定目录
     *
     * @param lastVersion 本地保存的版本
     */
    private void downloadDocPageTemplate(DocPagerTemplateCfgItem.DocPageTemplateBean templateBean, String lastVersion, final String v, final String cacheKey) {
        if (templateBean == null || TextUtils.isEmpty(templateBean.getVersion())) {
            return;
        }
        final String newVersion = templateBean.getVersion();
        String url = templateBean.getUrl();
        final String checksum = templateBean.getChecksum();
        Logger.info("docpage_template", "lastVersion" + lastVersion + "newVersion" + newVersion);
        // When isVersionCompatible reports true for the stored and offered versions, the download
        // is skipped.
        if (DetailPageUtils.isVersionCompatible(lastVersion, newVersion)) {
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(checksum)) {
            return;
        }
        // The local file name is the md5 of the url, so one url always maps to one path in the
        // files directory and a repeated download overwrites it.
        String filename = UrlUtils.md5(url);
        final String dirPath = BaseApplication.getInstance().getFilesDir() + File.separator;
        final String filePath = dirPath + filename;
        NRSupport.getInstance().getDownloader().download(url, filePath, new DownloadListenerAdapter() {
            @Override
            public void onComplete(String url) {
                super.onComplete(url);
                Logger.info("docpage_template", "finish");
                CoreContext.threadPool().call(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File file = new File(filePath);
                            String code = EncryptUtils.getMd5Code(file);
                            boolean match = false;
                            if (!TextUtils.isEmpty(code)) {
                                // The expected checksum is salted: the md5 of the file's md5
                                // followed by v and the new version. For file md5 abc, v
                                // docpage_template and version 3, that is the md5 of
                                // abcdocpage_template3, compared ignoring case.
                                String tempCode = UrlUtils.md5(code + v + newVersion);
                                if (checksum.equalsIgnoreCase(tempCode)) {
                                    match = true;
                                }
                            }
                            if (match) {
                                CacheUtils.extract(filename, dirPath, cacheKey);
                                // Only the docpage_template key records the version; the single
                                // caller here passes that key.
                                if ("docpage_template".equals(v)) {
                                    CommonConfigDefault.setKeyDocNewTemplateVersion(newVersion);
                                }
                            } else {
                                // A mismatched or unreadable download is deleted and the stored
                                // version is left alone, so a later config pass tries again.
                                FileUtils.deleteFile(file);
                            }
                        } catch (Exception e) {
                            Logger.info("docpage_template", "apply template failed: " + e);
                        }
                    }
                }).enqueue();
            }
        });
    }

}
