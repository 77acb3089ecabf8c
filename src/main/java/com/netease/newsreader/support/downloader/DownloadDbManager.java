/*
 * Declares the store for download records, keyed by real URL: save with optional change
 * notification, single, batch and by-status lookup, batch delete, and the content URI that change
 * notices use. The default methods are aliases that forward unchanged to saveBean, queryBean or
 * deleteBeans.
 */
package com.netease.newsreader.support.downloader;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.netease.newsreader.support.downloader.bean.DLBean;

import java.util.List;

/**
 * 下载管理器Bean（需要实现IDownloadDbManager接口）
 */
public interface DownloadDbManager {
    void saveBean(DLBean bean, boolean autoNotify);
    DLBean queryBean(String realUrl);
    List<DLBean> queryBeansByStatus(int status);
    List<DLBean> queryBeans(List<String> keys);
    boolean deleteBeans(List<String> keys);
    /**
     * Must not be null, since DownloadManager registers its content observer on this URI when it
     * is built.
     */
    @NonNull
    Uri getDownloadUri();

    // 调用方使用的同义方法

    default DLBean getBean(String realUrl) {
        return queryBean(realUrl);
    }

    default DLBean findByUrl(String realUrl) {
        return queryBean(realUrl);
    }

    default void updateBean(DLBean bean, boolean autoNotify) {
        saveBean(bean, autoNotify);
    }

    default void update(DLBean bean, boolean autoNotify) {
        saveBean(bean, autoNotify);
    }

    default void save(DLBean bean, boolean autoNotify) {
        saveBean(bean, autoNotify);
    }

    default boolean delete(List<String> keys) {
        return deleteBeans(keys);
    }
}
