/*
 * Wraps one lazily created MediaPlayer behind PlayerControl and pushes state, duration and
 * progress to an optional PlayerListener. setDataSource must run first: it creates the player,
 * loads and prepares the path on the caller's thread, and reports the duration. Until then, start,
 * pause, seekTo and reset do nothing. While playing, a single-thread scheduled executor polls the
 * position once a second. Pause, completion, reset and release shut that executor down. The poll
 * runs on the executor's thread, so onProgress reaches the listener off the caller's thread.
 */
package com.netease.insightar.view.player;

import android.media.MediaPlayer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 媒体播放器
 */
public class MediaPlayerController implements PlayerControl {

    /**
     * 每秒
     */
    private static final int UPDATE_INTERVAL_MS = 1000;

    /**
     * 媒体播放器
     */
    private MediaPlayer mediaPlayer;

    /**
     * 状态改变监听接口
     */
    private PlayerListener listener;

    /**
     * 更新任务线程
     */
    private ScheduledExecutorService executor;

    /**
     * 更新任务
     */
    private Runnable progressTask;

    /**
     * 地址
     */
    private String dataSource;

    /**
     * Drops both the executor and the task, so the next startProgressUpdates builds fresh ones.
     * With reset true the listener is also told progress 0. When no executor is running, nothing
     * happens, not even that report.
     */
    private void stopProgressUpdates(boolean reset) {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;

            progressTask = null;

            if (reset && listener != null) {
                listener.onProgress(0);
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // The player is built once; later sources reuse it through reset in setDataSource.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion, polling stops and progress goes back to 0 before COMPLETED
                    // and onFinished are reported.
                    stopProgressUpdates(true);


                    if (listener != null) {
                        listener.onStateChanged(PlayerListener.PlayerState.COMPLETED);
                        listener.onFinished();
                    }
                }
            });
        }
    }

    private void startProgressUpdates() {
        // stopProgressUpdates nulls the executor after shutdownNow, so each restart after a stop
        // gets a new executor.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }

        if (progressTask == null) {
            progressTask = new Runnable() {
                @Override
                public void run() {
                    reportProgress();
                }
            };
        }

        // The zero initial delay reports the current position immediately, then every 1000 ms.
        executor.scheduleAtFixedRate(progressTask, 0, UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Synchronized with release so a poll cannot read the player while it is being released. A
     * paused or missing player yields no report.
     */
    private synchronized void reportProgress() {
        if (mediaPlayer == null) {
            return;
        }

        if (!mediaPlayer.isPlaying()) {
            return;
        }

        final int designationInMills = mediaPlayer.getCurrentPosition();
        if (listener != null) {
            listener.onProgress(designationInMills);
        }
    }


    @Override
    public synchronized void release() {
        // Passing false means release sends no final progress-0 report.
        stopProgressUpdates(false);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(String path) {
        this.dataSource = path;

        initPlayer();
        try {
            // Returns the player to the idle state so a new path can be set even after earlier
            // playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(dataSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // MediaPlayer.prepare is synchronous and blocks until the source is ready. A failure
            // here is only printed.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the listener the prepared duration and a progress of 0.
        reportDuration();
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }

        return mediaPlayer.isPlaying();
    }

    @Override
    public void start() {
        if (mediaPlayer == null) {
            return;
        }

        // Skipping when already playing keeps a second start from scheduling a second polling
        // task.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();

            if (listener != null) {
                listener.onStateChanged(PlayerListener.PlayerState.PLAYING);
            }

            startProgressUpdates();
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.reset();

        // setDataSource resets again and re-prepares the same path, so the player ends prepared at
        // the beginning.
        setDataSource(dataSource);


        if (listener != null) {
            listener.onStateChanged(PlayerListener.PlayerState.RESET);
        }


        // RESET is reported before progress returns to 0.
        stopProgressUpdates(true);
    }

    @Override
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Progress is not reset, so the listener keeps the paused position.
            stopProgressUpdates(false);

            if (listener != null) {
                listener.onStateChanged(PlayerListener.PlayerState.PAUSED);
            }
        }
    }

    @Override
    public void reportDuration() {
        // Assumes setDataSource already created the player. The duration is in milliseconds.
        final int durationInMills = mediaPlayer.getDuration();
        if (listener != null) {
            listener.onDurationChanged(durationInMills);
            listener.onProgress(0);
        }
    }

}
