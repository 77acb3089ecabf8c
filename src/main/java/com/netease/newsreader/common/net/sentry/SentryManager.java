/*
 * Samples network records, buffers them on a dedicated HandlerThread, persists them through
 * SentryRecordStore and uploads them in batches as JSON. Callers take a per-domain counter from
 * nextSampleId, put it on a record, then call enqueueRecord. shouldUpload keeps records whose id
 * modulo 10 is below sampleRate, plus failed, slow or unexpected-origin responses. Accepted
 * records are added to recordBuffer on the worker thread and saved once 15 pile up. In the main
 * process, an upload task runs each minute: it flushes the buffer, loads up to 100 stored records,
 * posts them, deletes them and reschedules itself under uploadToken.
 */
package com.netease.newsreader.common.net.sentry;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.constants.RequestFactory;
import com.netease.newsreader.common.db.greendao.store.SentryRecordStore;
import com.netease.newsreader.common.db.greendao.table.NetworkRecordTable;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;
import com.netease.newsreader.common.net.sentry.bean.ToServerBean;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.request.ConfigRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

/**
 * 在这里做采样处理
 */

public class SentryManager implements SentryRecorder {

    private LogTagBuilder logger = LogTagBuilder.create(NTTagCategory.SENTRY_NET, "SentryManager");

    /**
     * The holder defers construction to the first getInstance call, and that call starts the
     * worker thread and schedules the first upload.
     */
    private static class InstanceHolder {
        private static SentryRecorder instance = new SentryManager();
    }

    /**
     * Counter per domain, read and advanced only through the synchronized nextSampleId.
     */
    private Map<String, Integer> sampleCounters = new ConcurrentHashMap<>();
    /**
     * 每10次请求中采样的次数
     */
    private int sampleRate = 2;
    /**
     * Only a starting value; the constructor replaces it with the request-trace timeout from
     * server config.
     */
    private long slowThresholdMs = 4 * 1000;
    private Handler workerHandler;
    /**
     * Token passed to postAtTime, so that removeCallbacksAndMessages can cancel just the pending
     * upload task without touching add tasks.
     */
    private final Object uploadToken = new Object();
    private HandlerThread workerThread;
    /**
     * Changed only by tasks on workerHandler; the synchronized wrapper also guards it when
     * SentryRecordStore reads it.
     */
    private List<SentryNetRecord> recordBuffer;
    /**
     * When true, the upload task stops rescheduling itself after its current run.
     */
    private boolean stopped;

