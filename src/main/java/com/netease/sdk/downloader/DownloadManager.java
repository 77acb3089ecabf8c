/*
 * Lazily created singleton that wraps a URL and destination path in a DownloadTask and runs it on
 * a static thread pool shared by all callers. The pool keeps two core threads, and threads idle
 * beyond the core count end after three seconds. Because its LinkedBlockingQueue is unbounded,
 * ThreadPoolExecutor adds threads beyond the core count only when the queue refuses work, which
 * never happens here. At most two downloads therefore run at once, and later submissions wait in
 * the queue in order.
 */
package com.netease.sdk.downloader;

import com.netease.sdk.utils.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    private static DownloadManager instance = null;

    private final static BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 1, so threads are named "DLTask #1", "DLTask #2" and so on,
            // once per thread created.
            Thread thread = new Thread(r, "DLTask #" + threadCounter.getAndIncrement());
            return thread;
        }
    };

    private final static ExecutorService executor = new ThreadPoolExecutor(
            2, // 重用线程数
            6, // 最大线程数
            3L, TimeUnit.SECONDS, queue, threadFactory) {
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }

    };

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns immediately; the callback is later invoked on a pool thread, not the caller's
     * thread.
     */
    public void download(String url, String dst, DownloadCallback callback) {
        DLBean bean = new DLBean();
        bean.setFilePath(dst);
        bean.setRealUrl(url);
        Logger.info("DownloadManager", "开始下载:" + url);
        DownloadTask task = new DownloadTask(bean, callback);
        executor.execute(task);
    }

    public boolean isDownloading(String url){
        return false;
    }
}
