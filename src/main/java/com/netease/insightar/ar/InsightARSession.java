/*
 * Bridges a native AR engine to Java listeners. Native methods handle initialization, reload,
 * surface changes, GL-thread updates, camera switching and hit tests. The private on* methods take
 * results and forward them to each registered OnInsightARAlgInnerCallback. The latest face,
 * gesture, classification and product results are cached as strings for polling. Updates are
 * copied into one reused InsightARResult. iarInit registers a listener and clears the cached
 * strings before native initialization, iarReload clears them again, and iarStop stops the engine
 * and drops all listeners.
 */
package com.netease.insightar.ar;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;
import com.netease.insightar.util.Logger;

import java.util.ArrayList;

public class InsightARSession {
  private static final String TAG = InsightARSession.class.getSimpleName();

  //监听者列表
  private ArrayList<OnInsightARAlgInnerCallback> listARStatusListeners = new ArrayList<>();
  //更新结果的数据
  private InsightARResult mInsightResult;
  /**
   * 快速获取外部数据存储对象
   */
  private String mFaceARJsonStr;
  /**
   * The cached result strings are returned by the getters as they are. They are null before any
   * init, the empty string right after iarInit or iarReload, and afterwards the last non-null
   * value received.
   */
  private String mGestureResultJsonStr;
  private String mObjRecognizedResultJsonStr;
  private String mRecognizedResult;

  /**
   * 构造函数
   */
  public InsightARSession() {
    // The one result object reused for every update. onARUpdate copies into it, and
    // iarGetVideoTextureHandles reads its videoBuffer.
    mInsightResult = new InsightARResult();
  }

  /**
   * 算法的回掉事件
   */
  private void onARError(int errorId) {
    // Loops over a copy of the listener list, so a listener may register or unregister from inside
    // onARError. The message text is looked up from the error id through InsightARError.
    for (OnInsightARAlgInnerCallback listener : new ArrayList<>(listARStatusListeners)) {
      listener.onARError(errorId, InsightARError.getErrorMessage(errorId));
    }
  }

