/*
 * Serves as the base of a process-wide camera object. getInstance builds one of two subclasses
 * depending on the SDK level, and callers then drive it through startCamera, stopCamera and the
 * getters for frame size, field of view, orientation and pixel format. startCamera resets the
 * frame counters and records the start time that getCameraFPS later divides by. Results reach
 * native code through the protected native callbacks, including takePicture, which encodes a JPEG
 * on a background thread. Focus, aperture, exposure and ISO do nothing or return zero here, and
 * all of them are plain overridable methods.
 */
package com.netease.insightar.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class CameraInterface {

    /**
     * The instance is created on the first call, and the SDK level at that moment decides the
     * subclass. Every later call returns the same object.
     */
    public static CameraInterface getInstance() {
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= 22) {
                instance = new Camera2Interface();
                Log.i(TAG,"-ar- new Camera2Interface() ");
            }
            else {
                instance = new Camera1Interface();
            }
        }
        return instance;
    }

    /**
     * Codes stored in cameraState. isCameraWorking returns one of these ints, not a boolean.
     */
    public static int CAMERA_NOT_OPEND = 0;
    public static int CAMERA_OPENING = 1;
    public static int CAMERA_OPENNED = 2;
    public static int CAMERA_CLOSING = 3;
    public static int CAMERA_CLOSED = 4;

    static final int FOCUS_MODE_FIXED   = 56;
    static final int FOCUS_MODE_OFF     = 0;
    static final int FOCUS_MODE_AUTO    = 1;

    public int getWidth(){return this.width;}
    public int getHeight(){return this.height;}
    public float getFOVX(){return this.fovX;}
    public int getCameraOrientation(){return this.cameraOrientation;}
    public int getImagePixelFormat() {return this.imagePixelFormat;}
    /**
     * Gives the average rate since startCamera: frameCount divided by the seconds elapsed since
     * then. For example, 300 frames over 10 s gives 30. Before startCamera, startTimeSeconds is
     * still 0, so the divisor is the whole epoch time and the result is near zero.
     */
    public float getCameraFPS() {
        return (float)((double)this.frameCount / ((double)System.currentTimeMillis() / 1000.0 - this.startTimeSeconds));
    }

    public int isCameraWorking(){ return cameraState;}
    public float getCameraAperture() {
        return 0.f;
    }
    public float getExposureDuration() {
        return 0.f;
    }
    public float getISO(){
        return 0.f;
    }

    /**
     * focusDistance matters only when auto is false. In this class both focus hooks are empty, so
     * the call has no effect unless a subclass overrides them.
     */
    public void setCameraAutoFocus(boolean auto,float focusDistance){
        if(auto)
            startAutoFocus();
        else
            setManualFocus(focusDistance);
    }
    public void lockAE(){
    }

    /**
     * Records the requested size and resets the frame timing and the FPS baseline. facingValue
     * becomes 0 for the back camera and 1 for the front. Here the method always returns 0 and
     * leaves cameraState unchanged.
     */
    public int startCamera(Context context, int width, int height, boolean isBack) {
        this.width = width;
        this.height = height;
        this.lastFrameTime = 0.0;
        this.lastFrameIndex = 0;

        this.frameCount = 0;
        this.startTimeSeconds = (double) System.currentTimeMillis() / 1000.0;


        this.facingValue = isBack ? 0 : 1;
        return 0;
    }

    /**
     * Resets only the per-frame timing fields. frameCount and startTimeSeconds are kept, so
     * getCameraFPS keeps dividing by a growing elapsed time.
     */
    public int stopCamera() {
        this.lastFrameTime = 0.0;
        this.lastFrameIndex = 0;
        return 1;
    }

    /**
     * These are JNI entry points into the native library. Renaming them or changing their
     * parameters breaks the native binding.
     */
    protected native void onFrameDataNative(byte[] frame,double timestamp);
    protected native void onCameraOpenedNative(float fov, int width, int height, int orientation, int pixel_format);
    protected native void onCameraChangedNative(float fov, int width, int height, int orientation, int pixel_format);
    protected native void onPictureTakedNative(boolean success, String path);
    protected native void onCameraErrorNative(int reason);
    protected native void onCameraDisconnectedNative();

    protected int cameraState;

    int width;
    int height;
    float fovX;
    int cameraOrientation;
    int imagePixelFormat;

    private static CameraInterface instance;
    static String TAG;

    double lastFrameTime = 0.0;
    double lastSampleTime = 0.0;
    int lastFrameIndex = 0;

    private double startTimeSeconds;
    int frameCount;
    int facingValue = 1;
    boolean autoFocusEnabled = false;
    /**
     * The defaults apply until a subclass sets the real values: orientation code 3, a not-opened
     * state, and zero frames.
     */
    public CameraInterface(){
        cameraOrientation = 3;
        cameraState = CAMERA_NOT_OPEND;
        frameCount = 0;
    }

    // focus hooks for subclasses
    protected void startAutoFocus(){}
    protected void setManualFocus(float focusDistance){}

    /**
     * The pixels are copied into an ARGB_8888 bitmap on the calling thread, so buffer must hold at
     * least width*height*4 bytes; for 640x480 that is 1,228,800 bytes, and a shorter buffer makes
     * copyPixelsFromBuffer throw. Once this method returns, the caller may reuse buffer.
     */
    public void takePicture(final String path, final byte[] buffer, final int width, final int height) {
        final Bitmap bmp_umat = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp_umat.copyPixelsFromBuffer(ByteBuffer.wrap(buffer));
        // JPEG encoding at quality 100 and the file write run on a new thread. The result is
        // reported to native code from that thread, not from the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bmp_umat.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        // The stream is closed even when compress or flush throws, and the
                        // exception still reaches the outer catch.
                        out.close();
                    }
                    onPictureTakedNative(true, path);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a path that cannot be opened, is reported as false
                    // with an empty path.
                    onPictureTakedNative(false, "");
                }
            }
        }).start();
    }
}
