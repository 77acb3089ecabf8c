/*
 * Bridges Java and a native AR rendering engine, with most methods being native declarations for
 * init, surface changes, per-frame rendering, anchors, touch and tracking input, scene loading and
 * teardown. A few Java methods wrap natives to add a step, such as setting the log level before
 * init or reporting the scene load result. The private methods forward 3D events, key-value
 * setting reads and writes, the app key and hit-test queries to one registered
 * OnInsightArRenderInnerCallback. Each of them returns a fixed fallback when no callback is held.
 */
package com.netease.insightar.view;

import android.view.Surface;

import com.netease.insightar.ar.callback.OnInsightArRenderInnerCallback;

public class InsightARPlayer {

    private static final String TAG = "InsightARPlayer";
    
    public static final int BROKEN_RESOURCE = -1000001;
    public static final int EMPTY_SCENE = -1000000;
    public static final int RENDER_OOM = -2000000;// OOM错误
    public static final int HIGHER_RESOURCE_VERSION = 1;
    public static final int LOWER_RESOURCE_VERSION = -1;
    public static final int LOAD_SUCCESS = 0;//加载成功
    /**
     * The single callback every forwarding method uses; while it is null, event and write methods
     * return silently and read methods return their fallback.
     */
    private OnInsightArRenderInnerCallback callback;

    /**
     * 初始化InsightAR模块
     */
    public int i3dInit(int width, int height, int format, String appkey, boolean flipX, int sensor, boolean enableBeauty) {
        // Log level 4 is set before the native init so that init already runs with it.
        i3dSetLogLevel(4);
        return i3dInitNative(width, height, format, appkey, flipX, sensor, enableBeauty);
    }

    public native void i3dPauseNative();

    public native void i3dResumeNative();

    public native void i3dUpdateNative();

    public native int  i3dInitNative(int width, int height, int format, String appkey, boolean flipX, int sensor, boolean enableBeauty);

    public native void i3dDestroyNative();

    public native int  i3dShowWatermarkPosition(int bootomMargin);

    public native void i3dSurfaceChangedNative(int width, int height, int format, int filpX);

    public native void i3dRenderNative(int cameraYuv);

    public native void i3dAddAnchorNative(String anchor, int key, float[] translation, float[] scale, float[] rotation);

    public native void i3dUpdateAnchorNative(String anchor, int key, float[] translation, float[] scale, float[] rotation);

    public native void i3dRemoveAnchorNative(String anchor);

    public native void i3dInjectTouchNative(int id, int type, int touchCount, double timestamp, int buttonstate);

    public native void i3dGestureTracking( String args );

    public native void i3dFaceTracking( String args );

    public native void i3dJsonObjectTracking(String json);

    public native int i3dGetErrorNative();

    public native String i3dGetErrorDescNative(Surface surface);

    public native int i3dLoadSceneNative(String scenePath, String resPath);

    public native String i3dRegisterNative(String js);

    public native static int i3dGetVersionNative();

    /**
     * Forwards a 3D event's key, code, type and JSON payload unchanged; the event is dropped when
     * no callback is registered.
     */
    private void on3DEventMessage(int key,int code,int type, String json) {
        if (callback == null) {
            return;
        }
        callback.on3DEventMessage(key, code, type, json);
    }

    public native void i3dSetARResultNative(int offsetX, int offsetY, int mode, float[] transform, float[] camera);

    public native void i3dClearAssetsPathsNative(String[] paths);

    public native void i3dAddNewModelPathNative(String path);

    public native boolean i3dConfigCameraNative(int width, int height, float focalLengthX, float focalLengthY, float farPlane, int deviceRotation, Object mgr, int rotationCount);

    public void surfaceChanged(int width , int height , int format, int filpX){
        i3dSurfaceChangedNative(width,height, format,filpX);
    }

