/*
 * Forwards AR session calls to an InsightARSession and hands the inner algorithm callback to it at
 * init. The static helpers query availability, version and the decrypt key without an instance.
 * After release drops the session, register and updateOnGlThread do nothing, getEngineType returns
 * 0 and updateBackgroundTexture returns -1. The other instance methods call the session directly
 * and so need it to be set.
 */
package com.netease.insightar.refactor.engine;

import android.content.Context;

import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARSession;
import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;

public class ArEngineWrapper {

  private static final String TAG = "a";

  private InsightARSession session;

  private OnInsightARAlgInnerCallback callback;

  public ArEngineWrapper(InsightARSession session, OnInsightARAlgInnerCallback callback) {
    this.session = session;
    this.callback = callback;
  }

  public static int checkAvailability(Context context, int algType) {
    return InsightARSession.iarCheckAvailability(context, algType);
  }

  public static int getVersion() {
    return InsightARSession.iarGetVersion();
  }

  public static String getDecryptKey() {
    return InsightARSession.getDecryptKey();
  }

  public int checkSupport(Context context) {
    return InsightARSession.iarSupport(context);
  }

  public InsightARAnchorData getLastHitTest(float x, float y) {
    return session.iarGetLastHitTest(x, y);
  }

  public void stop() {
    session.iarStop();
  }

  /**
   * init passes the callback stored by the constructor, so the callback given at construction is
   * the one the session reports to.
   */
  public void init(Context context, String appKey, String serviceKey, boolean record) {
    session.iarInit(context, appKey, serviceKey, callback, record);
  }

  public void reload(String currentModelConfigPath, String contentPath) {
    session.iarReload(currentModelConfigPath, contentPath);
  }

  public void switchCameraFacing(boolean front) {
    session.switchCamera(front);
  }

  public void register(String key, String value) {
    if (session == null) {
      return;
    }
    session.iarRegister(key, value);
  }

  /**
   * release only clears the reference and does not stop the session itself.
   */
  public void release() {
    session = null;
  }

  public void updateOnGlThread() {
    if (session == null) {
      return;
    }
    session.iarUpdateOnGLThread();
  }

  public int getEngineType() {
    if (session == null) {
      return 0;
    }
    return session.iarGetCurrentAREngineType();
  }

  /**
   * Returns -1 when no session is held, and otherwise the session's own result.
   */
  public int updateBackgroundTexture() {
    return session == null ? -1 : session.iarUpdateBackgroundTexture();
  }
}
