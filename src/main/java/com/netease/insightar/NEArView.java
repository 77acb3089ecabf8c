/*
 * Hosts an AR preview inside a FrameLayout and relays the host screen's lifecycle calls (create,
 * start, resume, pause, stop, destroy) to an engine from InsightArManager.getInstance() and to an
 * ArPreviewView built around that engine. Data passed to show() is cached in currentShowData and
 * only sent to the engine while the view is not paused; resume() and onViewCreated() replay the
 * cache, so show may be called before the preview exists. Engine results and 3D events arrive
 * through this view and are passed on to one registered listener. Photo capture encodes on a
 * worker thread and posts each callback back through post(), while recording requests need an
 * attached preview view.
 */
package com.netease.insightar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.ar.callback.OnInsightArRecordInnerCallback;
import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightRecorderParam;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.exception.ArResourceNotFoundException;
import com.netease.insightar.refactor.render.ArPreviewView;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.render.InsightArManager;
import com.netease.insightar.refactor.view.ViewLifecycle;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.GeneralUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.thread.ThreadDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ArInsight 统一调用入口
 */
public class NEArView extends FrameLayout implements OnInsightArRecordInnerCallback, OnArInsightResultListener,
        ViewLifecycle {
    /**
     * Log tag for every Logger call in this view.
     */
    private static final String TAG = "NEArView";

    /**
     * Engine from InsightArManager.getInstance(); lifecycle, show, script, resource and recording
     * calls are sent to it.
     */
    private InsightArManager arEngine;
    /**
     * Preview processor created per view around the engine; it hands its preview view back through
     * onViewCreated and onViewDestroy because initialize registers this view as its listener.
     */
    private ArPreviewView arProcessor;

    /**
     * Starts true and only resume() clears it; while it is set, show() caches data but does not
     * render it.
     */
    private boolean paused;
    /**
     * When true, show, script, reload, clear-scene, add-model and camera-switch calls return
     * without effect; create() resets it to false.
     */
    private boolean disabled;
    /**
     * Set by show(), replayed by resume() and onViewCreated(), and cleared by doArClearScene() and
     * release().
     */
    private ArShowData currentShowData;//当前的需要显示的数据
    /**
     * Set by create() and read by show() to decide whether data is cached.
     */
    private boolean cloudMode;//当前是否是云模式
    /**
     * True once cached data has been shown into the current preview view; onViewDestroy() clears
     * it so the next resume() shows the data again.
     */
    private boolean viewAttached;//当前view是否attach到当前
    /**
     * Last preview view added by onViewCreated(); a non-null value is the gate for starting a
     * recording.
     */
    private View contentView;

    /**
     * Only one listener is held; a new registration replaces the earlier one.
     */
    private OnArInsightResultListener resultListener;


    /**
     * Each constructor calls initialize(), so a new view is always paused and unattached until
     * resume() runs.
     */
    public NEArView(@NonNull Context context) {
        super(context);
        this.initialize(context);
    }

    public NEArView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    public NEArView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context);
    }

    /**
     * 将当前的数据显示
     */
    private void showCurrentData() {
        if (currentShowData == null)
            return;
        // Mark attached before show() unless paused, so a later resume() does not show the same
        // data a second time but still shows data that was only cached.
        viewAttached = !paused;
        show(currentShowData, cloudMode);
    }

    /**
     * 初始化数据
     *
     * @param context
     */
    private void initialize(Context context) {
        // keepScreenOn() casts the context to Activity, so this view must be created with an
        // Activity context.
        arEngine = InsightArManager.getInstance();
        arProcessor = new ArPreviewView(arEngine);
        arProcessor.setViewListener(this);

        viewAttached = false;
        // Starting paused means any show() before resume() only fills the cache.
        paused = true;
        keepScreenOn();
    }

    /**
     * 显示预览界面
     *
     * @param contentView 预览界面的view
     */
    private void addContentView(View contentView) {
        // Kept so that onViewCreated, onViewDestroy and release can later remove this same view.
        this.contentView = contentView;
        addView(this.contentView);
    }

    /**
     * 将当前帧保存成图片
     *
     * @param file
     * @param callback
     */
    private void saveCapturedPhoto(final File file, final OnArInsightCaptureFileSavedCallback callback) {
        // Capture and JPEG encoding run on a ThreadDispatcher worker; every result or error
        // reaches the callback through post(), so the callback runs on the view's thread.
        ThreadDispatcher.execute3(new Runnable() {
            @Override
            public void run() {

                if (getContext() == null) {
                    return;
                }

                // A null frame from the processor is reported as a capture error and no file is
                // written.
                final Bitmap bitmap = getArBitmap();
                if (bitmap == null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCaptureError("ar image capture fail");
                        }
                    });
                    return;
                }
                try {
                    if (!file.exists())
                        file.createNewFile();
                    FileOutputStream out;
                    out = new FileOutputStream(file);
                    // The finally block closes the stream even when compress or flush throws, and
                    // the IOException still reaches the outer catch.
                    try {
                        // Quality 100 is the highest JPEG setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                    // Checked again because the context is needed for the media scan below.
                    if (getContext() == null) {
                        return;
                    }

                    // The thumbnail is built from the file just written, not from the bitmap in
                    // memory.
                    final Bitmap thumbnail = FileUtil.createThumbnail(file.getAbsolutePath());
                    final Uri uri = Uri.fromFile(file);

                    // A media-scanner broadcast makes the saved image visible to gallery apps.
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCaptureFinish(file.getAbsolutePath(), thumbnail);
                        }
                    });

                } catch (final IOException e) {
                    // Errors from creating, opening, writing or closing the file end here and are
                    // reported on the view's thread.
                    e.printStackTrace();

                    if (getContext() == null) {
                        return;
                    }

                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCaptureError(e.fillInStackTrace().getMessage());
                        }
                    });

                }
            }
        });
    }

    /**
     * Passes a resource JSON path to the engine; doArAddModel calls this before running the script
     * that refers to the model.
     */
    private void loadResource(String resourceJsonPath) {
        arEngine.loadResource(resourceJsonPath);
    }

    /**
     * Shared by destroy() and onBackPressed(): drops the cache, lets the screen turn off, detaches
     * the preview view, unregisters the inner record callback and pauses both engine and
     * processor; the paused field is not changed here.
     */
    private void release() {
        clearShowData();
        allowScreenOff();

        if (contentView != null) {
            removeView(contentView);
            contentView = null;
        }

        arEngine.removeInnerRecordCallback(this);

        arEngine.onPause(getContext());
        arProcessor.onPause(getContext());
    }

    private void clearShowData() {
        currentShowData = null;
    }

    /**
     * Returns 0 below Android M or when CAMERA and RECORD_AUDIO are both granted, and 1 when
     * either one is missing; for example, camera granted and audio denied gives 1.
     */
    @Deprecated
    public static int checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return 1;
        }

        return 0;
    }

    private void keepScreenOn() {
        // The cast fails for a non-Activity context; the null check only covers a missing context.
        Activity activity = (Activity) getContext();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void allowScreenOff() {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 从ar引擎获取ar图片数据
     *
     * @return
     */
    @Nullable
    public Bitmap getArBitmap() {
        // May return null; saveCapturedPhoto turns a null frame into onCaptureError.
        return arProcessor.captureFrame();
    }

    /**
     * 当前正在显示的数据
     *
     * @return
     */
    public ArShowData getCurrentShowData() {
        return currentShowData;
    }

    /**
     * 是否是云端模式，仅读取当前的参数，和当前正在显示的数据没有关系
     *
     * @return 调用{@link #create(boolean)}时设置的值，否则默认是false
     */
    @Override
    public boolean isCloudMode() {
        return cloudMode;
    }

    /**
     * 初始化ArView对象，也会在{@link #onRequestPermissionsResult(boolean)}中调用
     *
     * @param cloudMode 是否是云模式
     */
    public void create(final boolean cloudMode) {
        // Must run again after destroy(), since release() removes the inner record callback that
        // is registered at the end of this method.
        Context context = getContext();
        Logger.debug(TAG, "onCreate: " + cloudMode + " context: " + context);
        this.cloudMode = cloudMode;
        disabled = false;
        // Both engine and processor get the same cloud flag, so they start in the same mode.
        arEngine.setAutoStart(getContext(), cloudMode);
        arProcessor.setAutoStart(getContext(), cloudMode);
        arEngine.addInnerRecordCallback(this);
    }

    /**
     * 与{@link #create(boolean)}对应，用于销毁整个arview
     */
    public void destroy() {
        Logger.debug(TAG, "onDestroy");
        release();
    }

    /**
     * ar中插入一个模型
     *
     * @param objectName   模型标识，和js的命令一一对应
     * @param resourcePath 资源文件绝对路径
     */
    public void doArAddModel(String objectName, String resourcePath) {
        // For example, objectName "cube" runs g_LoadModel("cube") after the resource at
        // resourcePath is loaded, without dispatching the script.
        if (disabled) return;
        if (TextUtils.isEmpty(objectName) || TextUtils.isEmpty(resourcePath)) {
            return;
        }
        Logger.info(TAG, "doArAddModel: " + objectName + " " + resourcePath);
        loadResource(resourcePath);
        doArExecuteScript("g_LoadModel(\"" + objectName + "\")", false);

    }

    /**
     * 清除当前显示的内容
     */
    public void doArClearScene() {
        if (disabled) return;
        // With nothing cached the engine and processor are left as they are.
        if (currentShowData == null) {
            Logger.warn(TAG, "current have not ar data to show");
            return;
        }

        // The cache is cleared first so a later resume() or onViewCreated() does not bring back
        // the cleared scene.
        currentShowData = null;
        arEngine.clearContext(getContext());
        arProcessor.clearScene();
    }

    /**
     * ar中执行一个模型js命令
     *
     * @param javascriptCode js命令
     * @param needDispatch   是否需要将js命令进行分发
     */
    public void doArExecuteScript(String javascriptCode, boolean needDispatch) {
        if (disabled) return;
        arEngine.executeScript(javascriptCode, needDispatch);
    }

    /**
     * 将当前的数据重新显示到屏幕上
     */
    public void doArReload() {
        if (disabled) return;
        // Reloads with whatever is cached, which can be null after a clear or release.
        arEngine.reload(getContext(), currentShowData);
    }

    /**
     * 显示ar效果
     *
     * @param apiKey     添加AR项目后分配的key
     * @param resourceId 该key下的模板id
     * @param cloudMode  是否是云模式
     * @throws ArResourceNotFoundException 没有资源时抛出的异常
     */
    public void doArShowView(@Nullable String apiKey, @NonNull String resourceId, boolean cloudMode)
            throws ArResourceNotFoundException {
        // ArShowData.generate may throw before show() runs; the cloudMode argument is passed as
        // useCache, so in cloud mode the data is cached and replayed on resume.
        show(ArShowData.generate(apiKey, resourceId, cloudMode), cloudMode);
    }

    /**
     * 开始录制，视频保存到默认路径
     */
    public void doArStartRecord() {
        // Does nothing until a preview view is attached; if the video path cannot be created the
        // IOException is only printed, no recording starts and no callback fires.
        if (contentView != null) {
            try {
                String videoSavedPath = FileUtil.createVideoFilePath();
                ArInsightRecorderParam param = new ArInsightRecorderParam.Builder()
                        .setVideoSavedPath(videoSavedPath)
                        .build();
                arEngine.startRecord(param);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据Ar录制参数开始进行录制
     */
    public void doArStartRecord(ArInsightRecorderParam param) {
        // The same preview-view gate applies; the param is passed on unchecked.
        if (contentView != null) {
            arEngine.startRecord(param);
        }
    }

    /**
     * 开始录制
     *
     * @param filePath 需要生成的文件名称
     */
    public void doArStartRecord(String filePath) {
        if (contentView != null) {
            ArInsightRecorderParam param = new ArInsightRecorderParam.Builder()
                    .setVideoSavedPath(filePath)
                    .build();
            arEngine.startRecord(param);
        }
    }

    /**
     * 停止Ar录制
     */
    public void doArStopRecord() {
        // Unlike the start methods, stopping is not gated on an attached preview view.
        arEngine.stopRecord();
    }

    /**
     * 停止Ar录制，与{@link #doArStopRecord()}相同
     *
     * @param context
     */
    public void doArStopRecord(Context context) {
        // The context argument is ignored.
        arEngine.stopRecord();
    }

    /**
     * 拍照
     *
     * @param listener 必须传入，拍照成功后会返回图片路径
     */
    public void doArTakePhoto(OnArInsightCaptureFileSavedCallback listener) {
        // A missing listener throws at once, because every later error is reported through the
        // listener.
        if (listener == null) {
            throw new NullPointerException("take photo must impl listener");
        }

        // Files go to the SDK's image directory, created if absent, named Insight_AR_ followed by
        // the current millisecond time and .jpg.
        String recordPath = ArSdkConfig.getInstance().getImageSaveDir();
        if (!FileUtil.isFileExists(recordPath)) {
            FileUtil.createDirectory(recordPath);
        }
        String fileName = "Insight_AR_" + System.currentTimeMillis() + ".jpg";
        File recordFile = new File(recordPath, fileName);
        saveCapturedPhoto(recordFile, listener);
    }

    /**
     * 拍照
     *
     * @param outputFileFullPath 拍照图片保存的地址和文件名
     * @param listener           必须传入，拍照成功后会返回图片路径
     */
    public void doArTakePhoto(String outputFileFullPath, OnArInsightCaptureFileSavedCallback listener) {
        if (listener == null) {
            throw new NullPointerException("take photo must impl listener");
        }

        if (TextUtils.isEmpty(outputFileFullPath)) {
            listener.onCaptureError("output file path is null");
            return;
        }

        // This overload only writes to a file that already exists; FileOutputStream then replaces
        // its contents.
        if (!FileUtil.isFileExists(outputFileFullPath)) {
            listener.onCaptureError("output file is not exist");
            return;
        }

        final File outputFile = new File(outputFileFullPath);
        saveCapturedPhoto(outputFile, listener);
    }

    /**
     * 切换前后摄像头
     *
     * @param useBackCamera 是否使用后置摄像头
     */
    public void doSwitchArCamera(boolean useBackCamera) {
        if (disabled) return;
        // The useBackCamera flag is passed unchanged to the engine's setRecognizing.
        arEngine.setRecognizing(useBackCamera);
    }


    @Override
    public void on3dEventMessage(IAr3dEventMessage event) {
        int type = event.type();
        // Inner event types stop here and never reach the registered listener.
        if (InsightARMessage.isInnerType(type)) return;
        // 112：开始录制，113：停止录制
        if (type == 112) {
            // Recording started by an event still needs an attached preview view.
            doArStartRecord();
        }
        if (type == 113) {
            doArStopRecord();
        }
        // Every non-inner event, recording ones included, is passed on after local handling.
        if (resultListener != null) {
            resultListener.on3dEventMessage(event);
        }
    }


    @Override
    public void onArEngineResult(ArInsightAlgResult engineResult) {
        // Results come here only after registerArInsightResultListener has added this view to the
        // engine.
        if (resultListener != null) {
            resultListener.onArEngineResult(engineResult);
        }
    }

    @Override
    public void onArRenderResult(ArInsightRenderResult renderResult) {
        if (resultListener != null) {
            resultListener.onArRenderResult(renderResult);
        }
    }


    /**
     * 点击返回时调用，释放资源
     */
    public void onBackPressed() {
        // Runs the same release() as destroy(), so create() is needed before reuse.
        Logger.debug(TAG, "onBackPressed");
        release();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait only logs; any other orientation runs pause() and then resume(), which resends
        // looping to both components and re-shows cached data if it was not yet attached.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.debug(TAG, "onConfigurationChanged： SCREEN_ORIENTATION_LANDSCAPE");
        } else {
            Logger.debug(TAG, "onConfigurationChanged： SCREEN_ORIENTATION_PORTRAIT");
            pause();
            resume();
        }
    }

    @Override
    public void onInnerRecordError(String reason) {

    }

    @Override
    public void onInnerRecordFinish(String filePath, @Nullable final Bitmap thumbnail) {
        // Broadcasts a media scan so the finished recording shows up in gallery apps.
        if (getContext() != null) {
            getContext().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        }
    }

    @Override
    public void onInnerRecordStart() {

    }


    /**
     * 权限请求结束后调用，参数按{@link #create(boolean)}处理
     */
    public void onRequestPermissionsResult(boolean granted) {
        Logger.debug(TAG, "onRequestPermissionsResult: " + granted);
        // The granted flag becomes create's cloudMode argument, so granted=true turns cloud mode
        // on.
        create(granted);
    }

    @Override
    public void onViewCreated(View view) {
        // A different previous preview view is removed before the new one is added.
        if (contentView != null && contentView != view) {
            removeView(contentView);
        }
        // Needs an Activity context, like keepScreenOn.
        GeneralUtil.setFullScreen((Activity) getContext());

        addContentView(view);
        // Replays cached data into the newly added preview view.
        showCurrentData();
    }

    @Override
    public void onViewDestroy(View view) {
        Logger.info(TAG, "onViewDestroy: " + view + " oriView: " + contentView);
        // Cleared even when the destroyed view is not the current one, so the next resume() shows
        // the cache again.
        viewAttached = false;
        if (contentView != null && contentView == view) {
            Logger.info(TAG, "onViewDestroy->> remove view");
            removeView(view);
        }
    }

    /**
     * 当界面不可见时调用，引用绑定生命周期
     */
    public void pause() {
        Logger.debug(TAG, "onPause");
        // Set before pausing the engine so that shows arriving during the pause are only cached.
        paused = true;
        arEngine.onPause(getContext());
        arProcessor.onPause(getContext());
    }

    /**
     * 注册ar操作行为的监听
     *
     * @param listener
     */
    public void registerArInsightResultListener(OnArInsightResultListener listener) {
        // Registers this view, not the caller's listener, with the engine, so events pass through
        // on3dEventMessage's filter first.
        resultListener = listener;
        arEngine.addResultListener(this);
    }

    /**
     * 注册录制回调
     *
     * @param callback
     */
    public void registerArRecordListener(OnArInsightRecordCallback callback) {
        // The callback goes straight to the engine; this view keeps no reference to it.
        arEngine.addRecordCallback(callback);
    }


    /**
     * Clears paused, then sets looping on both components before re-showing any cached data that
     * the current preview view has not shown yet.
     */
    public void resume() {
        paused = false;
        Logger.debug(TAG, "onResume");
        arEngine.setLooping(getContext(), cloudMode);
        arProcessor.setLooping(getContext(), cloudMode);
        if (currentShowData != null && !viewAttached)
            show(currentShowData, cloudMode);
    }

    /**
     * 显示到屏幕
     *
     * @param data     显示的数据
     * @param useCache 是否存入缓存
     */
    public void show(ArShowData data, boolean useCache) {
        if (disabled) return;
        // Caching rule: data is stored when not in cloud mode or when useCache is true; for
        // example, cloudMode true with useCache false renders but leaves the old cache in place.
        if (!cloudMode || useCache) {
            this.currentShowData = data;
        }
        // A paused view stops after caching, so the data is rendered later by resume().
        if (paused) return;
        Logger.info(TAG, "show: " + data);
        arEngine.show(getContext(), data, useCache);
        arProcessor.showAr(getContext(), data, useCache);
    }

    /**
     * 当所在界面已可见时调用，引用绑定生命周期
     */
    public void start() {
        Logger.debug(TAG, "onStart");
        // Re-adds the processor as result and state listener, which stop() removes, so start() and
        // stop() must be called in pairs.
        arProcessor.setViewListener(this);
        arEngine.addResultListener(arProcessor);
        arEngine.addStateCallback(arProcessor);
        arEngine.onStart(getContext());
        arProcessor.onStart(getContext());
    }

    public void stop() {
        Logger.debug(TAG, "onStop");
        arEngine.onStop(getContext());
        // Undoes the listener registrations made in start().
        arEngine.removeResultListener(arProcessor);
        arEngine.removeStateCallback(arProcessor);
        arProcessor.onStop(getContext());
    }

    public void unRegisterArRecordListener(OnArInsightRecordCallback callback) {
        arEngine.removeRecordCallback(callback);
    }

    public void unregisterArInsightResultListener(OnArInsightResultListener listener) {
        // The argument is ignored; the current listener is cleared whatever was passed in.
        resultListener = null;
        arEngine.removeResultListener(this);
    }

}
