/*
 * Downloads one task's url into a file on a pool thread, continuing from the length the file
 * already has. run opens the connection, writes the body from the resume point on, and reports
 * progress at most every 200 ms. pause() sets a volatile flag that run checks before it starts and
 * between reads. Every state change goes through changeState, which stores the task info in the
 * database before telling the listener. finish marks the progress whole, records an MD5 checksum
 * of the file and moves to the completed state.
 */
package com.netease.ai.aifiledownloaderutils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Runs one download task on the executor: fetches the url into the task's folder (file named after
 * the url), resuming from the bytes already there, and reports states to the dispatcher
 * (1 running, 2 paused, 4 completed, 5 error). The info is saved in the task database at each state.
 */
class DownloadWorker implements Runnable {
    private static final String TAG = "AiDownloadWorker";
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Context context;
    private final DownloadTask task;
    private final DownloadTaskListener listener;
    /**
     * pause() writes this on another thread and run() reads it; volatile makes the change visible
     * between reads.
     */
    private volatile boolean paused;

    DownloadWorker(Context context, DownloadTask task, DownloadTaskListener listener) {
        this.context = context;
        this.task = task;
        this.listener = listener;
    }

    void pause() {
        paused = true;
    }

    @Override
    public void run() {
        DownloadTask.TaskInfo info = task.getInfo();
        // A task paused before its turn reports paused without opening a connection.
        if (paused) {
            changeState(2);
            return;
        }
        changeState(1);
        HttpURLConnection connection = null;
        try {
            File target = targetFile(info);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The bytes already on disk set the resume point: a 1000-byte file asks for
            // "bytes=1000-".
            long done = target.exists() ? target.length() : 0;
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            Map<String, String> headers = info.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // A range that starts at the end of the file cannot be satisfied, so the file is
            // treated as whole.
            if (code == 416 && done > 0) {
                // The file is already whole.
                finish(info, target, done);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + info.getUrl());
            }
            // A plain 200 means the server sent the whole body and ignored the range, so writing
            // restarts at 0 and setLength below cuts off the old bytes.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLength();
            // With 1000 bytes kept and a 4000-byte partial body, total is 5000. An unknown length
            // gives -1, which makes the percent 0.
            long total = length < 0 ? -1 : done + length;
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                // Drops anything past the resume point before writing continues there.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Stores the position reached so that the paused state saved by changeState
                    // carries it; the listener gets no progress call here.
                    if (paused) {
                        info.getProgress().update(done, total);
                        changeState(2);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // lastReport starts at 0, so the first chunk always reports and later ones
                    // report at most every 200 ms; finish covers the last partial interval.
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        info.getProgress().update(done, total);
                        listener.onProgressChanged(task, info.getProgress());
                    }
                }
            }
            finish(info, target, done);
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + info.getUrl(), e);
            changeState(5);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(DownloadTask.TaskInfo info, File target, long size) {
        // Sets both transferred and total to the file size, so the final percent is 100.
        info.getProgress().update(size, size);
        listener.onProgressChanged(task, info.getProgress());
        info.setChecksum(md5(target));
        changeState(4);
    }

    private void changeState(int state) {
        DownloadTask.TaskInfo info = task.getInfo();
        info.setState(state);
        // Saved before notifying, so a listener that reads the database sees the new state.
        DownloadInfoDatabase.getInstance(context).saveTask(info);
        listener.onStateChanged(task, state);
    }

    private static File targetFile(DownloadTask.TaskInfo info) {
        String name = info.getFileName();
        if (TextUtils.isEmpty(name)) {
            String url = info.getUrl();
            int query = url.indexOf('?');
            if (query >= 0) {
                url = url.substring(0, query);
            }
            // Strips the query and takes the last path segment: ".../a/b.zip?x=1" gives "b.zip".
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        return new File(info.getPath(), name);
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            // A positive BigInteger with %032x keeps leading zeros, giving 32 hex digits; any
            // failure returns null as the checksum.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
