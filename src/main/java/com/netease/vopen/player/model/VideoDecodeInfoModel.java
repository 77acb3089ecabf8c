/*
 * Runs a caller-supplied decode-info lookup on a background AsyncTask and delivers its result on
 * the main thread through the same listener. getDecodeInfo stores the listener and starts a task
 * after cancelling any previous one, so only the newest request is live; onDestroy cancels it and
 * drops the listener.
 */
package com.netease.vopen.player.model;

import android.os.AsyncTask;
import android.os.Build;

import com.netease.vopen.player.beans.VideoDecodeInfo;

public class VideoDecodeInfoModel {

    public interface VideoDecodeInfoListener {
        VideoDecodeInfo doInBackground();

        void onMusicDecodeInfoSu(VideoDecodeInfo info);

        void onMusicDecodeInfoErr(String message);
    }

    private DecodeInfoTask mDecodeInfoTask;
    private VideoDecodeInfoListener mVideoDecodeInfoListener;

    public VideoDecodeInfoModel() {
        mDecodeInfoTask = null;
    }

    public void getDecodeInfo(VideoDecodeInfoListener listener) {
        this.mVideoDecodeInfoListener = listener;
        startDecodeInfoTask();
    }

    public boolean isDecodeTaskRunning() {
        return isVideoDecodeTaskRunning();
    }

    public void onDestroy() {
        stopDecodeInfoTask();
        if (mVideoDecodeInfoListener != null) {
            mVideoDecodeInfoListener = null;
        }
    }

    /**
     * Both the work and the callbacks read the current listener field, so replacing or clearing it
     * affects a task already running.
     */
    class DecodeInfoTask extends AsyncTask<String, Void, VideoDecodeInfo> {
        @Override
        protected VideoDecodeInfo doInBackground(String... params) {
            if (mVideoDecodeInfoListener != null) {
                return mVideoDecodeInfoListener.doInBackground();
            }
            return null;
        }

        @Override
        protected void onPostExecute(VideoDecodeInfo result) {
            if (mVideoDecodeInfoListener != null) {
                mVideoDecodeInfoListener.onMusicDecodeInfoSu(result);
            }
        }

        @Override
        protected void onCancelled(VideoDecodeInfo result) {
            super.onCancelled(result);
            // stopDecodeInfoTask clears mDecodeInfoTask right after cancelling, so a task
            // cancelled through this class is no longer current when this runs and reports no
            // error.
            if (this == mDecodeInfoTask && mVideoDecodeInfoListener != null) {
                mVideoDecodeInfoListener.onMusicDecodeInfoErr("task cancelled: " + result);
            }
        }
    }

    private void startDecodeInfoTask() {
        stopDecodeInfoTask();
        mDecodeInfoTask = new DecodeInfoTask();
        // From API 11 the task runs on the parallel thread pool; older versions use plain execute.
        if (Build.VERSION.SDK_INT >= 11) {
            mDecodeInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            mDecodeInfoTask.execute(new String[0]);
        }
    }

    private void stopDecodeInfoTask() {
        if (mDecodeInfoTask != null) {
            if (!mDecodeInfoTask.isCancelled()) {
                mDecodeInfoTask.cancel(true);
            }
            mDecodeInfoTask = null;
        }
    }

    private boolean isVideoDecodeTaskRunning() {
        // Pending and running tasks both count; a stopped task does not, since its reference is
        // cleared.
        return mDecodeInfoTask != null && mDecodeInfoTask.getStatus() !=
                AsyncTask.Status.FINISHED;
    }

}
