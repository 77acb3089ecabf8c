// Stand-in for the maker's upload library class com.netease.eggshell.upload.UploadManager: the upload service is not reachable here, so each upload starts and ends as failed.
package com.netease.eggshell.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadManager {
    private static UploadManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, UploadListener> active = new LinkedHashMap<>();

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public synchronized void upload(final String fileId, List<String> paths, final UploadListener listener) {
        active.put(fileId, listener);
        listener.onStart(fileId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                UploadListener l;
                synchronized (UploadManager.this) {
                    l = active.remove(fileId);
                }
                if (l != null) {
                    l.onFailure(fileId, "upload service not available");
                }
            }
        });
    }

    public synchronized void pause() {
        for (Map.Entry<String, UploadListener> e : active.entrySet()) {
            e.getValue().onPause(e.getKey());
        }
    }

    public void stop() {
        stopAll();
    }

    public synchronized void stopAll() {
        Map<String, UploadListener> stopped = new LinkedHashMap<>(active);
        active.clear();
        for (Map.Entry<String, UploadListener> e : stopped.entrySet()) {
            e.getValue().onStop(e.getKey());
        }
    }
}
