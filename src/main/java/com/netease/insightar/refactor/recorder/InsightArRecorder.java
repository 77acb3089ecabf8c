/*
 * Drives preview rendering and optional video capture of AR frames. init builds an EglContext and
 * a TextureRender for the preview surface. Each onFrame draws the preview and, while recording,
 * draws the same texture into a MediaRecorderRender. startRecord and stopRecord flip the recording
 * flag at once, run the slow recorder setup and teardown as record tasks on ThreadDispatcher, and
 * report start, error and finish to both optional callbacks on the main thread. A lock on the
 * instance keeps onFrame from drawing into a recorder that a record task is stopping.
 */
package com.netease.insightar.refactor.recorder;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import com.netease.insightar.ar.callback.OnInsightArRecordInnerCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.egl.EglContext;
import com.netease.insightar.entity.ArInsightRecorderParam;
import com.netease.insightar.refactor.engine.ArPlayerWrapper;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.thread.TaskKind;
import com.netease.insightar.thread.ThreadDispatcher;

import java.lang.ref.WeakReference;

public class InsightArRecorder {

    /**
     * Bound to the main looper, so callbacks posted through it run on the main thread whichever
     * thread posts them.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<InsightArRecorder> mWeakReference;

        WeakHandler(InsightArRecorder activity) {
            super(Looper.getMainLooper());
            mWeakReference = new WeakReference<>(activity);
        }
    }

    /**
     * Volatile because startRecord and stopRecord set it, the record task clears it on failure,
     * and onFrame reads it on whatever thread delivers frames.
     */
    private volatile boolean recording;
    private WeakHandler handler = new WeakHandler(this);
    private Renderer2 renderer;
    private MediaRecorderRender recorder;
    private OnArInsightRecordCallback recordCallback;
    private OnInsightArRecordInnerCallback innerCallback;
    private EglContext recorderEngine;
    private String savedPath;

    public void release(){
        if (renderer != null){
            renderer.stop();
        }
    }

    /**
     * Must run before startRecord, because the recorder's surface engine is built on the
     * EglContext created here; a preview start failure is only printed.
     */
    public void init(SurfaceTexture surfaceTexture) {
        recorderEngine = new EglContext(null, 1);
        renderer = new TextureRender();
        try {
            renderer.start(recorderEngine, surfaceTexture);
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }

    public void startRecord(final SurfaceTexture surfaceTexture,
                            final ArInsightRecorderParam param,
                            final int render_width, final int render_height) {
        // A second start while recording is refused. The exception is created only to print a
        // stack trace and is not thrown.
        if (recording) {
            new Exception("start record but is recording").printStackTrace();
            return;
        }

        recording = true;
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (recorder != null){
                    recorder.stop();
                    recorder = null;
                }
                recorder = new MediaRecorderRender();
                savedPath = param.getVideoSavedPath();
                try {
                    // The argument order must match what MediaRecorderRender.createRecorderEngine
                    // casts: EglContext, SurfaceTexture, param, width, height.
                    recorder.start(recorderEngine, surfaceTexture, param, render_width, render_height);
                    if (recordCallback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                recordCallback.onRecordStart();
                            }
                        });
                    }
                    if (innerCallback != null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                innerCallback.onInnerRecordStart();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Clearing the flag allows a new startRecord. The lock keeps onFrame from
                    // rendering into the recorder while it is stopped and dropped.
                    recording = false;
                    synchronized (InsightArRecorder.this) {
                        recorder.stop();
                        recorder = null;
                    }
                    if (recordCallback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                recordCallback.onRecordError(e.fillInStackTrace().getMessage());
                            }
                        });
                    }
                    if (innerCallback != null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                innerCallback.onInnerRecordError(e.fillInStackTrace().getMessage());
                            }
                        });
                    }
                }
            }
        }, TaskKind.record);
    }

    //内部录屏功能
    public void setInnerCallback(OnInsightArRecordInnerCallback innerCallback) {
        this.innerCallback = innerCallback;
    }

    //外部录屏功能
    public void setRecordCallback(OnArInsightRecordCallback callback) {
        this.recordCallback = callback;
    }

    /**
     * Draws the preview on every frame. The recorder is touched only under the lock and only while
     * recording, so stopRecord's task cannot stop it in the middle of a draw.
     */
    public void onFrame(ArPlayerWrapper player, final int textureId, final long timeStampUs) {

        if (renderer != null) {
            renderer.render(player, textureId, timeStampUs);
        }
        synchronized (this) {
            if (recording && recorder != null) {
                recorder.render(player, textureId, timeStampUs);
            }
        }
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared at once so onFrame stops feeding the recorder before the background teardown
        // runs.
        recording = false;
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                synchronized (InsightArRecorder.this) {
                    // With no recorder, setup failed or has not run, so no finish callbacks are
                    // sent.
                    if (recorder == null) {
                        return;
                    }

                    recorder.stop();
                    recorder = null;
                }
                // The thumbnail is made after the lock is released, so onFrame is not blocked
                // while the file is read.
                final Bitmap thumbnail = FileUtil.createVideoThumbnail(savedPath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recordCallback != null) {
                            recordCallback.onRecordFinish(savedPath, thumbnail);
                        }
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (innerCallback != null) {
                            innerCallback.onInnerRecordFinish(savedPath, thumbnail);
                        }
                    }
                });
            }
        }, TaskKind.record);
    }

    /**
     * Releases the EglContext created in init; the renderers are stopped separately by release.
     */
    public void destroy() {
        if (recorderEngine != null) {
            recorderEngine.release();
            recorderEngine = null;
        }
    }

}
