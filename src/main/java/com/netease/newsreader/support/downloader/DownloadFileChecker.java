/*
 * Answers whether a URL counts as downloaded by reading its stored record through the download
 * manager's database manager and checking that the file at the record's path exists.
 */
package com.netease.newsreader.support.downloader;

import com.netease.newsreader.support.downloader.bean.DLBean;

import java.io.File;

/**
 * 状态为1003且文件存在时视为已下载
 */
public class DownloadFileChecker {

    public static boolean isDownloaded(String url) {
        DLBean bean = DownloadManager.getInstance().getDbManager().queryBean(url);
        if (bean != null) {
            String filePath = bean.getFilePath();
            File file = new File(filePath);
            if (bean.getStatus() == 1003 && file.exists()) {
                return true;
            }
        }
        return false;
    }
}
