/*
 * Scans QR codes through the back camera, which previews into a SurfaceView. The camera is opened
 * only once the surface exists and the fragment is resumed, whichever happens second, and it is
 * released on pause or when the surface is destroyed. Preview frames are requested one at a time
 * through a one-shot callback. Each frame is decoded on a single background thread, and the
 * outcome is posted back to the main thread. There, a miss asks for the next frame, while a hit
 * releases the camera, opens the text as a link and finishes the activity.
 */
package com.netease.nr.biz.plugin.qrcode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 二维码扫描界面 Fragment: back camera preview, frames decoded off the main thread, and the first
 * result opened like any other link before the activity finishes.
 */
public class QRCodeFragment extends BaseFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Brings decode results back to the main thread, where the camera field is read and changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so the shared reader never runs two decodes at once; it is shut down in
     * onDestroy.
     */
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared by every decode; it is limited to QR codes in the constructor and reset after each
     * frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; onResume uses it to tell whether
     * a preview can start.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Null whenever the camera is not held; openCamera returns early when it is set, so a second
     * call does nothing.
     */
    private Camera camera;

    public QRCodeFragment() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.qrcode_fragment;
    }

    @Override
    protected void onViewReady(View root) {
        super.onViewReady(root);
        SurfaceView preview = (SurfaceView) root.findViewById(R.id.qrcode_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the surface is not ready yet; surfaceCreated opens the camera then.
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // Released before the fragment pauses, so the camera is not held while the fragment is in
        // the background.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops queued decodes; a result that still arrives later finds camera null or fails
        // onScanned's checks.
        decodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // The surface can be created before the fragment resumes; in that case onResume opens the
        // camera instead.
        if (isResumed()) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before release, so a later onResume does not open the camera onto a surface that
        // is gone.
        surfaceHolder = null;
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() gives the first back-facing camera, or null when there is none.
            camera = Camera.open();
            if (camera == null) {
                // Goes to the catch below, like any other failure: releaseCamera does nothing
                // while camera is null, and a toast is shown.
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only the on-screen preview for portrait; the bytes passed to onPreviewFrame
            // keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Delivers just the next frame; onPreviewFrame arms it again only after a miss, so at
            // most one frame is being decoded.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            releaseCamera();
            ToastHelper.showText(getContext(), "无法打开相机");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Cleared first, so no frame arrives for a camera that is being released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Runs on the main thread. One frame is decoded at a time; the next frame is asked for only
     * after this one found nothing.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Read here on the main thread, because by the time the background decode runs the camera
        // may already be released.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text == null) {
                            // The camera may have been released while the frame was decoding, for
                            // example on pause; then nothing is re-armed, and openCamera arms the
                            // callback when it reopens.
                            if (camera != null) {
                                camera.setOneShotPreviewCallback(QRCodeFragment.this);
                            }
                        } else {
                            onScanned(text);
                        }
                    }
                });
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        // Uses the whole frame with no crop or mirroring; in the default NV21 preview format, the
        // first width*height bytes are the luminance plane this source reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Clears the reader's state after every frame, whether a code was found or not.
            reader.reset();
        }
    }

    private void onScanned(String text) {
        // A result can arrive after pause or while the activity is finishing; it is dropped then.
        if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
            return;
        }
        releaseCamera();
        NewsJumper.openUrl(getActivity(), text);
        getActivity().finish();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }
}
