/*
 * Opens the first camera that faces the wanted way, sets an NV21 preview at the supported size
 * closest in pixel count to the request, and passes each frame with a time in seconds to
 * onFrameDataNative. cameraState moves through opening, opened, closing and closed. startCamera
 * reports its outcome through onCameraOpenedNative or onCameraErrorNative(-1). stopCamera and a
 * failed start both call releaseCamera, which undoes whatever part of the setup was done.
 */
package com.netease.insightar.input;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

/**
 * Camera of devices below API 22, through android.hardware.Camera: NV21 preview frames of the
 * requested size (or the nearest the camera offers) go to the native side.
 */
@SuppressWarnings("deprecation")
class Camera1Interface extends CameraInterface {

    private Camera camera;
    private SurfaceTexture previewTexture;

    @Override
    public int startCamera(Context context, int width, int height, boolean isBack) {
        super.startCamera(context, width, height, isBack);
        cameraState = CAMERA_OPENING;
        int wantedFacing = isBack ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraId = -1;
            // Takes the lowest camera id with the wanted facing; if none matches, it reports error
            // -1 without opening anything.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wantedFacing) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId < 0) {
                cameraState = CAMERA_CLOSED;
                onCameraErrorNative(-1);
                return -1;
            }
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = nearestSize(params.getSupportedPreviewSizes(), width, height);
            params.setPreviewSize(size.width, size.height);
            params.setPreviewFormat(ImageFormat.NV21);
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            this.width = size.width;
            this.height = size.height;
            this.fovX = params.getHorizontalViewAngle();
            this.imagePixelFormat = ImageFormat.NV21;

            // NV21 uses 12 bits per pixel, so 640x480 needs 640*480*12/8 = 460800 bytes.
            int bufferSize = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            // Only this one buffer is queued, so the camera delivers a new frame only after the
            // previous frame's buffer is handed back.
            camera.addCallbackBuffer(new byte[bufferSize]);
            camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    frameCount++;
                    onFrameDataNative(data, System.nanoTime() / 1e9);
                    // Re-queues the same array once the native call returns; without this, no
                    // further frames would arrive.
                    cam.addCallbackBuffer(data);
                }
            });
            // Gives the preview a target texture; the frames used here come through the buffer
            // callback.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
            cameraState = CAMERA_OPENNED;
            onCameraOpenedNative(fovX, this.width, this.height, cameraOrientation, imagePixelFormat);
            return 0;
        } catch (Exception e) {
            Log.e("Camera1Interface", "start camera failed", e);
            releaseCamera();
            cameraState = CAMERA_CLOSED;
            onCameraErrorNative(-1);
            return -1;
        }
    }

    @Override
    public int stopCamera() {
        cameraState = CAMERA_CLOSING;
        releaseCamera();
        cameraState = CAMERA_CLOSED;
        return super.stopCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before the preview stops, so no frame is delivered during
            // teardown.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    /**
     * Returns the first size with the smallest pixel-count difference. For a request of 1280x720
     * (921600 pixels), 1920x1080 differs by 1152000 and 1280x960 by 307200, so 1280x960 is picked.
     * Long arithmetic avoids int overflow. An empty list throws, and startCamera's catch turns
     * that into error -1.
     */
    private static Camera.Size nearestSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            long diff = Math.abs((long) s.width * s.height - (long) width * height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }
}
