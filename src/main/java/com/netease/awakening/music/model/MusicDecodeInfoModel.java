/*
 * Fetches decode info for an encrypted track id on a background AsyncTask and delivers it to a
 * listener on the main thread. getDecodeInfo stores the listener and replaces any running task.
 * The background step asks the AudioManager singleton's decode-info listener for the data.
 * onDestroy cancels the task and clears the listener, so no later callback fires.
 */
package com.netease.awakening.music.model;

import android.os.AsyncTask;
import android.os.Build;

import com.netease.awakening.music.AudioManager;
import com.netease.awakening.music.bean.AudioDecodeInfo;

public class MusicDecodeInfoModel {

    /**
     * Current task. It is null before any request and after a stop, and onCancelled compares
     * against it to tell a replaced task from the live one.
     */
    private DecodeInfoTask mDecodeInfoTask = null;
    private MusicDecodeInfoListener mMusicDecodeInfoListener;

    /**
     * Only one request is live at a time. Starting a new one cancels the previous task, and that
     * task's onCancelled reports only while it is still the current task.
     */
    public void getDecodeInfo(String encryptId, MusicDecodeInfoListener musicDecodeInfoListener) {
        this.mMusicDecodeInfoListener = musicDecodeInfoListener;
        startDecodeInfoTask(encryptId);
    }

    public boolean isDecodeTaskRunning() {
        return isAudioDecodeTaskRunning();
    }

    public void onDestroy() {
        stopDecodeInfoTask();
        if (null != mMusicDecodeInfoListener) {
            mMusicDecodeInfoListener = null;
        }
    }

    //******************** Task ********************

    public interface MusicDecodeInfoListener {
        void onMusicDecodeInfoSu(AudioDecodeInfo decodeInfo);

        void onMusicDecodeInfoErr(String error);
    }

    private void startDecodeInfoTask(String encryptId) {
        // Cancelling first keeps a stale task's result from reaching the shared listener, because
        // a cancelled AsyncTask never calls onPostExecute.
        stopDecodeInfoTask();
        mDecodeInfoTask = new DecodeInfoTask();

        // From API 11 on, the thread pool keeps this lookup from queuing behind other AsyncTasks
        // on the default serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            mDecodeInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, encryptId);
        } else {
            mDecodeInfoTask.execute(encryptId);
        }
    }

    private void stopDecodeInfoTask() {
        if (null != mDecodeInfoTask) {
            if (!mDecodeInfoTask.isCancelled()) {
                mDecodeInfoTask.cancel(true);
            }
            mDecodeInfoTask = null;
        }
    }

    private boolean isAudioDecodeTaskRunning() {
        // PENDING or RUNNING counts as running; a stopped task reports false because the field is
        // already null.
        return null != mDecodeInfoTask && mDecodeInfoTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    class DecodeInfoTask extends AsyncTask<String, Void, AudioDecodeInfo> {

        @Override
        protected AudioDecodeInfo doInBackground(String... params) {
            return AudioManager.getInstance().getAudioDecodeInfoListener().getAudioDecodeInfo(params[0]);
        }

        @Override
        protected void onPostExecute(AudioDecodeInfo result) {
            // The listener is null after onDestroy; the result is passed on as returned.
            if (null != mMusicDecodeInfoListener) {
                mMusicDecodeInfoListener.onMusicDecodeInfoSu(result);
            }
        }

        @Override
        protected void onCancelled(AudioDecodeInfo result) {
            super.onCancelled(result);
            if (this == mDecodeInfoTask && null != mMusicDecodeInfoListener) {
                mMusicDecodeInfoListener.onMusicDecodeInfoErr("task cancelled: " + result);
            }
        }

    }
}
