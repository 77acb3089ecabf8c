/*
 * Drives a native AR player from a dedicated HandlerThread: public methods on the caller's thread
 * wrap their arguments in small holder objects and post them as messages, and RenderHandler
 * dispatches each message to a process* method on the render thread. Most process* methods return
 * early until renderInit is set by the surface-init message, and a scene or model path that
 * arrives earlier is parked and replayed once init completes. After init, processRenderUpdate
 * reschedules itself every 30 ms, feeding the latest camera frame and tracking result to the
 * player and then to the recorder. Teardown drops queued work, destroys the player and releases
 * the SurfaceTexture, while the calling thread waits on renderLock. Recorder events are fanned out
 * to registered listener lists, and renderCallback, handed to ArPlayerWrapper, answers setting
 * lookups and forwards player events to the manager.
 */
package com.netease.insightar.refactor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.netease.insightar.ar.AREngineTypes;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.callback.OnInsightArRecordInnerCallback;
import com.netease.insightar.ar.callback.OnInsightArRenderInnerCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.entity.ArInsightRecorderParam;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.refactor.recorder.InsightArRecorder;
import com.netease.insightar.refactor.engine.ArPlayerWrapper;
import com.netease.insightar.util.GeneralUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.prefs.Engine3dPrefs;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * InsightAR 渲染，在对应的Renderthread进行的一些渲染
 * </p>
 */
final class ArRenderer extends AbstractArController implements OnInsightArRecordInnerCallback, OnArInsightRecordCallback {

    /**
     * Log tag shared by every Logger call in this class.
     */
    private final static String TAG = "d";

    /**
     * Snapshot of one camera frame posted by pushCameraFrame; the ByteBuffer reference is stored
     * as given, and only the newest snapshot is kept in cameraFrame and re-applied to the player
     * on every render tick.
     */
    private class FrameParams {
        ByteBuffer pixelData;
        int cameraId;
        int cameraType;
        float offsetX;
        float offsetY;
        float scale;
    }

    /**
     * Tracking result posted by pushRenderResult; processRenderUpdate reads arResult, sceneName,
     * sceneTypeName and outputPath from it on each tick.
     */
    private class ProduceData {
        InsightARResult arResult;
        ByteBuffer imageData;
        String sceneName;
        String sceneTypeName;
        String outputPath;
    }

    /**
     * Arguments for the add and update anchor messages; the three arrays are passed to the player
     * exactly as the caller supplied them.
     */
    private class AnchorParams {
        public String anchorName;
        public int anchorType;
        //位置
        public float[] position;
        //方向
        public float[] rotation;
        //大小比例
        public float[] scale;
    }

    /**
     * Interval between render ticks: processRenderUpdate reposts MSG_RENDER_UPDATE with this
     * delay, so at most about 33 ticks run per second (1000 / 30).
     */
    private static final long PERIODIC_DELAY_MS = 30;

    /**
     * Message codes for RenderHandler; they only need to be distinct, since each is matched by
     * equality in the switch and passed to removeMessages to drop queued duplicates.
     */
    private static final int MSG_NONE = 0;
    private static final int MSG_DESTROY_RENDER = 2;
    private static final int MSG_ADD_FRAME=5;
    private static final int MSG_PRODUCE_DATA=4;
    private static final int MSG_PAUSE = 6;
    private static final int MSG_RESUME = 7;
    private static final int MSG_LOAD_SCENE = 8;
    private static final int MSG_CLEAR_SCENE = 9;
    private static final int MSG_RENDER_SCRIPT = 11;
    private static final int MSG_TOUCH = 16;
    private static final int MSG_SURFACE_INIT = 17;
    private static final int MSG_ADD_ANCHOR = 19;
    private static final int MSG_REMOVE_ANCHOR = 20;
    private static final int MSG_UPDATE_ANCHOR = 29;
    private static final int MSG_ADD_MODEL = 21;
    private static final int MSG_RECORD_PARAM = 24;
    private static final int MSG_SURFACE_DESTROYED=25;
    private static final int MSG_IDLE=26;
    private static final int MSG_SET_INIT=27;
    private static final int MSG_REMOVE_SCRIPT = 30;
    private static final int MSG_RENDER_UPDATE=28;
    private static final int MSG_SURFACE_CHANGED=31;

    /**
     * Owning manager, used for detection state, view data lookups, hit tests and forwarding render
     * events.
     */
    private final InsightArManager arEngine;

    /**
     * Bound to renderThread's looper, so every process* call runs on that one thread in queue
     * order.
     */
    private RenderHandler renderHandler;
    private HandlerThread renderThread;
    /**
     * Size, angle and SurfaceTexture from the last init or surface-changed message; null before
     * init and after resetRenderState.
     */
    private TextureInfo renderConfig;
    /**
     * Created once in the constructor and reused across init and destroy cycles.
     */
    private final ArPlayerWrapper renderAgent;

    /**
     * Set on the render thread by processRenderInit and cleared by markRenderStopped and
     * resetRenderState; volatile because onSurfaceTextureDestroyed reads it on the caller's thread
     * to decide whether to wait.
     */
    private volatile boolean renderInit;

