/*
 * Runs the native AR algorithm for one controller and relays its output to an InsightArManager. A
 * session and an engine wrapper are created together, and the wrapper calls back into this class.
 * Starting requires camera permission, registers app credentials from the shared config and then
 * initialises the engine, either locally or from a cloud token file. Tracking callbacks pass
 * through dispatchResult, which follows camera resolution and field of view, copies RGBA frames
 * into a reused direct buffer and pushes them to the renderer together with the latest gesture,
 * face and object names. The arInitialized flag gates most public calls, and stopping clears it
 * together with the session.
 */
package com.netease.insightar.refactor.render;

import android.content.Context;

import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.InsightARSession;
import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;
import com.netease.insightar.refactor.engine.ArEngineWrapper;
import com.netease.insightar.util.Logger;

import java.nio.ByteBuffer;

public class ArAlgController extends AbstractArController implements OnInsightARAlgInnerCallback{

    private static final String TAG = "b";
    private ArEngineWrapper nativeWrap;
    private InsightARSession arSession;
    /**
     * True from a start that called init until stopArAlg; while false, most queries return
     * defaults instead of calling the wrapper.
     */
    private boolean arInitialized;

    /**
     * These hold the last type reported by each callback and are never cleared, so every later
     * render result carries the most recent value.
     */
    private String objectName;
    private String gestureName;
    private String faceName;

    // 相机分辨率
    private int width;
    /**
     * Size of the last valid result; resetState sets it to 0 so that the next valid frame
     * reallocates the buffer.
     */
    private int height;
    /**
     * These are 0 until the first resetState, then 60 until a result reports a different field of
     * view.
     */
    private float fovX;
    private float fovY;
    private final InsightArManager renderer;
    /**
     * Direct buffer of width*height*4 bytes, one RGBA pixel per 4 bytes; for example, 1280x720
     * gives 3,686,400 bytes.
     */
    private ByteBuffer frameBuffer = null;

    public ArAlgController(InsightArManager renderer){
        this.renderer = renderer;
        arInitialized = false;
        // Creating the wrapper here lets version queries and setRecognizing work before any start.
        ensureSession();
    }

    @Override
    public void onARError(int errorCode, String errorMessage) {
        Logger.error(TAG, "alg error: " + errorCode + " msg: " + errorMessage);
    }

    @Override
    public void onARObjectClassified(String type) {
        this.objectName = type;
    }

    @Override
    public void onARGestureDetected(String type) {
        this.gestureName = type;
    }

    @Override
    public void onARBodyDetected(String type) {
        Logger.info(TAG, "onARBodyDetected: "+type);
    }

    @Override
    public void onARFaceDetected(String type) {
        this.faceName = type;
    }

    @Override
    public void onAnchorRemoved(InsightARAnchorData anchor) {
        handleAnchorRemoved(anchor);
    }

    @Override
    public void onAnchorUpdated(InsightARAnchorData anchor) {
        handleAnchorUpdated(anchor);
    }

    @Override
    public void onAnchorAdded(InsightARAnchorData anchor) {
        handleAnchorAdded(anchor);
    }

    @Override
    public void onTracking(InsightARResult result) {
        // Results are dropped once the renderer reports that all views are destroyed.
        if(result == null || this.renderer.isAllViewsDestroyed()){
            return;
        }
        // dispatchResult runs first so that the camera frame pushes reach the renderer before the
        // raw result.
        dispatchResult(result);
        renderer.onAlgResult(contextHash, result);
    }

    @Override
    public void onProductEventRecognized(String type) {
        renderer.onProductRecognized(contextHash, type);
    }

    public void startCloud(Context context, String tokenFilePath){
        Logger.info(TAG, "cloud start alg mode: " + tokenFilePath + "  arinit：" + arInitialized);
        startCloudAlg(context, tokenFilePath);
    }

    /**
     * reload runs even when startAlg returned early, for example without camera permission,
     * because the wrapper exists from construction.
     */
    public void resetAlgWithContext(Context context, String appKey, String appSecret){
        Logger.info(TAG, "alg reset: " + appKey + "  arinit：" + arInitialized);
        startAlg(context, false);
        this.nativeWrap.reload(appKey, appSecret);
    }

    @Override
    protected void onStart2(Context context) {
    }

    @Override
    protected void onCreate(Context context, boolean cloudMode) {
        Logger.info(TAG, "onCreate: " + context);
        startAlg(context, cloudMode);
    }

