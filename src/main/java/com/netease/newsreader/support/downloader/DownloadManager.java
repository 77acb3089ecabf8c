/*
 * Runs downloads as a lazily created singleton: download reloads or creates a DLBean, normalizes
 * its URL and path, registers the listener under the URL, saves the bean and submits a task from
 * DownloadTaskFactory to a bounded pool. Progress reaches listeners through the store: a
 * ContentObserver on its URI, running on its own HandlerThread, re-queries the beans of every URL
 * with listeners and posts a StatusNotifier to the main thread. downloadBeans holds the URLs in
 * flight and backs isDownloading; listeners maps each URL to its callbacks and is shared with the
 * notifier.
 */
package com.netease.newsreader.support.downloader;

import android.database.ContentObserver;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.downloader.callback.DownloadListenerAdapter;
import com.netease.newsreader.support.downloader.bean.DLBean;
import com.netease.newsreader.support.downloader.task.DownloadTaskFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadManager implements Downloader2 {

    /**
     * Holds at most 56 waiting tasks; the pool starts threads beyond its two core ones only once
     * this is full, and a submit with six busy threads and a full queue throws
     * RejectedExecutionException, which download catches.
     */
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(56);

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "DLTask #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Two core threads and six at most, with idle threads above the core count ending after 3
     * seconds.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(2, 6, 3,
            TimeUnit.SECONDS, workQueue, threadFactory) {
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }
    };

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile Downloader2 instance = null;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ContentObserver observer;
    /**
     * Per real URL, the callbacks the notifier calls; the key set also decides which beans the
     * observer re-queries.
     */
    private Map<String, List<DownloadListener2>> listeners
            = new ConcurrentHashMap<>();

    private volatile Map<String, DLBean> downloadBeans
            = new ConcurrentHashMap<>();

    private DownloadDbManager dbManager;
    private String downloadDir;
    private HandlerThread handlerThread;

    private DownloadManager() {
        DownloadConfig config = NRSupport.getInstance().getConfig().getDownloadConfig();
        if (config != null) {
            DownloadDbManager dbManager = config.getDbManager();
            if (dbManager == null) {
                dbManager = DefaultDownloadDbManagerImpl.getInstance();
            }
            this.downloadDir = config.getCacheDir();
            this.dbManager = dbManager;
        }

        // 设置一个缺省的downloadbean管理器
        if (dbManager == null) {
            this.dbManager = DefaultDownloadDbManagerImpl.getInstance();
        }

        // 设置一个默认的下载文件地址
        if (TextUtils.isEmpty(downloadDir)) {
            // The external cache directory is used only when external storage is emulated and the
            // context reports one; either path ends in a slash, so relative file names are
            // appended directly.
            if (Environment.isExternalStorageEmulated()
                    && CoreContext.getContext().getExternalCacheDir() != null) {
                this.downloadDir = CoreContext.getContext()
                        .getExternalCacheDir().getPath() + "/download_files/";
            } else {
                this.downloadDir = CoreContext.getContext().getCacheDir().getPath()
                        + "/download_files/";
            }
        }

        // A dedicated thread keeps the observer's store query off the main thread; only its result
        // is posted back.
        handlerThread = new HandlerThread("DownloadHandlerThread");
        handlerThread.start();
        observer = new ContentObserver(new Handler(handlerThread.getLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Collects every URL that has a listener list, empty lists included, and asks the
                // store for those beans in one batch.
                List<String> keys = new ArrayList<>();
                if (listeners != null) {
                    for (String key : listeners.keySet()) {
                        keys.add(key);
                    }
                }
                List<DLBean> re = DownloadManager.this.dbManager.queryBeans(keys);
                if (re != null) {
                    mainHandler.post(new StatusNotifier(downloadBeans, re, listeners));
                }
            }
        };
        // notifyForDescendants is true, so a change on any URI below the download URI also
        // triggers onChange.
        CoreContext.getContext().getContentResolver().registerContentObserver(dbManager.getDownloadUri(),
                true, observer);
    }

    @Override
    public DownloadDbManager getDbManager() {
        checkInitialized();
        return dbManager;
    }

    public static Downloader2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private void checkInitialized() {
        if (dbManager == null) {
            throw new IllegalStateException("method init(IDownloadDbManager downloadDbManager)" +
                    " must be invoked before.");
        }
    }

    public void addListener(String url, DownloadListener2 listener){
        checkInitialized();
        putListener(url, listener);
    }

    @Override
    public void removeListener(DownloadListener2 listener) {
        checkInitialized();
        removeListenerFromAll(listener);
    }

    /**
     * Ignores empty URLs and null listeners; a listener equal to one already in the URL's list is
     * not added again, and the first listener for a URL creates its list.
     */
    private void putListener(String realUrl, DownloadListener2 listener) {
        if (TextUtils.isEmpty(realUrl) || listener == null) {
            return;
        }
        if (listeners.get(realUrl) != null) {
            List<DownloadListener2> li = listeners.get(realUrl);
            if (!li.contains(listener)) {
                li.add(listener);
            }
        } else {
            List<DownloadListener2> li = new ArrayList<>();
            li.add(listener);
            listeners.put(realUrl, li);
        }
    }

    /**
     * Removes the listener by identity from every URL and drops each URL whose list is then empty,
     * so later observer queries skip it.
     */
    private void removeListenerFromAll(DownloadListener2 listener) {
        if (listener == null) {
            return;
        }

        Iterator<Map.Entry<String, List<DownloadListener2>>> iterator =
                listeners.entrySet().iterator();

        while (iterator.hasNext()) {
            List<DownloadListener2> entry = iterator.next().getValue();

            Iterator<DownloadListener2> li = entry.iterator();
            while (li.hasNext()) {
                DownloadListener2 temp = li.next();
                if (temp == listener) {
                    li.remove();
                }
            }

            if (entry.size() == 0) {
                iterator.remove();
            }
        }
    }

    @Override
    public DLBean download(String dlUrl, String filePath,
                               int type) {
        return download(dlUrl, filePath, type, new DownloadListenerAdapter());
    }

    @Override
    public DLBean download(String dlUrl, String filePath,
                               @NonNull DownloadListener2 listener) {
        return download(dlUrl, filePath, 101, listener);
    }

    @Override
    public DLBean download(String realUrl, String filePath,
                                      int type, @NonNull DownloadListener2 listener){

        // 检测初始化
        checkInitialized();

        // A URL already in flight is not restarted: the listener joins the running task and the
        // live bean is returned.
        if (isDownloading(realUrl)) {
            addListener(realUrl, listener);
            return downloadBeans.get(realUrl);
        }

        boolean hasListener = (listener == null) ? false : true;
        // A stored record is reused with its stored type instead of the type argument, and with
        // its byte counts, which DownloadTask uses to resume a partial file.
        DLBean dlBean = TextUtils.isEmpty(realUrl) ? null : dbManager.queryBean(realUrl);

        // 数据库没有，需要插入
        if (dlBean == null) {
            dlBean = new DLBean();
            dlBean.realUrl = realUrl;
            dlBean.type = type;
        }

        // 设置公共字段
        dlBean.dirPath = filePath;
        dlBean.status = 1001;
        dlBean.hasListener = hasListener;
        dlBean.isStop = false;

        // 参数检查
        if (TextUtils.isEmpty(realUrl) || TextUtils.isEmpty(filePath)) {
            // An empty URL or path fails at once with 1005 and is neither saved nor queued; the
            // listener gets onError synchronously on the caller's thread.
            dlBean.status = 1005;
            if (hasListener) {
                listener.onError(realUrl, dlBean.status, "");
            }
            return dlBean;
        }

        if (!realUrl.startsWith("http://") && !realUrl.startsWith("https://")) {
            realUrl = "http://" + realUrl;
            dlBean.realUrl = realUrl;
        }

        // 处理文件路径
        if (!filePath.startsWith("/")) {
            // A path not starting with / is treated as a name: only the text after the last slash
            // is kept, each : / ? & becomes _, names over 255 characters are cut to 254, and the
            // result goes into downloadDir; e.g. a/b?c becomes b_c.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            fileName = fileName.replaceAll("[:/\\?&]", "_");
            if (fileName.length() > 255) {
                fileName = fileName.substring(0, 254);
            }
            // 如果地址为相对地址，设置为缺省路径
            dlBean.dirPath = downloadDir + fileName;
        } else {
            dlBean.dirPath = filePath;
        }

        // 添加listener ，保证在保存downloadbean后，listener已添加到listeners中.
        addListener(realUrl, listener);
        dbManager.saveBean(dlBean, true);
        // 更新引用
        downloadBeans.put(realUrl, dlBean);
        // 在任务线程池中执行任务
        try {
            executor.execute(DownloadTaskFactory.createTask(dlBean));
        } catch (RejectedExecutionException e) {
            // When the pool rejects the task, the URL leaves the in-flight map and failure 1005 is
            // saved, so the observer reports onError to the listener registered above.
            downloadBeans.remove(realUrl);
            dlBean.status = 1005;
            dbManager.saveBean(dlBean, true);
        }
        return dlBean;
    }

    /**
     * Sets isStop on the same bean object the running task reads and saves 1004, which the task's
     * periodic store check also sees; for a URL not in flight nothing is saved and the removal
     * does nothing.
     */
    @Override
    public void cancel(String realUrl) {
        DLBean dlBean = downloadBeans.get(realUrl);
        if (dlBean != null) {
            dlBean.isStop = true;
            dlBean.status = 1004;
            dbManager.saveBean(dlBean, true);
        }
        downloadBeans.remove(realUrl);
    }

    /**
     * Scans a snapshot of the entries; each URL whose list contains the listener is cancelled, and
     * the listener stays registered so the notifier can still deliver onStop.
     */
    @Override
    public void pauseAll(DownloadListener2 listener) {
        if (listener == null) {
            return;
        }
        for (Map.Entry<String, List<DownloadListener2>> entry : new ArrayList<>(listeners.entrySet())) {
            if (entry.getValue().contains(listener)) {
                cancel(entry.getKey());
            }
        }
    }

    /**
     * Cancels, then drops every listener for the URL, whereas pause keeps them.
     */
    @Override
    public void removeTask(String realUrl) {
        cancel(realUrl);
        listeners.remove(realUrl);
    }

    /**
     * True only while the URL is a key in downloadBeans, from a successful submit until stop,
     * failure or completion; null gives false.
     */
    @Override
    public boolean isDownloading(String url) {
        return url != null && downloadBeans.containsKey(url);
    }

    /**
     * Runs on the main thread with one batch of freshly queried beans; for each it first clears a
     * finished URL from downloadBeans and then calls listeners, so a listener reacting to
     * onComplete already sees isDownloading false.
     */
    private static class StatusNotifier implements Runnable {

        private List<DLBean> beans;
        private Map<String, List<DownloadListener2>> listeners;
        private Map<String, DLBean> downloadBeans;

        public StatusNotifier(Map<String, DLBean> downloadBeans,
                              List<DLBean> beans,
                              Map<String, List<DownloadListener2>> listeners) {
            this.beans = beans;
            this.listeners = listeners;
            this.downloadBeans = downloadBeans;
        }

        @Override
        public void run() {
            if (beans == null) {
                return;
            }
            for (DLBean bean : beans) {
                removeFinishedBean(bean.realUrl, bean.getStatus());
                notifyListeners(bean);
            }
        }

        private void notifyListeners(DLBean bean) {
            String realUrl = bean.realUrl;
            if (listeners == null) {
                return;
            }
            List<DownloadListener2> temp = listeners.get(realUrl);
            if (temp == null || temp.isEmpty()) {
                return;
            }
            int status = bean.getStatus();
            int current = bean.getCurrentBytes();
            int total = bean.getTotalBytes();
            // Iterates on a copy and removes finished listeners from the stored list.
            List<DownloadListener2> listeners2 = new ArrayList<>(temp);
            Iterator<DownloadListener2> li
                    = listeners2.listIterator();
            while (li.hasNext()) {
                DownloadListener2 listener = li.next();
                if (listener == null) {
                    continue;
                }

                // Stop, failure and complete unregister each listener after calling it, while
                // start and progress leave it registered; complete sends a final onProgress before
                // onComplete, and any other status calls nothing.
                switch (status) {
                    case 1001: // 开始
                        listener.onStart(realUrl);
                        break;
                    case 1002: // 下载中
                        listener.onProgress(realUrl, current, total);
                        break;
                    case 1004: // 停止
                        listener.onStop(realUrl, current, total);
                        temp.remove(listener);
                        break;
                    case 1005: // 失败
                        listener.onError(realUrl, status, "");
                        temp.remove(listener);
                        break;
                    case 1003: // 完成
                        listener.onProgress(realUrl, current, total);
                        listener.onComplete(realUrl);
                        temp.remove(listener);
                        break;
                }
            }

            // A list left empty stays stored as it is, so the URL stays a key.
        }

        /**
         * Only 1003, 1004 and 1005 end a task; 1001 and 1002 leave the URL in flight.
         */
        private void removeFinishedBean(String realUrl, int status) {
            switch (status) {
                // 完成、停止、失败删downloadbean
                case 1003:
                case 1004:
                case 1005:
                    downloadBeans.remove(realUrl);
                    break;
            }
        }
    }
}