    /**
     * Latest tracking result and camera frame; each new message replaces the previous value, and
     * every tick re-applies them until replaced or cleared.
     */
    private ProduceData produceData;
    private FrameParams cameraFrame;
    private Engine3dPrefs prefs;

    /**
     * Recorder built anew by each startRender; processRenderInit gives it the SurfaceTexture and
     * processRenderUpdate passes it each rendered frame.
     */
    private InsightArRecorder eglRenderAgent;
    /**
     * Scene and model requested before init; processRenderInit replays them, model first, and
     * resetRenderState clears them.
     */
    private String pendingScenePath;
    private String pendingModelPath;
    /**
     * Paths that were handed to the player; processDestroyRender passes them to clearAssetsPaths
     * and then empties the list.
     */
    private List<String> loadedResources;
    /**
     * Listeners reached by the relay methods below; an instance already present is not added
     * again.
     */
    private List<OnArInsightRecordCallback> recordCallbacks;
    private List<OnInsightArRecordInnerCallback> innerRecordCallbacks;

    /**
     * Monitor for the teardown hand-off: onSurfaceTextureDestroyed waits on it and
     * processDestroyRender notifies it after the player is destroyed.
     */
    private byte[] renderLock = new byte[1];

    private void releaseSurfaceTexture(SurfaceTexture surfaceTexture){
        if(surfaceTexture != null){
            surfaceTexture.release();
        }
    }

