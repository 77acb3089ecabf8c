/*
 * Static shortcuts that forward each call to the TrackingManager singleton, so callers need no
 * instance. init must run before any track call that gets past the manager's enabled and tracker
 * checks, because sending reads the Context stored there.
 */
package com.netease.insightar.refactor.tracking;

import android.content.Context;

import java.util.Map;

public class TrackingFacade {

  public static void upload() {
    TrackingManager.getInstance().upload();
  }

  public static void init(Context context, String uid) {
    TrackingManager.getInstance().init(context, uid);
  }

  public static void track(String vid, String k) {
    TrackingManager.getInstance().track(vid, k);
  }

  public static void trackWithExtra(String vid, String k, String v) {
    TrackingManager.getInstance().trackWithExtra(vid, k, v);
  }

  public static void trackWithParams(String vid, String key, String vStr, String extra, Map<String, String> paramsMap) {
    TrackingManager.getInstance().trackWithParams(vid, key, vStr, extra, paramsMap);
  }

  public static void setEnabled(boolean enabled) {
    TrackingManager.getInstance().setEnabled(enabled);
  }
}
