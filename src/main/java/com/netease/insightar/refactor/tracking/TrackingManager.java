/*
 * Sends analytics events through the collector library's Tracker registered under the SDK name,
 * and flushes them on demand. init stores the Context and uid and enables that tracker. track,
 * trackWithExtra and trackWithParams all pass into sendEvent, which adds identity fields and a
 * session number to the parameter map. The enabled and active flags both gate init, sendEvent and
 * upload, and setEnabled changes only enabled.
 */
package com.netease.insightar.refactor.tracking;

import android.content.Context;

import com.netease.datacollector.Tracker;
import com.netease.insightar.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TrackingManager {

  private static final String TAG = "InsightTrack";

  private static final String SDK_NAME = "Insight";

  private static volatile TrackingManager instance;

  private Context context;

  private String uid;

  /**
   * 0 means no session number has been chosen yet, and a chosen value lies in 0 to 999999.
   */
  private int sessionId = 0;

  private boolean enabled = true;

  private boolean active = true;

  private TrackingManager() {

  }

  /**
   * The class lock is taken on every call, so only one instance is created even when callers
   * arrive at the same time.
   */
  public static final TrackingManager getInstance() {
    synchronized (TrackingManager.class) {
      if (instance == null) {
        instance = new TrackingManager();
      }
    }
    return instance;
  }

  private void sendEvent(String versionID, String key, String valueStr, String extra, Map<String, String> paramsMap) {
    if (!enabled || !active) {
      return;
    }
    // Session id is picked once, on the first tracked event
    if (sessionId == 0) {
      sessionId = new Random().nextInt(1000000);
    }
    if (Tracker.getTracker(SDK_NAME) == null) {
      return;
    }
    // A map from the caller is written into directly, so any Uid, session or other identity keys
    // it already holds are overwritten, and the caller sees the added entries afterwards.
    if (paramsMap == null) {
      paramsMap = new HashMap<>();
    }
    // This needs init to have run first, since context is set only there.
    String bundleID = context.getPackageName();
    paramsMap.put("Uid", uid);
    paramsMap.put("optime", String.valueOf(System.currentTimeMillis()));
    // A null versionID is sent as an empty productID, while a null uid is put into the map as
    // null.
    paramsMap.put("productID", versionID == null ? "" : versionID);
    paramsMap.put("versionID", "1.7.1");
    paramsMap.put("bundleID", bundleID);
    paramsMap.put("session", String.valueOf(sessionId));
    Logger.info(TAG, "track: productId: " + versionID + " eventId: " + key);
    Tracker.getTracker(SDK_NAME).trackSimpleEvent(key, 0, valueStr, extra, paramsMap);
  }

  public void init(Context context, String uid) {
    this.context = context;
    this.uid = uid;
    if (!enabled || !active) {
      return;
    }
    // The tracker is enabled here only if both flags are set when init runs, and a later
    // setEnabled(true) only stores the flag.
    Tracker.enableTracker(context, context.getPackageName(), "1.7.1",
        SDK_NAME, false, false);
  }

  public void track(String versionID, String key) {
    sendEvent(versionID, key, null, null, null);
  }

  public void trackWithExtra(String versionID, String key, String value) {
    sendEvent(versionID, key, value, null, null);
  }

  public void trackWithParams(String versionID, String key, String value, String extra,
      Map<String, String> paramsMap) {
    sendEvent(versionID, key, value, extra, paramsMap);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Flushes whatever the tracker has queued, and does nothing when tracking is off or no tracker
   * is registered.
   */
  public void upload() {
    if (!enabled || !active) {
      return;
    }
    Tracker tracker = Tracker.getTracker(SDK_NAME);
    if (tracker == null) {
      return;
    }
    Logger.info(TAG, "upload");
    tracker.flush();
  }
}
