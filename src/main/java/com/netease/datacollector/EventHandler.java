/*
 * Receives tracking requests as messages on its looper and turns each one into an event JSON row
 * through UploadJsonBuilder and the collector's header store. It starts an upload once 100 rows
 * are stored or when message 3 arrives. An upload writes a metrics row and stamps the pending rows
 * with it inside one database transaction, builds the payload, and hands it to UploadHandler as
 * message 0 on a separate thread. UploadHandler answers with 6 after an HTTP 200, which deletes
 * the channel's sent events, or with 7, which keeps them.
 */
package com.netease.datacollector;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * All state is changed in handleMessage on this handler's looper, save for the crash event, which
 * Tracker's CrashHandler stores on the crashing thread. Network work goes to UploadHandler on its
 * own thread. The uploading flag blocks a second upload until message 6 or 7
 * comes back.
 */
class EventHandler extends Handler {
    public static final String TAG = "j";
    /**
     * Static, so every EventHandler posts its uploads to the same background looper; the
     * constructor wraps that looper in a new UploadHandler.
     */
    private static final HandlerThread handlerThread = Tracker.startHandlerThread(UploadHandler.class.getSimpleName());
    private String sdkVersion;
    //小心context获的是和初始化时一样的context，而不是每次消息队里处理消息获得的
    private Context context;
    private String appKey;
    private Handler uploadHandler;
    private String sdkChannel;
    boolean enabled;
    private boolean uploading;
    /**
     * When true, upload() sends nothing unless the network type reads "wifi"; message 23 changes
     * it at run time.
     */
    boolean wifiOnly;
    private String userId;
    /**
     * Previous screen name for message 25; it starts as "" so the first screen event reports an
     * empty previous screen.
     */
    private String lastScreenName;
    /**
     * Optional; when it is null, upload() sends an empty token as customDid.
     */
    private StringProvider extraProvider;

    EventHandler(Context context, String appKey, String sdkVersion, String channel,
                 Looper looper, boolean enabled, boolean wifiOnly) {
        super(looper);
        this.context = context;
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
        this.sdkChannel = channel;
        this.enabled = enabled;
        this.wifiOnly = wifiOnly;
        this.userId = "";
        this.lastScreenName = "";
        uploading = false;
        uploadHandler = new UploadHandler(this, handlerThread.getLooper());
    }

    private void uploadIfReady() {
        // count() takes no channel, so rows of any channel count toward the threshold; e.g. with
        // 99 rows stored, the 100th recorded event calls upload().
        if (DataCollector.getInstance(context).getHeaderStore().count() >= 100) {
            upload();
        }
    }

