/*
 * All state is static and shared by every caller: the Feedback and application context set by
 * init, the session id, the queue of pending events and the start times of running timers. Each
 * on… method funnels into record. record stamps the event with its type, name, time, session, user
 * id and the app's common params, queues it, and calls upload once fifty events wait or the upload
 * interval has passed. upload moves the whole queue into a batch under the class lock and posts
 * send to a background executor. send posts the batch with the app key, device id and channel. On
 * an error code or an exception it puts the batch back at the head of the queue. Page and timed
 * events pair a start with an end through timer entries keyed by name.
 */
package com.netease.galaxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.galaxy.request.HttpClientHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The Galaxy analytics SDK: records events, page views, timed events and flows with the common
 * parameters the app adds, in sessions that end after a pause longer than the session timeout,
 * and uploads them as JSON to the app's upload URL when the queue fills, on flush/upload, on a
 * new connection and at the upload interval.
 */
public class ContextHolder {
    private static final String TAG = "Galaxy";
    /**
     * This is the queue size at which record triggers an upload. Failed batches go back into the
     * queue, so the queue can hold more than this.
     */
    private static final int MAX_QUEUE = 50;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static Context context;
    private static Feedback feedback;
    private static volatile boolean enabled = true;
    private static boolean debug;
    private static int logLevel;
    private static String userId;
    private static String sessionId;
    /**
     * Defaults to 30 s. A gap longer than this between two recorded events starts a new session
     * id.
     */
    private static long sessionTimeout = 30 * 1000;
    private static long lastActive;
    /**
     * The time of the last batch taken for upload, set at init and in upload. record compares
     * against it for the interval rule.
     */
    private static long lastUpload;
    /**
     * Guarded by the class lock. Each entry is one event map as built by record.
     */
    private static final List<Map<String, Object>> queue = new ArrayList<>();
    /**
     * Start times are keyed by name. Page timers use a "page:" prefix, so a page and a timed event
     * with the same name do not share an entry.
     */
    private static final Map<String, Long> timedStarts = new HashMap<>();
    private static final Gson gson = new Gson();

