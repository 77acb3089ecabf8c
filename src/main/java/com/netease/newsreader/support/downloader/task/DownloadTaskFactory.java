/*
 * Builds a fresh runnable per bean for DownloadManager's pool: DownloadTask2 when the download
 * config's isDebug is true or no config exists, otherwise the deprecated DownloadTask.
 */
package com.netease.newsreader.support.downloader.task;

import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.bean.DLBean;

public class DownloadTaskFactory {

    public static Runnable createTask(DLBean bean) {
        if (isNewTaskEnabled()) {
            return new DownloadTask2(bean);
        } else {
            return new DownloadTask(bean);
        }
    }

    private static boolean isNewTaskEnabled() {
        if (NRSupport.getInstance().getConfig().getDownloadConfig() != null) {
            return NRSupport.getInstance().getConfig().getDownloadConfig().isDebug();
        }
        return true;
    }
}
