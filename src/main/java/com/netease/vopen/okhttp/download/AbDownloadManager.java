/*
 * Queues file downloads and caps how many run at once. addTask checks a Task description, builds a
 * DownloadTask, and records its id both in an ordered queue and in an id-keyed pool. It then
 * starts the task, moves it to the front, or pauses it, depending on its default status. The
 * running count rises only in doStart and falls when a task finishes, fails or reports a cancel;
 * after each drop, startNextTask starts waiting tasks in queue order. Every DownloadTask reports
 * through two internal listeners: one passes events on to registered listeners, the other hands
 * status changes to the subclass's saveDownloadStatus.
 */
package com.netease.vopen.okhttp.download;

import android.support.annotation.NonNull;
import android.util.Log;

import com.netease.vopen.log.LogUtils;
import com.netease.vopen.okhttp.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Subclasses decide through isAllowDownload whether a download may begin, and supply persistence
 * and resumeTasks. The manager keeps a running counter that stays meaningful only if every
 * successful start is later matched by one onFinish, onFailure or onTaskCancel.
 */
public abstract class AbDownloadManager {
    protected final String TAG = "AbDownloadManager";

    /**
     * These three values are only a Task's default status: addTask maps 1 to startTask, 2 to
     * startTaskImmediately and 3 to pauseTask. They are a separate numbering from the DownloadTask
     * statuses compared elsewhere in this class, where 2 is the pause state.
     */
    public static final int DEFAULT_TASK_STATUS_START = 1;
    public static final int DEFAULT_TASK_STATUS_START_IMMEDIATELY = 2;
    public static final int DEFAULT_TASK_STATUS_PAUSE = 3;

    /**
     * 最大同时下载个数
     */
    private static final int DEFAULT_MAX_DOWNLOADING_NUM = 3;
    /**
     * 默认记录进度的字节间隔（50k）
     */
    private static final long DEFAULT_SAVE_PROGRESS_BYTES = 50 * 1024;
    /**
     * 默认下载中更新状态时间间隔
     */
    private static final long DEFAULT_PROGRESS_UPDATE_TIME = 1000;

    /**
     * okhttp
     */
    private OkHttpManager mOkHttpManager;
    /**
     * 大于多少个字节才会去记录一次进度
     */
    private long mSaveProgressBytes;
    /**
     * 文件下载中onProgress更新时间
     */
    private long mProgressUpdateTime;
    /**
     * 最大同时下载个数
     */
    private int mMaxDownloadIngNum;
    /**
     * 当前正在下载个数
     */
    private int mCurDownloadIngNum;
    /**
     * 任务列表--会保证优先下载前面的任务
     */
    private ArrayList<String> mDownloadTaskQueue;
    /**
     * 任务池 taskId为每条下载任务的唯一标识
     */
    private HashMap<String, DownloadTask> mDownloadTaskPool;
    /**
     * 任务监听器
     */
    private LinkedList<DownloadTaskListener> mDownloadTaskListenerList;

    /**
     * Plain input holder for addTask. The constructor leaves taskId, url and filePath as empty
     * strings, which checkTaskArgument rejects, so all three must be set before the task is added.
     */
    public static class Task {
        /**
         * 任务唯一标识
         */
        private String mTaskId;
        /**
         * 下载地址
         */
        private String mUrl;
        /**
         * 文件下载路径
         */
        private String mFilePath;
        /**
         * 已经完成bytes
         */
        private long mCompleteBytes;

        /**
         * 默认下载状态
         */
        private int mDefaultStatus;

        public Task() {
            super();
            mTaskId = "";
            mUrl = "";
            mFilePath = "";
            mCompleteBytes = 0;
            mDefaultStatus = DEFAULT_TASK_STATUS_START;
        }

        public String getTaskId() {
            return mTaskId;
        }

