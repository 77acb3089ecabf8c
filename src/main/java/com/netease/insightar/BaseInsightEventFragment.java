/*
 * Base AR fragment that reads its launch arguments, loads AR content, turns script messages from
 * the 3D scene into actions and reports load progress through overridable hooks. onViewCreated
 * stores the event id and the download-on-all flag. Once permission is granted, initData shows a
 * local event directly or calls the remote API through one of three paths: cloud recognition, a
 * normal event, or a dynamic model. Every callback drops its event when the host activity is gone,
 * then forwards it to a protected onObtain* hook that only logs by default. Screenshots and shares
 * encode JPEGs on a worker thread and post their toasts back to the UI thread.
 */
package com.netease.insightar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.refactor.activity.base.AbsInsightArFragment;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.thread.ThreadDispatcher;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.view.SourceSelectPopup;
import com.netease.insightar.view.web.NEAIWebActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AR事件展示Fragment的基类
 */
public abstract class BaseInsightEventFragment extends AbsInsightArFragment
        implements OnArInsightResultListener {

    /**
     * Tag passed to every Logger call in this class, including the ones in the callback fields.
     */
    private static final String logTag = "BaseInsightEventFragment";

    /**
     * SimpleDateFormat is not thread-safe, and formatCurrentTime runs on worker threads, so each
     * thread gets its own formatter. The pattern joins year, month, day, hour, minute and second
     * with underscores so the result can go straight into a file name.
     */
    private static ThreadLocal<DateFormat> threadLocalDateFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        }

        // ThreadLocal calls this the first time get() runs on a given thread, so one formatter is
        // built per thread and then reused.
        @Override
        protected DateFormat initialValue() {
            return createDateFormat();
        }
    };

    //事件PID
    private String eventID;

    //是否内部所有事件都要自动下载
    private boolean arDownloadEventOnAll;

    //是否为本地路径测试
    private boolean localData;

    /**
     * Protected so subclasses can set it. onDestroy dismisses it and clears the reference, but
     * only while it is showing.
     */
    protected SourceSelectPopup mSelectWindow;

    public BaseInsightEventFragment() {
    }

    /**
     * Can be null or empty. In cloud mode onViewCreated lets an empty id through, and the obtain
     * methods replace the value each time they load an event.
     */
    @Nullable
    protected String getEventID() {
        return eventID;
    }

    /**
     * Builds the mobile-data confirmation text. It embeds the event's download size as formatted
     * by DeviceUtils.formatFileSize. Nothing here calls it, so subclasses can use it before
     * starting a download that obtainArNormalEventData held back.
     */
    protected String getMobileWarningContent(ArInsightEventResult eventResult) {
        return "检测到当前网络为运营商网络环境，将消耗大约"
                + DeviceUtils.formatFileSize(eventResult.getEventSize()) + "流量，是否确认下载?";
    }

    /**
     * Chooses where the AR content comes from. With no arguments it falls back to the mode-based
     * remote load. Otherwise the online flag picks between a remote load and showing a local
     * folder. It uses eventID as onViewCreated or a previous obtain call left it.
     */
    protected void initData() {

        Bundle bundle = getArguments();
        if (bundle == null) {
            obtainArDataByMode();
            return;
        }

        // Read before the branch but used only in the local branch. For online resources this path
        // is ignored.
        String eventPath = bundle.getString("key_local_path");
        //本地事件统一为以下参数匹配方式
        if (bundle.getBoolean("key_is_online_resource", true)) {
            // The online flag defaults to true, so a bundle that lacks the key is treated as
            // remote content, not local.
            localData = false;
            obtainArDataByMode();
        } else {
            localData = true;
            // Local events skip all networking and hand the stored event id, the folder path and
            // the current mode straight to the renderer.
            doArShowView(eventID, eventPath, isCloudMode());
        }
    }

    /**
     * Called at the start of onViewCreated, before the arguments are read. Views built here exist
     * before any early finishActivity caused by a missing event id.
     */
    protected abstract void initView();

    /**
     * True unless the launch arguments set key_download_event_on_all to false. When false on a
     * non-Wi-Fi network, automatic event downloads are suppressed.
     */
    protected boolean isArDownloadEventOnAll() {
        return arDownloadEventOnAll;
    }

    /**
     * Set by initData. It is true only when the arguments mark the resource as not online.
     */
    protected boolean isLocalData() {
        return localData;
    }

    /**
     * Starts the cloud recognition resource load and routes its events through
     * cloudRecoDataCallback to the onObtainArCloudRecoData* hooks.
     */
    protected void obtainArCloudRecoData() {
        obtainArCloudRecoData(cloudRecoDataCallback);
    }

    /**
     * Lets a subclass replace the default callback. If it does, the default hooks and their
     * activity guard are skipped.
     */
    protected void obtainArCloudRecoData(AbsArInsightDataCallback<ArInsightRecoResult> callback) {
        NEArInsight.loadCloudRecoResource(callback);
    }

    /**
     * Downloads and unzips an event whose metadata is already in hand, for example after
     * obtainArNormalEventData held back the download. Progress goes to the onObtainArNormalEvent*
     * hooks.
     */
    protected void obtainArDownloadAnUnzipEventData(ArInsightEventResult eventInfo) {
        obtainArDownloadAnUnzipEventData(eventInfo, mNormalEventDownloadAndUnzipCallback);
    }

    /**
     * Overload that takes any download-and-decompress callback. It does not touch eventID.
     */
    protected void obtainArDownloadAnUnzipEventData(ArInsightEventResult eventInfo,
                                                    AbsArInsightDownloadAndDecompress callback) {
        NEArInsight.downloadAndUnzipNormalEventResource(eventInfo, callback);
    }

    /**
     * Downloads an already-described dynamic model. dynamicModelDownloadCallback forwards the
     * remote URL in the model-name argument of the hooks.
     */
    protected void obtainArDownloadDynamicModelData(ArInsightDynamicModelResult modelResult) {
        obtainArDownloadDynamicModelData(modelResult, dynamicModelDownloadCallback);
    }

    /**
     * Overload used by both the default path and subclasses. The caller's callback gets every
     * download and unzip event unchanged.
     */
    protected void obtainArDownloadDynamicModelData(
            ArInsightDynamicModelResult modelResult,
            AbsArInsightDownloadAndDecompress downloadAndDecompress) {
        NEArInsight.downloadDynamicModelData(modelResult, downloadAndDecompress);
    }

    /**
     * Fetches only the dynamic model's metadata, with no download. The result arrives at
     * onObtainArDynamicModelDataNetworkSucc.
     */
    protected void obtainArDynamicModel(String dynamicModelId) {
        obtainArDynamicModel(dynamicModelId, dynamicModelNetworkCallback);
    }

    /**
     * The model is looked up under the current eventID. Calling this before an event id is known
     * sends whatever eventID holds at that moment.
     */
    protected void obtainArDynamicModel(String dynamicModelId,
                                        OnArInsightNetworkDataObtainCallback<ArInsightDynamicModelResult> callback) {
        NEArInsight.getDynamicModelData(eventID, dynamicModelId, callback);
    }

    /**
     * Fetches the dynamic model metadata and downloads it in one call, reporting every stage
     * through dynamicModelDataCallback.
     */
    protected void obtainArDynamicModelAndDownloadData(String dynamicModelId) {
        obtainArDynamicModelAndDownloadData(dynamicModelId, dynamicModelDataCallback);
    }

    /**
     * Like the metadata-only overload, this uses the fragment's current eventID as the owning
     * event.
     */
    protected void obtainArDynamicModelAndDownloadData(String dynamicModelId,
                                                       AbsArInsightDataCallback<ArInsightDynamicModelResult> callback) {
        NEArInsight.loadDynamicModelData(eventID, dynamicModelId, callback);
    }

    /**
     * Records the id before delegating. Later screenshots, share paths and dynamic-model lookups
     * use the event being loaded.
     */
    protected void obtainArNormalEventAndDownloadData(String singleEventID) {
        eventID = singleEventID;
        obtainArNormalEventAndDownloadData(singleEventID, mNormalEventDataCallback);
    }

    /**
     * Fetches the event metadata, then downloads and unzips it. Each stage reaches the
     * onObtainArNormalEvent* hooks when the default callback is used.
     */
    protected void obtainArNormalEventAndDownloadData(String singleEventID,
                                                      AbsArInsightDataCallback<ArInsightEventResult> callback) {
        eventID = singleEventID;
        NEArInsight.loadSingleNormalEventResource(singleEventID, callback);
    }

    /**
     * Metadata-only fetch. mNormalEventDataCallback is passed where a network-only callback is
     * expected, so only its two network methods can fire here.
     */
    protected void obtainArNormalEventData(String singleEventID) {
        obtainArNormalEventData(singleEventID, mNormalEventDataCallback);
    }

    /**
     * Stores the id first so it is current before the network result arrives. No download starts
     * from this path.
     */
    protected void obtainArNormalEventData(String singleEventID,
                                           OnArInsightNetworkDataObtainCallback<ArInsightEventResult> callback) {
        eventID = singleEventID;
        NEArInsight.getSingleNormalEventResource(singleEventID, callback);
    }

    /**
     * Routes a scene message to a handler by its numeric type and casts it to the message class
     * that handler expects. The message must really be that class, or the cast throws. Types 301
     * and 302 share one model-loading path. Any unlisted type must be a Common3dEventMessage for
     * the default branch.
     */
    @Override
    public void on3dEventMessage(IAr3dEventMessage msg) {
        int msgType = msg.type();
        switch (msgType) {
            // Type 111 goes to the abstract share handler. A subclass may call share() from there.
            case 111:
                on3dMessageShare((Share3dEventMessage) msg);
                break;

            case 301:
            case 302: {
                handleCommon3dEvent((Common3dEventMessage) msg);
                break;
            }

            // Type 102 reloads the scene in normal mode. In cloud mode it instead loads the event
            // whose pid the message carries.
            case 102:
                handleReload3dEvent((Reload3dEventMessage) msg);
                break;

            // Type 101 closes the hosting activity through on3dMessageCloseAr.
            case 101:
                on3dMessageCloseAr();
                break;

            // Type 110 saves a screenshot to the configured image directory on a worker thread.
            case 110:
                on3dMessageScreenShot();
                break;

            // Type 108 opens the URL the message carries in the SDK web activity.
            case 108:
                on3dMessageOpenUrl((OpenUrl3dEventMessage) msg);
                break;

            // Type 100 is left entirely to the subclass through the abstract script handler.
            case 100:
                on3dMessageExecuteScripts((ExecuteScript3dEventMessage) msg);
                break;

            // Every other type goes to the subclass hook, cast as a common message.
            default:
                on3dOtherEventMessage((Common3dEventMessage) msg);
                break;
        }
    }

    /**
     * Overridable so a subclass can run its own cleanup or ask the user before the activity
     * finishes.
     */
    protected void on3dMessageCloseAr() {
        finishActivity();
    }

    /**
     * The recognized pid goes through the same Wi-Fi and download-on-all policy as a normal event.
     * The event may therefore be fetched without being downloaded.
     */
    protected void on3dMessageCloudModeEventRecognized(String eventPid) {
        obtainArNormalEventByPolicy(eventPid);
    }

    protected abstract void on3dMessageExecuteScripts(ExecuteScript3dEventMessage msg);

    /**
     * The message payload is used as the dynamic model id. Only metadata is fetched here, so a
     * subclass must start the download itself.
     */
    protected void on3dMessageLoadModel(String dataInfo) {
        obtainArDynamicModel(dataInfo);
    }

    /**
     * getContext() is null once the fragment is detached. The early return stops a late message
     * from building an Intent with no context.
     */
    protected void on3dMessageOpenUrl(OpenUrl3dEventMessage msg) {
        if (getContext() == null) {
            return;
        }

        Intent openUrlIntent = new Intent(getContext(), NEAIWebActivity.class);
        // NEAIWebActivity reads the target address from this extra key, so the key must match on
        // both sides.
        openUrlIntent.putExtra("ar_redirect_url", msg.getOpenUrl());
        getContext().startActivity(openUrlIntent);
    }

    /**
     * Normal-mode reload. Cloud mode never reaches here, because handleReload3dEvent sends it to
     * on3dMessageCloudModeEventRecognized.
     */
    protected void on3dMessageReloadAr() {
        doArReload();
    }

    /**
     * Overridable so a subclass can add UI around the screenshot or replace the save logic.
     */
    protected void on3dMessageScreenShot() {
        takeScreenShot();
    }

    protected abstract void on3dMessageShare(Share3dEventMessage msg);

    protected abstract void on3dOtherEventMessage(Common3dEventMessage msg);

    /**
     * Runs after the base teardown. Dismissing the popup here stops it outliving the fragment's
     * window, and clearing the field releases it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mSelectWindow != null && mSelectWindow.isShowing()) {
            mSelectWindow.dismiss();
            mSelectWindow = null;
        }
    }

    /**
     * Default cloud-recognition hooks only log. Subclasses override the ones they need. Each is
     * called on whatever thread the SDK callback uses, and only after isActivityUnavailable has
     * returned false.
     */
    protected void onObtainArCloudRecoDataDownloadError(int errorCode, String errorMsg) {
        Logger.info(logTag, "onObtainArCloudRecoDataDownloadError....=====");
    }

    protected void onObtainArCloudRecoDataDownloadPause() {
        Logger.info(logTag, "onObtainArCloudRecoDataDownloadPause....=====");
    }

    protected void onObtainArCloudRecoDataDownloadProgress(int progress) {
        Logger.info(logTag, "onObtainArCloudRecoDataDownloadProgress....=====:  progress: " + progress);
    }

    protected void onObtainArCloudRecoDataDownloadResume() {
        Logger.info(logTag, "onObtainArCloudRecoDataDownloadResume....=====");
    }

    protected void onObtainArCloudRecoDataDownloadStart() {
        Logger.info(logTag, "onObtainArCloudRecoDataDownloadStart....=====");
    }

    protected void onObtainArCloudRecoDataDownloadSucc() {
        Logger.info(logTag, "onObtainArCloudRecoDataDownloadSucc....=====");
    }

    protected void onObtainArCloudRecoDataNetworkError(int errorCode, String errorMsg) {
        Logger.info(logTag, "onObtainArCloudRecoDataNetworkError....=====" + errorCode + " msg: " + errorMsg);
    }

    /**
     * recoResult may be null. String concatenation then prints "null" and does not throw.
     */
    protected void onObtainArCloudRecoDataNetworkSucc(ArInsightRecoResult recoResult) {
        Logger.info(logTag, "onObtainArCloudRecoDataNetworkSucc....=====" + recoResult);
    }

    /**
     * filePath is nullable as the callback declares it. The default simply logs it.
     */
    protected void onObtainArCloudRecoDataUnzipEnd(@Nullable String filePath) {
        Logger.info(logTag, "onObtainArCloudRecoDataUnzipEnd....=====" + filePath);
    }

    protected void onObtainArCloudRecoDataUnzipStart() {
        Logger.info(logTag, "onObtainArCloudRecoDataDownloadPause....=====");
    }

    /**
     * Dynamic-model hooks are shared by dynamicModelDataCallback, dynamicModelNetworkCallback and
     * dynamicModelDownloadCallback. The modelName argument can hold a model name or a remote URL,
     * depending on which callback called it.
     */
    protected void onObtainArDynamicModelDataGetError(int errorCode, String errorMsg) {
        Logger.debug(logTag, "onObtainArDynamicModelDataGetError");
    }

    /**
     * Builds a multi-line summary of the model result. If no local copy exists, a note that a
     * download is needed takes the place of the path. A null result produces no log at all.
     */
    protected void onObtainArDynamicModelDataNetworkSucc(@Nullable ArInsightDynamicModelResult modelResult) {
        if (null != modelResult) {
            String log = "事件ID: " + modelResult.getEventID() + "\n" +
                    "模型ID: " + modelResult.getModelID() + "\n" +
                    "模型名称: " + modelResult.getModelName() + "\n" +
                    "模型更新时间: " + modelResult.getUpdateTime() + "\n" +
                    "模型大小: " + modelResult.getModelSize() + "\n" +
                    "模型本地路径: " + (!modelResult.isLocalModelExisted() ? "不存在,需要下载" : modelResult.getLocalModelPath());
            Logger.info(logTag, log);
        }
    }

    protected void onObtainArDynamicModelDataUnZipEnd(String modelName, String destFilePath) {
        Logger.debug(logTag, "onObtainArDynamicModelDataUnZipEnd:  modelName---> "
                + modelName + "  destFilePath:  " + destFilePath);
    }

    protected void onObtainArDynamicModelDataUnZipStart(String modelName) {
        Logger.info(logTag, "onObtainArDynamicModelDataUnZipStart: " + modelName);
    }

    /**
     * Called with the remote URL as modelName when dynamicModelDownloadCallback reports a failed
     * download.
     */
    protected void onObtainArDynamicModelDownloadError(String modelName, int errorCode, String errorMsg) {
        Logger.debug(logTag, "onObtainArDynamicModelDownloadError:  modelName---> "
                + modelName + " code: " + errorCode + " msg: " + errorMsg);
    }

    protected void onObtainArDynamicModelDownloadPause(String modelName) {
        Logger.debug(logTag, "onObtainArDynamicModelDownloadPause:  modelName---> " + modelName);
    }

    protected void onObtainArDynamicModelDownloadProgress(String modelName, int progress) {
        Logger.debug(logTag, "onObtainArDynamicModelDownloadProgress:  modelName---> "
                + modelName + " progress: " + progress);
    }

    protected void onObtainArDynamicModelDownloadResume(String modelName) {
        Logger.debug(logTag, "onObtainArDynamicModelDownloadResume:  modelName---> " + modelName);
    }

    protected void onObtainArDynamicModelDownloadStart(String modelName) {
        Logger.debug(logTag, "onObtainArDynamicModelDownloadStart: modelName---> " + modelName);
    }

    protected void onObtainArDynamicModelDownloadSucc(String modelName) {
        Logger.debug(logTag, "onObtainArDynamicModelDownloadSucc:  modelName---> " + modelName);
    }

    /**
     * Normal-event hooks. Both mNormalEventDataCallback and mNormalEventDownloadAndUnzipCallback
     * feed them. Nothing shown calls the cancel hook.
     */
    protected void onObtainArNormalEventDataDownloadCancel(ArInsightEventResult eventInfo) {
        Logger.info(logTag, "onObtainArNormalEventDataDownloadCancel: " + eventInfo);
    }

    protected void onObtainArNormalEventDataNetworkError(int errorCode, String errorMsg) {
        Logger.info(logTag, "onObtainArNormalEventDataNetworkError: " + errorCode + " msg: " + errorMsg);
    }

    /**
     * Called before the screen orientation is forced, so an override sees the result while the old
     * orientation still applies.
     */
    protected void onObtainArNormalEventDataNetworkSucc(@Nullable ArInsightEventResult eventInfo) {
        Logger.info(logTag, "onObtainArNormalEventDataNetworkSucc: " + eventInfo);
    }

    /**
     * Called when unzipping finishes, with the directory where the event content was unpacked.
     */
    protected void onObtainArNormalEventDataUnZipEnd(String eventPid, String destFilePath) {
        Logger.info(logTag, "onObtainArNormalEventDataUnZipEnd: " + eventPid + " filePath: " + destFilePath);
    }

    /**
     * The default ignores the error code and message and logs only the pid. Overrides get all
     * three.
     */
    protected void onObtainArNormalEventDownloadError(String eventPid, int errorCode, String errorMsg) {
        Logger.info(logTag, "onObtainArNormalEventDownloadError: " + eventPid);
    }

    protected void onObtainArNormalEventDownloadPause(String eventPid) {
        Logger.info(logTag, "onObtainArNormalEventDownloadPause: " + eventPid);
    }

    /**
     * Progress is passed through as the SDK reports it. No scaling or clamping happens here.
     */
    protected void onObtainArNormalEventDownloadProgress(String eventPid, int progress) {
        Logger.info(logTag, "onObtainArNormalEventDownloadProgress: " + eventPid + " progress: " + progress);
    }

    protected void onObtainArNormalEventDownloadResume(String eventPid) {
        Logger.info(logTag, "onObtainArNormalEventDownloadResume: " + eventPid);
    }

    protected void onObtainArNormalEventDownloadStart(String eventPid) {
        Logger.info(logTag, "onObtainArNormalEventDownloadStart: " + eventPid);
    }

    protected void onObtainArNormalEventDownloadSucc(String eventPid) {
        Logger.info(logTag, "onObtainArNormalEventDownloadSucc: " + eventPid);
    }

    protected void onObtainArNormalEventUnZipStart(String eventPid) {
        Logger.info(logTag, "onObtainArNormalEventUnZipStart: " + eventPid);
    }

    /**
     * Both this and onVisible route through initDataIfPermitted. Either one can start the load, as
     * long as permission is granted at that moment.
     */
    @Override
    protected void onPermissionGranted() {
        initDataIfPermitted();
    }

    /**
     * Registering on start and unregistering on stop pairs up, so scene messages reach
     * on3dEventMessage only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerArInsightListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterArInsightListener(this);
    }

    /**
     * Order matters. Views are built first, then the event id is read, then the empty-id check can
     * finish the activity before any flag or orientation is applied.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

        Bundle bundle = getArguments();
        // This reads the bundle directly, so launch arguments must be set before the view is
        // created.
        eventID = bundle.getString("key_event_id");

        // Only normal mode needs an id up front. Cloud mode learns event pids later from reload
        // messages.
        if (!isCloudMode() && TextUtils.isEmpty(eventID)) {
            showToast("事件PID为空");
            finishActivity();
            return;
        }
        // Defaults to true, so without the key every event downloads automatically on any network.
        arDownloadEventOnAll = bundle.getBoolean("key_download_event_on_all", true);


        // Cloud mode always locks portrait. onNormalEventNetworkSucc enforces the same rule later
        // for events loaded in cloud mode.
        if (isCloudMode()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onVisible() {
        // Called after the base class updates its visibility state. Loading then starts only if
        // permission is already granted.
        super.onVisible();
        initDataIfPermitted();
    }

    /**
     * Saves the current AR frame as a share image, stamping the optional logo on it first.
     * Capture, decoding and JPEG encoding run on a ThreadDispatcher worker. Toasts are posted to
     * the UI thread, and only while an activity is attached.
     */
    protected final void share(final Share3dEventMessage shareMsg) {
        final String logoPath = shareMsg.getLogoBitmapPath();
        ThreadDispatcher.execute3(new Runnable() {
            @Override
            public void run() {
                // If no frame is available the method stops early. It shows a failure toast and
                // skips both the save and the finish-sharing script call.
                final Bitmap bitmap = getArBitmap();
                if (bitmap == null) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                showToast("分享失败 ", true);
                            }
                        });
                    }
                    return;
                }

                // The logo is optional. A missing path, a missing file or an undecodable image all
                // leave logoBitmap null, and the plain frame is saved.
                Bitmap logoBitmap = null;
                if (!TextUtils.isEmpty(logoPath)) {
                    logoBitmap = loadBitmapFromFile(logoPath);
                }

                final String sampleTargetPath = buildSamplePath();
                if (logoBitmap == null) {
                    final Bitmap finalBitmap = bitmap;
                    final boolean saveSucc = saveBitmapAsJpeg(finalBitmap, sampleTargetPath);
                    // Tells the scene that sharing is finished as soon as the save attempt
                    // returns, whether it succeeded or not, and before the activity check.
                    doArExecuteScript("g_FinishSharing()", false);
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (saveSucc) {
                                showToast("分享成功 " + sampleTargetPath, true);
                            } else {
                                showToast("分享失败 " + sampleTargetPath, true);
                            }
                        }
                    });
                } else {
                    // Draws the logo onto the captured frame through DeviceUtils. The rest mirrors
                    // the no-logo branch: save, signal the scene, then report on the UI thread.
                    Bitmap decoratedImg = DeviceUtils.decorateImage(getContext(), bitmap, logoBitmap);
                    final Bitmap finalBitmap = decoratedImg;
                    final boolean saveSucc = saveBitmapAsJpeg(finalBitmap, sampleTargetPath);
                    doArExecuteScript("g_FinishSharing()", false);
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (saveSucc) {
                                showToast("分享成功 " + sampleTargetPath, true);
                            } else {
                                showToast("分享失败 " + sampleTargetPath, true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The common message's text is treated as a dynamic model id and only its metadata is fetched.
     */
    private void handleCommon3dEvent(Common3dEventMessage msg) {
        on3dMessageLoadModel(msg.getCommonMessage());
    }

    /**
     * One message type serves two purposes. In normal mode it reloads the scene; in cloud mode its
     * pid names a newly recognized event to load.
     */
    private void handleReload3dEvent(Reload3dEventMessage msg) {
        if (!isCloudMode()) {
            on3dMessageReloadAr();
        } else {
            on3dMessageCloudModeEventRecognized(msg.getPid());
        }
    }

    /**
     * Fetches metadata only when automatic download is off and Wi-Fi is not connected. Otherwise
     * it loads and downloads. For example, with the flag false on mobile data, no download starts.
     */
    private void obtainArNormalEventAuto(String eventID) {
        if (!arDownloadEventOnAll && !NetUtil.isWifiConnected(getContext())) {
            obtainArNormalEventData(eventID);
        } else {
            obtainArNormalEventAndDownloadData(eventID);
        }
    }

    /**
     * Success here means the file opened and compress returned without a FileNotFoundException.
     * The stream is flushed and closed in finally, whatever the outcome.
     */
    private boolean saveBitmapAsJpeg(Bitmap bitmap, String sampleTargetPath) {

        boolean isSucc = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(sampleTargetPath));
            //第一个参数：图片格式，第二个参数：图片质量，100为最高，0为最差，第三个参数：输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            isSucc = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSucc;
    }

    /**
     * Single gate shared by onPermissionGranted and onVisible. Without permission nothing loads,
     * and loading waits until one of these fires again.
     */
    private void initDataIfPermitted() {
        if (isPermissionGranted()) {
            initData();
        }
    }

    /**
     * Same rule as obtainArNormalEventAuto, but it reads the flag through the overridable
     * isArDownloadEventOnAll. A subclass can therefore change the policy for cloud-recognized
     * events.
     */
    private void obtainArNormalEventByPolicy(String eventID) {
        if (!isArDownloadEventOnAll() && !NetUtil.isWifiConnected(getContext())) {
            //根据活动策略提醒下载,阻止自动下载逻辑
            obtainArNormalEventData(eventID);
        } else {
            obtainArNormalEventAndDownloadData(eventID);
        }
    }

    /**
     * Returns null when the file does not exist or decoding fails. Any exception is printed and
     * swallowed, so share() just falls back to the undecorated frame.
     */
    private Bitmap loadBitmapFromFile(String filePath) {
        Bitmap bitmap = null;
        try {
            File logoFile = new File(filePath);
            if (logoFile.exists()) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Cloud mode starts the recognition load. Normal mode loads eventID under the Wi-Fi and
     * download-on-all policy.
     */
    private void obtainArDataByMode() {
        if (isCloudMode()) {
            obtainArCloudRecoData();
        } else {
            obtainArNormalEventAuto(eventID);
        }
    }

    /**
     * Screenshot work runs on a ThreadDispatcher worker, because compressing the frame to JPEG is
     * too slow for the UI thread.
     */
    private void takeScreenShot() {
        ThreadDispatcher.execute3(new Runnable() {
            @Override
            public void run() {
                Bitmap arBitmap = getArBitmap();
                if (arBitmap == null) {
                    Logger.error(logTag, "screen shot fail, because arBitmap is null");
                    return;
                }
                try {
                    String imageSaveDir = ArSdkConfig.getInstance().getImageSaveDir();
                    // The directory is created if needed before the stream opens, so the
                    // FileOutputStream does not fail on a missing parent.
                    if (!FileUtil.isFileExists(imageSaveDir)) {
                        FileUtil.createDirectory(imageSaveDir);
                    }

                    // The name joins the event id and the thread-local formatted time, for example
                    // screenshot_E1_<time>.jpg. A null id becomes the text null.
                    String fileName = "screenshot" + "_" + getEventID() + "_" + formatCurrentTime() + ".jpg";
                    File fileImage = new File(imageSaveDir, fileName);
                    FileOutputStream out = new FileOutputStream(fileImage);
                    try {
                        arBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                    // The file is already written at this point. Only the gallery scan and the
                    // toast are skipped once the activity is gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    Uri uri = Uri.fromFile(fileImage);
                    // Asks the media scanner to index the new file so it appears in the gallery,
                    // as the toast text promises.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("截图成功，已保存到系统相册。");
                        }
                    });
                } catch (IOException e) {
                    Logger.error(logTag, "screen shot fail, because: " + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses this thread's own formatter from threadLocalDateFormat, so concurrent screenshots never
     * share a SimpleDateFormat.
     */
    private String formatCurrentTime() {
        Date date = new Date();
        return threadLocalDateFormat.get().format(date);
    }

    //生成分享图片的保存路径
    private String buildSamplePath() {
        // Builds the path as the external storage root, then sample_, the event id, an underscore,
        // the epoch milliseconds and .jpg. Two shares within the same millisecond would get the
        // same path.
        long timestamp = System.currentTimeMillis();
        return Environment.getExternalStorageDirectory() + File.separator
                + "sample" + "_" + getEventID() + "_" + timestamp + ".jpg";
    }

    /**
     * Guard used by every callback field. Callbacks can arrive after the activity finished, was
     * destroyed or the fragment detached, and touching the UI then would fail.
     */
    private boolean isActivityUnavailable() {
        return getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed() || isDetached();
    }

    /* 云识别模式下回调 */
    private AbsArInsightDataCallback<ArInsightRecoResult> cloudRecoDataCallback =
            new AbsArInsightDataCallback<ArInsightRecoResult>() {
                // The cloud-recognition callback forwards each event to its hook after the
                // activity guard. It drops remote URLs and event ids, because the cloud hooks do
                // not take them.
                @Override
                public void onNetworkDataSucc(@Nullable ArInsightRecoResult result) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataNetworkSucc(result);
                }

                @Override
                public void onDownloadError(String remoteUrl, int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataDownloadError(errorCode, errorMsg);
                }

                @Override
                public void onDownloadPause(String remoteUrl) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataDownloadPause();
                }

                @Override
                public void onDownloadProgress(String remoteUrl, int progress) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataDownloadProgress(progress);
                }

                @Override
                public void onDownloadResume(String remoteUrl) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataDownloadResume();
                }

                @Override
                public void onDownloadStart(String remoteUrl) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataDownloadStart();
                }

                @Override
                public void onDownloadSucc(String remoteUrl) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataDownloadSucc();
                }

                @Override
                public void onNetworkDataError(int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataNetworkError(errorCode, errorMsg);
                }

                @Override
                public void unZipEnd(String eventID, @Nullable String destFilePath) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataUnzipEnd(destFilePath);
                }

                @Override
                public void unZipStart(String eventID) {
                    if (isActivityUnavailable()) return;
                    onObtainArCloudRecoDataUnzipStart();
                }
            };

    /* 动态模型下回调 */
    private AbsArInsightDataCallback<ArInsightDynamicModelResult> dynamicModelDataCallback =
            new AbsArInsightDataCallback<ArInsightDynamicModelResult>() {
                // Callback for the combined fetch-and-download of a dynamic model. Its network and
                // download events go to the shared dynamic-model hooks.
                @Override
                public void onNetworkDataSucc(@Nullable ArInsightDynamicModelResult result) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDataNetworkSucc(result);
                }

                @Override
                public void onDownloadError(String modelName, int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadError(modelName, errorCode, errorMsg);
                }

                @Override
                public void onDownloadPause(String modelName) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadPause(modelName);
                }

                @Override
                public void onDownloadProgress(String modelName, int progress) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadProgress(modelName, progress);
                }

                @Override
                public void onDownloadResume(String modelName) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadResume(modelName);
                }

                @Override
                public void onDownloadStart(String modelName) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadStart(modelName);
                }

                @Override
                public void onDownloadSucc(String modelName) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadSucc(modelName);
                }

                @Override
                public void onNetworkDataError(int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDataGetError(errorCode, errorMsg);
                }

                @Override
                public void unZipEnd(String modelName, @Nullable String filePath) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDataUnZipEnd(modelName, filePath);
                }

                @Override
                public void unZipStart(String modelName) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDataUnZipStart(modelName);
                }
            };

    /**
     * Metadata-only dynamic-model callback used by obtainArDynamicModel. Only the success and
     * error hooks can fire through it.
     */
    private OnArInsightNetworkDataObtainCallback<ArInsightDynamicModelResult> dynamicModelNetworkCallback =
            new OnArInsightNetworkDataObtainCallback<ArInsightDynamicModelResult>() {
                @Override
                public void onNetworkDataSucc(@Nullable ArInsightDynamicModelResult result) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDataNetworkSucc(result);
                }

                @Override
                public void onNetworkDataError(int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDataGetError(errorCode, errorMsg);
                }
            };

    /**
     * Download-only callback for a model already described. The SDK passes a remote URL, and it is
     * forwarded in the hooks' model-name argument.
     */
    private AbsArInsightDownloadAndDecompress dynamicModelDownloadCallback =
            new AbsArInsightDownloadAndDecompress() {
                @Override
                public void onDownloadError(String remoteUrl, int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadError(remoteUrl, errorCode, errorMsg);
                }

                @Override
                public void onDownloadPause(String remoteUrl) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadPause(remoteUrl);
                }

                @Override
                public void onDownloadProgress(String remoteUrl, int progress) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadProgress(remoteUrl, progress);
                }

                @Override
                public void onDownloadResume(String remoteUrl) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadResume(remoteUrl);
                }

                @Override
                public void onDownloadStart(String remoteUrl) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadStart(remoteUrl);
                }

                @Override
                public void onDownloadSucc(String remoteUrl) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDownloadSucc(remoteUrl);
                }

                @Override
                public void unZipEnd(String modelName, String filePath) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDataUnZipEnd(modelName, filePath);
                }

                @Override
                public void unZipStart(String modelName) {
                    if (isActivityUnavailable()) return;
                    onObtainArDynamicModelDataUnZipStart(modelName);
                }
            };

    /* 普通事件回调 */
    protected OnArInsightNetworkDataObtainCallback<ArInsightEventResult> mOnNetworkDataObtainCallback =
            new OnArInsightNetworkDataObtainCallback<ArInsightEventResult>() {
                // Network-only callback for normal events. After the result hook it applies the
                // event's screen orientation, just as mNormalEventDataCallback does.
                @Override
                public void onNetworkDataSucc(@Nullable ArInsightEventResult eventInfo) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDataNetworkSucc(eventInfo);
                    //根据事件结果强制屏幕方向
                    onNormalEventNetworkSucc(eventInfo);
                }

                @Override
                public void onNetworkDataError(int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDataNetworkError(errorCode, errorMsg);
                }
            };

    /**
     * Locks portrait in cloud mode or when the event asks for portrait, and landscape for any
     * other event orientation. A null result, or an activity that is missing or finishing, leaves
     * the orientation unchanged.
     */
    private void onNormalEventNetworkSucc(@Nullable ArInsightEventResult eventInfo) {
        if (getActivity() == null || isActivityFinishing()) {
            return;
        }
        if (eventInfo == null) {
            return;
        }
        if (isCloudMode()
                || eventInfo.getEventOrientation() == ArInsightEventResult.ScreenOrientation.PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Download-and-unzip callback used by obtainArDownloadAnUnzipEventData. It sends no network
     * events, so orientation is not touched here.
     */
    protected AbsArInsightDownloadAndDecompress mNormalEventDownloadAndUnzipCallback =
            new AbsArInsightDownloadAndDecompress() {
                @Override
                public void onDownloadError(String eventPid, int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadError(eventPid, errorCode, errorMsg);
                }

                @Override
                public void onDownloadPause(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadPause(eventPid);
                }

                @Override
                public void onDownloadProgress(String eventPid, int progress) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadProgress(eventPid, progress);
                }

                @Override
                public void onDownloadResume(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadResume(eventPid);
                }

                @Override
                public void onDownloadStart(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadStart(eventPid);
                }

                @Override
                public void onDownloadSucc(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadSucc(eventPid);
                }

                @Override
                public void unZipEnd(String eventPid, String filePath) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDataUnZipEnd(eventPid, filePath);
                }

                @Override
                public void unZipStart(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventUnZipStart(eventPid);
                }
            };

    /**
     * Default callback for normal-event loads. Network results update the orientation, and
     * download and unzip stages go to the onObtainArNormalEvent* hooks, each after the activity
     * guard.
     */
    protected AbsArInsightDataCallback<ArInsightEventResult> mNormalEventDataCallback =
            new AbsArInsightDataCallback<ArInsightEventResult>() {
                @Override
                public void onNetworkDataSucc(@Nullable ArInsightEventResult eventInfo) {
                    // The hook runs before the orientation change, so a subclass can inspect the
                    // result first. If the guard fails, neither one runs.
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDataNetworkSucc(eventInfo);
                    //根据事件结果强制屏幕方向
                    onNormalEventNetworkSucc(eventInfo);
                }

                @Override
                public void onDownloadError(String eventPid, int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadError(eventPid, errorCode, errorMsg);
                }

                @Override
                public void onDownloadPause(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadPause(eventPid);
                }

                @Override
                public void onDownloadProgress(String eventPid, int progress) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadProgress(eventPid, progress);
                }

                @Override
                public void onDownloadResume(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadResume(eventPid);
                }

                @Override
                public void onDownloadStart(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadStart(eventPid);
                }

                @Override
                public void onDownloadSucc(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDownloadSucc(eventPid);
                }

                @Override
                public void onNetworkDataError(int errorCode, String errorMsg) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDataNetworkError(errorCode, errorMsg);
                }

                @Override
                public void unZipEnd(String eventPid, String filePath) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventDataUnZipEnd(eventPid, filePath);
                }

                @Override
                public void unZipStart(String eventPid) {
                    if (isActivityUnavailable()) return;
                    onObtainArNormalEventUnZipStart(eventPid);
                }
            };
}
