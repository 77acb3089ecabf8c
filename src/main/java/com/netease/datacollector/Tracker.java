/*
 * Tracks analytics events for each app channel by posting messages to an EventHandler.
 * enableTracker creates and caches the tracker for a channel and starts its worker with message 0.
 * trackEvent wraps its arguments in a TrackEvent and posts it as message 4, and flush posts
 * message 3. enableTracker and getTracker read and write the static tracker map under the class
 * lock. The crash handler walks that map to record a da_crash event for every tracker that has a
 * worker.
 */
package com.netease.datacollector;

import android.content.Context;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * One tracker per app channel. All work but the crash event is handed to a single shared background
 * thread.
 */
public final class Tracker {

    /**
     * Started once when the class loads. Every worker takes its looper from this thread, and
     * nothing here stops it.
     */
    private static final HandlerThread workerThread = startHandlerThread(EventHandler.class.getSimpleName());
    private static Map<String, Tracker> trackers = new HashMap<String, Tracker>();
    private static boolean crashHandlerInstalled = false;
    private EventHandler worker;
    private Context appContext = null;


    private Tracker(Context context, String appKey, String appVer, String appChannel, boolean mobileEnabled, boolean crash) {
        // A null context leaves worker null. An empty appKey keeps the context but also leaves
        // worker null, and then trackEvent and flush return without doing anything.
        if (context == null) return;

        appContext = context;
        if (appKey == null || appKey.length() == 0) return;

        worker = new EventHandler(context, appKey, appVer, appChannel, workerThread.getLooper(), mobileEnabled, crash);
        // Message 0 is queued first, so the worker handles it before any event message this
        // tracker posts later.
        worker.sendMessage(worker.obtainMessage(0));
    }

    static HandlerThread startHandlerThread(String threadName) {

        HandlerThread ht = new HandlerThread(threadName, 10);
        ht.start();
        return ht;
    }

    /**
     * Keyed by channel: a repeat call returns the existing tracker and ignores the other
     * arguments. The first call wraps the current default handler in a CrashHandler.
     */
    public synchronized static Tracker enableTracker(@NonNull Context context, @NonNull String appKey, @NonNull String appVer, @NonNull String appChannel,  @NonNull boolean mobileEnabled, @NonNull boolean crashEnabled) {
        // A null channel returns null before any crash handler is installed.
        if (appChannel == null) {
            Log.e(Tracker.class.getName(), "app channel can not be empty");
            return null;
        }
        Tracker tracker = trackers.get(appChannel);

        // With a null context and no cached tracker, null is returned and nothing is cached,
        // though the crash handler below is still installed.
        if (tracker == null && context != null) {
            // The application context is stored, not the context the caller passed in.
            tracker = new Tracker(context.getApplicationContext(), appKey, appVer, appChannel, mobileEnabled, crashEnabled);
            trackers.put(appChannel, tracker);
        }

        if (!crashHandlerInstalled) {
            Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(mDefaultHandler));
            crashHandlerInstalled = true;
        }
        return tracker;
    }

    /**
     * Logs an error and returns null when no tracker exists for the channel.
     */
    public synchronized static Tracker getTracker(String appChannel) {
        Tracker tracker = trackers.get(appChannel);

        if (tracker == null) {
            Log.e(Tracker.class.getSimpleName(), "tracker is not enabled, please call enableTracker first");
        }

        return tracker;
    }

    public void flush() {
        if (worker == null) {
            return;
        }
        worker.sendMessage(worker.obtainMessage(3));
    }

    public void trackEvent(String eventName, int actionType, double longitude, double latitude, String pageName, String referer, Map<String, String> properties, boolean immediately) {
        // Null or empty names are dropped silently, as is every event when the tracker has no
        // worker.
        if (eventName == null || eventName.length() == 0) {
            return;
        }

        if(worker == null) {
            return;
        }

        TrackEvent trackEvent = new TrackEvent(eventName, actionType, longitude, latitude, pageName, referer, properties, immediately);
        worker.sendMessage(worker.obtainMessage(4, trackEvent));
    }

    public void trackSimpleEvent(String eventName, int actionType, String pageName, String referer, Map<String, String> properties) {
        // Coordinates default to 0,0 and the event is marked immediate.
        trackEvent(eventName, actionType, 0,0, pageName, referer, properties, true);
    }

    /**
     * Wraps the previous default handler and calls it once the crash has been recorded, or once an
     * IOException has occurred while recording.
     */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {

        Thread.UncaughtExceptionHandler defaultHandler;
        public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
            this.defaultHandler = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {

            try {
                Map<String, String> crashInfo = new HashMap<String, String>();
                // The crash map holds the exception text, the thread id and name, and the stack
                // text with each cause appended in turn.
                crashInfo.put("name", e.toString());
                crashInfo.put("threadId", String.valueOf(thread.getId()));
                crashInfo.put("threadName", thread.getName());

                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw, true);
                e.printStackTrace(pw);

                Throwable cause = e.getCause();
                while (null != cause) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                pw.flush();
                sw.flush();
                crashInfo.put("callstack", sw.toString());

                // Stored on this thread: the default handler below ends the process before the worker gets to it.
                for (Tracker tracker : trackers.values()) {
                    if (tracker.worker != null) {
                        tracker.worker.handleMessage(tracker.worker.obtainMessage(4, new TrackEvent("da_crash", 0, 0, 0, "", "", crashInfo, false)));
                    }
                }

                // StringWriter.close is declared to throw IOException, which is why the catch
                // below is needed.
                pw.close();
                sw.close();

            } catch (IOException ex) {
                ex.printStackTrace();
                Log.e(Tracker.class.getName(), "Error occured during track uncaught exception");
            }
            defaultHandler.uncaughtException(thread, e);
        }
    }

    /**
     * An immutable pair of two final values.
     */
    final static class Pair2<F, S> {
        final F first;
        final S second;

        Pair2(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }
}