    public int i3dLoadScene( String name ,String json )
    {
        int pid= i3dLoadSceneNative( name , json );
        // Every value returned, including LOAD_SUCCESS (0), goes to onRenderException with a null
        // second argument, so the callback has to check the code itself to tell success from the
        // error codes above.
        if (callback != null) {
            callback.onRenderException(pid, null);
        }
        return pid;
    }

    public native void i3dDoStringNaive( final String json );

    public native int i3dSetLogLevel( int level );

    /**
     * Reports false when no callback is registered, so a missing callback looks the same as an
     * absent setting.
     */
    private boolean containsSettingItem(String settingKey) {
        if (callback == null) {
            return false;
        }
        return callback.containsSettingItem(settingKey);
    }

    private void putSettingIntItem(String settingKey, int value) {
        if (callback == null) {
            return;
        }
        callback.putSettingIntItem(settingKey, value);
    }

    /**
     * The typed getters hand back defValue unchanged without a callback, e.g.
     * getSettingIntItem(key, 5) gives 5.
     */
    private int getSettingIntItem(String settingKey, int defValue) {
        if (callback == null) {
            return defValue;
        }
        return callback.getSettingIntItem(settingKey, defValue);
    }

    private void putSettingLongItem(String settingKey, long value) {
        if (callback == null) {
            return;
        }
        callback.putSettingLongItem(settingKey, value);
    }

    private long getSettingLongItem(String settingKey, long defValue) {
        if (callback == null) {
            return defValue;
        }
        return callback.getSettingLongItem(settingKey, defValue);
    }

    private void putSettingStringItem(String settingKey, String value) {
        if (callback == null) {
            return;
        }
        callback.putSettingStringItem(settingKey, value);
    }

    private String getSettingStringItem(String settingKey, String defValue){
        if (callback == null) {
            return defValue;
        }
        return callback.getSettingStringItem(settingKey, defValue);
    }

    private void putSettingFloatItem(String settingKey, float value){
        if (callback == null) {
            return;
        }
        callback.putSettingFloatItem(settingKey, value);
    }


    private float getSettingFloatItem(String settingKey, float defValue){
        if (callback == null) {
            return defValue;
        }
        return callback.getSettingFloatItem(settingKey, defValue);
    }


    private void putSettingBooleanItem(String settingKey, boolean value){
        if (callback == null) {
            return;
        }
        callback.putSettingBooleanItem(settingKey, value);
    }


    private boolean getSettingBooleanItem(String settingKey, boolean defValue){
        if (callback == null) {
            return defValue;
        }
        return callback.getSettingBooleanItem(settingKey, defValue);
    }

    /**
     * Deletion is a no-op without a callback, like the put methods.
     */
    private void deleteSettingItem(String settingKey){
        if (callback == null) {
            return;
        }
        callback.deleteSettingItem(settingKey);
    }

    private void deleteAllSettingItem() {
        if (callback == null) {
            return;
        }
        callback.deleteAllSettingItem();
    }

    /**
     * Returns null, not an empty string, when no callback is registered.
     */
    private String getAppKey() {
        if (callback == null) {
            return null;
        }
        return callback.getAppKey();
    }

    /**
     * Without a callback the hit test yields a new three-element array of zeros rather than null.
     */
    private float[] iarGetLastHitTest(float x, float y, float width, float height){
        if (callback == null) {
            return new float[]{0.0f, 0.0f, 0.0f};
        }
        return callback.iarGetLastHitTest(x, y, width, height);
    }

    /**
     * SDK内部回调接口注册
     * @param callback SDK内部回调接口
     */
    public void registerCallback(OnInsightArRenderInnerCallback callback) {
        // A null argument is ignored and leaves any earlier callback in place, so only
        // unregisterCallback clears it; a non-null argument replaces the previous callback.
        if (callback == null) {
            return;
        }
        this.callback = callback;
    }

    /**
     * SDK内部回调接口取消注册
     */
    public void unregisterCallback() {
        this.callback = null;
    }


}
