/*
 * Coordinates file downloads. Tasks are grouped by a numeric id derived from url and path. A
 * bounded number of groups run as workers on a priority executor, and the rest wait in a first-in,
 * first-out list that is promoted as slots free. Worker reports arrive through onStateChanged and
 * onProgressChanged, are fanned out to every task sharing the id, and are posted to a background
 * handler. That handler aggregates per-tag counts and byte totals against the database, then posts
 * tag-level events to a main-thread handler that calls the listeners registered per tag. init must
 * run before getInstance, and initHandlers before any task reports; the pending list, running
 * workers and id groups are guarded by the instance lock, while the per-tag maps are concurrent.
 */
package com.netease.ai.aifiledownloaderutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.ai.aifiledownloaderutils.concurrency.PriorityExecutor;
import com.netease.ai.aifiledownloaderutils.concurrency.ThreadPoolFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 下载任务分发器
 */
enum DownloadDispatcher implements DownloadTaskListener {
    INSTANCE;

    private static String logTag = DownloadDispatcher.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Upper bound on simultaneously running workers, computed once as the core count plus one; for
     * example, 8 cores give 9 slots.
     */
    private int maxConcurrent;
    private PriorityExecutor executor;
    /**
     * Tasks waiting for a free slot, in arrival order. Only the first task of each id is ever
     * placed here.
     */
    private List<DownloadTask> pendingTasks;
    /**
     * Running workers keyed by task id. Its size is what enqueue compares against maxConcurrent.
     */
    private SparseArray<DownloadWorker> runningWorkers;
    /**
     * Every task object registered under an id, including duplicates that share one worker. An
     * id's entry exists from enqueue until releaseTask.
     */
    private SparseArray<Set<DownloadTask>> tasksById;
    /**
     * Per-tag flag: false after startTask, true after a pause or an error. Aggregated progress is
     * only sent for tags whose flag is false.
     */
    private Map<String, Boolean> pausedFlags;
    /**
     * Progress objects collected per tag by the progress handler. Aggregated progress is only
     * computed once this list holds as many entries as the database has tasks for the tag.
     */
    private Map<String, CopyOnWriteArrayList<DownloadProgress>> progressByTag;
    /**
     * Tag-level listeners, read on the main thread by CallbackHandler.
     */
    private Map<String, CopyOnWriteArrayList<DownloadListener2>> listenersByTag;

    /**
     * Created by initHandlers. While it is null, the progress handler drops every message.
     */
    private CallbackHandler callbackHandler; // 主线程

    /**
     * Replaced on each initHandlers call. onStateChanged and onProgressChanged post to it
     * directly, so it must exist before any worker reports.
     */
    private ProgressHandler progressHandler; // 独立新线程

    DownloadDispatcher() {
        maxConcurrent = Runtime.getRuntime().availableProcessors() + 1;

        executor = ThreadPoolFactory.create(maxConcurrent);

        pendingTasks = new LinkedList<>();

        runningWorkers = new SparseArray<>();
        tasksById = new SparseArray<>();

        pausedFlags = new ConcurrentHashMap<>();

        progressByTag = new ConcurrentHashMap<>();

        listenersByTag = new ConcurrentHashMap<>();
    }

    /**
     * Throws IllegalArgumentException until init has stored an application context, even though
     * the enum instance itself already exists.
     */
    public static DownloadDispatcher getInstance() {
        if (appContext == null) {
            throw new IllegalArgumentException("must onViewCreated and set application context first!");
        }
        return INSTANCE;
    }

