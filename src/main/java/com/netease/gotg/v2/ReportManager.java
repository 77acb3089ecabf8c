/*
 * Stores GotG2 events and uploads them as timing reports. enqueue copies each event into a table
 * row and posts it to one HandlerThread. handleRow buffers rows in memory and writes the buffer to
 * the database when a parent (unnamed) commit arrives. flush posts an upload on the same thread.
 * collectEvents replays stored rows, pairs each start with its commit by context and event id, and
 * turns them into durations. buildReport then adds device and app data before upload posts the
 * JSON. All row and upload work runs on that one thread, so pendingEvents is never touched
 * concurrently.
 */
package com.netease.gotg.v2;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTableDao;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.util.crypto.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReportManager implements Reporter {
    private static final String BASE_HOST = DebugFlags.selectHostUrl("http://perf-test.example"
            , "http://perf-report.example");
    public static final String REPORT_URL = BASE_HOST + "/appv2/performance";

    private static final String NAME = "GotG2NewsManager";

    /**
     * Rows received since the last parent commit; read and cleared only on the handler thread.
     */
    private List<GotGEventTable> pendingEvents = new ArrayList<>();
    private Handler handler;

    public ReportManager() {
        HandlerThread thread = new HandlerThread(NAME);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 carries a row to store and 2 triggers an upload; other values are
                // ignored.
                switch (msg.what) {
                    case 1:
                        handleRow((GotGEventTable) msg.obj);
                        break;

                    case 2:
                        uploadReport();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * A null event still posts a message, with a null row that handleRow drops.
     */
    @Override
    public void enqueue(GotG2.Event event) {
        // The Event is copied into a row here, so changes made to it after this call do not reach
        // the stored row.
        handler.obtainMessage(1, event == null ? null : toTableRow(event)).sendToTarget();
    }

    @Override
    public void flush() {
        // Queued behind rows already posted, so a parent commit sent before flush is in the
        // database when the upload reads it.
        handler.obtainMessage(2).sendToTarget();
    }

    @WorkerThread
    private void handleRow(GotGEventTable row) {
        if (row == null) return;
        // Named rows are buffered too, so they reach the database only with the next parent
        // commit; until then they exist only in memory.
        pendingEvents.add(row);
        // 收到未命名的提交事件时，将暂存的事件一起写入数据库
        if (!isNamed(row) && row.getCommit()) {
            // The view is backed by pendingEvents, so insert must run before clear; clearing first
            // would pass an empty batch.
            List<GotGEventTable> events = Collections.unmodifiableList(pendingEvents);
            CommonManager.getInstance().getGreenDaoManager().insert(events, GotGEventTable.TableUris.contentUri);
            pendingEvents.clear();
        }
        DebugLog.dumpObject(row);
    }

    @WorkerThread
    private void uploadReport() {
        GotG2Report report = buildReport();
        upload(report);
    }

    private GotGEventTable toTableRow(GotG2.Event event) {
        GotGEventTable row = new GotGEventTable();
        row.setEventId(event.eventId);
        row.setTimestamp(event.timestamp);
        row.setCommit(event.commit);
        // The key uses the context's hashCode, so events pair only with the same context and event
        // id; a null context leaves serialId unset.
        if (event.context != null) row.setSerialId(String.valueOf(event.context.hashCode()));
        if (event instanceof GotG2.NamedEvent) {
            GotG2.NamedEvent namedEvent = (GotG2.NamedEvent) event;
            row.setEventName(namedEvent.eventName);
            if (namedEvent.info != null) {
                row.setType(typeName(namedEvent.info.type));
                row.setTag(namedEvent.info.tag);
            }
        }
        return row;
    }

    private String typeName(GotG2.Type type) {
        if (type == null) return null;
        switch (type) {
            case NETWORK:
                return "Network";
            case NATIVE:
                return "Native";
            case WEB:
                return "Web";
            default:
                return null;
        }
    }

    @WorkerThread
    private GotG2Report buildReport() {
        GotG2Report report = new GotG2Report();
        report.common = buildCommon();
        report.app = buildApp();
        report.event = collectEvents();
        return report;
    }

    private GotG2Report.Common buildCommon() {
        GotG2Report.Common it = new GotG2Report.Common();
        it.system = PlayerUtils.buildUserAgent();
        it.network = NetworkUtils2.getNetworkType();
        it.deviceId = SystemUtils.getDeviceId();
        return it;
    }

    private GotG2Report.App buildApp() {
        GotG2Report.App it = new GotG2Report.App();
        // Fixed values, sent as they are.
        it.productId = "0";
        it.version = SystemUtils.getAppVersion();
        it.build = "";
        it.channel = SystemUtils.getAppChannel();
        return it;
    }

    @WorkerThread
    private synchronized List<GotG2Report.Event> collectEvents() {
        List<GotG2Report.Event> ret = new ArrayList<>();
        // 每次最多读取 300 条记录
        List<GotGEventTable> rows = CommonManager.getInstance().getGreenDaoManager().query(GotGEventTable.class, false,
                GotGEventTableDao.Properties.idColumn, 300, null);
        // Returning null makes upload return early, and in that case nothing is deleted.
        if (CollectionUtils.isEmpty(rows)) return null;
        // Open parent events, keyed by eventKey; a second start with the same key replaces the
        // first and drops its sub-events.
        Map<String, GotG2Report.Event> activeEvents = new HashMap<>();
        // Rows pair only in the order they are read, so a parent's start must come before its
        // sub-events and its commit.
        for (GotGEventTable row : rows) {
            if (row == null) continue;
            String key = eventKey(row);
            if (row.getCommit()) {
                // 处理提交事件
                GotG2Report.Event event = activeEvents.get(key);
                // A commit with no open parent, for example one whose start was in an earlier
                // pass, is skipped.
                if (event == null) continue;
                if (isNamed(row)) {
                    List<GotG2Report.SubEvent> subEvents = event.subEvents;
                    if (!CollectionUtils.isNotEmpty(subEvents)) continue;
                    for (Iterator<GotG2Report.SubEvent> it = subEvents.iterator(); it.hasNext(); ) {
                        GotG2Report.SubEvent subEvent = it.next();
                        if (subEvent == null) continue;
                        String name = subEvent.name;
                        // Every open sub-event with this name is closed by the same commit.
                        if (CollectionUtils.isNotEmpty(name) && name.equals(row.getEventName())) {
                            // Example: start 10000 and end 10750 give 750. A sub-event already
                            // closed has a null start, so a repeated end yields its whole
                            // timestamp, fails isValidDuration and is removed.
                            subEvent.subTime = row.getTimestamp() - toMillis(subEvent.startTime);
                            subEvent.type = row.getType();
                            subEvent.tag = row.getTag();
                            // 上报数据中不包含开始时间
                            subEvent.startTime = null;
                            if (!isValidDuration(subEvent.subTime)) {
                                // 子事件确认耗时无效时，删除子事件
                                it.remove();
                            }
                        }
                    }
                } else {
                    // Sub-events not yet closed stay in the list with subTime 0 and their start
                    // time still set.
                    event.totalTime = row.getTimestamp() - toMillis(event.startTime);
                    // 上报数据中不包含开始时间
                    event.startTime = null;
                    // Example: start 5000 and commit 65000 give 60000 ms, which is kept. An
                    // invalid total drops the parent with all its sub-events, but the key is freed
                    // either way.
                    if (isValidDuration(event.totalTime)) {
                        ret.add(event);
                    }
                    activeEvents.remove(key);
                }
            } else if (isNamed(row)) {
                // 未提交的命名事件，作为子事件加入事件对象
                GotG2Report.Event event = activeEvents.get(key);
                // A named start with no open parent is skipped, so sub-events must begin after the
                // parent's start row.
                if (event == null) continue;
                GotG2Report.SubEvent subEvent = new GotG2Report.SubEvent();
                subEvent.startTime = row.getTimestamp();
                subEvent.name = row.getEventName();
                if (event.subEvents == null) event.subEvents = new ArrayList<>();
                event.subEvents.add(subEvent);
            } else {
                // 未提交的普通事件，暂存
                GotG2Report.Event event = new GotG2Report.Event();
                event.eventId = row.getEventId();
                event.startTime = row.getTimestamp();
                activeEvents.put(key, event);
            }
        }
        // The delete runs after the pass even when nothing completed.
        CommonManager.getInstance().getGreenDaoManager().delete(GotGEventTable.class, (Uri) null);
        // An empty list here, with rows read but none completed, reaches upload, which then
        // returns early.
        return ret;
    }

    // 有效耗时需小于 3 分钟
    private boolean isValidDuration(long duration) {
        // Zero and negative values, such as an end stamped before its start, are rejected, and so
        // is 180000 itself.
        return duration > 0 && duration < 180000L;
    }

    private long toMillis(Long time) {
        // A missing start counts as 0, so the duration becomes the raw end timestamp;
        // isValidDuration rejects that for times from System.currentTimeMillis.
        return time == null ? 0 : time;
    }

    /**
     * 以 serialId 与 eventId 组合作为事件的键
     */
    private String eventKey(GotGEventTable row) {
        if (row == null) return null;
        // Example: serialId "12345" and eventId 101 give "12345101"; an unset serialId contributes
        // "null".
        return row.getSerialId() + row.getEventId();
    }

    private boolean isNamed(GotGEventTable row) {
        // A row with an empty name counts as a parent row.
        return row != null && CollectionUtils.isNotEmpty(row.getEventName());
    }

    private void upload(GotG2Report report) {
        // Covers both the null list from collectEvents and an empty one.
        if (report == null || CollectionUtils.isEmpty(report.event)) return;
        String data = null;
        try {
            // The JSON is URL-encoded and sent as the body, still labelled application/json.
            data = URLEncoder.encode(GsonUtils.toJson(report), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.i(NAME, "data encode failed");
        }
        if (!TextUtils.isEmpty(data)) {
            Request request = new Request.Builder()
                    .url(REPORT_URL)
                    .post(RequestBody.create(MediaType.parse("application/json"), data)).build();
            try {
                // execute blocks the handler thread until the call ends, so rows enqueued
                // meanwhile wait in the queue; only Failure is caught.
                Response response = CoreContext.getHttpClient().newCall(request).execute();
                response.close();
                Logger.i(NAME, "report success");
            } catch (Failure e) {
                e.printStackTrace();
                Logger.i(NAME, "report failed");
            }
        }
        // Logged whether or not a request was sent. The rows were already deleted in
        // collectEvents, so a failed request is not retried from the table.
        Logger.i(NAME, "report --- size : " + report.event.size());
    }
}