    private SentryManager() {
        recordBuffer = Collections.synchronizedList(new ArrayList<SentryNetRecord>(15));
        workerThread = new HandlerThread("sentryNetRecordThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // The rate is read once here, so later config changes do not reach this singleton.
        sampleRate = getSampleRate();
        slowThresholdMs = ServerConfigManager2.getInstance().getRequestTraceTimeout();
        // In other processes records are still buffered and saved at 15, but no upload task is
        // ever scheduled.
        scheduleFlush();
    }

    public static SentryRecorder getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void enqueueRecord(final SentryNetRecord record) {
        // Filtering runs on the caller's thread; only accepted records are handed to the worker
        // thread.
        if (shouldUpload(record)) {
            // Message.obtain with a Runnable makes it the message callback, so the add task runs
            // on the worker looper in order with the upload task.
            Message.obtain(workerHandler, createAddTask(record)).sendToTarget();
        }
    }

    private boolean shouldUpload(SentryNetRecord record) {
        // A rate of 0 turns recording off entirely, including for failed and slow requests.
        if(record == null || sampleRate <= 0) {
            return false;
        }

        // With sampleRate 2, ids 0,1,10,11,20,21... are kept, so two of every ten requests per
        // domain are always kept.
        if(record.getSampleId() % 10 < sampleRate) {
            return true;
        }

        Response response = record.getResponse();

        // An unsampled record with no response, such as one that ended in an exception, is
        // dropped.
        if(response == null) {
            return false;
        }

        if(!response.isSuccessful()) {
            return true;
        }

        if(record.getDuration() > slowThresholdMs) {
            return true;
        }

        // Kept when X-Content-From is missing or not the expected value, or when
        // X-DSF-ExceptionReverse is "1".
        String contentFrom = response.header("X-Content-From");
        String exceptionReverse = response.header("X-DSF-ExceptionReverse") ;
        if (!"netease".equals(contentFrom) || "1".equals(exceptionReverse)) {
            return true;
        }

        return false;
    }

    /**
     * The first upload runs one minute after this call, measured on the uptime clock that
     * postAtTime uses.
     */
    public void scheduleFlush() {
        if (SystemUtils.isMainProcess()) {
            workerHandler.postAtTime(createUploadTask(), uploadToken, SystemClock.uptimeMillis() + 60 * 1000);
        }
    }


    /**
     * 出现同样可以后，递增sampleId
     */
    @Override
    public synchronized int nextSampleId(String domain) {
        // Counting starts at 0 for a new domain, then 1, 2 and so on. Synchronization makes the
        // get-increment-put sequence atomic, which the map alone does not. A null domain throws
        // NullPointerException, because ConcurrentHashMap rejects null keys.
        Integer lastId = sampleCounters.get(domain);
        lastId = lastId == null ? 0 : (lastId + 1);
        sampleCounters.put(domain, lastId);
        return lastId;
    }

    /**
     * 是否采样
     */
    @Override
    public boolean isSampled(int sampleId) {
        // Uses the same modulo-10 bucket as shouldUpload. For example, id 23 becomes 3 and is
        // sampled only when sampleRate is above 3. Negative ids are left as they are, so they
        // count as sampled.
        sampleId = sampleId >= 10 ? sampleId % 10 : sampleId;
        return sampleId < sampleRate;
    }

    private Runnable createAddTask(final SentryNetRecord record) {
        return new Runnable() {
            @Override
            public void run() {
                if(recordBuffer != null) {
                    recordBuffer.add(record);
                    // Saving at 15 keeps the buffer within its initial capacity and limits how
                    // many records are held only in memory.
                    if(recordBuffer.size() >= 15) {
                        flushBufferToDb();
                        Logger.debug(logger, "save to db, buffer full");
                    }
                }
            }
        };
    }


    /**
     * Must run on the worker thread. Clearing right after the save keeps the next flush from
     * writing the same records again.
     */
    private void flushBufferToDb() {
        SentryRecordStore.saveRecords(recordBuffer);
        recordBuffer.clear();
    }

    private Runnable createUploadTask(){
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a network the run does nothing, but the finally block still
                    // schedules the next attempt.
                    if(NetworkUtils2.isNetworkConnected(CoreContext.context())) {
                        // Flushing first means records still in memory are included in this load.
                        flushBufferToDb();
                        List<NetworkRecordTable> records = SentryRecordStore.loadRecords(100);
                        if(DataUtils.isNotEmpty(records)) {
                            // uploadRecords only queues an asynchronous request, so the records
                            // below are deleted whatever the server later answers.
                            uploadRecords(records);
                            // A batch of more than 500 wipes the whole store; otherwise only the
                            // loaded records are deleted.
                            if (records.size() > 500) {
                                SentryRecordStore.clearRecords();
                            } else {
                                SentryRecordStore.deleteRecords(records);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(!stopped) {
                        // Removing pending upload posts before adding one keeps a single upload
                        // task queued, even if scheduleFlush ran again. The reschedule also
                        // happens after an exception.
                        workerHandler.removeCallbacksAndMessages(uploadToken);
                        workerHandler.postAtTime(createUploadTask(), uploadToken, SystemClock.uptimeMillis() + 60 * 1000);
                    }
                }
            }
        };
    }


    private void uploadRecords(List<NetworkRecordTable> records) {
        if(!DataUtils.isNotEmpty(records)) {
            return;
        }
        List<ToServerBean> serverBeanList = Convert.convert2ServerBean(records);
        try {
            if(DataUtils.isNotEmpty(serverBeanList)) {
                // The JSON is encoded with the platform default charset, which is UTF-8 on
                // Android, and is captured for getBody.
                final byte[] body = GsonUtils.toJson(serverBeanList).getBytes();
                // An anonymous subclass supplies the fixed JSON body, enables gzip and sets the
                // content type.
                ConfigRequest<String> request = new ConfigRequest<String>(RequestFactory.buildSentryRequest(), new StringResponseParser()) {

                    @Override
                    public byte[] getBody() {
                        return body;
                    }

                    @Override
                    public boolean isGzipEnabled() {
                        return true;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };

                request.setListener(new ResponseListener<String>() {
                    @Override
                    public void onResponse(int requestId, String response) {
                        Logger.info(logger, "send data to server，" + " response: " + response);
                    }

                    @Override
                    public void onError(int requestId, VolleyError error) {
                        Logger.info(logger, "send data to server failed, " + error.getMessage());
                    }
                });
                // The outcome is only logged; failed uploads are not retried or put back into the
                // store.
                VolleyManager.add(request);
            }
        }catch (Throwable t) {
            t.printStackTrace();
        }

    }

    private int getSampleRate() {
        double sampleRate = ServerConfigManager2.getInstance().getRequestTraceRate();
        // Only rates strictly between 0 and 1 count, and they are truncated to tenths: 0.25 gives
        // 2, while 0.05, 0 or 1.0 give 0, which turns sampling off.
        return sampleRate < 1 && sampleRate > 0 ? (int) (sampleRate * 10) : 0;
    }
}
