/*
 * Hosts the process-wide AR session object that wires the render engine, the algorithm controller,
 * the data manager and the native library loader behind one API. Each screen registers a ViewData
 * under its Context hash code through setAutoStart or setLooping, and show or reload then fills it
 * and starts the algorithm and scene loading. Native callbacks from renderer and algorithm arrive
 * here through onRenderMessage, onAlgResult, setAlgType and postRenderResult. They are tracked,
 * turned into entity objects and posted to MainHandler, so result listeners and view state
 * callbacks are always called on the main looper. init must run before any other call because
 * every collaborator field is only assigned there, and onPause removing the last ViewData drains
 * pending messages, clears the data cache and uploads tracking.
 */
package com.netease.insightar.refactor.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.netease.ai.aifiledownloaderutils.DownloadManager;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.callback.OnInsightArRecordInnerCallback;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightCheckDataUpdateCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightDeviceSupportCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.entity.ArInsightRecorderParam;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.exception.ArBaseException;
import com.netease.insightar.exception.ArInsightLibraryNotFoundException;
import com.netease.insightar.refactor.database.DatabaseManager;
import com.netease.insightar.refactor.loader.BooleanCallback;
import com.netease.insightar.refactor.loader.ListDataCallback;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.request.Request2;
import com.netease.insightar.refactor.request.SdkConfigRequest;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.refactor.resource.model.LinkDisplayConfig;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;
import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.refactor.render.data.ArDataManager;
import com.netease.insightar.refactor.listener.LifecycleListener;
import com.netease.insightar.refactor.view.ViewStateCallback;
import com.netease.insightar.refactor.tracking.TrackingFacade;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.GeneralUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.ThumbnailCache;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton facade and lifecycle listener that also receives the library loader's success or
 * failure to enable both native modules. Most public data methods simply forward to ArDataManager,
 * while the render and algorithm methods forward to ArRenderer and ArAlgController.
 */
public final class InsightArManager implements LifecycleListener, ArLibraryLoader.LoadCallback {
    
    /**
     * Type value given to the Reload3dEventMessage that onProductRecognized posts, since that
     * message does not come from the renderer and has no engine-supplied type.
     */
    private static final int DEFAULT_ID = 10500;

    /**
     * Last engine type passed to setAlgType; starts at -1 so the first real type received always
     * counts as a change and is posted.
     */
    private int algType = -1;
    
    /**
     * Message what codes for MainHandler; dispatchMessage maps each one to a notify method, and
     * any other value is ignored.
     */
    private static final int MSG_ALG_RESULT = 1;
    
    private static final int MSG_EVENT_MESSAGE = 2;
    
    private static final int MSG_STATE_CHANGED = 3;
    
    private static final int MSG_FLAG_CHANGED = 4;
    
    private static final int MSG_RENDER_RESULT = 5;
    private static final String TAG = "c";
    
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static InsightArManager instance;
    
    private Context appContext;
    
    private ArDataManager dataManager;
    
    private ArAlgController algController;
    
    private ArRenderer renderer;
    
    private ArSdkConfig sdkConfig;
    
    /**
     * Key and secret exactly as given to init, kept so that onLoadSuccess and startLoad's
     * completion can save credentials once the native library is present.
     */
    private Pair<String, String> initialPair;
    
    /**
     * Set at the very start of init, before any collaborator is built, so it reports that init was
     * called rather than that it finished.
     */
    private boolean initialized;
    
    /**
     * Created on the first addResultListener call and holds no duplicates; all notify methods
     * treat null and empty the same way and do nothing.
     */
    private List<OnArInsightResultListener> resultListeners;
    
    private List<ViewStateCallback> stateCallbacks;
    
    /**
     * Checks the resource folder in processShow for AR0 keys; its public key is set from the
     * algorithm controller's version name once the library loads.
     */
    private CatalogVerifier catalogVerifier;
    
    private MainHandler mainHandler;
    
    private ArLibraryLoader libraryLoader;
    
    /**
     * One ViewData per screen, keyed by Context.hashCode(); an empty map is what
     * isAllViewsDestroyed reports as every view being gone.
     */
    private SparseArray<ViewData> viewDataMap = new SparseArray<>();
    
    /**
     * Output path chosen when the renderer asks for recording through format 10001; reset to null
     * if the file path cannot be created.
     */
    private String videoSavedPath;
    
    /**
     * Handler bound to the main looper, so every message posted here reaches listeners on the UI
     * thread regardless of which thread the native callback used.
     */
    static class MainHandler extends Handler {
        
        /**
         * Weak reference, so a queued message does not keep the manager reachable; messages
         * arriving after it is collected are dropped.
         */
        private WeakReference<InsightArManager> owner;