    /**
     * Touch coordinates are truncated to whole pixels. A move event carries every active pointer,
     * so each is injected; any other action concerns only the pointer at getActionIndex. Example:
     * a second finger going down arrives as ACTION_POINTER_DOWN with action index 1, so only
     * pointer 1 is sent, with its own pointer id.
     */
    private void processTouchEvent(MotionEvent motionEvent){
        if (!renderInit)
        {
            Logger.warn(TAG,"ar view ontouch, but insight ar is not init");
            return;
        }
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < motionEvent.getPointerCount(); ++i) {
                int x_int = (int) motionEvent.getX(i);
                int y_int = (int) motionEvent.getY(i);
                renderAgent.injectTouch(x_int, y_int, MotionEvent.ACTION_MOVE, motionEvent.getEventTime(), motionEvent.getPointerId(i));
            }
        } else {
            int i = motionEvent.getActionIndex();
            int x_int = (int) motionEvent.getX(i);
            int y_int = (int) motionEvent.getY(i);
            renderAgent.injectTouch(x_int, y_int, motionEvent.getActionMasked(), motionEvent.getEventTime(), motionEvent.getPointerId(i));
        }
    }
    /**
     * Stored without an init check; the frame is consumed by the next render tick, not applied
     * immediately.
     */
    private void setCameraFrame(FrameParams cameraFrame) {
        this.cameraFrame = cameraFrame;
    }
    private void processAddAnchor(AnchorParams anchorParams){
        if (!renderInit)
        {
            Logger.warn(TAG,"processRenderAddAnchor, but render do not init");
            return;
        }
        renderAgent.addAnchor(anchorParams.anchorName,anchorParams.anchorType,anchorParams.position,anchorParams.rotation,anchorParams.scale);
    }
    /**
     * Results arriving before init are dropped, unlike camera frames, which are kept regardless of
     * renderInit.
     */
    private void processProduceUpdateData(ProduceData produceData) {
        if (!renderInit)
        {
            Logger.warn(TAG,"processRenderProduceUpdateData, but render do not init");
            return;
        }
        this.produceData=produceData;
    }

    /**
     * No renderInit check here; the request takes effect only when startRender has created the
     * recorder and init has stored renderConfig, otherwise it is silently ignored.
     */
    private void processStartRecord(ArInsightRecorderParam recorderParam){
        if (eglRenderAgent!=null && renderConfig!=null) {
            eglRenderAgent.startRecord(renderConfig.surfaceTexture,recorderParam,renderConfig.width, renderConfig.height);
        }
    }
    private void processUpdateAnchor(AnchorParams anchorParams){
        if (!renderInit)
        {
            Logger.warn(TAG,"processRenderAddAnchor, but render do not init");
            return;
        }
        renderAgent.updateAnchor(anchorParams.anchorName,anchorParams.anchorType,anchorParams.position,anchorParams.rotation,anchorParams.scale);
    }

    /**
     * A repeated init message is ignored while renderInit is set. Otherwise it stores the texture
     * info, gives the SurfaceTexture to the recorder and initialises the player scene with the
     * surface size and angle.
     */
    private void processRenderInit(TextureInfo textureInfo) {
        Logger.info(TAG,"processRenderInit|mRenderInit: " + renderInit + " mEglRenderAgent: "+ (eglRenderAgent)
                + " mConfigCameraRenderBuffer： " + cameraFrame + " width|height: " + textureInfo.width + " * "+ textureInfo.height);
        if (renderInit)
        {
            return;
        }
        this.renderConfig=textureInfo;
        eglRenderAgent.init(renderConfig.surfaceTexture);
        renderAgent.initScene(textureInfo.width, textureInfo.height, textureInfo.angle, "", true, 0,config.isLogoShow());
        // Must be set before processRenderUpdate and the replays below, since each of them returns
        // at once while renderInit is false; without it the 30 ms loop would never start.
        renderInit = true;
        processRenderUpdate();
        // Parked paths are replayed only when a scene was requested; a parked model alone stays
        // waiting. When both exist, addModelPath runs before loadScene.
        if(!TextUtils.isEmpty(pendingScenePath)){
            if(!TextUtils.isEmpty(pendingModelPath)){
                processAddModel(pendingModelPath);
            }
            processLoadScene(pendingScenePath);
        }
    }
    /**
     * Replacing renderConfig makes later recording starts and frame timestamps use the new
     * SurfaceTexture and size.
     */
    private void processSurfaceChanged(TextureInfo textureInfo) {
        if (!renderInit)
        {
            Logger.warn(TAG,"processRenderSurfaceChanged, but render is not init");
            return;
        }
        this.renderConfig=textureInfo;
        renderAgent.onSurfaceChanged(textureInfo.width, textureInfo.height, textureInfo.angle,0);
    }
    /**
     * Before init the path overwrites any earlier parked scene and is replayed by
     * processRenderInit. After init, a result of 0 records the path in loadedResources for cleanup
     * on destroy; any other result is only logged.
     */
    private void processLoadScene(String scenePath){
        Logger.info(TAG,"processLoadNewScene:  scenePath is " + scenePath  + " mRenderInit: " + renderInit );
        if (!renderInit)
        {
            Logger.warn(TAG,"processLoadNewScene, but render do not init");
            pendingScenePath=scenePath;
            return;
        }
        int result=renderAgent.loadScene(scenePath,"scene");
        Logger.info(TAG,"Load scene result: " + result);
        if(result==0){
            loadedResources.add(scenePath);
        }
    }
    /**
     * Runs for MSG_REMOVE_SCRIPT and makes the same loadScene call with a null type that
     * processClearOldScene makes.
     */
    private void processResetAssetPath(String assetPath){
        renderAgent.loadScene("assetPath",null);
    }
    /**
     * Null or empty scripts are rejected before the init check; scripts sent before init are
     * dropped, not parked.
     */
    private void processRenderScript(String scriptContent) {
        if(TextUtils.isEmpty(scriptContent)){
            Logger.warn(TAG,"processRenderScript, but render content is null");
            return;
        }
        if (!renderInit)
        {
            Logger.warn(TAG,"processRenderScript, but render do not init");
            return;
        }
        renderAgent.doStringNaive(scriptContent);
    }
    /**
     * Before init only the latest model path is kept; after init the path goes to the player and
     * into loadedResources without any result check.
     */
    private void processAddModel(String modelPath){
        if (!renderInit)
        {
            pendingModelPath=modelPath;
            Logger.warn(TAG,"processAddModel, but render do not init");
            return;
        }
        Logger.info(TAG,"processAddModel: " + modelPath);
        renderAgent.addModelPath(modelPath);
        loadedResources.add(modelPath);
    }
    private void processRemoveAnchor(String anchorName){
        if (!renderInit)
        {
            Logger.warn(TAG,"processRenderRemoveAnchor, but render do not init");
            return;
        }
        renderAgent.removeAnchor(anchorName);
    }

    /**
     * Called from the constructor, so renderHandler exists before any public method posts to it.
     */
    private void startRenderThread() {
        renderThread = new HandlerThread("InsightARRender");
        renderThread.start();
        renderHandler = new RenderHandler(renderThread.getLooper(), this);
    }

    /**
     * Forwarded only after init; a pause or resume sent earlier is not remembered.
     */
    private void processRenderPause() {
        Logger.info(TAG, "processRenderPause: " + renderInit);
        if(!renderInit) {
            return;
        }
        renderAgent.pause();
    }

    private void processRenderResume(){
        Logger.info(TAG, "processRenderResume: " + renderInit);
        if(!renderInit) {
            return;
        }
        renderAgent.resume();
    }
    /**
     * Handles MSG_SET_INIT, which startRender queues ahead of MSG_SURFACE_INIT, so renderInit is
     * false when the init message runs and processRenderInit does not skip it.
     */
    private void markRenderStopped(){
        renderInit=false;
    }

    /**
     * One render tick, repeated by posting MSG_RENDER_UPDATE to itself until renderInit is false
     * or the queued message is removed. It resets tracking and reads the detection count into the
     * algorithm type; when AREngineTypes rejects that value, the tick only reschedules without
     * touching the player.
     */
    private void processRenderUpdate(){
        if (!renderInit)
        {
            return;
        }
        arEngine.resetTracking();
        int flag = arEngine.getDetectedCount();
        arEngine.setAlgType(flag);
        if(!AREngineTypes.isValid(flag)){
            Logger.warn(TAG,"current alg type do not supported... " + flag);
            renderHandler.sendEmptyMessageDelayed(MSG_RENDER_UPDATE,PERIODIC_DELAY_MS);
            return;
        }
        int imageFormat = 1;
        int imageSize = -1;
        // 算法类型 8 和 2 需要传入图像大小
        if (flag == 8 || flag == 2)
        {
            imageFormat = 5;

            imageSize = arEngine.getTextureId();
        }
        // Without a frame the camera is not reconfigured, but the tracking result below is still
        // applied.
        if (cameraFrame!=null) {
            renderAgent.configCamera(cameraFrame.cameraId, cameraFrame.cameraType, cameraFrame.offsetX, cameraFrame.offsetY, cameraFrame.scale, imageFormat, cameraFrame.pixelData, imageSize);
        }
        // The recorder sees frames only once a tracking result exists. produceData is not cleared
        // after use, so the same result is re-applied each tick until a new one replaces it; each
        // optional tracking string is skipped when empty.
        if (produceData!=null) {
            InsightARResult result = produceData.arResult;
            renderAgent.setArResult(result.sceneType, result.state, result.reason, result.camera.center_u3d, result.camera.quaternion_u3d);
            if (!TextUtils.isEmpty(produceData.sceneName)) {
                renderAgent.gestureTracking(produceData.sceneName);
            }
            if (!TextUtils.isEmpty(produceData.sceneTypeName)) {
                renderAgent.faceTracking(produceData.sceneTypeName);
            }
            if (!TextUtils.isEmpty(produceData.outputPath)) {
                renderAgent.jsonObjectTracking(produceData.outputPath);
            }
            eglRenderAgent.onFrame(renderAgent, 0, renderConfig.surfaceTexture.getTimestamp());
        }
        // Rescheduling comes last, so an early return above ends the loop, and
        // onSurfaceTextureDestroyed removes this message to stop ticks before destroy.
        renderHandler.sendEmptyMessageDelayed(MSG_RENDER_UPDATE,PERIODIC_DELAY_MS);
    }
    /**
     * Runs whether or not init happened; issues a loadScene with a null type and logs the outcome
     * by comparing against a fixed return code.
     */
    private void processClearOldScene(){
        Logger.info(TAG,"processClearOldScene");
        int result = renderAgent.loadScene("assetPath", null);
        if(result!=-1000000){
            Logger.warn(TAG,"clear old scene fail");
        } else
        {
            Logger.warn(TAG,"clear old scene succ");
        }
    }

    /**
     * Any running recording is stopped before the recorder is released; the field keeps the
     * released object until the next startRender replaces it.
     */
    private void releaseEglAgent(){
        if (eglRenderAgent!=null) {
            eglRenderAgent.stopRecord();
            eglRenderAgent.release();
        }
    }
    /**
     * Returns to the pre-init state so the next MSG_SURFACE_INIT starts clean: stale frames,
     * results and parked paths cannot carry into a new session, and the SurfaceTexture is released
     * along with renderConfig.
     */
    private void resetRenderState(){
        renderInit=false;
        cameraFrame=null;
        produceData=null;
        pendingScenePath=null;
        pendingModelPath=null;
        if(renderConfig!=null) {
            releaseSurfaceTexture(renderConfig.surfaceTexture);
            renderConfig = null;
        }
    }

    /**
     * Teardown order: release loaded asset paths, destroy the player, release the recorder, reset
     * state, then wake the thread waiting in onSurfaceTextureDestroyed. notify sits inside
     * synchronized because Object.notify requires holding the monitor.
     */
    private void processDestroyRender(){
        Logger.info(TAG,"processDestroyRender - start: + " + renderInit);
        if(!renderInit){
            Logger.warn(TAG, "render have destroy");
            return;
        }
        if(!loadedResources.isEmpty()){
            renderAgent.clearAssetsPaths(loadedResources.toArray(new String[loadedResources.size()]));
            loadedResources.clear();
        }
        renderAgent.destroy();
        releaseEglAgent();
        resetRenderState();
        synchronized(renderLock) {
            renderLock.notify();
        }
        Logger.info(TAG,"processDestroyRender - end");
    }

    private void processIdle(){

    }
    /**
     * Only stops recording; the player and surface stay alive until MSG_DESTROY_RENDER runs.
     */
    private void processSurfaceDestroyed(){
        if(eglRenderAgent!=null){
            eglRenderAgent.stopRecord();
        }
    }


    /**
     * Calls the player directly on the caller's thread rather than through renderHandler.
     */
    public void setDisplayRotation(int angle){
        renderAgent.setRotation(angle);
    }

    /**
     * Any frame still queued is removed before this one is posted, so a slow render thread sees
     * only the newest frame instead of a backlog.
     */
    public void pushCameraFrame(int cameraId, int cameraType, float offsetX, float offsetY, float scale, ByteBuffer pixelData) {
        renderHandler.removeMessages(MSG_ADD_FRAME);
        FrameParams frameParams=new FrameParams();
        frameParams.pixelData=pixelData;
        frameParams.cameraId=cameraId;
        frameParams.cameraType=cameraType;
        frameParams.offsetX=offsetX;
        frameParams.offsetY=offsetY;
        frameParams.scale=scale;
        renderHandler.obtainMessage(MSG_ADD_FRAME,frameParams).sendToTarget();
    }

    @Override
    protected void onStart2(Context context) {

    }

    @Override
    protected void onCreate(Context context, boolean isFirstActivity) {

    }

    /**
     * Unlike pushCameraFrame, queued results are not removed, so each is delivered in order and
     * the last one processed wins.
     */
    public void pushRenderResult(InsightARResult insightARResult, ByteBuffer bytes, String sceneName, String sceneTypeName, String actionClip) {
        ProduceData produceData=new ProduceData();
        produceData.imageData=bytes;
        produceData.arResult=insightARResult;
        produceData.sceneName=sceneName;
        produceData.sceneTypeName=sceneTypeName;
        produceData.outputPath=actionClip;
        renderHandler.obtainMessage(MSG_PRODUCE_DATA,produceData).sendToTarget();
    }

    /**
     * Re-points the recorder at this object, which relays events to innerRecordCallbacks; a
     * listener already registered is not added twice.
     */
    void addInnerRecordCallback(OnInsightArRecordInnerCallback onInsightArRecordCallback) {
        if(eglRenderAgent!=null){
            eglRenderAgent.setInnerCallback((OnInsightArRecordInnerCallback) this);
        }
        if(!innerRecordCallbacks.contains(onInsightArRecordCallback)) {
            innerRecordCallbacks.add(onInsightArRecordCallback);
        }
    }

    /**
     * Same pattern as addInnerRecordCallback, for the public record listeners.
     */
    public void addRecordCallback(OnArInsightRecordCallback onInsightArRecordCallback) {
        if(eglRenderAgent!=null){
            eglRenderAgent.setRecordCallback((OnArInsightRecordCallback) this);
        }
        if(!recordCallbacks.contains(onInsightArRecordCallback)) {
            recordCallbacks.add(onInsightArRecordCallback);
        }
    }

    /**
     * Runs on the caller's thread, while startRecord goes through the render queue.
     */
    public void stopRecord() {
        if (eglRenderAgent != null) {
            eglRenderAgent.stopRecord();
        }
    }

    /**
     * Queued, so recording starts on the render thread after any earlier init message has set
     * renderConfig.
     */
    public void startRecord(ArInsightRecorderParam recorderParam) {
        renderHandler.obtainMessage(MSG_RECORD_PARAM,recorderParam).sendToTarget();
    }

    /**
     * Order matters: MSG_SET_INIT is queued before MSG_SURFACE_INIT so renderInit is cleared
     * first, and the recorder is built before the init message is posted, because
     * processRenderInit calls init on it.
     */
    public void startRender(TextureInfo textureInfo) {
        renderHandler.sendEmptyMessage(MSG_SET_INIT);
        eglRenderAgent = new InsightArRecorder();
        eglRenderAgent.setRecordCallback((OnArInsightRecordCallback) this);
        eglRenderAgent.setInnerCallback((OnInsightArRecordInnerCallback) this);
        renderHandler.obtainMessage(MSG_SURFACE_INIT,textureInfo).sendToTarget();
    }

    /**
     * A queued but unprocessed scene request is replaced, so only the latest path loads.
     */
    public void loadScene(String scenePath) {
        renderHandler.removeMessages(MSG_LOAD_SCENE);
        renderHandler.obtainMessage(MSG_LOAD_SCENE,scenePath).sendToTarget();
    }

    /**
     * Adds are not collapsed: every request is queued and applied in order.
     */
    public void addAnchor(String name, int index, float[] position, float[] rotation, float[] scale) {
        AnchorParams anchorParams=new AnchorParams();
        anchorParams.anchorName=name;
        anchorParams.anchorType=index;
        anchorParams.position=position;
        anchorParams.rotation=rotation;
        anchorParams.scale=scale;
        renderHandler.obtainMessage(MSG_ADD_ANCHOR,anchorParams).sendToTarget();
    }

    /**
     * With isCompressed set, the script passes through GeneralUtil.escapeQuotes first; a newer
     * script replaces any still-queued one.
     */
    public void loadRenderScript(String renderScript, boolean isCompressed) {
        String scriptValue = renderScript;
        if(isCompressed) {
            scriptValue = GeneralUtil.escapeQuotes(renderScript);
        }
        renderHandler.removeMessages(MSG_RENDER_SCRIPT);
        renderHandler.obtainMessage(MSG_RENDER_SCRIPT, scriptValue).sendToTarget();
    }

    /**
     * The event is copied with MotionEvent.obtain because the framework recycles the original
     * after dispatch; the render thread recycles the copy. Returning false leaves the event
     * unconsumed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        Message message = renderHandler.obtainMessage(MSG_TOUCH);
        message.obj = MotionEvent.obtain(event);
        message.sendToTarget();
        return false;
    }

    /**
     * Repeated pauses collapse into one queued message; onResume does the same for resumes.
     */
    @Override
    protected void onPause2(Context context) {
        renderHandler.removeMessages(MSG_PAUSE);
        renderHandler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    protected void onResume(Context context, boolean isFirstActivity) {
        renderHandler.removeMessages(MSG_RESUME);
        renderHandler.sendEmptyMessage(MSG_RESUME);
    }

    void removeInnerRecordCallback(OnInsightArRecordInnerCallback onInsightArRecordInnerCallback) {
        innerRecordCallbacks.remove(onInsightArRecordInnerCallback);
    }

    public void removeRecordCallback(OnArInsightRecordCallback onInsightArRecordCallback) {
        recordCallbacks.remove(onInsightArRecordCallback);
    }

    /**
     * Posts MSG_SURFACE_CHANGED, so the texture info replaces renderConfig and resizes the player;
     * nothing is torn down.
     */
    public void stopRender(TextureInfo textureInfo) {
        renderHandler.obtainMessage(MSG_SURFACE_CHANGED,textureInfo).sendToTarget();
    }

    /**
     * Posts MSG_ADD_MODEL with the given name, so it reaches processAddModel and replaces any
     * queued model request.
     */
    public void removeModel(String name) {
        renderHandler.removeMessages(MSG_ADD_MODEL);
        renderHandler.obtainMessage(MSG_ADD_MODEL,name).sendToTarget();
    }

    /**
     * Only the latest queued update survives; adds and removes are not collapsed.
     */
    public void updateAnchor(String anchorName, int anchorType, float[] position, float[] rotation, float[] scale) {
        AnchorParams anchorParams=new AnchorParams();
        anchorParams.anchorName=anchorName;
        anchorParams.anchorType=anchorType;
        anchorParams.position=position;
        anchorParams.rotation=rotation;
        anchorParams.scale=scale;
        renderHandler.removeMessages(MSG_UPDATE_ANCHOR);
        renderHandler.obtainMessage(MSG_UPDATE_ANCHOR,anchorParams).sendToTarget();
    }

    @Override
    protected void onStop2(Context context) {

    }

    /**
     * Handled by processResetAssetPath; a newer request replaces a queued one.
     */
    public void removeScript(String scriptContent) {
        renderHandler.removeMessages(MSG_REMOVE_SCRIPT);
        renderHandler.obtainMessage(MSG_REMOVE_SCRIPT,scriptContent).sendToTarget();
    }

    /**
     * Clears only the public record listeners; inner listeners are cleared by
     * clearRecordCallbacks.
     */
    @Override
    protected void onDestroy(Context context) {
        if(recordCallbacks!=null && !recordCallbacks.isEmpty()){
            recordCallbacks.clear();
        }
    }

    /**
     * Shares MSG_RENDER_SCRIPT with loadRenderScript, so either replaces a queued script from the
     * other; no quote escaping is applied here.
     */
    public void setScript(String scriptContent) {
        renderHandler.removeMessages(MSG_RENDER_SCRIPT);
        renderHandler.obtainMessage(MSG_RENDER_SCRIPT,scriptContent).sendToTarget();
    }
    public int getRenderFlag(){
        return ArPlayerWrapper.getVersion();
    }

    public void removeAnchor(String name) {
        renderHandler.obtainMessage(MSG_REMOVE_ANCHOR,name).sendToTarget();
    }

    /**
     * Synchronous call to the player on the caller's thread.
     */
    public String getRenderResult(String type) {
        return renderAgent.register(type);
    }

    /**
     * Blocking teardown that must run off the render thread, since it waits for that thread to
     * notify. It detaches the public record callback, queues MSG_SURFACE_DESTROYED to stop
     * recording, drops queued frames, results, ticks and clear or destroy messages, then queues
     * one clear and one destroy behind the stop. It waits on renderLock only while renderInit is
     * true; an interrupt ends the wait early and is only printed, so teardown may still be running
     * on return.
     */
    void onSurfaceTextureDestroyed() {
        Logger.info(TAG,"onSurfaceTextureDestroyed --- start: " + renderInit);
        if(eglRenderAgent!=null){
            eglRenderAgent.setRecordCallback((OnArInsightRecordCallback) null);
        }
        renderHandler.sendEmptyMessage(MSG_SURFACE_DESTROYED);
        renderHandler.removeMessages(MSG_DESTROY_RENDER);
        renderHandler.removeMessages(MSG_ADD_FRAME);
        renderHandler.removeMessages(MSG_PRODUCE_DATA);
        renderHandler.removeMessages(MSG_CLEAR_SCENE);
        renderHandler.removeMessages(MSG_RENDER_UPDATE);
        renderHandler.sendEmptyMessage(MSG_CLEAR_SCENE);
        renderHandler.sendEmptyMessage(MSG_DESTROY_RENDER);
        synchronized(renderLock){
            try {
                if(renderInit) {
                    renderLock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Collapses repeated clear requests into one queued MSG_CLEAR_SCENE.
     */
    public void clearRenderTasks() {
        renderHandler.removeMessages(MSG_CLEAR_SCENE);
        renderHandler.obtainMessage(MSG_CLEAR_SCENE).sendToTarget();
    }

    void clearRecordCallbacks() {
        if(innerRecordCallbacks!=null && !innerRecordCallbacks.isEmpty()){
            innerRecordCallbacks.clear();
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep the renderer reachable; once it
     * is collected, incoming messages are ignored.
     */
    private static class RenderHandler extends Handler {

        private WeakReference<ArRenderer> ownerRef;

        RenderHandler(Looper looper, ArRenderer owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ownerRef == null || ownerRef.get() == null) {
                return;
            }
            ArRenderer renderer = ownerRef.get();
            switch (msg.what) {
                case MSG_ADD_FRAME:
                    renderer.setCameraFrame((FrameParams) msg.obj);
                    break;
                case MSG_PRODUCE_DATA:
                    renderer.processProduceUpdateData((ProduceData) msg.obj);
                    break;
                case MSG_DESTROY_RENDER:
                    renderer.processDestroyRender();
                    break;
                case MSG_PAUSE:
                    renderer.processRenderPause();
                    break;
                case MSG_RENDER_SCRIPT:
                    renderer.processRenderScript((String)msg.obj);
                    break;
                case MSG_RECORD_PARAM:
                    renderer.processStartRecord((ArInsightRecorderParam)msg.obj);
                    break;
                case MSG_SURFACE_INIT:
                    renderer.processRenderInit((TextureInfo) msg.obj);
                    break;
                case MSG_TOUCH:
                    // Recycles the copy made in onTouch once the player has it.
                    renderer.processTouchEvent((MotionEvent) msg.obj);
                    ((MotionEvent) msg.obj).recycle();
                    break;
                case MSG_ADD_ANCHOR:
                    renderer.processAddAnchor((AnchorParams) msg.obj);
                    break;
                case MSG_REMOVE_SCRIPT:
                    renderer.processResetAssetPath((String) msg.obj);
                    break;
                case MSG_ADD_MODEL:
                    renderer.processAddModel((String) msg.obj);
                    break;
                case MSG_REMOVE_ANCHOR:
                    renderer.processRemoveAnchor((String) msg.obj);
                    break;
                case MSG_UPDATE_ANCHOR:
                    renderer.processUpdateAnchor((AnchorParams) msg.obj);
                    break;
                case MSG_LOAD_SCENE:
                    renderer.processLoadScene((String) msg.obj);
                    break;
                case MSG_RESUME:
                    renderer.processRenderResume();
                    break;
                case MSG_CLEAR_SCENE:
                    renderer.processClearOldScene();
                    break;
                case MSG_SURFACE_DESTROYED:
                    renderer.processSurfaceDestroyed();
                    break;
                case MSG_IDLE:
                    renderer.processIdle();
                    break;
                case MSG_SET_INIT:
                    renderer.markRenderStopped();
                    break;
                case MSG_RENDER_UPDATE:
                    renderer.processRenderUpdate();
                    break;
                case MSG_SURFACE_CHANGED:
                    renderer.processSurfaceChanged((TextureInfo)msg.obj);
                    break;
            }
        }
    }


    /**
     * Posts MSG_SURFACE_DESTROYED, which stops any recording on the render thread.
     */
    public void requestFrame() {
        renderHandler.obtainMessage(MSG_SURFACE_DESTROYED).sendToTarget();
    }
    /**
     * Empties every stored setting, independent of the current pid.
     */
    public void releaseSettings(){
        if(prefs!=null){
            prefs.clear();
        }
    }

    /**
     * These relays call every listener in registration order, on the thread the recorder calls
     * from.
     */
    @Override
    public void onInnerRecordError(String error) {
        for(OnInsightArRecordInnerCallback onInsightArRecordInnerCallback : innerRecordCallbacks) {
            onInsightArRecordInnerCallback.onInnerRecordError(error);
        }
    }

    @Override
    public void onInnerRecordFinish(String outputPath, @Nullable Bitmap thumbnail) {
        for(OnInsightArRecordInnerCallback onInsightArRecordInnerCallback : innerRecordCallbacks) {
            onInsightArRecordInnerCallback.onInnerRecordFinish(outputPath,thumbnail);
        }
    }

    @Override
    public void onInnerRecordStart() {
        for(OnInsightArRecordInnerCallback onInsightArRecordInnerCallback : innerRecordCallbacks) {
            onInsightArRecordInnerCallback.onInnerRecordStart();
        }
    }

    @Override
    public void onRecordError(String error) {
        for(OnArInsightRecordCallback onArInsightRecordCallback : recordCallbacks) {
            onArInsightRecordCallback.onRecordError(error);
        }
    }

    @Override
    public void onRecordFinish(String outputPath, @Nullable Bitmap thumbnail) {
        for(OnArInsightRecordCallback onArInsightRecordCallback : recordCallbacks) {
            onArInsightRecordCallback.onRecordFinish(outputPath,thumbnail);
        }
    }

    @Override
    public void onRecordStart() {
        for(OnArInsightRecordCallback onArInsightRecordCallback : recordCallbacks) {
            onArInsightRecordCallback.onRecordStart();
        }
    }

    /**
     * Its field initializer runs before the constructor body, so it is non-null when passed to
     * ArPlayerWrapper. Settings are gated by the current pid: with no view data or empty pid,
     * reads return the default and writes and deletes are skipped. Because settingKey returns the
     * key unchanged, every pid shares one key space in prefs.
     */
    private OnInsightArRenderInnerCallback renderCallback = new OnInsightArRenderInnerCallback()
    {

        // Looks up this view's data by contextHash; null when the manager has no entry for it.
        private ArShowData currentShowData() {
            InsightArManager.ViewData viewData = arEngine.getViewData(contextHash);
            if (viewData == null) {
                return null;
            }
            return viewData.showData;
        }


        /**
         * 效果配置项的存储key，目前直接使用原始key
         */
        private String settingKey(String originKey, String id) {
            return originKey;
        }

        private String currentPid() {
            ArShowData data = currentShowData();
            return data == null ? null : data.getPid();
        }

        @Override
        public boolean containsSettingItem(String key) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            return prefs.contains(settingKey(key, id));
        }

        // Unlike the other setting methods, clears everything without a pid check.
        @Override
        public void deleteAllSettingItem() {
            prefs.clear();
        }

        @Override
        public void deleteSettingItem(String key) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            prefs.remove(settingKey(key, id));
        }

        @Override
        public String getAppKey() {
            return config.getAppKey();
        }

        @Override
        public boolean getSettingBooleanItem(String key, boolean defaultValue) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return defaultValue;
            }
            return prefs.getBoolean(settingKey(key, id), defaultValue);
        }

        @Override
        public float getSettingFloatItem(String key, float defaultValue) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return defaultValue;
            }
            return prefs.getFloat(settingKey(key, id), defaultValue);
        }

        @Override
        public int getSettingIntItem(String key, int defaultValue) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return defaultValue;
            }
            return prefs.getInt(settingKey(key, id), defaultValue);
        }

        @Override
        public long getSettingLongItem(String key, long defaultValue) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return defaultValue;
            }
            return prefs.getLong(settingKey(key, id), defaultValue);
        }

        @Override
        public String getSettingStringItem(String key, String defaultValue) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return defaultValue;
            }
            return prefs.getString(settingKey(key, id), defaultValue);
        }

        // Returns null instead of hit-testing once every view is destroyed.
        @Override
        public float[] iarGetLastHitTest(float x, float y, float a, float b) {
            if (arEngine.isAllViewsDestroyed()) {
                Logger.error(TAG, "iarGetLastHitTest, but all activity have destroy");
                return null;
            }
            return arEngine.hitTestAnchor(x, y, a, b);
        }

        // Events are dropped once every view is destroyed; otherwise they go to the manager tagged
        // with contextHash.
        @Override
        public void on3DEventMessage(int type, int arg1, int arg2, String message) {
            if (arEngine.isAllViewsDestroyed()) {
                Logger.error(TAG, "on3DEventMessage, but all activity have destroy");
                return;
            }
            Logger.info(TAG, "--ar--: on3DEventMessage: " + type + " | " + arg1 + " | " + arg2 + " | " + message);
            arEngine.handleRenderMessage(contextHash, type, arg1, arg2, message);
        }

        // Errors go to the manager's postRenderResult unless every view is already destroyed.
        @Override
        public void onRenderException(int errcode, String info) {
            if (arEngine.isAllViewsDestroyed()) {
                Logger.error(TAG, "on3DEventMessage, but all activity have destroy");
                return;
            }
            arEngine.postRenderResult(errcode, info);
        }

        @Override
        public void putSettingBooleanItem(String key, boolean value) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            prefs.setBoolean(settingKey(key, id), value);
        }

        @Override
        public void putSettingFloatItem(String key, float value) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            prefs.setFloat(settingKey(key, id), value);

        }

        @Override
        public void putSettingIntItem(String key, int value) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            prefs.setInt(settingKey(key, id), value);
        }

        @Override
        public void putSettingLongItem(String key, long value) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            prefs.setLong(settingKey(key, id), value);
        }

        @Override
        public void putSettingStringItem(String key, String value) {
            String id = currentPid();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            prefs.setString(settingKey(key, id), value);
        }

    };

    /**
     * Lists are created before the player wrapper and render thread, since callbacks and posted
     * messages use them. The render thread starts here, but nothing renders until startRender
     * queues the init message.
     */
    ArRenderer(InsightArManager arEngine, Context context) {
        this.arEngine = arEngine;
        this.loadedResources=new ArrayList<>();
        recordCallbacks=new ArrayList<>();
        innerRecordCallbacks=new ArrayList<>();
        this.renderAgent = new ArPlayerWrapper(renderCallback);
        startRenderThread();
        if(prefs == null) {
            prefs = new Engine3dPrefs(context);
        }
    }
}