    //taskid是文件的唯一标识
    private synchronized void releaseTask(int taskId) {
        // Drops every pending entry with this id, so a task released before it ever ran is not
        // started later.
        if (pendingTasks != null) {
            Iterator<DownloadTask> itr = pendingTasks.iterator();
            while (itr.hasNext()) {
                DownloadTask task = itr.next();
                if (task.getInfo().getTaskId() == taskId) {
                    itr.remove();
                }
            }
        }

        // A slot is only freed when the id held one. The head of the pending list is then
        // promoted; for example, with all slots full and two tasks pending, finishing one task
        // starts the first pending task and leaves the other waiting.
        if (runningWorkers.get(taskId, null) != null) {
            runningWorkers.remove(taskId);

            if (!pendingTasks.isEmpty()) {
                DownloadWorker worker = new DownloadWorker(appContext, pendingTasks.get(0), this);
                runningWorkers.put(pendingTasks.get(0).getInfo().getTaskId(), worker);
                executor.submit(worker);

                // The promoted task is removed only after submission, because both lines above
                // read it through index 0.
                pendingTasks.remove(0);
            }
        }

        // Forgetting the id lets a later enqueue of the same url and path start a fresh worker
        // instead of joining a finished group.
        if (tasksById.get(taskId, null) != null) {
            tasksById.remove(taskId);
        }
    }

    /**
     * Stores the application context rather than the given one, and sets the directory used when a
     * task has no path.
     */
    public static void init(Context context, String cacheRoot) {
        appContext = context.getApplicationContext();
        DownloadTask.setDefaultDir(cacheRoot);
    }


    synchronized void enqueue(DownloadTask task) {
        int taskId = task.getInfo().getTaskId();
        //同一taskId的任务只执行一次，其余任务加入集合共享状态回调
        if (tasksById.get(taskId, null) != null) {
            tasksById.get(taskId).add(task);
            return;
        } else {
            Set<DownloadTask> tasks = new HashSet<>();
            tasks.add(task);
            tasksById.put(taskId, tasks);
        }

        // A new id gets a worker immediately, submitted with the task's priority, while running
        // workers are below maxConcurrent; otherwise it waits at the end of the pending list.
        if (runningWorkers.size() < maxConcurrent) {
            DownloadWorker worker = new DownloadWorker(appContext, task, this);
            runningWorkers.put(taskId, worker);
            executor.submit(worker, task.getInfo().getPriority());
        } else {
            pendingTasks.add(task);
        }
    }


    /**
     * Returns a snapshot of the id's task set, or null once the id has been released. Callbacks
     * can then iterate outside the lock while enqueue or pauseTask modify the original.
     */
    private synchronized Set<DownloadTask> copyTasks(int taskId) {
        Set<DownloadTask> tasks = tasksById.get(taskId, null);
        return tasks == null ? null : new HashSet<>(tasks);
    }

    @Override
    public void onStateChanged(DownloadTask task, int state) {
        Set<DownloadTask> tasks = copyTasks(task.getInfo().getTaskId());
        if (tasks != null) {
            for (DownloadTask tsk : tasks) {
                // Each sharing task receives the reporting task's path, checksum, progress and
                // state, so duplicates read the same values as the task actually downloading.
                tsk.getInfo().updateFrom(task.getInfo());

                //使用有callback的任务来进行分发
                TaskStateListener listener = tsk.getCallback();
                if (listener != null) {
                    listener.onStateChanged(tsk, state);
                }
                //这里把task信息封装后放到消息队列中
                Message msg = progressHandler.obtainMessage(1);
                // what 1 marks a task event for the progress handler; arg1 carries the state,
                // which selects the branch there.
                msg.arg1 = state;
                Bundle bundle = new Bundle();
                bundle.putString("download_task_tag", tsk.getInfo().getTag());
                bundle.putInt("download_task_id", tsk.getInfo().getTaskId());
                msg.setData(bundle);
                progressHandler.sendMessage(msg);
            }
        }
        // States 2 to 5 end this id's run: the slot is freed and the group forgotten. The progress
        // handler routes these states to paused, cancel, completed and error events. Other states
        // keep the worker registered.
        switch (state) {
            case 4:
            case 5:
            case 2:
            case 3:
                releaseTask(task.getInfo().getTaskId());
                break;
        }
    }