    public void handleAnchorAdded(InsightARAnchorData anchor) {
        Logger.info(TAG, "onARAnchorAdded: " + anchor);
        // Type 2 anchors also send a script call: identifier abc becomes g_RecognizeMark("abc"),
        // sent before the anchor is added.
        if( anchor.type == 2){
            String scanMark = buildAnchorMark(anchor);
            renderer.setScript(scanMark);
        }
        renderer.addAnchor(anchor.identifier, anchor.isValid, anchor.center, anchor.rotation, anchor.extent);
    }

    public void onSurfaceSizeChanged(TextureInfo info){
        // The session is null after stopArAlg until the next start recreates it, so size changes
        // in that gap are ignored.
        if(arSession == null){
            Logger.warn(TAG, "onSurfaceTextureSizeChanged, but ar session is null");
            return;
        }
        arSession.onSurfaceChanged(info.width, info.height);
    }

    public void resetAlg(String appKey, String appSecret){
        if(!arInitialized){
            Logger.error(TAG, "reset alg, but ar engine do not init...");
            return;
        }
        this.nativeWrap.reload(appKey, appSecret);
    }

    public void setRecognizing(boolean front){
        if(nativeWrap != null) {
            nativeWrap.switchCameraFacing(front);
        }
    }

    public float[] hitTestAnchor(float x, float y, float w, float h) {
        if(!arInitialized){
            Logger.warn(TAG, "alg is not init");
            return null;
        }
        InsightARAnchorData anchor = nativeWrap.getLastHitTest(x, y);
        // Returns a zero vector when nothing valid was hit, and null only when the engine is not
        // initialised.
        if(anchor == null || anchor.isValid == 0) {
            return new float[]{0,0,0};
        }
        return anchor.center;
    }

    /**
     * 保证session不为空
     */
    private void ensureSession(){
        // The wrapper is replaced only together with the session; because stopArAlg nulls the
        // session, the next start also builds a new wrapper.
        if(arSession == null){
            arSession = new InsightARSession();
            Logger.info(TAG, "session: " + arSession);
            nativeWrap = new ArEngineWrapper(arSession, this);
        }
    }

    @Override
    protected void onPause2(Context context) {
        Logger.info(TAG, "onPause: " + context);
        stopArAlg();
    }

    @Override
    protected void onResume(Context context, boolean cloudMode){
        Logger.info(TAG, "onResume: " + context);
        startAlg(context, cloudMode);
    }

    public void handleAnchorUpdated(InsightARAnchorData anchor) {
        Logger.info(TAG, "onARAnchorUpdated: " + anchor);
        renderer.updateAnchor(anchor.identifier, anchor.isValid, anchor.center, anchor.rotation, anchor.extent);
    }

    @Override
    protected void onStop2(Context context) {
    }

    public void handleAnchorRemoved(InsightARAnchorData anchor) {
        renderer.removeAnchor(anchor.identifier);
    }

    @Override
    protected void onDestroy(Context context) {
    }

    public int getVersionCode() {
        return ArEngineWrapper.getVersion();
    }

    public String getVersionName() {
        return ArEngineWrapper.getDecryptKey();
    }

    public void clearAlg() {
        if(!arInitialized){
            Logger.warn(TAG, "clearAlg -> alg is not init");
            return;
        }
        // Reloads with an empty key and secret.
        nativeWrap.reload("", "");
    }

    public void resetTracking() {
        if(!arInitialized){
            return;
        }
        nativeWrap.updateOnGlThread();
    }

    public int getDetectedCount() {
        if(!arInitialized){
            return 0;
        }
        return nativeWrap.getEngineType();
    }

    public int getTextureId() {
        if(!arInitialized){
            Logger.warn(TAG, "getCurrentTextureId -> alg is not init");
            // -1 signals that no texture is available while the engine is not initialised.
            return -1;
        }
        return nativeWrap.updateBackgroundTexture();
    }

    public void stopAlg() {
        stopArAlg();
    }

    private void startCloudAlg(Context context, String tokenFilePath){
        if (!hasCameraPermission(context)) {
            Logger.warn(TAG, "start alg by cloudMode : + isCameraPermissionGranted: " + false);
            return;
        }
        if (arInitialized) {
            Logger.warn(TAG, "start alg by cloudMode have init: " + context);
            return;
        }
        ensureSession();
        configureAlg();
        Logger.info(TAG, "start alg by cloud mode, cloud path: " +tokenFilePath);
        // arInitialized is set once init returns, so a second cloud start is ignored until
        // stopArAlg.
        nativeWrap.init(context, tokenFilePath, tokenFilePath, true);
        arInitialized = true;
    }