        public void setTaskId(@NonNull String taskId) {
            mTaskId = taskId;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(@NonNull String url) {
            mUrl = url;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public void setFilePath(@NonNull String filePath) {
            mFilePath = filePath;
        }

        /**
         * Returns the primitive field autoboxed, so the result is never null.
         */
        public Long getCompleteBytes() {
            return mCompleteBytes;
        }

        /**
         * checkTaskArgument rejects negative values; the number is copied into the DownloadTask as
         * its starting offset.
         */
        public void setCompleteBytes(@NonNull long completeBytes) {
            this.mCompleteBytes = completeBytes;
        }

        public void setDefaultStatus(int status) {
            this.mDefaultStatus = status;
        }

        public int getDefaultStatus() {
            return this.mDefaultStatus;
        }

        @Override
        public String toString() {
            return "Task{" +
                   "mTaskId='" + mTaskId + '\'' +
                   ", mUrl='" + mUrl + '\'' +
                   ", mFilePath='" + mFilePath + '\'' +
                   ", mCompleteBytes=" + mCompleteBytes +
                   ", mDefaultStatus=" + mDefaultStatus +
                   '}';
        }
    }

    /**
     * Chained builder for the manager's settings; each setter returns this. Unset fields keep the
     * defaults: 3 concurrent downloads, 50 * 1024 = 51200 bytes between progress saves, and a
     * progress interval of 1000. The OkHttpManager has no default and stays null unless set.
     */
    public static class ConfigInfo {
        private OkHttpManager mOkhttpManager;
        private int mMaxDownloadIngNum = DEFAULT_MAX_DOWNLOADING_NUM;
        private long mSaveProgressBytes = DEFAULT_SAVE_PROGRESS_BYTES;
        private long mProgressUpdateTime = DEFAULT_PROGRESS_UPDATE_TIME;

        public ConfigInfo() {
            super();
        }

        public ConfigInfo okHttpManager(@NonNull OkHttpManager okHttpManager) {
            this.mOkhttpManager = okHttpManager;
            return this;
        }

        public ConfigInfo maxDownloadIngNum(int maxDownloadIngNum) {
            this.mMaxDownloadIngNum = maxDownloadIngNum;
            return this;
        }

        public ConfigInfo saveProgressBytes(long saveProgressBytes) {
            this.mSaveProgressBytes = saveProgressBytes;
            return this;
        }

        public ConfigInfo progressUpdateTime(long progressUpdateTime) {
            this.mProgressUpdateTime = progressUpdateTime;
            return this;
        }
    }

    /**
     * Reads the config once, so later changes to the ConfigInfo do not reach this manager. The
     * manager starts with an empty queue and pool and no running downloads.
     */
    protected AbDownloadManager(ConfigInfo configInfo) {
        mOkHttpManager = configInfo.mOkhttpManager;
        mMaxDownloadIngNum = configInfo.mMaxDownloadIngNum;
        mSaveProgressBytes = configInfo.mSaveProgressBytes;
        mProgressUpdateTime = configInfo.mProgressUpdateTime;
        mCurDownloadIngNum = 0;
        mDownloadTaskQueue = new ArrayList<>();
        mDownloadTaskPool = new HashMap<>();
        mDownloadTaskListenerList = new LinkedList<>();
    }

    /**
     * Returns null when the id already exists and throws IllegalArgumentException for invalid
     * fields. The new id is appended to the queue's tail, which gives it the lowest priority in
     * startNextTask. The task is put into the pool before startTask, because startTask finds it by
     * id. Both listeners are attached before any start, so the task's first callbacks reach this
     * manager.
     */
    public DownloadTask addTask(Task model) {
        LogUtils.i(TAG, "addTask " + model.toString());

        checkTaskArgument(model);
        if (isExistTask(model.getTaskId())) {
            LogUtils.w(TAG, "addTask contain " + model.getTaskId());
            return null;
        }

        DownloadTask task = new DownloadTask();
        mDownloadTaskQueue.add(model.getTaskId()); // add bottom
        mDownloadTaskPool.put(model.getTaskId(), task);

        task.setOkHttpManager(mOkHttpManager);
        task.setTaskId(model.getTaskId());
        task.setUrl(model.getUrl());
        task.setFilePath(model.getFilePath());
        task.setCompleteBytes(model.getCompleteBytes());
        task.setProgressUpdateTime(mProgressUpdateTime);
        task.setSaveProgressBytes(mSaveProgressBytes);
        task.setDownloadTaskListener(mDownloadTaskListener);
        task.setDownloadStatusListener(mDownloadStatusListener);

        // Example: default status 1 with max 3 and 3 already running sends the task to startTask,
        // which marks it waiting (status 1) instead of downloading.
        if (model.getDefaultStatus() == DEFAULT_TASK_STATUS_START) {
            startTask(model.getTaskId());
        } else if (model.getDefaultStatus() == DEFAULT_TASK_STATUS_START_IMMEDIATELY) {
            startTaskImmediately(model.getTaskId());
        } else if (model.getDefaultStatus() == DEFAULT_TASK_STATUS_PAUSE) {
            pauseTask(model.getTaskId());
        }
        return task;
    }

    /**
     * Uses force=true, so paused tasks (status 2) are also started or set to waiting.
     */
    public void startAllTask() {
        LogUtils.i(TAG, "startAllTask");
        for (int i = 0; i < mDownloadTaskQueue.size(); i++) {
            startTask(mDownloadTaskQueue.get(i));
        }
    }

    /**
     * Uses force=false, so paused tasks keep their pause state.
     */
    public void startAllTaskNotPause() {
        LogUtils.i(TAG, "startAllTaskNotPause");
        for (int i = 0; i < mDownloadTaskQueue.size(); i++) {
            startTaskNotPause(mDownloadTaskQueue.get(i));
        }
    }

    public void startTask(String taskId) {
        DownloadTask task = mDownloadTaskPool.get(taskId);
        startTask(task, true);
    }

    public void startTaskNotPause(String taskId) {
        DownloadTask task = mDownloadTaskPool.get(taskId);
        startTask(task, false);
    }

    /**
     * Unknown ids reach here as null and are ignored.
     */
    private void startTask(DownloadTask task, boolean force) {
        if (task == null) {
            return;
        }
        // 状态2：暂停
        if (!force && task.getStatus() == 2) {
            LogUtils.i(TAG, "startTask fail, it is pause state " + task.getTaskId());
            return;
        }

        LogUtils.i(TAG, "startTask " + task.getTaskId());

        // If doStart fails, because the subclass refuses or task.doStart returns false, the task's
        // status is left as it was.
        if (mCurDownloadIngNum < mMaxDownloadIngNum) {
            doStart(task);
        } else {
            // 状态1：等待
            task.setStatus(1);
        }
    }

    public void startTaskImmediately(String taskId) {
        startTaskImmediately(mDownloadTaskPool.get(taskId));
    }

    /**
     * Moving the id to the queue head makes startNextTask pick this task first once a slot frees
     * up. The task is marked waiting up front, so it stays queued if no slot can be taken.
     */
    private void startTaskImmediately(DownloadTask task) {
        if (task == null) {
            return;
        }
        LogUtils.i(TAG, "startTaskImmediately " + task.getTaskId());

        // 将task移到队列最前面
        mDownloadTaskQueue.remove(task.getTaskId());
        mDownloadTaskQueue.add(0, task.getTaskId());

        task.setStatus(1);
        // When full, the scan runs from the tail and takes the last-queued task whose status is 3.
        // The new task is started first, and the other task is told to wait only if that start
        // succeeded. Example: queue [D,A,B,C] with A, B and C at status 3 and max 3 finds C,
        // starts D and calls C.doWait. If no task has status 3, D stays waiting at the head.
        if (mCurDownloadIngNum >= mMaxDownloadIngNum) {
            // 从队尾找一个状态为3的任务，让其转为等待以让出下载位置
            for (int i = mDownloadTaskQueue.size() - 1; i >= 0; i--) {
                DownloadTask compareTask = getDownloadTask(mDownloadTaskQueue.get(i));
                if (compareTask.getStatus() == 3) {
                    if (doStart(task)) {
                        compareTask.doWait();
                    }
                    break;
                }
            }
        } else {
            doStart(task);
        }
    }

    /**
     * A slot is counted only after both the subclass check (isAllowDownload with true, meaning an
     * explicit start) and task.doStart succeed, so failed starts leave the count unchanged.
     */
    private boolean doStart(DownloadTask task) {
        LogUtils.i(TAG, "doStart");

        if (!isAllowDownload(true)) {
            return false;
        }

        if (!task.doStart()) {
            return false;
        }
        mCurDownloadIngNum++;
        return true;
    }

    public void pauseTask(String taskId) {
        pauseTask(mDownloadTaskPool.get(taskId));
    }

    /**
     * Only the task is told to pause; the running count changes only in onFinish, onFailure or
     * onTaskCancel.
     */
    private void pauseTask(DownloadTask task) {
        if (task == null) {
            return;
        }

        Log.i(TAG, "pauseTask " + task.getTaskId());

        task.doPause();
    }

    public void pauseAllTask() {
        Log.i(TAG, "pauseAllTask");
        for (int i = 0; i < mDownloadTaskQueue.size(); i++) {
            pauseTask(mDownloadTaskQueue.get(i));
        }
    }

    public void waitTask(String taskId, boolean force) {
        waitTask(mDownloadTaskPool.get(taskId), force);
    }

    /**
     * With force=false, a paused task (status 2) keeps its pause state instead of being set to
     * waiting.
     */
    private void waitTask(DownloadTask task, boolean force) {
        if (task == null) {
            return;
        }
        if (!force && task.getStatus() == 2) {
            LogUtils.i(TAG, "waitTask fail, it is pause state " + task.getTaskId());
            return;
        }

        Log.i(TAG, "waitTask " + task.getTaskId());
        task.doWait();
    }

    public void waitAllTaskNotPause() {
        Log.i(TAG, "waitAllTaskNotPause");
        for (int i = 0; i < mDownloadTaskQueue.size(); i++) {
            waitTask(mDownloadTaskQueue.get(i), false);
        }
    }

    /**
     * The task is destroyed first and then removed from both the queue and the pool, so later
     * lookups return null and startNextTask no longer sees it. The running count is not changed
     * here.
     */
    public void deleteTask(String taskId) {
        DownloadTask task = mDownloadTaskPool.get(taskId);
        if (task == null) {
            return;
        }
        task.doDestroy();
        mDownloadTaskQueue.remove(taskId);
        mDownloadTaskPool.remove(taskId);
    }

    public boolean isExistTask(String taskId) {
        return mDownloadTaskPool.containsKey(taskId);
    }

    /**
     * Returns true as soon as any queued task has a status other than 2, so waiting tasks count as
     * well.
     */
    public boolean isExistNotPauseTask() {
        if (mDownloadTaskPool == null || mDownloadTaskPool.isEmpty()) {
            return false;
        }

        for (int i = 0; i < mDownloadTaskQueue.size(); i++) {
            DownloadTask downloadTask = mDownloadTaskPool.get(mDownloadTaskQueue.get(i));
            if (downloadTask.getStatus() != 2)
                return true;
        }
        return false;
    }

    /**
     * Returns early when no slot is free or the subclass refuses (isAllowDownload with false,
     * meaning an automatic follow-up). The loop re-checks the count on each pass, because each
     * successful start raises it. Example: with max 3 and 2 running, the first waiting task in
     * queue order is started, the count reaches 3, and the loop ends.
     */
    private void startNextTask() {
        if (mCurDownloadIngNum >= mMaxDownloadIngNum) {
            return;
        }

        if (!isAllowDownload(false)) {
            return;
        }

        // 开始下载等待中的其他任务
        for (int i = 0; i < mDownloadTaskQueue.size() && mCurDownloadIngNum < mMaxDownloadIngNum; i++) {
            DownloadTask task = mDownloadTaskPool.get(mDownloadTaskQueue.get(i));
            if (task.getStatus() == 1) {
                Log.i(TAG, "startNextTask " + task.getTaskId());
                startTask(task, false);
            }
        }
    }

    /**
     * The LinkedList accepts duplicates and null; a listener added twice is notified twice, and
     * removeListener removes only one copy. The callbacks skip null entries.
     */
    public void addListener(DownloadTaskListener listener) {
        mDownloadTaskListenerList.add(listener);
    }

    public void removeListener(DownloadTaskListener listener) {
        mDownloadTaskListenerList.remove(listener);
    }

    /**
     * Returns null for unknown ids and for tasks already finished or deleted.
     */
    public DownloadTask getDownloadTask(String taskId) {
        return mDownloadTaskPool.get(taskId);
    }

    // ------------callback start--------------
    private DownloadTaskListener mDownloadTaskListener = new DownloadTaskListener() {
        @Override
        public void onStart(String taskId, long startCompleteBytes, long totalBytes) {
            LogUtils.i(TAG, "onStart " + taskId + " startCompleteBytes=" + startCompleteBytes + " totalBytes=" + totalBytes);
            for (DownloadTaskListener downloadTaskListener : mDownloadTaskListenerList) {
                if (downloadTaskListener != null) {
                    downloadTaskListener.onStart(taskId, startCompleteBytes, totalBytes);
                }
            }
        }

        // The try block means an exception from one listener stops the rest of that update and is
        // printed, so it never reaches the reporting task.
        @Override
        public void onProgress(String taskId, long currentBytes, long totalBytes, long speed) {
            LogUtils.i(TAG, "onProgress " + taskId + " currentBytes=" + currentBytes + " totalBytes=" + totalBytes + " speed=" + speed);
            try {
                for (DownloadTaskListener downloadTaskListener : mDownloadTaskListenerList) {
                    if (downloadTaskListener != null) {
                        downloadTaskListener.onProgress(taskId, currentBytes, totalBytes, speed);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPause(String taskId, long currentBytes, long totalBytes) {
            LogUtils.i(TAG, "onPause " + taskId + " currentBytes=" + currentBytes + " totalBytes=" + totalBytes);
            for (DownloadTaskListener downloadTaskListener : mDownloadTaskListenerList) {
                if (downloadTaskListener != null) {
                    downloadTaskListener.onPause(taskId, currentBytes, totalBytes);
                }
            }
        }

        @Override
        public void onWait(String taskId, long currentBytes, long totalBytes) {
            LogUtils.i(TAG, "onWait " + taskId + " currentBytes=" + currentBytes + " totalBytes=" + totalBytes);
            for (DownloadTaskListener downloadTaskListener : mDownloadTaskListenerList) {
                if (downloadTaskListener != null) {
                    downloadTaskListener.onWait(taskId, currentBytes, totalBytes);
                }
            }
        }

        // The task leaves the pool and queue before listeners are notified, so isExistTask already
        // returns false inside their onFinish. Only then is the slot freed and the next waiting
        // task started.
        @Override
        public void onFinish(String taskId, String filePath) {
            LogUtils.i(TAG, "onFinish " + taskId + " filePath=" + filePath);
            // 下载完成
            DownloadTask task = mDownloadTaskPool.get(taskId);
            task.doDestroy(); // 删除task
            mDownloadTaskQueue.remove(taskId);
            mDownloadTaskPool.remove(taskId);

            for (DownloadTaskListener downloadTaskListener : mDownloadTaskListenerList) {
                if (downloadTaskListener != null) {
                    downloadTaskListener.onFinish(taskId, filePath);
                }
            }
            // 开始下一个任务
            mCurDownloadIngNum--;
            startNextTask();
        }

        // Unlike onFinish, a failed task stays in the queue and pool, so it can be started again
        // by id; only its slot is released.
        @Override
        public void onFailure(String taskId, String strMsg) {
            LogUtils.e(TAG, "onFailure " + taskId + " " + strMsg);
            for (DownloadTaskListener downloadTaskListener : mDownloadTaskListenerList) {
                if (downloadTaskListener != null) {
                    downloadTaskListener.onFailure(taskId, strMsg);
                }
            }
            // 开始下一个任务
            mCurDownloadIngNum--;
            startNextTask();
        }
    };


    /**
     * onChanged passes each status change to the subclass's saveDownloadStatus unchanged;
     * onTaskCancel frees a slot in the same way as onFailure.
     */
    private DownloadStatusListener mDownloadStatusListener = new DownloadStatusListener() {
        @Override
        public void onChanged(String taskId, int status, long currentBytes, long totalBytes) {
            saveDownloadStatus(taskId, status, currentBytes, totalBytes);
        }

        @Override
        public void onTaskCancel() {
            // 开始下一个任务
            mCurDownloadIngNum--;
            startNextTask();
        }
    };
    // ------------callback end--------------

    /**
     * 是否允许下载，由子类实现
     */
    protected abstract boolean isAllowDownload(boolean isStartTask);

    /**
     * 保存下载状态
     *
     * @param taskId
     * @param status
     * @param currentBytes
     * @param totalBytes
     */
    public abstract void saveDownloadStatus(String taskId, int status, long currentBytes, long totalBytes);

    /**
     * The checks run in order, and the first failure throws IllegalArgumentException; addTask
     * calls this before its duplicate check.
     */
    private void checkTaskArgument(Task task) {
        if (task.getTaskId().length() == 0)
            throw new IllegalArgumentException("taskId为空");
        if (task.getUrl().length() == 0)
            throw new IllegalArgumentException("url为空");
        if (task.getFilePath().length() == 0)
            throw new IllegalArgumentException("filePath为空");
        if (task.getCompleteBytes() < 0)
            throw new IllegalArgumentException("非法completeBytes");
        if (task.getDefaultStatus() != DEFAULT_TASK_STATUS_START && task.getDefaultStatus() !=
                                                                    DEFAULT_TASK_STATUS_START_IMMEDIATELY && task.getDefaultStatus() != DEFAULT_TASK_STATUS_PAUSE)
            throw new IllegalArgumentException("非法defaultStatus");
    }

    /**
     * 恢复任务，由子类实现
     */
    public abstract void resumeTasks();
}
