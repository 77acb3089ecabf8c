/*
 * Describes one download. A task pairs a parcelable record (url, path, tag, priority, id, state
 * and progress) with an optional per-task state listener. TaskBuilder fills the record, defaults
 * the path to the directory set through init, and derives the id from url and path, which is the
 * key the dispatcher groups tasks by. start and pause hand the task to the dispatcher singleton.
 */
package com.netease.ai.aifiledownloaderutils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 待执行的下载任务项
 */

public class DownloadTask {
    static long defaultId = -1;
    public static float defaultSpeed = -1.0f;
    /**
     * Set by DownloadDispatcher.init and used by build when no path was given.
     */
    private static String defaultDir;
    private TaskInfo info;
    private TaskStateListener callback;

    private void setInfo(TaskInfo info) {
        this.info = info;
    }

    private void setCallback(TaskStateListener callback) {
        this.callback = callback;
    }


    static void setDefaultDir(String dir) {
        defaultDir = dir;
    }


    TaskInfo getInfo() {
        return info;
    }


    TaskStateListener getCallback() {
        return callback;
    }




    void start() {
        DownloadDispatcher.getInstance().startTask(this);
    }


    void pause() {
        DownloadDispatcher.getInstance().pauseTask(this);
    }


    /**
     * Keeps identity hashing, and equals is not overridden, so two tasks with the same id are
     * separate entries in the dispatcher's HashSet groups.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Mutable record passed between the database layer, the builder and the dispatcher's fan-out.
     * Its numeric state drives the dispatcher's routing.
     */
    static class TaskInfo implements Parcelable {

        public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
            @Override
            public TaskInfo createFromParcel(Parcel in) {
                return new TaskInfo(in);
            }

            @Override
            public TaskInfo[] newArray(int size) {
                return new TaskInfo[size];
            }
        };
        /**
         * -1 means not yet assigned; build replaces it with an id derived from url and path.
         */
        private int taskId = -1;
        private String url;
        private Map<String, String> headers;
        private String fileName;
        private String checksum;
        private Map<String, String> extras;
        private DownloadProgress progress;
        private int state;
        private String path;
        private int maxRetries;
        private String referer;
        private int priority;
        private String tag;

        /**
         * Starts in state 0 with its own progress object, so updateFrom always has one to update.
         */
        TaskInfo() {
            progress = new DownloadProgress();
            state = 0;

        }

        TaskInfo(Parcel in) {
            taskId = in.readInt();
            url = in.readString();
            // 与writeToParcel的写入顺序保持一致
            headers = in.readHashMap(String.class.getClassLoader());
            extras = in.readHashMap(String.class.getClassLoader());
            fileName = in.readString();
            path = in.readString();
            checksum = in.readString();
            progress = in.readParcelable(DownloadProgress.class.getClassLoader());
            state = in.readInt();
            maxRetries = in.readInt();
            referer = in.readString();
            priority = in.readInt();
            tag = in.readString();

        }

        /**
         * Copy constructor used by TaskBuilder.withInfo. Headers and extras are copied into new
         * HashMaps, a new DownloadProgress is built from the source's, and strings are shared.
         */
        TaskInfo(TaskInfo taskInfo) {
            taskId = taskInfo.taskId;
            url = taskInfo.url;
            if (taskInfo.headers != null)
                headers = new HashMap<>(taskInfo.headers);
            fileName = taskInfo.fileName;
            if (taskInfo.extras != null)
                extras = new HashMap<>(taskInfo.extras);
            path = taskInfo.path;
            checksum = taskInfo.checksum;
            progress = new DownloadProgress(taskInfo.progress);
            state = taskInfo.state;
            maxRetries = taskInfo.maxRetries;

            referer = taskInfo.referer;
            priority = taskInfo.priority;

            tag = taskInfo.tag;
        }

        int getTaskId() {
            return taskId;
        }

        void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        /**
         * Copies only what a running download changes: path, checksum, progress and state. Id,
         * url, tag and priority stay as they were, and the existing progress object is kept and
         * updated from the source.
         */
        void updateFrom(TaskInfo taskInfo) {
            path = taskInfo.path;
            checksum = taskInfo.checksum;
            progress.updateFrom(taskInfo.progress);
            state = taskInfo.state;
        }


        void setUrl(String url) {
            this.url = url;
        }

        String getUrl() {
            return url;
        }


        void setState(int state) {
            this.state = state;
        }


        void setPath(String path) {
            this.path = path;
        }


        Map<String, String> getHeaders() {
            return headers;
        }

        void setMaxRetries(int retries) {
            maxRetries = retries;
        }


        void setChecksum(String checksum) {
            this.checksum = checksum;
        }


        String getPath() {
            return path;
        }


        void setPriority(int priority) {
            this.priority = priority;
        }


        void setReferer(String referer) {
            this.referer = referer;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        String getChecksum() {
            return checksum;
        }


        void setTag(String tag) {
            this.tag = tag;
        }


        DownloadProgress getProgress() {
            return progress;
        }


        int getState() {
            return state;
        }


        public int getPriority() {
            return priority;
        }


        String getFileName() {
            return fileName;
        }


        String getTag() {
            return tag;
        }




        /**
         * Write order must mirror the Parcel constructor; a new field has to be added at the same
         * position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(taskId);
            dest.writeString(url);
            dest.writeMap(headers);
            dest.writeMap(extras);
            dest.writeString(fileName);
            dest.writeString(path);
            dest.writeString(checksum);
            dest.writeParcelable(progress, flags);
            dest.writeInt(state);
            dest.writeInt(maxRetries);
            dest.writeString(referer);
            dest.writeInt(priority);
            dest.writeString(tag);
        }
    }

    /**
     * Setters write straight into the pending record, and build resets the builder, so one builder
     * can produce several tasks.
     */
    static class TaskBuilder {
        private TaskInfo info;
        private TaskStateListener callback;

        TaskBuilder() {
            info = new TaskInfo();
        }

        private boolean hasUrl() {
            return info != null && !TextUtils.isEmpty(info.getUrl());
        }

        private void reset() {
            info = new TaskInfo();
            callback = null;
        }

        public TaskBuilder setPriority(int priority) {
            info.setPriority(priority);
            return this;
        }

        TaskBuilder withInfo(TaskInfo info) {
            // Copies the record so the built task does not share it with the caller. Its existing
            // id is kept, so build does not recompute it.
            this.info = new TaskInfo(info);
            return this;
        }

        TaskBuilder withCallback(TaskStateListener callback) {
            this.callback = callback;
            return this;
        }

        TaskBuilder setUrl(String url) {
            info.setUrl(url);
            return this;
        }

        TaskBuilder setPath(String path) {
            info.setPath(path);
            return this;
        }

        //tag用于标识一组下载任务
        TaskBuilder setTag(String tag) {
            info.setTag(tag);
            return this;
        }

        DownloadTask build() {
            // Returns null when no url is set.
            if (!hasUrl()) {
                Log.e("AiDownloadManager", "must set download url...");
                return null;
            }

            DownloadTask task = new DownloadTask();
            // A null path falls back to the default directory before the id is computed, so the id
            // reflects the real destination.
            if (info.path == null) {
                info.path = defaultDir;
            }

            if (info.getTaskId() == -1) {
                //通过url+path来生成Id
                info.setTaskId(TaskIds.idFor(info.url, info.path));
            }


            task.setCallback(callback);
            task.setInfo(info);
            // Reset after handing the record over, so later setter calls cannot alter the built
            // task.
            reset();
            return task;
        }

    }


}