    private boolean isValidResult(InsightARResult result){
        return result.param.width > 0 && result.param.height > 0;

    }

    private String buildAnchorMark(InsightARAnchorData anchor){
        return "g_RecognizeMark(\"" + anchor.identifier+ "\")";
    }

    private boolean sizeChanged(InsightARResult result, InsightARResult tmp){

        return (result.param.width != tmp.param.width || result.param.height!= tmp.param.height)
                && tmp.param.width > 0 && tmp.param.height >0;
    }

    private void startAlg(Context context, boolean cloudMode){
        if (!hasCameraPermission(context)) {
            return;
        }
        if (arInitialized) {
            return;
        }
        ensureSession();
        configureAlg();
        // In cloud mode, credentials are registered but init is skipped and the flag stays false,
        // which lets startCloud initialise with the token path later.
        if(cloudMode){
            Logger.warn(TAG, "start alg by create, but is cloud mode, just return");
            return;
        }
        Logger.info(TAG, "start alg by create,and mode is envent");
        nativeWrap.init(context, "", "", cloudMode);
        arInitialized = true;
    }

    private void configureAlg() {
        String usedAppKey = "";
        String usedAppSecret = "";
        // Registers the configured key and secret when isAr0AppKey holds; otherwise it registers a
        // fixed prefix with an empty secret.
        if(config.isAr0AppKey()){
            usedAppKey = config.getAppKey();
            usedAppSecret = config.getAppSecret();
            nativeWrap.register(usedAppKey, usedAppSecret);
        }else{
            nativeWrap.register("AR2-", "");
        }
    }

    private void stopArAlg(){
        if(arInitialized){
            Logger.info(TAG, "stopArAlg：  mInsightArAlgNativeWrap： "+nativeWrap);
            nativeWrap.stop();
            resetState();
            arInitialized = false;
            // The wrapper reference is kept; only the session is dropped.
            arSession = null;
            Logger.info(TAG, "stopArAlg succ：  mInsightArAlgNativeWrap： "+nativeWrap);
        }
    }

    private void resetState(){
        width = 0;
        height = 0;
        fovX = 60f;
        fovY = 60f;
        if(frameBuffer != null){
            // clear resets position and limit but keeps the capacity, so the buffer can be reused
            // while the size stays the same.
            frameBuffer.clear();
        }
    }

    private void dispatchResult(InsightARResult result) {
        if(result == null){
            Logger.warn(TAG, "alg on ar update result is null");
            return;
        }
        if(!arInitialized){
            Logger.warn(TAG, "alg on ar update result but ar not init or destroy");
            return;
        }
        if(isValidResult(result)){
            // On the first valid frame after a reset, width 0 always differs, so the buffer is
            // reallocated and pushed with the previous field of view.
            if(width != result.param.width || height != result.param.height){
                width = result.param.width;
                height = result.param.height;
                frameBuffer = ByteBuffer.allocateDirect(width * height * 4);
                renderer.pushCameraFrame(width, height, fovX, fovY, result.param.focalLength[0], frameBuffer);
            }
            // This can fire on the same frame as the resize, giving two pushes: the second carries
            // the new field of view and the same buffer.
            if(fovX != result.param.fov[0] || fovY != result.param.fov[1]){
                fovX = result.param.fov[0];
                fovY = result.param.fov[1];
                renderer.pushCameraFrame(result.param.width, result.param.height, fovX, fovY,result.param.focalLength[0], frameBuffer);
            }
        }
        // Only states 1 to 10 with RGBA data are copied; rewind makes the copy start at position
        // 0, and put throws BufferOverflowException if the data is larger than the buffer.
        if (result.state >0 && result.state < 11 && result .videoBuffer.rgbaData != null){
            if(frameBuffer != null) {
                frameBuffer.clear();
                result.videoBuffer.rgbaData.rewind();
                frameBuffer.put(result.videoBuffer.rgbaData);
            }
        }
        // A render result is pushed even when no frame was copied, so the previous buffer contents
        // are sent again.
        if(frameBuffer != null) {
            renderer.pushRenderResult(result, frameBuffer, gestureName, faceName, objectName);
        }
    }
}
