/*
 * Public entry point for the downloader. It forwards init to the dispatcher, turns parallel lists
 * of urls and destination paths into tasks for one tag, and registers tag listeners that receive
 * aggregated events. Each batch first deletes the tag's database records that are not in the new
 * lists, then resets the dispatcher's handlers before starting tasks.
 */
package com.netease.ai.aifiledownloaderutils;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class DownloadManager {

    private final String tag = getClass().getSimpleName();

    /**
     * The holder class defers creating the singleton until getInstance is first called.
     */
    private static final class SingletonHolder {
        private static final DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    public static void init(Context context, String cacheRoot) {
        DownloadDispatcher.init(context, cacheRoot);
    }

    public void pauseAll(String srcTag) {
        // Pauses asynchronously: the tag's unfinished database records are loaded on the executor,
        // and each is rebuilt into a task that keeps its stored id, so pauseTask finds the running
        // worker of that id.
        DownloadDispatcher.getInstance().loadTasks(srcTag, new DownloadDispatcher.TasksLoadedListener() {
            @Override
            public void onTasksLoaded(List<DownloadTask.TaskInfo> infos) {
                if (infos.isEmpty()) {
                    Log.w("NeArInsight", "No download task need to pause");
                    return;
                }

                for (DownloadTask.TaskInfo info : infos) {
                    new DownloadTask.TaskBuilder()
                            .withInfo(info)
                            .build().pause();
                }
            }
        });
    }

    public void startDownloads(String tag, int priority, List<String> arrayUrl, List<String> arrayDstPaths) {
        if (arrayUrl.isEmpty()) {
            Log.w("NeArInsight", "No download task available");
            return;
        }


        // Order matters: stale records are removed first, and the handlers must exist before start
        // because workers report through them.
        DownloadDispatcher.getInstance().cleanupTasks(tag, arrayUrl, arrayDstPaths);
        DownloadDispatcher.getInstance().initHandlers(tag);

        for (int i = 0; i < arrayUrl.size(); i++) {
            // Per-task callbacks are no-ops, so progress reaches callers only through tag
            // listeners.
            new DownloadTask.TaskBuilder()
                    .setTag(tag).setUrl(arrayUrl.get(i)).setPath(arrayDstPaths.get(i)).setPriority(priority).withCallback(new TaskStateListener() {
                @Override
                public void onStateChanged(DownloadTask task, int state) {

                }

                @Override
                public void onProgressChanged(DownloadTask task, DownloadProgress progress) {

                }
            }).build().start();


        }


    }


    public void addListener(String tag, DownloadListener2 listener) {
        DownloadDispatcher.getInstance().addListener(tag, listener);

    }


    /**
     * Same flow as startDownloads, but every task gets priority 5.
     */
    public void enqueueAll(String tag, List<String> arrayUrl, List<String> arrayDstPaths) {
        if (arrayUrl.isEmpty()) {
            return;
        }

        DownloadDispatcher.getInstance().cleanupTasks(tag, arrayUrl, arrayDstPaths);
        DownloadDispatcher.getInstance().initHandlers(tag);

        int size = arrayUrl.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = new DownloadTask.TaskBuilder()
                    .setTag(tag)
                    .setUrl(arrayUrl.get(i))
                    .setPath(arrayDstPaths.get(i))
                    .setPriority(5)
                    .withCallback(new TaskStateListener() {
                        @Override
                        public void onStateChanged(DownloadTask task, int state) {

                        }


                        @Override
                        public void onProgressChanged(DownloadTask task, DownloadProgress progress) {

                        }
                    })
                    .build();
            task.start();
        }

    }


    /**
     * 从任务队列中移除监听对象
     */
    public void removeListener(String tag, DownloadListener2 listener) {
        DownloadDispatcher.getInstance().removeListener(tag, listener);
    }

}
