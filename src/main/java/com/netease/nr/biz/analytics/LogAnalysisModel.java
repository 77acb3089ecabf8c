/*
 * Reports startup timing events to a logging endpoint, at most once per event type in each
 * session. startSession clears the per-session bitmask map, passes the old session id to
 * GalaxyEventSender.logLm and makes the new start time the session id. reportEvent takes a
 * timestamp on the caller's thread and then, on a background task, checks and sets the type's bit
 * under the instance lock. It maps the bit to an event name and posts a JSON request made by
 * buildRequest. Until startSession has run once, sendSessionId is null and every reportEvent call
 * is dropped.
 */
package com.netease.nr.biz.analytics;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.network.UserAgentUtils;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.util.crypto.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LogAnalysisModel {
    /**
     * Content type of every request body built by buildRequest.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Sent as is_initiative, "1" or "0", with each event of the session.
     */
    private boolean isInitiative;
    private String sessionId;
    /**
     * Key into sentTypeFlags and the session_id sent with each event; startSession sets it equal
     * to sessionId after handing its old value to logLm.
     */
    private String sendSessionId;

    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to threads that
     * skip the synchronized block.
     */
    public static volatile LogAnalysisModel instance;
    //flag to indicate whether a type is already sent
    private HashMap<String, Integer> sentTypeFlags = new HashMap<>();

    private LogAnalysisModel() {

    }

    public static LogAnalysisModel getInstance() {
        if (null == instance) {
            synchronized (LogAnalysisModel.class) {
                if (null == instance) {
                    instance = new LogAnalysisModel();
                }
            }
        }

        return instance;
    }

    /**
     * 重置上报状态
     */
    public void startSession(long startTime, boolean isInit){
        // Same lock as reportEvent's background task, so a session switch cannot land between a
        // flag check and its update.
        synchronized (this) {
            // Drops the previous session's mask, so the map only holds the current session's
            // entry.
            sentTypeFlags.clear();
            sessionId = String.valueOf(startTime);
            isInitiative = isInit;

            Logger.debug("LogAnalysisModel", "new session: " + sessionId + " isInitiative: " + isInitiative);
            // Gets the previous session id before it is overwritten; on the first call that is
            // null.
            GalaxyEventSender.logLm(sendSessionId);
            sendSessionId = sessionId;
            // Seeding the mask with 0 lets reportEvent pass its null check; events before this are
            // dropped.
            sentTypeFlags.put(sendSessionId, 0);
        }
    }

    /**
     * @param type 启动埋点数据枚举值
     * */
    public void reportEvent(final int type) {
        // Taken before queuing so the time reflects when the event happened, not when the task
        // runs.
        final String timeStr = String.valueOf(System.currentTimeMillis());
        CoreContext.getTaskExecutor().newTask(new Runnable() {
            @Override
            public void run() {
                synchronized (LogAnalysisModel.this) {
                    String eventName = "";
                    if (TextUtils.isEmpty(sendSessionId)) {
                        Logger.debug("LogAnalysisModel", "mSendSessionId is empty");
                        return;
                    }
                    if (sentTypeFlags.get(sendSessionId) == null) {
                        Logger.debug("LogAnalysisModel", "map is empty");
                        return;
                    }
                    int flags = sentTypeFlags.get(sendSessionId);
                    // A negative mask suppresses all reporting for the session.
                    if (flags < 0) {
                        return;
                    }
                    // Each type is one bit: with flags 9 (ads_start 1 and request_start 8 sent), 9
                    // & 8 == 8, so a second request_start is ignored.
                    if ((flags & type) == type) {
                        Logger.debug("LogAnalysisModel", "type: " + type + " is sent");
                        return;
                    }
                    // Only the local copy changes here; the map is written only after a known
                    // event name is found.
                    flags |= type;

                    switch (type) {
                        case 1:
                            eventName = "ads_start";
                            break;
                        case 2:
                            eventName = "ads_end";
                            break;
                        case 4:
                            eventName = "ads_show";
                            break;
                        case 32:
                            eventName = "content_start";
                            break;
                        case 16:
                            eventName = "request_end";
                            break;
                        case 8:
                            eventName = "request_start";
                            break;
                    }

                    // Types outside the six single bits, such as 3 or 64, leave the name empty and
                    // return without marking anything.
                    if (TextUtils.isEmpty(eventName)) {
                        return;
                    }

                    sentTypeFlags.put(sendSessionId, flags);
                    Logger.debug("LogAnalysisModel", "session_id" + sendSessionId + "  isInitiative: " + isInitiative + "  " + eventName + ": " + timeStr);
                    // Built under the lock so session_id and is_initiative match the session whose
                    // mask was just updated.
                    Request request = buildRequest(eventName, timeStr);
                    CoreContext.getHttpClient().newCall(request).enqueue();
                }
            }
        }).enqueue();
    }

    /**
     * Builds a POST body {"devId": ..., "loginfo": {key: value, "ua", "session_id",
     * "is_initiative"}}; the key is left out when value is empty.
     */
    private Request buildRequest(String key, String value) {
        JsonObject logInfo = new JsonObject();
        if (!TextUtils.isEmpty(value)) {
            logInfo.addProperty(key, value);
        }

        String encryptString = SystemUtils.getDeviceId();
        String devId = "";
        try {
            // Device id bytes are encrypted with CryptoUtils and a fixed key, then Base64 encoded;
            // if UTF-8 is unsupported, devId stays "".
            devId = Encrypt.getBase64Str(CryptoUtils.encrypt(encryptString.getBytes("UTF-8"), "PLACEHOLDER_KEY_".getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        logInfo.addProperty("ua", UserAgentUtils.getUserAgent());
        logInfo.addProperty("session_id", sendSessionId);
        logInfo.addProperty("is_initiative", isInitiative ? "1" : "0");

        JsonObject params = new JsonObject();
        params.addProperty("devId", devId);
        params.add("loginfo", logInfo);


        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, params.toString());
        return new Request.Builder().url(UrlConfig.STARTUP_LOGINFO_URL).post(requestBody).build();
    }

}