    public static synchronized void init(Context c, Feedback fb) {
        // Keeping the application context rather than the given one avoids holding an activity in
        // a static field. A null argument leaves context null and skips onInit.
        context = c == null ? null : c.getApplicationContext();
        feedback = fb;
        debug = fb != null && fb.isDebug();
        // Starting the interval clock at init means the first interval-driven upload comes one
        // interval after init.
        lastUpload = System.currentTimeMillis();
        if (fb != null && context != null) {
            fb.onInit(context);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getUserAgent() {
        return feedback == null ? null : feedback.getUserAgent();
    }

    public static void pause() {
        enabled = false;
    }

    public static void resume() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static synchronized String getSessionId() {
        long now = System.currentTimeMillis();
        // The id changes on the first call and whenever more than sessionTimeout ms have passed
        // since the last call. For example, with the 30000 ms default, calls at 0 and 25000 share
        // an id, and a call at 56000 gets a new one.
        if (sessionId == null || now - lastActive > sessionTimeout) {
            sessionId = UUID.randomUUID().toString();
        }
        // Every call counts as activity, so a steady stream of events keeps one session alive.
        lastActive = now;
        return sessionId;
    }

    public static void setSessionTimeout(long ms) {
        sessionTimeout = ms;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getProperty(String key) {
        return feedback == null ? null : feedback.getConfig(context, key);
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void onEvent(String name, String value) {
        Map<String, Object> kv = new HashMap<>();
        kv.put("value", value);
        record("event", name, kv, null);
    }

    public static void onKeyValue(String key, String value) {
        Map<String, Object> kv = new HashMap<>();
        kv.put(key, value);
        record("kv", key, kv, null);
    }

    public static void onEventMap(String name, Map<String, Object> keyValues) {
        record("event", name, keyValues, null);
    }

    public static void onPageStart(String name, Map<String, Object> properties) {
        startTimer("page:" + name);
        record("pageStart", name, null, properties);
    }

    public static void onPageEnd(String name, Map<String, Object> properties) {
        Map<String, Object> kv = new HashMap<>();
        // A pageEnd with no matching pageStart gets duration 0, because stopTimer returns 0 for an
        // unknown name.
        kv.put("duration", stopTimer("page:" + name));
        record("pageEnd", name, kv, properties);
    }

    public static void onPageView(String name, Map<String, Object> properties) {
        record("pageView", name, null, properties);
    }

    public static void onTimedEventStart(String name, Map<String, Object> keyValues, Map<String, Object> properties) {
        startTimer(name);
        record("timedStart", name, keyValues, properties);
    }

    public static void onTimedEventUpdate(String name, Map<String, Object> keyValues, Map<String, Object> properties) {
        // elapsed leaves the start time in place, so several updates can follow one start and each
        // reports the time since that start.
        record("timedUpdate", name, withDuration(keyValues, elapsed(name)), properties);
    }

    public static void onTimedEventEnd(String name, Map<String, Object> keyValues, Map<String, Object> properties) {
        record("timedEnd", name, withDuration(keyValues, stopTimer(name)), properties);
    }

    public static void onError(String name, Map<String, Object> keyValues) {
        record("error", name, keyValues, null);
    }

    public static void onFinish(String name, Map<String, Object> keyValues) {
        record("finish", name, keyValues, null);
    }

    public static void onCancel(String name, Map<String, Object> keyValues) {
        record("cancel", name, keyValues, null);
    }

    public static void onFlowEvent(String name, Map<String, Object> properties, String flowPage, long flowId, float size) {
        record("flow", name, flow(flowPage, flowId, size), properties);
    }

    public static void onFlowUpdate(String name, Map<String, Object> properties, String flowPage, long flowId, float size) {
        record("flowUpdate", name, flow(flowPage, flowId, size), properties);
    }

    public static void onFlowEnd(String name, Map<String, Object> properties, String flowPage, long flowId, float size) {
        record("flowEnd", name, flow(flowPage, flowId, size), properties);
    }

    public static synchronized void removeTag(String name) {
        // Removes a running timer, so a later update or end for this name reports 0.
        timedStarts.remove(name);
    }

    /**
     * A device id kept in the SDK's preferences, made on first use.
     */
    public static synchronized String getDeviceId(Context c) {
        SharedPreferences sp = c.getSharedPreferences("galaxy_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            // A random UUID with its dashes removed (32 hex characters), stored once and returned
            // on every later call.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getChannel(Context c) {
        return feedback == null ? null : feedback.getConfig(c, "Channel_preinstalled");
    }

    public static String getAppKey(Context c) {
        return feedback == null ? null : feedback.getConfig(c, "APPKEY");
    }

    public static void flush() {
        upload();
    }

    public static synchronized void clear() {
        queue.clear();
    }

    /**
     * Sends the waiting events in the background; they are dropped once the server took them and
     * kept for the next upload otherwise.
     */
    public static void upload() {
        final List<Map<String, Object>> batch;
        final String url;
        // The copy and the clear happen under the lock, so events recorded meanwhile stay queued
        // for the next batch and no event goes into two batches.
        synchronized (ContextHolder.class) {
            url = feedback == null ? null : feedback.getUploadUrl();
            // With nothing queued or no upload URL, the events stay queued and lastUpload is left
            // unchanged.
            if (queue.isEmpty() || TextUtils.isEmpty(url)) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
            lastUpload = System.currentTimeMillis();
        }
        // The network call runs off the caller's thread, using the URL and batch captured above
        // rather than the fields.
        CoreContext.getExecutor().post(new Runnable() {
            @Override
            public void run() {
                send(url, batch);
            }
        }).start();
    }

    private static void send(String url, List<Map<String, Object>> batch) {
        Map<String, Object> body = new HashMap<>();
        body.put("appKey", getAppKey(context));
        // The device id needs a context, so before init the body carries a null id.
        body.put("deviceId", context == null ? null : getDeviceId(context));
        body.put("channel", getChannel(context));
        body.put("events", batch);
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, gson.toJson(body)));
        String ua = feedback == null ? null : feedback.getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            builder.header("User-Agent", ua);
        }
        // execute blocks, which is why send runs on the executor. try-with-resources closes the
        // response on every path.
        try (Response response = HttpClientHolder.getClient().newCall(builder.build()).execute()) {
            if (response.isSuccessful()) {
                return;
            }
            Logger.warn(TAG, "upload failed: " + response.code());
        } catch (Exception e) {
            Logger.warn(TAG, "upload failed: " + e);
        }
        // Reached on a non-success code or an exception. Putting the batch back at index 0 keeps
        // older events ahead of those recorded during the send.
        synchronized (ContextHolder.class) {
            queue.addAll(0, batch);
        }
    }

    private static void record(String type, String name, Map<String, Object> keyValues, Map<String, Object> properties) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("name", name);
        event.put("ts", System.currentTimeMillis());
        // getSessionId also refreshes lastActive, so recording events is what keeps a session
        // alive.
        event.put("session", getSessionId());
        if (userId != null) {
            event.put("uid", userId);
        }
        if (keyValues != null) {
            // Copies of the caller's maps are stored, so adding or removing keys afterwards does
            // not change the queued event.
            event.put("kv", new HashMap<>(keyValues));
        }
        if (properties != null) {
            event.put("props", new HashMap<>(properties));
        }
        // Common params are fetched for each event, so they reflect the app's values at the moment
        // of recording.
        if (feedback != null && context != null) {
            Map<String, Object> common = new HashMap<>();
            feedback.addCommonParams(context, common);
            event.put("common", common);
        }
        if (debug) {
            Logger.debug(TAG, event);
        }
        boolean due;
        synchronized (ContextHolder.class) {
            queue.add(event);
            long interval = feedback == null ? 0 : feedback.getUploadInterval();
            // Either rule triggers an upload. Examples: the 50th queued event, or, with an
            // interval of 60000 ms, any event recorded 60 s or more after lastUpload. An interval
            // of 0 or less turns the time rule off.
            due = queue.size() >= MAX_QUEUE || (interval > 0 && System.currentTimeMillis() - lastUpload >= interval);
        }
        // upload is called after the synchronized block; it takes the lock itself.
        if (due) {
            upload();
        }
    }

    private static Map<String, Object> flow(String flowPage, long flowId, float size) {
        Map<String, Object> kv = new HashMap<>();
        kv.put("flowPage", flowPage);
        kv.put("flowId", flowId);
        kv.put("size", size);
        return kv;
    }

    private static Map<String, Object> withDuration(Map<String, Object> keyValues, long duration) {
        // Copies keyValues so the caller's map never gets the duration key. A null map becomes a
        // map holding only the duration.
        Map<String, Object> kv = keyValues == null ? new HashMap<String, Object>() : new HashMap<>(keyValues);
        kv.put("duration", duration);
        return kv;
    }

    private static synchronized void startTimer(String name) {
        timedStarts.put(name, System.currentTimeMillis());
    }

    private static synchronized long elapsed(String name) {
        Long start = timedStarts.get(name);
        // An unknown name gives 0 rather than failing, and the entry is kept for later calls.
        return start == null ? 0 : System.currentTimeMillis() - start;
    }

    private static synchronized long stopTimer(String name) {
        Long start = timedStarts.remove(name);
        return start == null ? 0 : System.currentTimeMillis() - start;
    }
}