  private void onARObjectClassified(String jsonstr) {
    if (jsonstr == null) {
      return;
    }
    // A null jsonstr is dropped above, so the cache keeps the previous classification. The cached
    // value is a new String with the same characters.
    mObjRecognizedResultJsonStr = String.copyValueOf(jsonstr.toCharArray());
    // This loop, like the face, body, gesture, anchor and product loops, iterates the live list.
    // Listeners must not register or unregister from inside these callbacks, or the iteration
    // throws ConcurrentModificationException.
    for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
      listener.onARObjectClassified(jsonstr);
    }
  }

  private void onARFaceDetected(String jsonstr) {
    if (jsonstr == null) {
      return;
    }
    mFaceARJsonStr = String.copyValueOf(jsonstr.toCharArray());
    for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
      listener.onARFaceDetected(jsonstr);
    }
  }

  private void onARBodyDetected(String jsonstr) {
    if (jsonstr == null) {
      return;
    }

    // Body results are only forwarded. No cached copy or getter exists for them.
    for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
      listener.onARBodyDetected(jsonstr);
    }
  }

  private void onARGestureDetected(String jsonstr) {
    if (jsonstr == null) {
      return;
    }
    mGestureResultJsonStr = String.copyValueOf(jsonstr.toCharArray());
    for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
      listener.onARGestureDetected(jsonstr);
    }
  }

  private void onARAnchorAdded(InsightARAnchorData data) {
    if (data == null) {
      return;
    }
    // Anchor events with null data are dropped before logging or forwarding. The same holds for
    // updated and removed anchors.
    Logger.debug(TAG, "onARAnchorAdded");
    for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
      listener.onAnchorAdded(data);
    }
  }

  private void onARAnchorUpdated(InsightARAnchorData data) {
    if (data == null) {
      return;
    }
    Logger.debug(TAG, "onARAnchorUpdated");
    for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
      listener.onAnchorUpdated(data);
    }
  }

  private void onARAnchorRemoved(InsightARAnchorData data) {
    if (data == null) {
      return;
    }
    Logger.debug(TAG, "onARAnchorRemoved");
    for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
      listener.onAnchorRemoved(data);
    }
  }


  private void onARUpdate(InsightARResult arResult) {
    if (arResult == null) {
      return;
    }
    // Copies into the shared mInsightResult, so every listener receives the same object each
    // frame. A listener that keeps frame data past this call must copy it, because the next update
    // overwrites it.
    arResult.copyTo(mInsightResult);
    // Iterates a copy of the listener list, as onARError does.
    for (OnInsightARAlgInnerCallback listener : new ArrayList<>(listARStatusListeners)) {
      listener.onTracking(mInsightResult);
    }
  }

  private void onProductRecognized(String response) {
    // Uses TextUtils.isEmpty, so an empty response is dropped as well as null, unlike the other
    // handlers. The previous product result stays cached.
    if (TextUtils.isEmpty(response)) {
      return;
    }
    mRecognizedResult = String.copyValueOf(response.toCharArray());
    for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
      // Listeners receive the cached copy rather than the original response.
      listener.onProductEventRecognized(mRecognizedResult);
    }
  }

  /**
   * 注册一个AR事件的监听者
   *
   * @param listener 算法监听者
   */
  @Deprecated
  public void registerInsightARListener(OnInsightARAlgInnerCallback listener) {
    // A null listener is ignored. The contains check prevents duplicates, so each listener gets
    // each event once.
    if (listener == null) {
      return;
    }
    if (!listARStatusListeners.contains(listener)) {
      listARStatusListeners.add(listener);
    }
  }

  /**
   * 快速获取最新的面部结果数据
   */
  public String getFaceResult() {
    return mFaceARJsonStr;
  }

  /**
   * 快速获取最新的手势结果数据
   */
  public String getGestureResult() {
    return mGestureResultJsonStr;
  }

  /**
   * 快速获取最新的识别结果数据
   */
  public String getObjectClassificationJsonStr() {
    return mObjRecognizedResultJsonStr;
  }

  public String getRecognizedResult() {
    return mRecognizedResult;
  }

  /**
   * 注销AR事件监听
   *
   * @param listener StatusListener
   */
  @Deprecated
  public void unregiseterInsightARListener(OnInsightARAlgInnerCallback listener) {
    if (listARStatusListeners == null) {
      return;
    }
    // Removing a listener that is not registered leaves the list unchanged.
    listARStatusListeners.remove(listener);
  }

  /**
   * 注册SDK到api
   *
   * @param apikey  apikey
   * @param secrect secrect
   */
  public void iarRegister(String apikey, String secrect) {
    // Hands the key and secret straight to native registration. Nothing is kept on the Java side.
    iarRegisterNative(apikey, secrect);
  }

  /**
   * 初始化sdk
   *
   * @param context Context
   */
  public void iarInit(Context context, String algResPath, OnInsightARAlgInnerCallback listener, boolean existCamera) {
    // Uses the same path for both configuration and algorithm resources.
    iarInit(context, algResPath, algResPath, listener, existCamera);
  }

  public void iarInit(Context context, String configRes, String algRes, OnInsightARAlgInnerCallback listener, boolean existCamera) {
    Logger.debug(TAG, "-ar- iarInit configPath:" + configRes + ", " + algRes);
    // Adds the listener before native initialization, skipping null and any listener already
    // registered.
    if (listener != null && !listARStatusListeners.contains(listener)) {
      listARStatusListeners.add(listener);
    }
    // Clears the cached results so that the getters do not return data from an earlier session.
    mObjRecognizedResultJsonStr = "";
    mFaceARJsonStr = "";
    mGestureResultJsonStr = "";
    mRecognizedResult = "";

    iarInitWithAssetPathNative(context, configRes, algRes, existCamera);
  }

  /**
   * 切换AR功能引擎
   *
   * @param algPath
   */
  public void iarReload(String algPath) {
    // Uses the same path for both configuration and algorithm resources.
    iarReload(algPath, algPath);
  }

  /**
   * 切换AR功能引擎
   *
   * @param algPath
   */
  public void iarReload(String configPath, String algPath) {
    Logger.debug(TAG, "-ar- iarReload:" + configPath + ", " + algPath);
    mObjRecognizedResultJsonStr = "";
    mFaceARJsonStr = "";
    mGestureResultJsonStr = "";
    mRecognizedResult = "";
    // Runs after the caches are cleared, so results from the old engine are not returned once the
    // reload starts.
    iarResetWithAssetPathNative(configPath, algPath);
  }

  /**
   * 获取当前ar引擎处于使用中的算法
   */
  public int iarGetCurrentAREngineType() {
    return iarGetCurrentAREngineNative();
  }

  /**
   * 停止引擎
   */
  public void iarStop() {
    Logger.debug(TAG, "-ar- iarStop");
    // Stops the native engine first, then clears the listeners. After this, no listener is
    // registered, so a later iarInit needs a listener passed in again.
    iarStopNative();
    if (listARStatusListeners != null) {
      listARStatusListeners.clear();
    }
  }

  /**
   * 引擎渲染接口，传入渲染视图的宽高
   */
  public void onSurfaceChanged(int width, int height) {
    onSurfaceChangedNative(width, height);
  }

  /**
   * 引擎更新资源，请在GLSurfaceView的线程中调用
   */
  public void iarUpdateOnGLThread() {
    iarUpdateOnGLThreadNative();
  }

  /**
   * int iarUpdateBackgroundTexture() 获取背景纹理
   */
  public int iarUpdateBackgroundTexture() {
    return iarUpdateVideotextureNative();
  }

  /**
   * getVideoTextureHandles(): 获取背景纹理handle
   */
  public InsightARCameraBuffer iarGetVideoTextureHandles() {
    // mInsightResult is assigned in the constructor and never cleared. This returns the buffer
    // from the last update, or the empty buffer created with the result if no update has arrived
    // yet.
    if (null == mInsightResult) {
      return null;
    }
    return mInsightResult.videoBuffer;
  }

  /**
   * 设置切换相机
   */
  public void switchCamera(boolean isFacingFrontCamera) {
    Logger.debug(TAG, "-ar- switchCamera");
    iarSwitchCameraNative(isFacingFrontCamera);
  }

  /**
   * 设置默认相机朝向
   */
  public void setDefaultCameraFacingDirection(boolean isFacingFrontCamera) {
    setDefalutCameraPositionNative(isFacingFrontCamera);
  }

  /**
   * 查询设备是否支持
   */
  public static int iarSupport(Context context) {
    // Static, so support can be queried before any session exists.
    return iarSupportNative(context);
  }

  /**
   * 获取AR引擎可用性信息
   *
   * @param context
   * @param type 引擎类型
   */
  public static int iarCheckAvailability(Context context, int type) {


    return iarCheckAvailabilityNative(context, type);
  }

  public static int iarGetVersion() {
    return iarGetVersionNative();
  }


  /**
   * Hittest Api
   */
  public InsightARAnchorData iarGetLastHitTest(float x, float y) {
    return iarGetLastHitTestNative(x, y);
  }

  public static String getDecryptKey() {
    return getAPKNative();
  }

  /**
   * Loads an external AR engine class by reflection, calls its static checkAvailability(Context),
   * and maps the ordinal of the returned value to an AREnginesAvailability. Below API level O, it
   * reports Device_OS_NotSupport without trying reflection.
   */
  private static int checkHWARAvty(Context context) {
    AREnginesAvailability availability;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      try {
        // use reflection
        Class<?> AREnginesApkClass = Class.forName("com.huawei.hiar.AREnginesApk");
        // get availability
        Object obj = AREnginesApkClass.getMethod("checkAvailability", Context.class).invoke(null, context);
        // get status
        int status = (int) obj.getClass().getMethod("ordinal").invoke(obj);
        // Ordinal mapping: 7 is Available, 6 is too old, 5 is not installed, 3 and 4 are OS not
        // supported, 2 is timeout, and any other value is Unknown_Error.
        switch (status) {
          case 6: {
            availability = AREnginesAvailability.AREngine_Too_Old;
            break;
          }
          case 7: {
            availability = AREnginesAvailability.Available;
            break;
          }
          case 2: {
            availability = AREnginesAvailability.Check_Timeout;
            break;
          }
          case 5: {
            availability = AREnginesAvailability.AREngine_NotInstalled;
            break;
          }
          case 3:
          case 4: {
            availability = AREnginesAvailability.Device_OS_NotSupport;
            break;
          }
          default: {
            availability = AREnginesAvailability.Unknown_Error;
          }
        }
      } catch (Exception | Error e) {
        // reflection failed
        availability = AREnginesAvailability.JVM_Error;
      }
    } else {
      // os error
      availability = AREnginesAvailability.Device_OS_NotSupport;
    }
    // Any Exception or Error thrown during the reflective calls has already been turned into
    // JVM_Error before this return.
    return availability.getValue();
  }

  /**
   * Reports Available only when the API level is at least LOLLIPOP, a SensorManager exists, and
   * linear acceleration, gyroscope and gravity sensors are all present. The primary or secondary
   * ABI must also include armeabi-v7a or arm64-v8a.
   */
  private static int checkInsightAvty(Context context) {
    AREnginesAvailability availability;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      if (sm == null) {
        Logger.error(TAG, "Could not get SensorManager");
        availability = AREnginesAvailability.Device_NO_IMU;
      } else {

        android.hardware.Sensor a = sm.getDefaultSensor(android.hardware.Sensor.TYPE_LINEAR_ACCELERATION);
        android.hardware.Sensor g = sm.getDefaultSensor(android.hardware.Sensor.TYPE_GYROSCOPE);
        android.hardware.Sensor m = sm.getDefaultSensor(android.hardware.Sensor.TYPE_GRAVITY);

        String msg = "";

        // The else-if chain names only the first missing sensor. For example, with no
        // accelerometer and no gyroscope, msg is just Acceleration.
        if (a == null) {
          msg += "Acceleration";
        } else if (g == null) {
          msg += "Gyroscope";
        } else if (m == null) {
          msg += "Gravity";
        }

        if (msg.isEmpty()) {
          // Joins both ABI strings so a match on either one is enough.
          String cpuabi = android.os.Build.CPU_ABI + " " + android.os.Build.CPU_ABI2;
          if (cpuabi.contains("armeabi-v7a") || cpuabi.contains("arm64-v8a")) {
            availability = AREnginesAvailability.Available;
          } else {
            availability = AREnginesAvailability.Device_Arch_NotSupport;
            Logger.error(TAG, "The architecture of this device: " + android.os.Build.CPU_ABI + " do not support InsightAR");
          }
        } else {
          Logger.error(TAG, "Could not get " + msg);
          availability = AREnginesAvailability.Device_NO_IMU;
        }
      }
    } else {
      availability = AREnginesAvailability.Device_OS_NotSupport;
    }

    return availability.getValue();
  }

  private native static int iarSupportNative(Context context);

  private native static int iarCheckAvailabilityNative(Context context, int type);

  private native static int iarGetVersionNative();

  private native static float iarCheckPerformanceNative();

  private native static String getAPKNative();

  private native void iarInitWithAssetPathNative(Context context, String configRes, String algPath, boolean existCamera);

  private native void iarResetWithAssetPathNative(String configRes, String algPath);

  private native void iarRegisterNative(String apikey, String secrect);

  /**
   * CPP Method
   */
  private native void iarStopNative();

  private native void onSurfaceChangedNative(int width, int height);

  private native void iarUpdateOnGLThreadNative();

  private native int iarUpdateVideotextureNative();

  private native void iarSwitchCameraNative(boolean isFacingFrontCamera);

  private native void setDefalutCameraPositionNative(boolean isFacingFrontCamera);

  private native InsightARLightEstimate getLightEstimateNative();

  private native InsightARAnchorData iarGetLastHitTestNative(float x, float y);

  private native int iarGetCurrentAREngineNative();
}