        MainHandler(InsightArManager manager) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InsightArManager base = owner.get();
            if (base == null) {
                return;
            }
            base.dispatchMessage(msg);
        }
    }
    
    /**
     * Per-screen state: the data being shown, whether it runs in cloud mode, and whether
     * clearContext has marked it cleared.
     */
    class ViewData {
        
        ArShowData showData;
        
        boolean cloudMode;
        
        /**
         * Set by clearContext and reset by processShow; while true, trackAlgState ignores
         * algorithm states for this view.
         */
        boolean cleared = false;
    }

    private InsightArManager() {
    }

    /**
     * 获取单例
     */
    public static final InsightArManager getInstance() {
        // Created on first call and reused afterwards; it is not usable until init has been called
        // on it.
        if (instance == null) {
            instance = new InsightArManager();
        }
        return instance;
    }

    /**
     * 解析算法数据路径，为空时使用ArShowData自带的算法路径
     */
    private String resolveAlgPath(ArShowData showData) {
        // Falls back to the ArShowData's own path when the data manager returns null or an empty
        // string, so callers always get one of the two.
        String algPath = dataManager.getShowDataPath(showData);
        if (TextUtils.isEmpty(algPath)) {
            return showData.getAlgPath();
        }
        return algPath;
    }

    /**
     * The type parameter is the render message format: 108, 110, 111 and 305 each map to one named
     * event, 115 sends the generic content event with extra as its ActionName, and every other
     * format is not tracked.
     */
    private void trackRenderMessage(int viewHashCode, int type, String extra) {
        String eventCode;
        String eventName;
        if (type != 108) {
            if (type != 111) {
                if (type != 115) {
                    if (type != 305) {
                        switch (type) {
                            case 110:
                                eventCode = "ar_screenShot";
                                eventName = "触发截屏";
                                break;
                            default:
                                return;
                        }
                    } else {
                        eventCode = "ar_select";
                        eventName = "模型选择";
                    }
                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("ActionName", extra);
                    trackEventWithParams(viewHashCode, "ar_content", "通用事件", hashMap);
                    return;
                }
            } else {
                eventCode = "ar_screenShare";
                eventName = "触发分享";
            }
        } else {
            eventCode = "ar_openURL";
            eventName = "打开连接";
        }
        trackEvent(viewHashCode, eventCode, eventName);
    }

    /**
     * 埋点上报
     */
    private void trackEvent(int viewHashCode, String eventCode, String eventName) {
        trackEventWithParams(viewHashCode, eventCode, eventName, null);
    }

    /**
     * 带参数的埋点上报
     */
    private void trackEventWithParams(int viewHashCode, String eventCode, String eventName, Map<String, String> map) {
        // Tracking needs the current ArShowData for its pid, so the event is dropped with a
        // warning if no views are registered, the view is unknown, or nothing is shown in it yet.
        if (isAllViewsDestroyed()) {
            Logger.warn(TAG, "track event, but all activity have destroy");
            return;
        }
        ViewData viewData = viewDataMap.get(viewHashCode);
        if (viewData == null) {
            Logger.warn(TAG, "track event, but current activity have destroy");
            return;
        }
        ArShowData showData = viewData.showData;
        if (showData == null) {
            Logger.warn(TAG, "track event, but current show ar data is null");
            return;
        }
        TrackingFacade.trackWithParams(showData.getPid(), eventCode, eventName, null, map);
    }

    /**
     * 初始化埋点并上报打开事件
     */
    private void initTracking(Context context, String appkey, boolean refresh) {
        // Tracking is turned off for AR0 keys before init; requestSdkConfig may later change this
        // flag from the server configuration.
        TrackingFacade.setEnabled(!sdkConfig.isAr0AppKey());
        TrackingFacade.init(context, appkey);
        trackOpenSuccess(refresh);
    }

    /**
     * 注册ViewData
     */
    private void registerViewData(Context context, boolean cloudMode) {
        ViewData viewData = new ViewData();
        viewData.cloudMode = cloudMode;
        int hashCode = context.hashCode();
        // Leaves an existing entry untouched, so calling setLooping again for the same Context
        // keeps its showData and cleared flag, unlike setAutoStart, which always replaces the
        // entry.
        if (viewDataMap.get(hashCode) == null) {
            viewDataMap.put(hashCode, viewData);
        }
    }

    /**
     * Runs on the main looper only; arg1 carries the int payloads of state and render results, obj
     * carries the entity, flag or message text.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_ALG_RESULT:
                notifyAlgResult((ArInsightAlgResult) msg.obj);
                break;
            case MSG_EVENT_MESSAGE:
                notifyEventMessage((IAr3dEventMessage) msg.obj);
                break;
            case MSG_STATE_CHANGED:
                notifyStateChanged(msg.arg1);
                break;
            case MSG_FLAG_CHANGED:
                notifyFlagChanged((Boolean) msg.obj);
                break;
            case MSG_RENDER_RESULT:
                notifyRenderResult(msg.arg1, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the engine reason into the error code and the engine state into arState, then hands
     * the result to the main thread.
     */
    private void postAlgResult(InsightARResult arResult) {
        ArInsightAlgResult result = new ArInsightAlgResult();
        result.setErrorCode(arResult.reason);
        result.setArState(arResult.state);
        mainHandler.obtainMessage(MSG_ALG_RESULT, result).sendToTarget();
    }

    /**
     * 通知AR算法CallBack
     */
    private void notifyAlgResult(ArInsightAlgResult algResult) {
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (OnArInsightResultListener algCallback : this.resultListeners) {
                algCallback.onArEngineResult(algResult);
            }
        }
    }

    /**
     * Uses only the first parsed parameter as a path relative to the show data's resource folder;
     * null, empty or blank-first input leaves the algorithm unchanged.
     */
    private void switchAlgorithm(ArShowData showData, ArrayList<String> arrayList) {
        String relativePath;
        if (arrayList != null && !arrayList.isEmpty()) {
            relativePath = arrayList.get(0);
            if (TextUtils.isEmpty(relativePath)) {
                Logger.warn(TAG, "switch alg, but not alg path...");
                return;
            }
            // For example a parent path of /res/evt and a parameter alg/a builds /res/evt/alg/a,
            // which is passed to resetAlg with the resolved algorithm path.
            StringBuilder sb = new StringBuilder();
            sb.append(showData.getResourceParentPath());
            sb.append(File.separator);
            sb.append(relativePath);
            algController.resetAlg(sb.toString(), resolveAlgPath(showData));
        }
    }

    /**
     * Null events are logged but never reach the listeners.
     */
    private void notifyEventMessage(IAr3dEventMessage event3dCallback) {
        Logger.info(TAG, " on3dEventMessage: " + event3dCallback);
        if (resultListeners != null && !resultListeners.isEmpty() && event3dCallback != null) {
            for (OnArInsightResultListener resultListener : this.resultListeners) {
                resultListener.on3dEventMessage(event3dCallback);
            }
        }
    }

    private void notifyFlagChanged(Boolean bool) {
        if (stateCallbacks != null && !stateCallbacks.isEmpty()) {
            for (ViewStateCallback viewStateCallback : this.stateCallbacks) {
                viewStateCallback.onFlagChanged(bool);
            }
        }
    }

    /**
     * Parses the renderer's extra string into parameters and builds the matching 3D event message
     * for the format; viewHashCode2 is not read. Each early exit falls through to the single
     * warning log at the end, while a handled message returns before it.
     */
    void handleRenderMessage(int viewHashCode, int viewHashCode2, int type, int format, String extra) {
        String tag;
        String warning;
        if (isAllViewsDestroyed()) {
            tag = TAG;
            warning = "callbackRenderMessage, but all activity have destroy";
        } else {
            ViewData viewData = viewDataMap.get(viewHashCode);
            if (viewData == null) {
                tag = TAG;
                warning = "callbackRenderMessage, but current activity have destroy";
            } else {
                ArShowData showData = viewData.showData;
                if (showData == null) {
                    tag = TAG;
                    warning = "callbackRenderMessage, but current show ar data is null";
                } else {
                    // 多个参数以"___"分隔
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Null or empty extra gives a null list, which every case below treats as
                    // having no parameters.
                    if (extra == null || extra.isEmpty()) {
                        arrayList = null;
                    } else if (!extra.contains("___")) {
                        arrayList.add(extra);
                    } else {
                        // Java's split drops trailing empty strings, so an extra of only
                        // separators such as "___" yields a zero-length array and the list is set
                        // to null; "a___b" yields the two parameters a and b.
                        String[] split = extra.split("___");
                        arrayList.addAll(Arrays.asList(split));
                        if (split.length == 0) {
                            arrayList = null;
                        }
                    }
                    IAr3dEventMessage entityObj = null;
                    // Formats 501, 10002, 10003 and 10001 only trigger actions here and leave
                    // entityObj null, so no listener message is posted for them.
                    switch (format) {
                        case 100:
                            entityObj = new ExecuteScript3dEventMessage(format, type);
                            // Only one, two or three parameters fill the script fields; any other
                            // count sends the message with them unset.
                            if (arrayList != null && arrayList.size() == 1) {
                                ((ExecuteScript3dEventMessage) entityObj).setScriptName(arrayList.get(0));
                                break;
                            } else if (arrayList != null && arrayList.size() == 2) {
                                ((ExecuteScript3dEventMessage) entityObj).setScriptName(arrayList.get(0));
                                ((ExecuteScript3dEventMessage) entityObj).setScriptDesc(arrayList.get(1));
                                break;
                            } else if (arrayList != null && arrayList.size() == 3) {
                                ((ExecuteScript3dEventMessage) entityObj).setScriptName(arrayList.get(0));
                                ((ExecuteScript3dEventMessage) entityObj).setScriptDesc(arrayList.get(2));
                                break;
                            }
                            break;
                        // The pid comes from the first parameter, or is null when there are none.
                        case 102:
                            entityObj = new Reload3dEventMessage(format, type);
                            ((Reload3dEventMessage) entityObj).setPid((arrayList == null || arrayList.isEmpty()) ? null : arrayList.get(0));
                            break;
                        case 108:
                            entityObj = new OpenUrl3dEventMessage(format, type);
                            if (arrayList != null && arrayList.size() == 1) {
                                ((OpenUrl3dEventMessage) entityObj).setOpenUrl(arrayList.get(0));
                                break;
                            } else if (arrayList != null && arrayList.size() == 2) {
                                ((OpenUrl3dEventMessage) entityObj).setOpenUrl(arrayList.get(0));
                                ((OpenUrl3dEventMessage) entityObj).setOpenJson(arrayList.get(1));
                                break;
                            }
                            break;
                        case 111:
                            entityObj = new Share3dEventMessage(format, type);
                            // Share fields are filled only for four or five parameters; the first
                            // is parsed as the share type, with 1 when it is not a number.
                            if (arrayList != null && (arrayList.size() == 4 || arrayList.size() == 5)) {
                                ((Share3dEventMessage) entityObj).setShareType(GeneralUtil.parseIntOrDefault(arrayList.get(0), 1));
                                ((Share3dEventMessage) entityObj).setTitle(arrayList.get(1));
                                ((Share3dEventMessage) entityObj).setDesc(arrayList.get(2));
                                ((Share3dEventMessage) entityObj).setUrl(arrayList.get(3));
                                // The logo path is the scene path with the fifth parameter
                                // appended directly, with no separator added between them.
                                if (arrayList.size() == 5 && !TextUtils.isEmpty(arrayList.get(4))) {
                                    ((Share3dEventMessage) entityObj).setLogoBitmapPath(showData.getScenePath() + arrayList.get(4));
                                    break;
                                }
                            }
                            break;
                        // Reuses the current view's show data, so the new algorithm path is
                        // relative to the scene being shown.
                        case 501:
                            switchAlgorithm(showData, arrayList);
                            break;
                        case 10002:
                            requestFrame();
                            break;
                        case 10003:
                            handleReserved();
                            break;
                        case 10005:
                        case 10006:
                            entityObj = new Common3dEventMessage(format, type);
                            ((Common3dEventMessage) entityObj).setCommonMessage(extra);
                            break;
                        // Recording starts with a freshly created file path; if that path cannot
                        // be created, the field is cleared and recording is not started.
                        case 10001:
                            try {
                                videoSavedPath = FileUtil.createVideoFilePath();
                                startRecord(new ArInsightRecorderParam.Builder().setVideoSavedPath(videoSavedPath).build());
                                break;
                            } catch (IOException e) {
                                videoSavedPath = null;
                                e.printStackTrace();
                                break;
                            }
                        // Unknown formats still reach listeners as a common message carrying only
                        // the first parameter, unlike 10005 and 10006, which carry the whole
                        // unsplit extra.
                        default:
                            entityObj = new Common3dEventMessage(format, type);
                            ((Common3dEventMessage) entityObj).setCommonMessage((arrayList == null || arrayList.isEmpty()) ? null : arrayList.get(0));
                            break;
                    }
                    // Posting through mainHandler moves listener delivery off the render callback
                    // thread.
                    if (entityObj != null) {
                        mainHandler.obtainMessage(MSG_EVENT_MESSAGE, entityObj).sendToTarget();
                        return;
                    }
                    return;
                }
            }
        }
        Logger.warn(tag, warning);
    }

    /**
     * Reports the algorithm start for the view: state 2 tracks ar_initOK, and state 5 tracks
     * ar_detectOK only when a pid is set and the data is not in cloud mode.
     */
    private void trackAlgState(int viewHashCode, InsightARResult arResult) {
        String tag;
        String warning;
        if (isAllViewsDestroyed()) {
            tag = TAG;
            warning = "trackerAlgState, but all activity have destroy";
        } else {
            ViewData viewData = viewDataMap.get(viewHashCode);
            if (viewData == null) {
                tag = TAG;
                warning = "trackerAlgState, but current activity have destroy";
            } else if (!viewData.cleared) {
                ArShowData showData = viewData.showData;
                if (showData == null) {
                    return;
                }
                int state = arResult.state;
                if (state == 5 && !TextUtils.isEmpty(showData.getPid()) && !showData.isCloudMode()) {
                    trackEvent(viewHashCode, "ar_detectOK", "启动");
                }
                if (state == 2) {
                    trackEvent(viewHashCode, "ar_initOK", "启动");
                    return;
                }
                return;
            } else {
                tag = TAG;
                warning = "trackerAlgState, but current data is clear";
            }
        }
        Logger.warn(tag, warning);
    }

    /**
     * 从viewDataMap中移除ViewData
     */
    private void removeViewData(Context context) {
        // Removing an absent key leaves the map unchanged.
        int hashCode = context.hashCode();
        if (viewDataMap != null) {
            viewDataMap.remove(hashCode);
        }
    }

    /**
     * Requires the Context to have been registered through setAutoStart or setLooping first;
     * otherwise it only logs and returns, and the isReload flag is not read.
     */
    private void processShow(Context context, ArShowData showData, boolean cloudMode, boolean isReload) {
        if (showData == null) {
            ArBaseException.obtain("show ar data must not be null").printStackTrace();
            return;
        }
        int hashCode = context.hashCode();
        // An unregistered Context ends the call here, so the creation of a new ViewData below is
        // never reached.
        if (viewDataMap.size() == 0 || viewDataMap.get(hashCode) == null) {
            Logger.warn(TAG, "mContextViewDatas is null, " + context);
            return;
        }
        ViewData viewData = viewDataMap.get(hashCode);
        if (viewData == null) {
            viewData = new ViewData();
            viewDataMap.put(hashCode, viewData);
        }
        Logger.info(TAG, "processShow: " + showData.getAlgPath());
        // Reopens a view that clearContext marked cleared and replaces its show data and mode
        // before any tracking or loading starts.
        viewData.cleared = false;
        viewData.showData = showData;
        viewData.cloudMode = cloudMode;
        trackEvent(hashCode, "ar_inTime", "时长");
        // Cloud mode starts the cloud algorithm with the raw algorithm path and loads the scene,
        // skipping the local algorithm reset and the catalog check.
        if (cloudMode) {
            algController.startCloud(context, showData.getAlgPath());
            renderer.loadScene(showData.getScenePath());
            return;
        }
        algController.resetAlgWithContext(context, showData.getAlgPath(), resolveAlgPath(showData));
        renderer.loadScene(showData.getScenePath());
        // AR0 keys get an asynchronous resource check whose boolean result is posted as
        // MSG_FLAG_CHANGED and delivered to the view state callbacks.
        if (sdkConfig.isAr0AppKey()) {
            catalogVerifier.verifyAsync(showData.getResourceParentPath(), new CatalogVerifier.VerifyCallback() {

                @Override
                public void onVerified(boolean z) {
                    InsightArManager.this.mainHandler.obtainMessage(MSG_FLAG_CHANGED, Boolean.valueOf(z)).sendToTarget();
                }
            });
        }
    }

    /**
     * Uses an empty pid because no data is shown yet; timing is "1" when refresh is true (init and
     * onLoadSuccess) and "2" when it is false (library download completion).
     */
    private void trackOpenSuccess(boolean refresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timing", refresh ? "1" : "2");
        TrackingFacade.trackWithParams("", "ar_open_success", "打开", null, params);
    }

    /**
     * 通知渲染CallBack
     */
    private void notifyRenderResult(int exceptionCode, String exceptionMessage) {
        Logger.info(TAG, " onArRenderResult: exceptionCode- " + exceptionCode + ", message: " + exceptionMessage);
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (OnArInsightResultListener resultListener : this.resultListeners) {
                // A new result object is built for each listener, so listeners do not share one
                // instance.
                resultListener.onArRenderResult(buildRenderResult(exceptionCode, exceptionMessage));
            }
        }
    }

    /**
     * Maps renderer exception codes to SDK error codes, for example -1000001 becomes 27 with the
     * broken scene message and 1 becomes 24; any other code returns a result whose fields are left
     * at their defaults.
     */
    private ArInsightRenderResult buildRenderResult(int exceptionCode, String exceptionMessage) {
        ArInsightRenderResult renderResult = new ArInsightRenderResult();
        int errorCode;
        String errorMessage;

        switch (exceptionCode) {
            case -2000000:
                errorCode = 28;
                errorMessage = "ERROR_OUT_OF_MEMORY. AR renderer is out of memory";
                break;
            case -1000001:
                errorCode = 27;
                errorMessage = "ERROR_SCENE_FILE_BROKEN. Resource files are broken";
                break;
            case -1000000:
                errorCode = 26;
                errorMessage = "WARNING_GET_EMPTY_SCENE. Enter empty scene";
                break;
            case -1:
                errorCode = 25;
                errorMessage = "WARNING_LOW_RESOURCE_VERSION. The current resource version is lower than the SDK version";
                break;
            case 1:
                errorCode = 24;
                errorMessage = "ERROR_HIGH_RESOURCE_VERSION. The current resource version is higher than the SDK version";
                break;
            default:
                return renderResult;
        }
        renderResult.setErrorCode(errorCode);
        renderResult.setExceptionMessage(errorMessage);
        return renderResult;
    }

    private void notifyStateChanged(int state) {
        if (stateCallbacks != null && !stateCallbacks.isEmpty()) {
            for (ViewStateCallback viewStateCallback : this.stateCallbacks) {
                viewStateCallback.onStateChanged(state);
            }
        }
    }

    /**
     * Compares the first four characters, so a key shorter than four characters throws
     * StringIndexOutOfBoundsException; init and onLoadSuccess call this on the raw key.
     */
    private boolean isAr1Key(String str) {
        return str.substring(0, 4).equals("AR1-");
    }

    private boolean isAr0Key(String str) {
        return str.substring(0, 4).equals("AR0-");
    }

    private boolean isLegacyArKey(String str) {
        return str.substring(0, 3).equals("AR-");
    }

    private void clearDataCache() {
        dataManager.clearCache();
    }

    private void uploadTracking() {
        // Skipped for AR0 keys and when no app key has been saved, matching the cases where
        // tracking was never set up.
        if (!sdkConfig.isAr0AppKey() && !TextUtils.isEmpty(sdkConfig.getAppKey())) {
            TrackingFacade.upload();
        }
    }

    /**
     * 按字节拆分并打印算法库与渲染库的版本号
     */
    private void logLibVersions() {
        int algVersion = algController.getVersionCode();
        int renderVersion = renderer.getRenderFlag();
        // Splits each 32-bit version into four bytes from highest to lowest, so a value of
        // 0x01020304 logs as 1.2.3.4.
        Logger.debug(TAG, "-ar- libs version " + ((-16777216 & algVersion) >> 24) + "." + ((16711680 & algVersion) >> 16) + "." + ((algVersion & 65280) >> 8) + "." + (algVersion & 255) + "  |  " + ((renderVersion & -16777216) >> 24) + "." + ((renderVersion & 16711680) >> 16) + "." + ((renderVersion & 65280) >> 8) + "." + (renderVersion & 255));
    }

    /**
     * 初始化一些支持库
     */
    private void initSupportModules() {
        DownloadManager.init(appContext, null);
        ThumbnailCache.getInstance().init(appContext);
    }

    private void initDatabase() {
        DatabaseManager.getInstance().init(appContext);
    }

    /**
     * The server configuration can turn tracking on or off and sets whether the logo and link are
     * shown; a null result or an error leaves the current settings as they are.
     */
    private void requestSdkConfig() {
        //netRequest
        new SdkConfigRequest(System.currentTimeMillis(), sdkConfig.getAppKey())
                .send(new ResultCallback2() {
                    @Override
                    public void onSuccess(Request2 v, Object result) {
                        LinkDisplayConfig linkDisplayConfig = (LinkDisplayConfig) result;
                        if (linkDisplayConfig == null) {
                            return;
                        }
                        TrackingFacade.setEnabled(linkDisplayConfig.isLogTrans());
                        sdkConfig.setLogoShow(linkDisplayConfig.isLogoShow());
                        sdkConfig.setLinkShow(linkDisplayConfig.isLinkShow());
                    }

                    @Override
                    public void onError(Request2 v, int code, String msg) {
                    }
                });
    }

    private void handleReserved() {
    }

    /**
     * Engine type seen by the renderer on each frame; a change is posted to the state callbacks.
     */
    void setAlgType(int type) {
        // Only a change is posted, so repeated frames with the same type do not flood the state
        // callbacks.
        if (type != algType) {
            algType = type;
            postStateChanged(type);
        }
    }

    /**
     * Loads a scene resource into the renderer.
     */
    public void loadResource(String resourcePath) {
        renderer.loadScene(resourcePath);
    }

    public void stopRecord() {
        renderer.stopRecord();
    }

    /**
     * The state travels in arg1, so no boxing is needed and dispatchMessage reads it back as an
     * int.
     */
    void postStateChanged(int state) {
        mainHandler.obtainMessage(MSG_STATE_CHANGED, state, 0).sendToTarget();
    }

    public final void pushCameraFrame(int cameraId, int cameraType, float offsetX, float offsetY, float scale, ByteBuffer pixelData) {
        renderer.pushCameraFrame(cameraId, cameraType, offsetX, offsetY, scale, pixelData);
    }

    /**
     * Tracking runs first, on the caller's thread, using the format code; the message handling and
     * its main-thread post follow.
     */
    void onRenderMessage(int viewHashCode, int viewHashCode2, int type, int format, String extra) {
        trackRenderMessage(viewHashCode, format, extra);
        handleRenderMessage(viewHashCode, viewHashCode2, type, format, extra);
    }

    /**
     * Tracks the state and then posts the result, so listeners get every result even when tracking
     * skips it for a cleared view.
     */
    void onAlgResult(int viewHashCode, InsightARResult arResult) {
        trackAlgState(viewHashCode, arResult);
        postAlgResult(arResult);
    }

    /**
     * Both modules get the failure, renderer first, so each can record that the native library is
     * unavailable.
     */
    @Override
    public void onLoadFail(int code, String message) {
        renderer.onLoadFail(code, message);
        algController.onLoadFail(code, message);
    }

    /**
     * Marks the view cleared rather than removing it, so its entry stays for a later show, and
     * stops the algorithm and pending render tasks; an unknown Context only logs.
     */
    public void clearContext(Context context) {
        int hashCode = context.hashCode();
        if (viewDataMap.size() != 0 && viewDataMap.get(hashCode) != null) {
            viewDataMap.get(hashCode).cleared = true;
            algController.clearAlg();
            renderer.clearRenderTasks();
            return;
        }
        Logger.warn(TAG, "clear --> mContextViewDatas is null, " + context);
    }

    public void checkDeviceSupport(Context context, OnArInsightDeviceSupportCallback deviceCallback) {
        dataManager.checkDeviceSupport(context, deviceCallback);
    }

    /**
     * A null show data is reported through a printed exception and nothing is loaded.
     */
    public void reload(Context context, ArShowData showData) {
        if (showData == null) {
            ArBaseException.obtain("not history show data, so do not doArReload").printStackTrace();
        } else {
            processShow(context, showData, false, true);
        }
    }

    public void show(Context context, ArShowData showData, boolean isCloud) {
        processShow(context, showData, isCloud, false);
    }

    public void show(Context context, ArShowData showData, boolean cloud, boolean isReload) {
        processShow(context, showData, cloud, isReload);
    }

    /**
     * Must run before any other method because the handler, renderer, algorithm controller, data
     * manager, config and loader are only created here. The renderer receives the Context passed
     * in, while the other modules receive its application context.
     */
    public final void init(Context context, String key, String secret, boolean isCloud) {
        this.initialized = true;
        this.initialPair = new Pair(key, secret);
        this.mainHandler = new MainHandler(this);
        this.renderer = new ArRenderer(this, context);
        this.algController = new ArAlgController(this);
        this.appContext = context.getApplicationContext();
        this.dataManager = new ArDataManager(this.appContext, this);
        this.sdkConfig = ArSdkConfig.getInstance();
        this.catalogVerifier = new CatalogVerifier();
        libraryLoader = new ArLibraryLoader(this.appContext, this.sdkConfig, this);
        libraryLoader.load(isCloud);
        // Keys starting with AR1- are not saved or tracked here; onLoadSuccess converts them
        // through the renderer once the native library loads, and until then the logo is hidden.
        if (!isAr1Key(key)) {
            this.sdkConfig.saveAppCredentials(key, secret);
            initTracking(this.appContext, key, true);
            // The server configuration is requested only for keys that are not AR0, because
            // tracking stays off for those.
            if (!this.sdkConfig.isAr0AppKey()) {
                requestSdkConfig();
            }
            initDatabase();
        } else {
            this.sdkConfig.setLogoShow(false);
        }
        initSupportModules();
    }

    public final void onTouch(View view, MotionEvent motionEvent) {
        renderer.onTouch(view, motionEvent);
    }

    public final void pushRenderResult(@NonNull InsightARResult arResult, @NonNull ByteBuffer byteBuffer, @Nullable String sceneName, @Nullable String sceneTypeName, @Nullable String actionClip) {
        renderer.pushRenderResult(arResult, byteBuffer, sceneName, sceneTypeName, actionClip);
    }

    public void addInnerRecordCallback(OnInsightArRecordInnerCallback innerRecordCallback) {
        renderer.addInnerRecordCallback(innerRecordCallback);
    }

    public void fetchDataInfo(AbsArInsightDataCallback<ResourceInfo> dataCallback) {
        dataManager.fetchDataInfo(dataCallback);
    }

    public void checkLocalDataStatus(OnArInsightCheckLocalDataStatusCallback localDataStatusCallback) {
        dataManager.checkLocalDataStatus(localDataStatusCallback);
    }

    public void fetchEventList(OnArInsightNetworkDataObtainCallback<List<ArInsightEventResult>> eventCallback) {
        dataManager.fetchEventList(eventCallback);
    }

    public void addRecordCallback(OnArInsightRecordCallback recordCallback) {
        renderer.addRecordCallback(recordCallback);
    }

    public void addResultListener(OnArInsightResultListener mResultListener) {
        if (resultListeners == null) {
            resultListeners = new ArrayList<OnArInsightResultListener>();
        }
        // Duplicate listeners are ignored, so each one is notified at most once per event.
        if (resultListeners.contains(mResultListener)) {
            return;
        }
        resultListeners.add(mResultListener);
    }

    public void startLoad(OnArInsightSoDownloadCallback soDownloadCallback) {
        // Wraps the caller's callback so credentials and tracking are set up before the caller
        // hears about completion; progress and errors are passed straight through.
        this.libraryLoader.startLoad(new OnArInsightSoDownloadCallback() {

            @Override
            public void onLibDownloadComplete() {
                if (InsightArManager.this.initialPair != null) {
                    String str = InsightArManager.this.initialPair.first;
                    String str2 = InsightArManager.this.initialPair.second;
                    // An AR1 key is swapped for the value the renderer returns for it before
                    // saving, mirroring onLoadSuccess.
                    if (InsightArManager.this.isAr1Key(str)) {
                        str = InsightArManager.this.renderer.getRenderResult(str);
                    }
                    InsightArManager.this.sdkConfig.saveAppCredentials(str, str2);
                    InsightArManager.this.initTracking(InsightArManager.this.appContext, str, false);
                }
                InsightArManager.this.catalogVerifier.setPublicKey(InsightArManager.this.algController.getVersionName());
                soDownloadCallback.onLibDownloadComplete();
            }

            @Override
            public void onLibDownloading(int progress) {
                soDownloadCallback.onLibDownloading(progress);
            }

            @Override
            public void onLibDownloadError(int errorCode, String errorMsg) {
                soDownloadCallback.onLibDownloadError(errorCode, errorMsg);
            }
        });
    }

    public void downloadModel(ArInsightDynamicModelResult modelResult, AbsArInsightDownloadAndDecompress downloadAndDecompress) {
        this.dataManager.downloadModel(modelResult, downloadAndDecompress);
    }

    public void downloadEvent(ArInsightEventResult eventResult, AbsArInsightDownloadAndDecompress downloadAndDecompress) {
        this.dataManager.downloadEvent(eventResult.getEventId(), downloadAndDecompress);
    }

    public void fetchEventForMode(ArInsightEventResult eventResult, boolean isPreload, AbsArInsightDataCallback<ArInsightEventResult> dataCallback) {
        dataManager.fetchEventForMode(eventResult.getEventId(), isPreload, dataCallback);
    }

    /**
     * Needs a non-empty output path; a missing file is created first, and if creation fails or
     * throws, recording does not start.
     */
    public void startRecord(ArInsightRecorderParam recorderParam) {
        if (TextUtils.isEmpty(recorderParam.getVideoSavedPath())) {
            new IOException("start record but output file path is null").printStackTrace();
            return;
        }
        if (!FileUtil.isFileExists(recorderParam.getVideoSavedPath())) {
            boolean created = false;
            try {
                created = new File(recorderParam.getVideoSavedPath()).createNewFile();
            } catch (IOException e) {
                new IOException("create video file failed.").printStackTrace();
                e.printStackTrace();
            }
            // Reached only when the file did not exist, so an existing file is used as it is.
            if (!created) {
                return;
            }
        }
        renderer.startRecord(recorderParam);
    }

    public void clearData(BooleanCallback callback) {
        dataManager.clearData(callback);
    }

    public void fetchConfig(ListDataCallback eventCallback) {
        dataManager.fetchConfig(eventCallback);
    }

    public void downloadEvent(NewAlgoInfo newAlgoInfo, AbsArInsightDownloadAndDecompress downloadAndDecompress) {
        dataManager.downloadEvent(newAlgoInfo, downloadAndDecompress);
    }

    public void startRender(AbstractArController.TextureInfo textureInfo) {
        renderer.startRender(textureInfo);
    }

    /**
     * Created lazily and free of duplicates, like the result listener list.
     */
    public void addStateCallback(ViewStateCallback stateCallback) {
        if (stateCallbacks == null) {
            stateCallbacks = new ArrayList<ViewStateCallback>();
        }
        if (stateCallbacks.contains(stateCallback)) {
            return;
        }
        stateCallbacks.add(stateCallback);
    }

    public void removeModel(String pid) {
        renderer.removeModel(pid);
    }

    void addAnchor(String anchorName, int index, float[] position, float[] rotation, float[] scale) {
        this.renderer.addAnchor(anchorName, index, position, rotation, scale);
    }

    public void fetchEvent(String eventId, AbsArInsightDataCallback<ArInsightEventResult> absArInsightDataCallback) {
        dataManager.fetchEvent(eventId, absArInsightDataCallback);
    }

    public void checkEventLocalStatus(String eventId, OnArInsightCheckLocalDataStatusCallback checkLocalCallback) {
        dataManager.checkEventLocalStatus(eventId, checkLocalCallback);
    }

    public void fetchEventResult(String eventId, OnArInsightNetworkDataObtainCallback<ArInsightEventResult> networkCallback) {
        dataManager.fetchEventAsync(eventId, networkCallback);
    }

    public void deleteEvent(String eventId, BooleanCallback callback) {
        dataManager.deleteEvent(eventId, callback);
    }

    public void fetchModel(String eventId, String modelName, AbsArInsightDataCallback<ArInsightDynamicModelResult> absArInsightDataCallback) {
        dataManager.fetchModel(eventId, modelName, absArInsightDataCallback);
    }

    public void checkModelUpdate(String eventId, String modelName, OnArInsightCheckDataUpdateCallback dataUpdateCallback) {
        dataManager.checkModelUpdate(eventId, modelName, dataUpdateCallback);
    }

    public void checkModelLocalStatus(String eventId, String modelName, OnArInsightCheckLocalDataStatusCallback checkLocalCallback) {
        dataManager.checkModelLocalStatus(eventId, modelName, checkLocalCallback);
    }

    public void fetchModelResult(String eventId, String modelName, OnArInsightNetworkDataObtainCallback<ArInsightDynamicModelResult> networkCallback) {
        dataManager.fetchModelResult(eventId, modelName, networkCallback);
    }

    public void deleteModel(String pid, String modelId, BooleanCallback callback) {
        dataManager.deleteModel(pid, modelId, callback);
    }

    public void executeScript(String script, boolean reduction) {
        // Empty or null scripts are logged and never reach the renderer.
        if (TextUtils.isEmpty(script)) {
            Logger.warn(TAG, "doArExecuteScript str is empty");
        } else {
            renderer.loadRenderScript(script, reduction);
        }
    }

    public void fetchEventForMode(String eventId, boolean isTest, AbsArInsightDataCallback<ArInsightEventResult> dataCallback) {
        dataManager.fetchEventForMode(eventId, isTest, dataCallback);
    }

    public void fetchEventForModeAsync(String eventId, boolean isTest, OnArInsightNetworkDataObtainCallback<ArInsightEventResult> eventCallback) {
        dataManager.fetchEventForModeAsync(eventId, isTest, eventCallback);
    }

    public void setRecognizing(boolean flag) {
        algController.setRecognizing(flag);
    }

    float[] hitTestAnchor(float x, float y, float w, float h) {
        return algController.hitTestAnchor(x, y, w, h);
    }

    void resetTracking() {
        algController.resetTracking();
    }

    /**
     * Tracks the end of the time event for the view before releasing the renderer's surface
     * texture and stopping the algorithm.
     */
    public void onOutTime(int viewHashCode) {
        trackEvent(viewHashCode, "ar_outTime", "时长");
        renderer.onSurfaceTextureDestroyed();
        algController.stopAlg();
    }

    void onProductRecognized(int viewHashCode, String pid) {
        Logger.info(TAG, "onProductRecognized: " + viewHashCode + " pid: " + pid);
        // The pid is expected as at least two parts joined by "_"; only the first part is
        // compared, so "abc_1" gives "abc" and a pid without "_" is ignored.
        String[] split = pid.split("_");
        if (split.length != 0 && split.length != 1) {
            if (TextUtils.isEmpty(split[0])) {
                Logger.error(TAG, "onProductRecognized failed by pid is null");
            } else if (isAllViewsDestroyed()) {
                Logger.error(TAG, "onProductRecognized, but all activity has destroy");
            } else {
                ViewData viewData = viewDataMap.get(viewHashCode);
                if (viewData == null) {
                    Logger.error(TAG, "onProductRecognized, but current activity has destroy");
                    return;
                }
                ArShowData showData = viewData.showData;
                // A reload message with format 102 and DEFAULT_ID is posted only when the
                // recognised pid differs from the one shown, or nothing is shown, so recognising
                // the current data again causes no reload.
                if (showData == null || showData.getPid() == null || !showData.getPid().equals(split[0])) {
                    Reload3dEventMessage reload3dEventMessage = new Reload3dEventMessage(102, DEFAULT_ID);
                    reload3dEventMessage.setPid(split[0]);
                    mainHandler.obtainMessage(MSG_EVENT_MESSAGE, reload3dEventMessage).sendToTarget();
                }
            }
        }
    }

    public void removeInnerRecordCallback(OnInsightArRecordInnerCallback innerRecordCallback) {
        renderer.removeInnerRecordCallback(innerRecordCallback);
    }

    public void fetchDownloadList(AbsArInsightDataCallback<List<NewAlgoInfo>> absArInsightDataCallback) {
        dataManager.fetchDownloadList(absArInsightDataCallback);
    }

    public void fetchRecoResultAsync(OnArInsightNetworkDataObtainCallback<ArInsightRecoResult> networkCallback) {
        dataManager.fetchRecoResultAsync(networkCallback);
    }

    public void removeRecordCallback(OnArInsightRecordCallback recordCallback) {
        renderer.removeRecordCallback(recordCallback);
    }

    public void removeResultListener(OnArInsightResultListener resultListener) {
        if (resultListeners != null && !resultListeners.isEmpty()) {
            resultListeners.remove(resultListener);
        }
    }

    /**
     * Passes the new texture info to the algorithm controller's size handling and then to the
     * renderer's stopRender.
     */
    public void updateSurface(AbstractArController.TextureInfo textureInfo) {
        algController.onSurfaceSizeChanged(textureInfo);
        renderer.stopRender(textureInfo);
    }

    public void removeStateCallback(ViewStateCallback stateCallback) {
        if (stateCallbacks != null && !stateCallbacks.isEmpty()) {
            stateCallbacks.remove(stateCallback);
        }
    }

    void setScript(String script) {
        renderer.setScript(script);
    }

    void updateAnchor(String anchorName, int index, float[] position, float[] rotation, float[] scale) {
        this.renderer.updateAnchor(anchorName, index, position, rotation, scale);
    }

    public void fetchEventItems(String eventId, AbsArInsightDataCallback<CommonAlgoData[]> absArInsightDataCallback) {
        dataManager.fetchEventItems(eventId, absArInsightDataCallback);
    }

    public void deleteEventFiles(String eventId, BooleanCallback callback) {
        dataManager.deleteEventFiles(eventId, callback);
    }

    public void setEventUpdateFlag(String eventId, boolean flag) {
        dataManager.setEventUpdateFlag(eventId, flag);
    }

    /**
     * Returns null both when no views are registered and when this hash code is unknown.
     */
    ViewData getViewData(int viewHashCode) {
        if (isAllViewsDestroyed()) {
            Logger.warn(TAG, "getCurrentArViewData, but all activity have destroy");
            return null;
        }
        return viewDataMap.get(viewHashCode);
    }

    @Override
    public void onLoadSuccess() {
        this.renderer.onLoadSuccess();
        this.algController.onLoadSuccess();
        // Needs init to have stored initialPair first, otherwise this dereference throws; AR1 keys
        // are converted, saved and tracked here because init skipped them.
        String str = this.initialPair.first;
        if (isAr1Key(str)) {
            str = this.renderer.getRenderResult(str);
            this.sdkConfig.saveAppCredentials(str, this.initialPair.second);
            initTracking(this.appContext, str, true);
            initDatabase();
        }
        this.catalogVerifier.setPublicKey(this.algController.getVersionName());
        logLibVersions();
    }

    /**
     * The code goes in arg1 and the message in obj, which dispatchMessage passes to
     * buildRenderResult on the main thread.
     */
    void postRenderResult(int code, String message) {
        mainHandler.obtainMessage(MSG_RENDER_RESULT, code, 0, message).sendToTarget();
    }

    @Override
    public void setAutoStart(Context context, boolean cloudMode) {
        ViewData viewData = new ViewData();
        viewData.cloudMode = cloudMode;
        // Always replaces the entry, dropping any previous show data and cleared flag for this
        // Context.
        this.viewDataMap.put(context.hashCode(), viewData);
        this.algController.setAutoStart(context, cloudMode);
        this.renderer.setAutoStart(context, cloudMode);
        this.libraryLoader.setAutoStart(context, cloudMode);
    }

    public void fetchEventItemList(AbsArInsightDataCallback<List<NewAlgoInfo>> absArInsightDataCallback) {
        dataManager.fetchEventItemList(absArInsightDataCallback);
    }

    void removeAnchor(String anchorName) {
        renderer.removeAnchor(anchorName);
    }

    int getDetectedCount() {
        return this.algController.getDetectedCount();
    }

    void setDisplayRotation(int angle) {
        this.renderer.setDisplayRotation(angle);
    }

    @Override
    public void setLooping(Context context, boolean cloudMode) {
        // Registers the view only if it is new, then forwards the looping setup to the algorithm,
        // renderer and loader.
        registerViewData(context, cloudMode);
        this.algController.setLooping(context, cloudMode);
        this.renderer.setLooping(context, cloudMode);
        this.libraryLoader.setLooping(context, cloudMode);
    }

    public void fetchRecoResult(AbsArInsightDataCallback<ArInsightRecoResult> absArInsightDataCallback) {
        dataManager.fetchRecoResult(absArInsightDataCallback);
    }

    public void cancelDownload(String downloadTag) {
        dataManager.cancelDownload(downloadTag);
    }

    public int getTextureId() {
        return algController.getTextureId();
    }

    @Override
    public void onStart(Context context) {
    }

    /**
     * Throws IllegalThreadStateException when called from any thread other than the main looper's.
     */
    protected final void assertMainThread() {
        if (!isMainThread()) {
            throw new IllegalThreadStateException("must process in main thread");
        }
    }

    @Override
    public void onStop(Context context) {
        this.algController.onStop(context);
        this.renderer.onStop(context);
        this.libraryLoader.onStop(context);
    }

    @Override
    public void onResume(Context context) {
    }

    final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void requestFrame() {
        this.renderer.requestFrame();
    }

    @Override
    public void onPause(Context context) {
        // Pausing a screen removes its ViewData at once, so later callbacks for that view are
        // dropped with a warning.
        int hashCode = context.hashCode();
        this.viewDataMap.remove(hashCode);
        this.renderer.clearRecordCallbacks();
        // Only when the last view goes are queued handler messages discarded, the data cache
        // cleared and tracking uploaded; other screens keep their pending messages.
        if (isAllViewsDestroyed()) {
            this.mainHandler.removeCallbacksAndMessages(null);
            clearDataCache();
            uploadTracking();
        }
    }

    /**
     * True before any view registers and after onPause has removed every view.
     */
    public boolean isAllViewsDestroyed() {
        return this.viewDataMap.size() == 0;
    }

    /**
     * Throws with the controller's state and status message when the algorithm library is not
     * ready, so callers can check before showing data.
     */
    public void ensureLibrary() throws ArInsightLibraryNotFoundException {
        if (!this.algController.isReady()) {
            throw new ArInsightLibraryNotFoundException(this.algController.state, this.algController.statusMessage);
        }
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public ArDataManager getDataManager() {
        return this.dataManager;
    }

    public void releaseSettings() {
        this.renderer.releaseSettings();
    }
}