    private void setWifiOnly(Boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    private void recordEvent(String eventId, int costTime, double lat, double lon,
                             String category, String label, Map<String, String> attributes, boolean useless) {
        // Times are in whole seconds: a current time of 5,500 ms would be stored as occurTime 5.
        final String json = UploadJsonBuilder.buildEventJson(eventId, System.currentTimeMillis() / 1000, costTime,
                userId, lat, lon, category, label, attributes, sdkChannel);
        DataCollector.getInstance(context).getHeaderStore().saveValue(json, sdkChannel);
        uploadIfReady();
    }


    private void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    private void upload() {
        // A second call while a payload is in flight returns at once; the flag is cleared only by
        // message 6 or 7, or by a failed step below.
        if (isUploading()) {
            return;
        }
        if (wifiOnly && !("wifi".equals(DeviceInfo2.getNetworkType(context)))) {
            return;
        }
        DataCollector dataCollector = DataCollector.getInstance(context);
        long count = dataCollector.getHeaderStore().lengthOf(sdkChannel);
        // Nothing is pending for this channel, so no metrics row is written.
        if (count <= 0) {
            return;
        }
        try {
            // The metrics insert and the stamping of pending events commit together or not at all;
            // the finally block ends the transaction on every path, including the early return,
            // which rolls back because setTransactionSuccessful was not called.
            dataCollector.getDatabase().beginTransaction();
            setUploading(true);
            // These two values go into the payload as uploadNum and persistedTime, and curTime
            // goes in as uploadTime.
            long lastNum = dataCollector.getSessionStore().getStartTime();
            long lastTime = dataCollector.getSessionStore().getEndTime();
            long curTime = System.currentTimeMillis() / 1000;
            String token = "";
            if (extraProvider != null) {
                token = extraProvider.getToken();
            }
            final String json = UploadJsonBuilder.buildUploadJson(lastNum, lastTime, curTime,
                    appKey, sdkVersion, sdkChannel, context, token);
            // An id of -1 means the insert failed; otherwise saveEntry binds the channel's pending
            // events to this id.
            long id = dataCollector.getEventStore().insert(json, lastNum, sdkChannel);
            boolean success = false;
            if (id != -1) {
                success = true;
            }
            if (success) {
                success = dataCollector.getHeaderStore().saveEntry(id, sdkChannel);
            }
            if (success) {
                dataCollector.getDatabase().setTransactionSuccessful();
            } else {
                setUploading(false);
                return;
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        } finally {
            dataCollector.getDatabase().endTransaction();
        }
        final String payload = dataCollector.buildPayload(sdkChannel);
        //新线程里用 URL 去发打包好的 payload
        boolean success = this.uploadHandler.sendMessage(this.uploadHandler.obtainMessage(0,
                new Tracker.Pair2(payload, "https://upload.example/ai/da")));
        // If the message cannot be queued, no reply 6 or 7 will come, so the flag is cleared here
        // to allow a later upload.
        if (!success) {
            setUploading(false);
        }
    }

    private boolean isUploading() {
        return uploading;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Everything is caught, so a bad cast or a store error is logged and the looper keeps
        // running.
        try {
            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                case 5:
                    break;
                case 3:
                    upload();
                    break;
                case 6:
                case 7:
                    if (msg.what == 6) {
                        // Only success deletes; after message 7 the events stay stored.
                        DataCollector.getInstance(context).deleteEvents(sdkChannel);
                    }
                    setUploading(false);
                    break;
                case 23:
                    setWifiOnly((Boolean) msg.obj);
                    break;
                case 24:
                    Tracker.Pair2 pa = (Tracker.Pair2) msg.obj;
                    // A null coordinate throws when it is unboxed to double, and the outer catch
                    // logs it without recording anything.
                    recordEvent("da_location", 0, (Double) pa.first,
                            (Double) pa.second, "", "", null, true);
                    break;
                case 25:
                    String scrname = (String) msg.obj;
                    // Add screen name to extra properties
                    Map<String, String> pros = new HashMap<>();
                    pros.put("screenName", scrname);
                    pros.put("lastScreenName", lastScreenName);
                    lastScreenName = scrname;
                    // Example: screens A then B give a second event with screenName B and
                    // lastScreenName A. Coordinates of 0 make the builder leave latitude and
                    // longitude out.
                    recordEvent("da_screen", 0, (double) 0, (double) 0, "", "", pros, true);
                    break;
                case 4:
                    TrackEvent trackEvent = (TrackEvent) msg.obj;
                    String id = trackEvent.getEventName();
                    int time = trackEvent.getEventType();
                    double lat = trackEvent.getLatitude();
                    double lon = trackEvent.getLongitude();
                    String category = trackEvent.getPageName();
                    String label = trackEvent.getReferer();
                    Map<String, String> attributes = trackEvent.getProperties();
                    boolean ok = trackEvent.isImmediate();
                    // The arguments are positional: the event type goes in as costTime, the page
                    // name as category and the referer as label.
                    recordEvent(id, time, lat, lon, category, label, attributes, ok);
                    break;
                default:
                    Log.d(EventHandler.class.getName(), "Can't handle this message");
            }
        } catch (Throwable e) {
            Log.d(TAG, "Exception occurs, name: " + e.toString() + " reason: "
                    + e.getLocalizedMessage());
        }
    }

}
