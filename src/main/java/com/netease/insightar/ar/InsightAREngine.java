/*
 * Wraps a native AR algorithm behind JNI methods, and each public method calls one native method.
 * Every call runs inside a try block that prints and swallows any Exception. A failure therefore
 * shows up only as a false or null return, or as a call that silently did nothing. Callers must
 * check those returns rather than expect exceptions.
 */
package com.netease.insightar.ar;

import android.content.Context;

import com.netease.insightar.util.Logger;

import java.nio.ByteBuffer;

public class InsightAREngine {
  private static final String TAG = InsightAREngine.class.getSimpleName();

  private native void configNative(float confidence, int width, int height, int orient,
                                   boolean facing, int detectPolicy, String algResPath, boolean existCamera);
  /**
   * Passes confidence, frame size, orientation, facing flag, detection policy, resource path and
   * camera flag straight to the native side. A failed configuration is printed but not reported to
   * the caller.
   */
  public void config(float confidence, int width, int height, int orient,
                     boolean facing, int detectPolicy, String algResPath, boolean existCamera) {
    Logger.info(TAG, "config");
    try {
      configNative(confidence, width, height, orient, facing, detectPolicy, algResPath, existCamera);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private native void createNative(Context context, String appId, String appkey);
  private native void reloadNative(String resPath);
  private native void resumeNative();
  private native InsightARResult updateNative(ByteBuffer nv21imageBuffer, float metric);
  private native void pauseNative();
  private native void destroyNative();
  private native InsightARLightEstimate getLightEstimateNative();
  private native InsightARAnchorData[] getAnchorListNative(int identifier);
  private native InsightARAnchorData hittestNative(float x, float y);
  private native String getFaceResultNative();
  private native String getGestureResultNative();

  /**
   * 创建SLAM算法相关实体，用于各种操作
   *
   * @param app    android上下文对象
   * @param appId  能力开放平台请求应用ID
   * @param appkey 能力开放平台请求应用SECRET
   * @return 返回注册及检测结果
   */
  public boolean createAndRegister(Context app, String appId, String appkey) {
    Logger.info(TAG, "createAndRegister: " + app + " key： " + appId);
    try {
      // Here true only means createNative returned without throwing. Any Exception leads to the
      // false below.
      createNative(app, appId, appkey);
      return true;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  /**
   * ar 每一帧更新，需主动调用
   *
   * @return 返回结果
   */
  public InsightARResult update(ByteBuffer nv21imageBuffer, float metric) {
    try {
      // Feeds one NV21 frame and its metric to the native side. Returns the native result, or null
      // when the call throws, so per-frame callers must handle null.
      InsightARResult result = updateNative(nv21imageBuffer, metric);
      return result;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * 重启slam算法
   */
  public void resume() {
    Logger.info(TAG, "resume");
    try {
      resumeNative();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 暂停slam算法
   */
  public void pause() {
    Logger.info(TAG, "pause");
    try {
      pauseNative();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 销毁slam算法
   */
  public void destroy() {
    Logger.info(TAG, "destroy");
    try {
      destroyNative();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public String getClassifiedResult() {
    // Always returns null, since no native call backs this method.
    return null;
  }

  /**
   * 获取最后一次表情检测结果
   */
  public String getFaceResult() {
    try {
      // Returns the native face result string, or null if the native call throws.
      return getFaceResultNative();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * 重置算法资源
   */
  public void reload(String resPath) {
    Logger.info(TAG, "reload alg: " + resPath);
    try {
      // A failed reload is only printed, so the caller cannot tell whether the new resources took
      // effect.
      reloadNative(resPath);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public String getGestureResult() {
    try {
      // Returns the native gesture result string, or null if the native call throws.
      return getGestureResultNative();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }
}
