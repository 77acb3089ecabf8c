// Stand-in for the live player SDK engine's log recorder. It keeps the session log as JSON
// and, when upload is on, hands it to the app's dataUploadListener (the SDK's own log server
// cannot be reached) and then drops the stored row.
package com.netease.neliveplayer.proxy.log;

import android.content.Context;

import com.netease.neliveplayer.NESDKManager;
import com.netease.neliveplayer.proxy.storage.sqlite.UploadLogDatabase;
import com.netease.neliveplayer.sdk.NELivePlayer;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts a JSON log stamped with creation time and level; upload() sends it as the "log" form
 * field to the app's listener and deletes the database row only when the listener returns true and
 * rowId is at least 0.
 */
public final class LogRecorder {

    public final int logLevel;
    public boolean uploadEnabled;
    public JSONObject logContent = new JSONObject();
    public String currentLogFileName;
    public int logRowId = -1;
    public LogWriter logWriter;

    private UploadLogDatabase logDatabase;

    public LogRecorder(int logLevel) {
        this.logLevel = logLevel;
        long now = System.currentTimeMillis();
        currentLogFileName = "nelp_" + now + ".log";
        try {
            logContent.put("create_time", String.valueOf(now));
            logContent.put("log_level", logLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized UploadLogDatabase getLogDatabase() {
        if (logDatabase == null) {
            logDatabase = new UploadLogDatabase();
            Context context = NESDKManager.getContext();
            if (context != null) {
                logDatabase.open(context);
            }
        }
        return logDatabase;
    }

    public void upload(JSONObject content, String fileName, int rowId) {
        NELivePlayer.OnDataUploadListener listener = NESDKManager.getDataUploadListener();
        if (listener != null) {
            Map<String, String> headers = new HashMap<>();
            Map<String, String> form = new HashMap<>();
            form.put("log", content == null ? "" : content.toString());
            if (listener.onDocumentUpload(fileName, headers, form) && rowId >= 0) {
                getLogDatabase().deleteLog(rowId);
            }
        }
    }

    /**
     * Writer of the local log file.
     */
    public static final class LogWriter implements Closeable {
        private final Writer writer;

        public LogWriter(Writer writer) {
            this.writer = writer;
        }

        @Override
        public void close() {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
