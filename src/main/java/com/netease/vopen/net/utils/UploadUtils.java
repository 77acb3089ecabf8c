/*
 * Runs file uploads on a shared cached thread pool and keeps each task keyed by its cookie string,
 * so the task can be cancelled later. uploadFile builds an UploadRunnable, submits it, and records
 * the Future and the runnable in the singleton UploadManager's map. cancelUpLoadFile removes the
 * entry and cancels both, while finish only removes it. A second upload with the same cookie
 * replaces the earlier entry, and the earlier task can then no longer be cancelled through this
 * class.
 */
package com.netease.vopen.net.utils;

import com.netease.vopen.net.UploadRunnable;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UploadUtils {

    public interface UploadListener{
        void onPreExecute();

        void onProgressUpdate(int progress);

        /**
         * errorno:错误代码
         * info:上传成功后返回的信息
         */
        void onPostExecute(int errorNo, Object response);

        void onCanceled();
    }

    public static final int UPLOAD_SUCCESS = 0;
    public static final int UPLOAD_ERROR = 1;
    public static final int UPLOAD_FAILED = 2;

    /**
     * @param filePath 上传文件
     */
    public static void uploadFile(String filePath, String requestId, String cookie, long timestamp,
                                  int method, UploadListener listener)
            throws FileNotFoundException {
        UploadRunnable runnable = new UploadRunnable(filePath, requestId, cookie, timestamp, method, listener);
        // The cached pool starts a new thread whenever no idle one is free, so concurrent uploads
        // are not capped.
        Future future = UploadManager.getInstance().mUploadExecutor.submit(runnable);
        UploadTask task = new UploadTask(future, runnable);
        UploadManager.getInstance().mUploadTasks.put(cookie, task);
    }

    public static void cancelUpLoadFile(String cookie) {
        UploadTask task = UploadManager.getInstance().mUploadTasks.remove(cookie);
        if (task != null) {
            // This calls the runnable's own cancel and then Future.cancel(true), which interrupts
            // a running thread and keeps a task that has not started from ever running.
            task.mTask.cancel();
            task.mFuture.cancel(true);
        }
    }

    public static void finish(String cookie){
        UploadManager.getInstance().mUploadTasks.remove(cookie);
    }

    private static class UploadTask{
        public Future mFuture;
        public UploadRunnable mTask;

        public UploadTask(Future f, UploadRunnable t) {
            mFuture = f;
            mTask = t;
        }
    }

    static class UploadManager {

        private static UploadManager INSTANCE;

        private ExecutorService mUploadExecutor;
        // 存放上传任务
        private Map<String, UploadTask> mUploadTasks;

        private UploadManager(){
            mUploadExecutor = Executors.newCachedThreadPool();
            mUploadTasks = new HashMap<>();
        }

        /**
         * The method is synchronized, so concurrent first calls still create a single instance.
         */
        private synchronized static UploadManager getInstance(){
            if (INSTANCE == null)
                INSTANCE = new UploadManager();
            return INSTANCE;
        }
    }
}