    @Override
    public void onProgressChanged(DownloadTask task, DownloadProgress progress) {
        Set<DownloadTask> tasks = copyTasks(task.getInfo().getTaskId());
        if (tasks != null) {
            for (DownloadTask tsk : tasks) {
                tsk.getInfo().updateFrom(task.getInfo());

                //使用有callback的任务来进行分发
                TaskStateListener listener = tsk.getCallback();
                if (listener != null) {
                    listener.onProgressChanged(tsk, progress);
                }

                // arg1 is fixed at 1 so the handler takes its progress branch. arg2 holds the
                // percent, for example a fraction of 0.375 becomes 37. The progress object travels
                // in the bundle so byte totals can be summed.
                Message msg = progressHandler.obtainMessage(1, 1, (int) (progress.getFraction() * 100));
                Bundle bundle = new Bundle();
                bundle.putString("download_task_tag", tsk.getInfo().getTag());
                bundle.putInt("download_task_id", tsk.getInfo().getTaskId());
                bundle.putParcelable("task_progress_info", progress);
                msg.setData(bundle);
                progressHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Runs on the background thread made by initHandlers and turns per-task events into per-tag
     * events. It counts pause and cancel reports per tag, checks completion against the database,
     * and sums byte counts into an overall percent before posting to callbackHandler.
     */
    private static class ProgressHandler extends Handler {
        private float averageProgress = 0;
        /**
         * Pause reports per tag since the tag's last paused event. An entry is removed once it
         * reaches the tag's database task count.
         */
        private Map<String, Integer> callbackCounts = new ConcurrentHashMap<>();
        /**
         * Holds the current tag's cancel count while a message is handled; reset to 0 after a
         * cancel event is sent.
         */
        private int cancelCount = 0;
        /**
         * Cancel reports per tag, removed once the count reaches the tag's database task count.
         */
        private Map<String, Integer> cancelCounts = new ConcurrentHashMap<>();
        /**
         * Weak, so the handler by itself does not keep the dispatcher reachable.
         */
        private WeakReference<DownloadDispatcher> dispatcher;
        private long totalBytes = 0;
        private long downloadedBytes = 0;


        ProgressHandler(DownloadDispatcher dispatcher, Looper looper) {
            super(looper);
            this.dispatcher = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadDispatcher dispatcher = this.dispatcher.get();
            // Drops the message when no main-thread handler exists yet.
            if (dispatcher == null || dispatcher.callbackHandler == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String tag = msg.getData().getString("download_task_tag");

                    DownloadProgress progress = msg.getData().getParcelable("task_progress_info");
                    // Only progress messages carry a progress object. It is appended to the tag's
                    // list unless the list already contains one that compares equal.
                    if (progress != null) {
                        CopyOnWriteArrayList<DownloadProgress> progresses = dispatcher.progressByTag.get(tag);
                        if (progresses == null) {
                            progresses = new CopyOnWriteArrayList<>();
                        }
                        if (!progresses.contains(progress)) {
                            progresses.add(progress);
                        }
                        // Putting the list back creates the tag's entry the first time.
                        dispatcher.progressByTag.put(tag, progresses);
                    }

                    // Seeds the pause counter so the pause branch always finds a value to unbox.
                    if (!callbackCounts.containsKey(tag)) {
                        callbackCounts.put(tag, 0);
                    }

                    switch (msg.arg1) {
                        case 1:
                            int taskcount = DownloadInfoDatabase.getInstance(appContext).countTasksBySource(tag);
                            if (dispatcher.progressByTag.get(tag) == null) {
                                return;
                            }
                            DownloadInfoDatabase.getInstance(appContext).countByStateAndSource(tag, 4);
                            // Aggregates only when the tag is not paused and the list size equals
                            // the tag's task count in the database; for example, three tasks need
                            // three entries.
                            if (dispatcher.progressByTag != null &&
                                    dispatcher.pausedFlags != null &&
                                    !dispatcher.pausedFlags.get(tag) &&
                                    dispatcher.progressByTag.get(tag) != null &&
                                    taskcount == dispatcher.progressByTag.get(tag).size()) {
                                // Totals restart at zero and sum every entry. For example, 50 of
                                // 100 bytes plus 150 of 300 bytes gives 200/400, so 50 is posted
                                // in arg1.
                                totalBytes = 0;
                                downloadedBytes = 0;
                                for (int i = 0; i < dispatcher.progressByTag.get(tag).size(); i++) {
                                    CopyOnWriteArrayList<DownloadProgress> downloadProgresses = dispatcher.progressByTag.get(tag);
                                    totalBytes += downloadProgresses.get(i).getTotalBytes();
                                    downloadedBytes += downloadProgresses.get(i).getDownloadedBytes();
                                }
                                //已下载字节数之和除以总字节数之和即为整体进度
                                averageProgress = (downloadedBytes * 1.0f) / totalBytes;
                                Message callbackMsg = dispatcher.callbackHandler.obtainMessage(1);
                                callbackMsg.arg1 = (int) (averageProgress * 100);
                                Bundle bundle = new Bundle();
                                bundle.putString("download_task_tag", tag);
                                callbackMsg.setData(bundle);
                                dispatcher.callbackHandler.sendMessage(callbackMsg);
                            }
                            return;

                        // Counts each pause report of the tag. Only when the count reaches the
                        // tag's database task count is one paused event posted, the counter
                        // dropped and the tag's progress list emptied; for example, three tasks
                        // need three reports.
                        case 2:
                            int count = callbackCounts.get(tag);
                            callbackCounts.put(tag, count + 1);
                            int finishCount = DownloadInfoDatabase.getInstance(appContext).countTasksBySource(tag);
                            if (finishCount == callbackCounts.get(tag)) {

                                Message callbackMsg = dispatcher.callbackHandler.obtainMessage(2);
                                Bundle bundle = new Bundle();
                                bundle.putString("download_task_tag", tag);
                                callbackMsg.setData(bundle);
                                dispatcher.callbackHandler.sendMessage(callbackMsg);
                                callbackCounts.remove(tag);
                                if (dispatcher.progressByTag.get(tag) != null)
                                    dispatcher.progressByTag.get(tag).clear();
                            }
                            return;
                        case 3:
                            // Counted per tag; a tag's count is reset only when it equals the
                            // tag's task count.
                            Integer cancelled = cancelCounts.get(tag);
                            cancelCount = (cancelled == null ? 0 : cancelled) + 1;
                            cancelCounts.put(tag, cancelCount);
                            int finishCount1 = DownloadInfoDatabase.getInstance(appContext).countTasksBySource(tag);
                            // When the count matches, a cancel event goes to the main thread and
                            // the break leads to removing the tag's progress list; otherwise the
                            // return keeps the list.
                            if (finishCount1 == cancelCount) {

                                Message callbackMsg = dispatcher.callbackHandler.obtainMessage(3);
                                Bundle bundle = new Bundle();
                                bundle.putString("download_task_tag", tag);
                                callbackMsg.setData(bundle);
                                dispatcher.callbackHandler.sendMessage(callbackMsg);
                                cancelCounts.remove(tag);
                                cancelCount = 0;
                                break;
                            }
                            return;
                        case 4:
                            // Completion is decided from the database, not from counted reports:
                            // the event is sent whenever every database task of the tag is in
                            // state 4. Several completion reports may therefore each send it, and
                            // CallbackHandler lets only the first through.
                            if (DownloadInfoDatabase.getInstance(appContext).countTasksBySource(tag)
                                    == DownloadInfoDatabase.getInstance(appContext).countByStateAndSource(tag, 4)) {
                                Message callbackMsg = dispatcher.callbackHandler.obtainMessage(4);
                                Bundle bundle = new Bundle();
                                bundle.putString("download_task_tag", tag);
                                callbackMsg.setData(bundle);
                                dispatcher.callbackHandler.sendMessage(callbackMsg);
                                break;
                            }
                            return;
                        case 5:
                            // An error marks a known tag as paused, which stops aggregated
                            // progress for it, and is always forwarded without counting.
                            if (dispatcher.pausedFlags.containsKey(tag))
                                dispatcher.pausedFlags.put(tag, true);

                            Message callbackMsg = dispatcher.callbackHandler.obtainMessage(5);
                            Bundle bundle = new Bundle();
                            bundle.putString("download_task_tag", tag);
                            callbackMsg.setData(bundle);
                            dispatcher.callbackHandler.sendMessage(callbackMsg);
                            break;
                        default:
                            return;
                    }

                    // Reached only through the break of the cancel, complete and error branches,
                    // so the tag's progress entries start over.
                    dispatcher.progressByTag.remove(tag);
            }

        }
    }


    /**
     * Runs on the main looper and calls the listeners registered for a message's tag: what 1 is
     * progress with the percent in arg1, 2 is paused, 3 cancel, 4 completed and 5 error.
     */
    private static class CallbackHandler extends Handler {
        private WeakReference<DownloadDispatcher> dispatcher;
        /**
         * Per-tag flag that lets completed reach listeners only once per handler instance.
         * initHandlers creates a new handler, which starts with an empty map.
         */
        private Map<String, Boolean> completedTags = new ConcurrentHashMap<>();


        CallbackHandler(DownloadDispatcher dispatcher, Looper looper) {
            super(looper);
            this.dispatcher = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadDispatcher dispatcher = this.dispatcher.get();
            if (dispatcher == null) {
                return;
            }
            String tag = msg.getData().getString("download_task_tag");
            //该tag没有注册监听时不分发
            List<DownloadListener2> listeners = dispatcher.listenersByTag.get(tag);
            // Events for a tag posted before its first addListener are therefore lost.
            if (listeners != null && listeners.size() > 0) {
                if (!completedTags.containsKey(tag)) {
                    completedTags.put(tag, false);
                }
                switch (msg.what) {
                    case 1:
                        for (DownloadListener2 listener : listeners) {
                            listener.progress(tag, msg.arg1);
                        }
                        break;
                    case 2:
                        for (DownloadListener2 listener : listeners) {
                            listener.paused(tag);
                        }
                        break;
                    case 3:
                        for (DownloadListener2 listener : listeners) {
                            listener.cancel(tag);
                        }
                        break;
                    case 5:
                        for (DownloadListener2 listener : listeners) {
                            listener.error(tag);
                        }
                        break;
                    case 4:
                        if (!completedTags.get(tag)) {
                            for (DownloadListener2 listener : listeners) {
                                listener.completed(tag);
                            }
                            completedTags.put(tag, true);
                        }
                        break;

                }
            }

        }
    }

    public void addListener(String tag, DownloadListener2 listener) {
        // Ignores empty tags and null listeners. A listener already in the tag's list is not added
        // again, and the put creates the list the first time.
        if (TextUtils.isEmpty(tag) || listener == null) {
            return;
        }
        CopyOnWriteArrayList<DownloadListener2> listeners = listenersByTag.get(tag);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        listenersByTag.put(tag, listeners);
    }

    /**
     * Starts a new background-priority thread named after the tag and creates a fresh handler
     * pair. Both fields serve every tag, so events of tags started earlier are then handled by the
     * newest pair.
     */
    public void initHandlers(String tag) {
        if (progressHandler != null) {
            // quitSafely lets messages that are already due be handled before the old thread
            // stops.
            progressHandler.getLooper().quitSafely();
        }
        HandlerThread thread = new HandlerThread(tag, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        callbackHandler = new CallbackHandler(this, Looper.getMainLooper());
        progressHandler = new ProgressHandler(this, thread.getLooper());
    }

    /**
     * Receives loadTasks results on an executor thread, not the main thread. The list is empty,
     * never null, when nothing was found.
     */
    public interface TasksLoadedListener {
        void onTasksLoaded(List<DownloadTask.TaskInfo> taskInfos);
    }


    public void loadTasks(String srcTag, final TasksLoadedListener listener) {
        final List<DownloadTask.TaskInfo> tasks = new ArrayList<>();
        final PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        // The database query runs on the same executor as the download workers, and the listener
        // is called there too.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadTask.TaskInfo> infos = DownloadInfoDatabase.getInstance(appContext).listUnfinishedTasksBySource(srcTag);
                if (infos != null && !infos.isEmpty()) {
                    tasks.addAll(infos);
                }
                if (listener != null) {
                    listener.onTasksLoaded(tasks);
                }
            }
        });
    }

    /**
     * 删除数据库存储的、此srcTag和此path下不需要的所有task
     */
    public void cleanupTasks(String srcTag, List<String> arrayUrl, List<String> arrayDstPaths) {
        List<DownloadTask.TaskInfo> infos = DownloadInfoDatabase.getInstance(appContext).listTasksBySource(srcTag);
        List<Integer> ids = new ArrayList<>();
        if (infos != null && infos.size() > 0) {
            // Runs synchronously on the caller's thread. The two lists are read in parallel, so
            // arrayDstPaths needs at least as many entries as arrayUrl; ids are computed the same
            // way TaskBuilder computes them.
            for (int i = 0; i < arrayUrl.size(); i++) {
                ids.add(TaskIds.idFor(arrayUrl.get(i), arrayDstPaths.get(i)));
            }
            // With no urls the id list is empty and nothing is deleted, rather than deleting every
            // record of the tag.
            if (ids.size() > 0) {
                for (DownloadTask.TaskInfo info : infos) {
                    Integer taskId = info.getTaskId();
                    if (!ids.contains(taskId)) {
                        DownloadInfoDatabase.getInstance(appContext).deleteTask(taskId, srcTag);
                    }
                }
            }
        }
    }


    void startTask(DownloadTask task) {
        // Marks the tag active before enqueueing, so aggregated progress for it is sent again
        // after a pause.
        pausedFlags.put(task.getInfo().getTag(), false);
        enqueue(task);
    }

    /**
     * 移除指定的监听
     */
    public boolean removeListener(String tag, DownloadListener2 listener) {
        if (TextUtils.isEmpty(tag) || listener == null) {
            return false;
        }
        // Returns true only when the listener was in the tag's list. A tag with no list at all has
        // its progress entries dropped instead.
        List<DownloadListener2> observers = listenersByTag.get(tag);
        if (observers != null) {
            return observers.remove(listener);
        } else if (progressByTag != null) {
            progressByTag.remove(tag);
        }
        return false;
    }

    synchronized void pauseTask(DownloadTask task) {
        String tag = task.getInfo().getTag();
        // Only tags already seen by startTask are flagged as paused.
        if (pausedFlags.containsKey(tag)) {
            pausedFlags.put(task.getInfo().getTag(), true);
        }
        int taskId = task.getInfo().getTaskId();
        DownloadWorker worker = runningWorkers.get(taskId, null);
        //任务未在执行时，直接回调暂停状态并释放
        if (worker == null) {
            // This path covers a pending or already released id. The pausing task joins the group,
            // every task in it is set to state 2, and each is told through its own callback on the
            // caller's thread. Nothing is posted to the progress handler, so tag listeners get no
            // paused event from this path.
            if (tasksById.get(taskId, null) != null) {
                tasksById.get(taskId).add(task);

                for (DownloadTask tsk : tasksById.get(taskId)) {
                    tsk.getInfo().setState(2);
                    //从有callback的taskById表中获取监听器进行回调
                    TaskStateListener listener = tsk.getCallback();
                    if (listener != null) {
                        listener.onStateChanged(tsk, tsk.getInfo().getState());
                    }
                }
            } else {
                task.getInfo().setState(2);
                TaskStateListener listener = task.getCallback();
                if (listener != null) {
                    listener.onStateChanged(task, task.getInfo().getState());
                }
            }
            // Also removes the id from the pending list, so it does not start when a slot frees.
            releaseTask(taskId);
        } else {
            if (tasksById.get(taskId, null) != null) {
                // The pausing object joins the group so it also receives the states reported
                // through onStateChanged. Pausing itself is left to the worker.
                tasksById.get(taskId).add(task);
            }

            worker.pause();
        }
    }
}
