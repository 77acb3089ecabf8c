/*
 * Runs one camera through the Android camera2 API and passes each YUV frame to native code.
 * startCamera checks the permission and starts a handler thread. It then picks a camera and output
 * size through selectCamera and chooseOutputSize, and asks for the device while holding a
 * one-permit semaphore. onOpened builds the ImageReader, reports the camera parameters and creates
 * a capture session, whose onConfigured starts a repeating request with continuous-video
 * autofocus. Each image is copied into a reused buffer and handed with a timestamp to
 * onFrameDataNative. stopCamera closes the session and device, and the device onClosed callback
 * tears down the reader, the thread and the semaphore.
 */
package com.netease.insightar.input;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

class Camera2Interface extends CameraInterface
{
    /**
     * Thread whose looper runs the device, session and capture callbacks and the image listener.
     * startBackgroundThread recreates it and stopBackgroundThread quits it.
     */
    private HandlerThread handlerThread;
    private Handler cameraHandler;
    /**
     * One-permit gate between opening and closing. startCamera takes the permit before openCamera
     * and onOpened gives it back. stopCamera takes it again before closing the device, and
     * onClosed releases it and sets the field to null. While it is null, stopCamera returns early.
     */
    private Semaphore cameraLock = null;
    private String cameraId;
    private CameraDevice cameraDevice;
    /**
     * Its surface is the only output of the capture session and the only target of requestBuilder.
     */
    private ImageReader imageReader;

    private CameraCaptureSession captureSession;
    /**
     * Kept after the session starts so the focus methods can change settings, rebuild and restart
     * the repeating request.
     */
    private CaptureRequest.Builder requestBuilder;
    /**
     * Request built in onConfigured. The aperture, exposure and ISO getters read from it.
     */
    private CaptureRequest captureRequest;

    /**
     * Staging buffer and the array given to native code. setupImageReader sizes both at
     * width*height*2 bytes, and the image listener skips work while either is null.
     */
    private ByteBuffer yuvBuffer;
    private byte[] frameData;

    /**
     * No-frame watchdog armed by onOpened and cancelled when the device disconnects or a new one
     * is armed.
     */
    private TimerTask openTimeoutTask;

    Camera2Interface()
    {
        TAG = getClass().getSimpleName();
    }

    /**
     * Device callbacks, delivered on cameraHandler because that handler is passed to openCamera.
     */
    @SuppressLint("NewApi")
    private CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback()
    {
        // Reached after stopCamera calls cameraDevice.close(). Releasing the permit stopCamera
        // took and setting the lock to null makes a later stopCamera return 0 at once.
        @Override
        public void onClosed(@NonNull CameraDevice camera)
        {
            Log.i(TAG, "-ar- CameraDevice.State onClosed");

            // Detaches and closes the reader before the thread that delivers its images is quit.
            releaseImageReader();

            stopBackgroundThread();

            if(Camera2Interface.this.cameraLock != null)
            {
                Camera2Interface.this.cameraLock.release();
                Camera2Interface.this.cameraLock = null;
            }
            Camera2Interface.this.cameraDevice = null;
            Camera2Interface.this.cameraState = CAMERA_CLOSED;

            Camera2Interface.this.onCameraDisconnectedNative();
        }

        // The no-frame timer is cancelled here so it cannot report a second error after the
        // disconnect has been reported.
        @Override
        public void onDisconnected(@NonNull CameraDevice camera)
        {
            Log.e(TAG, "-ar- CameraDevice.State  onDisconnected");

            releaseImageReader();

            if(Camera2Interface.this.openTimeoutTask != null )
            {
                Camera2Interface.this.openTimeoutTask.cancel();
                Camera2Interface.this.openTimeoutTask = null;
            }

            camera.close();
            Camera2Interface.this.cameraDevice = null;

            if(Camera2Interface.this.cameraLock != null)
            {
                Camera2Interface.this.cameraLock.release();
                Camera2Interface.this.cameraLock = null;
            }
            Camera2Interface.this.cameraState = CAMERA_CLOSED;

            Camera2Interface.this.onCameraDisconnectedNative();
        }

        // Tears down the same resources as onClosed, then reports a mapped error code instead of a
        // disconnect.
        @Override
        public void onError(@NonNull CameraDevice camera, int error)
        {
            Log.e(TAG, "-ar- CameraDevice.State onError:"+error);

            releaseImageReader();

            if(Camera2Interface.this.cameraDevice != null)
                Camera2Interface.this.cameraDevice.close();
            Camera2Interface.this.cameraDevice = null;

            stopBackgroundThread();

            if(Camera2Interface.this.cameraLock != null)
            {
                Camera2Interface.this.cameraLock.release();
                Camera2Interface.this.cameraLock = null;
            }
            Camera2Interface.this.cameraState = CAMERA_CLOSED;

            // map the camera2 device error to the native error code
            int nativeError = 5;
            // Example: ERROR_CAMERA_IN_USE gives 4, ERROR_CAMERA_SERVICE gives 1, and any code not
            // listed keeps 5.
            if(error == CameraDevice.StateCallback.ERROR_CAMERA_IN_USE ||
                    error == CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE ||
                    error == CameraDevice.StateCallback.ERROR_CAMERA_DISABLED)
                nativeError = 4;
            else if(error == CameraDevice.StateCallback.ERROR_CAMERA_DEVICE ||
                    error == CameraDevice.StateCallback.ERROR_CAMERA_SERVICE)
                nativeError = 1;

            Camera2Interface.this.onCameraErrorNative(nativeError);
        }

        // The order matters here. The device is stored first so createCaptureSession passes its
        // null check. The reader must exist before the session is created, because its surface is
        // the session's only output. The permit is released last so that a waiting stopCamera can
        // go on.
        @Override
        public void onOpened(@NonNull CameraDevice camera)
        {
            Log.i(TAG, "-ar- CameraDevice.State onOpened:"+camera);
            Camera2Interface.this.cameraDevice = camera;

            if(Camera2Interface.this.openTimeoutTask != null)
                Camera2Interface.this.openTimeoutTask.cancel();
            Camera2Interface.this.openTimeoutTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // report an error if no frame has arrived while the camera is open
                    if( Camera2Interface.this.frameCount == 0 && Camera2Interface.this.cameraState == CAMERA_OPENNED )
                    {
                        Camera2Interface.this.onCameraErrorNative(3);
                    }
                }
            };

            // A new Timer runs the task once, 2500 ms after the open. It reports error 3 only if
            // frameCount is still 0 and the state has reached CAMERA_OPENNED.
            Timer timer = new Timer();
            timer.schedule(Camera2Interface.this.openTimeoutTask, 2500L);

            // setupImageReader also allocates frameData and yuvBuffer, which the listener needs
            // before it copies anything.
            setupImageReader();
            onCameraOpenedNative(getFOVX(), getWidth(), getHeight(), getImagePixelFormat(), getCameraOrientation());

            createCaptureSession();

            // Gives back the permit taken in startCamera before openCamera.
            if(Camera2Interface.this.cameraLock != null) {
                Camera2Interface.this.cameraLock.release();
            }
        }
    };

    @SuppressLint("NewApi")
    private CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback()
    {
        // Dropping requestBuilder makes startAutoFocus and setManualFocus do nothing until a new
        // session has been configured.
        @Override
        public void onClosed(@NonNull CameraCaptureSession session)
        {
            Logger.debug(TAG,"--CaptureSession.State onClosed");

            if(requestBuilder != null)
            {
                if(imageReader != null) {
                    imageReader.setOnImageAvailableListener(null, null);
                    requestBuilder.removeTarget(imageReader.getSurface());
                }
                requestBuilder = null;
            }

            captureSession = null;
            cameraState = CAMERA_CLOSED;
            onCameraDisconnectedNative();
        }

        // Runs its cleanup only if a stop is not already under way, so the state set by stopCamera
        // or the close callbacks is kept.
        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session)
        {
            Logger.error(TAG,"--CaptureSession.State onConfigureFailed");

            if(cameraState != CAMERA_CLOSING && cameraState != CAMERA_CLOSED)
            {
                if(requestBuilder != null)
                {
                    if(imageReader != null) {
                        imageReader.setOnImageAvailableListener(null, null);
                        requestBuilder.removeTarget(imageReader.getSurface());
                    }
                    requestBuilder = null;
                }

                cameraState = CAMERA_CLOSED;
            }

        }

        // Session creation is asynchronous, so this callback checks again whether the device is
        // gone or a stop began meanwhile. In that case no repeating request is started.
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session)
        {
            Logger.debug(TAG,"--CaptureSession.State onConfigured");

            if(cameraDevice == null)
            {
                cameraState = CAMERA_NOT_OPEND;
                return;
            }

            if(cameraState == CAMERA_CLOSING || cameraState == CAMERA_CLOSED)
            {
                return;
            }

            // Stored only on this success path, so closeCaptureSession and the focus methods see a
            // session only after configuration.
            captureSession = session;

            try {
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);



                captureRequest = requestBuilder.build();

                session.setRepeatingRequest(captureRequest, captureCallback, cameraHandler);

                // Set only after setRepeatingRequest succeeds, so the no-frame timer checks only
                // sessions that are actually streaming.
                cameraState = CAMERA_OPENNED;

                // Matches the AF mode just set, so a following startAutoFocus returns without
                // restarting the request.
                autoFocusEnabled = true;
            }catch(Exception e){
                e.printStackTrace();
                cameraState = CAMERA_CLOSED;
                Logger.error(TAG,"--camera setRepeatingRequest Error:"+Log.getStackTraceString(e));
                return ;
            }

        }
    };

    /**
     * Logs failures only. Frame data arrives through the ImageReader listener, not through these
     * results.
     */
    @SuppressLint("NewApi")
    private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback()
    {
        // The API level marks this as a callback that is only delivered on API 24 and later.
        @Override
        @TargetApi(24)
        public void onCaptureBufferLost(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull Surface target, long frameNumber)
        {
            Logger.error(TAG,"--CaptureSession.Capture onCaptureBufferLost");

        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result)
        {
        }

        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure)
        {
            Logger.debug(TAG,"--CaptureSession.Capture onCaptureFailed");
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult)
        {
        }

        @Override
        public void onCaptureSequenceAborted(@NonNull CameraCaptureSession session, int sequenceId)
        {
            Logger.error(TAG,"--CaptureSession.Capture onCaptureSequenceAborted");
        }

        @Override
        public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session, int sequenceId, long frameNumber)
        {
            Logger.debug(TAG,"--CaptureSession.Capture onCaptureSequenceCompleted");
        }

        @Override
        public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber)
        {
        }
    };

    /**
     * Orders sizes by pixel area for Collections.max. The products are widened to long before
     * subtracting, and signum turns the difference into -1, 0 or 1. Example: 1920x1080 (2073600)
     * against 1280x720 (921600) gives 1.
     */
    @TargetApi(21)
    private class SizeAreaComparator implements Comparator
    {
        public int compareArea(Size lhs, Size rhs)
        {
            return Long.signum((long)lhs.getWidth() * lhs.getHeight() - (long)rhs.getWidth() * rhs.getHeight());
        }

        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareArea((Size)lhs, (Size)rhs);
        }
    }

    /**
     * Takes the first camera whose lens faces the way facingValue asks and that has a stream
     * configuration map. From it, it sets cameraOrientation, width, height, fovX and cameraId, and
     * returns 0. It returns 4 if the id list cannot be read, and 1 if characteristics fail or no
     * camera matches.
     */
    @TargetApi(21)
    private int selectCamera(Context context)
    {
        CameraManager cameraManager = (CameraManager) context.getSystemService(context.CAMERA_SERVICE);
        String[] ids = null;
        try{
            ids = cameraManager.getCameraIdList();
        }catch(Exception e){
            e.printStackTrace();
            Logger.error(TAG, "-ar- camera getCameraIdList Error:"+ Log.getStackTraceString(e));
            return 4;
        }
        for (String id : ids)
        {
            CameraCharacteristics characteristics = null;
            try {
                characteristics = cameraManager.getCameraCharacteristics(id);
            }catch(Exception e){
                e.printStackTrace();
                Logger.error(TAG, "-ar- camera get Camera Characteristics Error:"+ Log.getStackTraceString(e));
                return 1;
            }
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // When the back lens is wanted, only front lenses are skipped, so back and other lens
            // types are both accepted. Otherwise any lens that is not front-facing is skipped. A
            // null facing value is accepted in both cases.
            if(facingValue == CameraCharacteristics.LENS_FACING_BACK){
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
            }else{
                if (facing != null && facing != CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
            }
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (null == map)
            {
                continue;
            }

         // Sensor degrees map to orientation codes as 0 to 1, 90 to 3, 180 to 2 and 270 to 4. Any
         // other angle leaves the previous cameraOrientation as it was.
         int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            switch(sensorOrientation){
                    case 0:  cameraOrientation = 1; break; 
                    case 90:  cameraOrientation = 3; break;
                    case 180:  cameraOrientation = 2; break;
                    case 270: cameraOrientation = 4; break; 
                    default: break;
            }

            Point displaySize = new Point();
            WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getSize(displaySize);

            // The requested size goes into chooseOutputSize. When no size qualifies, the output
            // falls back to 640x480.
            int rotatedWidth = width;
            int rotatedHeight = height;
            Size largest = chooseOutputSize(map.getOutputSizes(ImageFormat.YUV_420_888), rotatedWidth, rotatedHeight);
            if (largest == null)
            {
                width = 640;
                height = 480;
            }
            else
            {
                width = largest.getWidth();
                height = largest.getHeight();
            }

            float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);

            {
                SizeF podSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                // The horizontal FOV is 2*atan(w/(2f)) in degrees, using the first focal length.
                // Example: a 6.4x3.6 mm sensor (ratio 1.778) with 640x480 output (1.333) is
                // cropped to 6.4*1.333/1.778 = 4.8 mm. With f = 4 mm that gives 2*atan(0.6), about
                // 61.9 degrees. A sensor narrower than the output is not cropped.
                double ratio = (double)width / (double)height;
                double preRatio = (double)podSize.getWidth()/(double)podSize.getHeight();
                double sensor_width = podSize.getWidth();

                // crop the sensor width to the output aspect ratio
                if( (preRatio - ratio)> 0 )
                    sensor_width = sensor_width * ratio / preRatio;

                fovX = (float) (Math.toDegrees(Math.atan( sensor_width/(2*focalLengths[0]) )) * 2);
            }

            Logger.debug(TAG, "-ar- camera params:" + width + "," + height + " | " +
                    fovX + "," + sensorOrientation +","+ imagePixelFormat);

            // The loop returns here, so later matching cameras are never considered.
            cameraId = id;
            return 0;
        }

        return 1;
    }

    /**
     * Keeps sizes whose sides are both multiples of 16, whose height lies between 480 and the
     * width argument, and whose width equals the height times 16/9 or 4/3 after float truncation.
     * It returns the largest by area, or null when none qualify. Example with width argument 1080:
     * 1920x1080 fails because 1080 % 16 = 8. Both 1280x720 and 640x480 pass, and 1280x720 wins on
     * area.
     */
    @TargetApi(21)
    private Size chooseOutputSize(Size[] outSizes, int width, int height)
    {
        List bestSizes = new ArrayList();
        Size outSize;

        for (Size size : outSizes)
        {
            if (size.getHeight() % 16 + size.getWidth() % 16 == 0 && size.getHeight() <= width
                    && size.getHeight() >= 480 )
            {
                if(size.getWidth() == (int)(size.getHeight()*1.7777778f) ||
                        size.getWidth() == (int)(size.getHeight()*1.3333334f) )
                    bestSizes.add(size);
            }
        }

        if (bestSizes.size() < 0)
            return null;
        else if(bestSizes.size() == 0)
            outSize = null;
        else
            outSize = (Size)Collections.max(bestSizes, new SizeAreaComparator());
        return outSize;
    }

    /**
     * Needs a live device and a state that is neither closing nor closed. The session is built
     * asynchronously and continues in sessionStateCallback on cameraHandler. When building the
     * request or the session fails, only the state is set to closed.
     */
    @TargetApi(21)
    private void createCaptureSession()
    {
        if(cameraDevice == null)
        {
            cameraState = CAMERA_NOT_OPEND;
            return;
        }

        if(cameraState == CAMERA_CLOSING || cameraState == CAMERA_CLOSED)
        {
            return;
        }

        try{
            // The record template is used as the base. onConfigured then adds continuous-video
            // autofocus before building the request.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        }catch(Exception e){
            e.printStackTrace();
            cameraState = CAMERA_CLOSED;
            Logger.error(TAG, "-ar- camera createCaptureRequest Error:"+ Log.getStackTraceString(e));
            return;
        }
        List<Surface> surfaces = Collections.singletonList(imageReader.getSurface());

        requestBuilder.addTarget(imageReader.getSurface());
        try{
            cameraDevice.createCaptureSession(surfaces, sessionStateCallback, cameraHandler);
        }catch(Exception e){
            e.printStackTrace();
            cameraState = CAMERA_CLOSED;
            Logger.error(TAG, "-ar- camera createCaptureSession Error:"+ Log.getStackTraceString(e));
            return;
        }
    }

    /**
     * Aborts in-flight captures, stops the repeating request and closes the session. The session's
     * onClosed then clears captureSession and requestBuilder. An IllegalStateException drops the
     * reference here instead.
     */
    @TargetApi(21)
    private void closeCaptureSession()
    {
        if(captureSession != null)
        {
            try
            {
                captureSession.abortCaptures();
                captureSession.stopRepeating();
                captureSession.close();
            }
            catch(CameraAccessException e)
            {
                e.printStackTrace();
                Logger.error(TAG,"-ar- camera capture destroy repeat session error:" + Log.getStackTraceString(e));
            }
            catch(IllegalStateException e)
            {
                e.printStackTrace();
                Logger.error(TAG, "-ar- camera capture destroy repeat session error:" + Log.getStackTraceString(e));
                captureSession = null;
            }
        }
    }

    /**
     * Any previous thread is quit first, so only one camera thread is kept.
     */
    private void startBackgroundThread()
    {
        if(this.handlerThread != null)
        {
            stopBackgroundThread();
        }
        handlerThread = new HandlerThread("Camera2");
        handlerThread.start();
        cameraHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * quit() discards pending messages. Clearing cameraHandler means later code must not post to
     * it without a new startBackgroundThread.
     */
    private void stopBackgroundThread()
    {
        if (handlerThread != null) {
            handlerThread.quit();
        }

        cameraHandler = null;
        handlerThread = null;
    }

    /**
     * Runs on cameraHandler for each image that becomes available. frameCount is increased before
     * any other check, so the no-frame timer sees images even when the buffers are not ready.
     */
    @SuppressLint("NewApi")
    private ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {

            Camera2Interface.this.frameCount++;

            // The buffers are null before setupImageReader and after releaseImageReader. Such
            // frames return without acquiring an image.
            if (Camera2Interface.this.yuvBuffer == null || Camera2Interface.this.frameData == null) {
                return;
            }

            Image image = reader.acquireNextImage();
            if (image == null)
                return;

            int imgPixelFormat = image.getFormat();
            Image.Plane[] planes = image.getPlanes();

            int ySize = image.getWidth() * image.getHeight();
            int channelOffset = 0;

            // Only YUV_420_888 images are copied and sent. Images in other formats are just
            // closed.
            if (imgPixelFormat == ImageFormat.YUV_420_888) {

                // a chroma pixel stride of 1 means the chroma planes are not interleaved
                if (planes[1].getPixelStride() == 1) {
                    
                    imgPixelFormat = 56;
                }

                //modify image format.
                if (imgPixelFormat != Camera2Interface.this.imagePixelFormat) {

                    // A layout change is reported through onCameraChangedNative before any data in
                    // the new layout is sent, and only once per change, because the field is
                    // updated here.
                    Camera2Interface.this.imagePixelFormat = imgPixelFormat;

                    Camera2Interface.this.onCameraChangedNative(getFOVX(), getWidth(), getHeight(),
                            getImagePixelFormat(), getCameraOrientation());
                }

                // Interleaved chroma: Y goes at 0, U at ySize and V at ySize + stride*ySize/4.
                // Example: 640x480 with stride 2 gives ySize 307200, U at 307200, V at 460800 and
                // an end of 614400, which equals frameData's length.
                if (imgPixelFormat == ImageFormat.YUV_420_888) {
                    //y
                    Camera2Interface.this.yuvBuffer.clear();

                    Camera2Interface.this.yuvBuffer.put(planes[0].getBuffer());
                    channelOffset = ySize;

                    Camera2Interface.this.yuvBuffer.position(channelOffset);
                    //u
                    Camera2Interface.this.yuvBuffer.put(planes[1].getBuffer());
                    channelOffset += planes[1].getPixelStride() * ySize / 4;

                    Camera2Interface.this.yuvBuffer.position(channelOffset);
                    //v
                    Camera2Interface.this.yuvBuffer.put(planes[2].getBuffer());
                    channelOffset += ySize * planes[2].getPixelStride() / 4;
                } else {
                    //y
                    Camera2Interface.this.yuvBuffer.clear();

                    Camera2Interface.this.yuvBuffer.put(planes[0].getBuffer());
                    channelOffset = ySize;

                    Camera2Interface.this.yuvBuffer.position(channelOffset);
                    //u
                    Camera2Interface.this.yuvBuffer.put(planes[1].getBuffer());
                    channelOffset += ySize / 2;

                    Camera2Interface.this.yuvBuffer.position(channelOffset);
                    //v
                    Camera2Interface.this.yuvBuffer.put(planes[2].getBuffer());
                    channelOffset += ySize / 2;
                }

                // Setting the position to the end and then flipping makes the limit the written
                // length. get then fills all of frameData, which is 2*ySize bytes long, and rewind
                // readies the buffer for the next image.
                Camera2Interface.this.yuvBuffer.position(channelOffset);

                Camera2Interface.this.yuvBuffer.flip();

                Camera2Interface.this.yuvBuffer.get(Camera2Interface.this.frameData);
                Camera2Interface.this.yuvBuffer.rewind();

                // The first sent frame fixes an anchor: the wall-clock time and the sensor
                // timestamp, both in seconds. Increasing lastFrameIndex keeps the anchor fixed for
                // the frames that follow.
                if (Camera2Interface.this.lastFrameIndex <= 0) {
                    
                    Camera2Interface.this.lastSampleTime = System.currentTimeMillis() / 1000.0;
                    Camera2Interface.this.lastFrameTime = image.getTimestamp() / 1000000000.0;
                    Camera2Interface.this.lastFrameIndex++;
                }

                if (Camera2Interface.this.lastFrameIndex > 0) {
                    
                    // The reported time is the wall-clock anchor plus the sensor time elapsed
                    // since the anchor. Example: anchor 1000.0 s at sensor 50.0 s, with a later
                    // frame at sensor 50.033 s, gives 1000.033 s.
                    double currentTimestamp = Camera2Interface.this.lastSampleTime
                            + image.getTimestamp() / 1000000000.0 - Camera2Interface.this.lastFrameTime;
                    Camera2Interface.this.onFrameDataNative(Camera2Interface.this.frameData, currentTimestamp);
                }
            }

            // Every acquired image is closed here, which returns its slot to the reader's pool of
            // 7 images.
            image.close();

            // On every 600th counted image, a garbage collection is posted to the camera thread.
            if (Camera2Interface.this.frameCount % 600 == 0) {
                Camera2Interface.this.cameraHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.info(TAG, "gc when imgCount % 600 == 0");
                            Runtime.getRuntime().gc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        }
    };

    /**
     * Uses the width and height chosen by selectCamera, holds up to 7 images and delivers them on
     * cameraHandler. The frame arrays are allocated only for YUV_420_888, at 2 bytes per pixel,
     * which matches the 2*ySize the listener writes.
     */
    @TargetApi(21)
    private void setupImageReader()
    {
        imageReader = ImageReader.newInstance(width , height , imagePixelFormat, 7);
        imageReader.setOnImageAvailableListener(imageListener, cameraHandler);
        if(imagePixelFormat == ImageFormat.YUV_420_888) {
            frameData = new byte[width * height * 2];
            yuvBuffer = ByteBuffer.allocate(frameData.length);
        }
    }

    /**
     * The listener is detached before close so no callback reaches a closed reader. yuvBuffer is
     * set to null so the listener skips frames. frameData is kept.
     */
    @TargetApi(21)
    private void releaseImageReader()
    {
        if(imageReader != null)
        {
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }
        if(yuvBuffer != null)
        {
            yuvBuffer.clear();
            yuvBuffer = null;
        }

    }

    /**
     * Does nothing if autofocus is already on or no session is running. Otherwise it stops the
     * repeating request, switches to continuous-video AF and restarts with a rebuilt request.
     * captureRequest is not replaced, so the getters keep reading the request built in
     * onConfigured.
     */
    @Override
    @TargetApi(21)
    public void startAutoFocus()
    {
        if(autoFocusEnabled)
            return;
        if(requestBuilder != null && captureSession != null)
        {
            try {
                captureSession.stopRepeating();

                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);

                CaptureRequest previewReq = requestBuilder.build();
                captureSession.setRepeatingRequest(previewReq,captureCallback,cameraHandler);
                autoFocusEnabled = true;
            }catch(Exception e){
                e.printStackTrace();
                Logger.error(TAG, "-ar- camera openAutoFocus Error:"+ Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns early when manual focus is already set to the same distance. The comparison is the
     * boxed float 1/focusDistance against the builder's current value. Example: 0.5 m becomes 2.0
     * diopters. A distance of 0 gives positive infinity.
     */
    @Override
    @TargetApi(21)
    public void setManualFocus(float focusDistance)
    {
        if(!autoFocusEnabled && requestBuilder != null
                && Float.valueOf(1.0f/focusDistance).equals(requestBuilder.get(CaptureRequest.LENS_FOCUS_DISTANCE)))
            return;
        if(requestBuilder != null && captureSession != null)
        {
            try {
                captureSession.stopRepeating();

                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 1.0f/focusDistance); //diopters (inverse meters)
                CaptureRequest previewReq = requestBuilder.build();
                captureSession.setRepeatingRequest(previewReq,captureCallback,cameraHandler);
                autoFocusEnabled = false;
            }catch(Exception e){
                e.printStackTrace();
                Logger.error(TAG, "-ar- camera cancleAutoFocus Error:"+ Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns -1 before any session has been configured, and 0 when reading the value throws. That
     * includes a missing key, whose null fails when unboxed.
     */
    @Override
    @TargetApi(21)
    public float getCameraAperture() {


        if (captureRequest == null)
            return -1.0f;


        try {
            return captureRequest.get(CaptureRequest.LENS_APERTURE);
        } catch (Exception e) {
            return 0.0f;
        }

    }

    /**
     * Converts the exposure time from nanoseconds to seconds. Example: 33333333 ns gives about
     * 0.0333 s. The -1 and 0 results follow the same rules as the aperture getter.
     */
    @Override
    @TargetApi(21)
    public float getExposureDuration() {


        if (captureRequest == null)
            return -1.0f;


        try {
            return captureRequest.get(CaptureRequest.SENSOR_EXPOSURE_TIME) * 1e-9f;
        } catch (Exception e) {
            return 0.0f;
        }

    }

    /**
     * Returns the sensitivity as a float, with the same -1 and 0 results as the aperture getter.
     */
    @Override
    @TargetApi(21)
    public float getISO() {


        if (captureRequest == null)
            return -1.0f;


        try {
            return captureRequest.get(CaptureRequest.SENSOR_SENSITIVITY);
        } catch (Exception e) {
            return 0.0f;
        }

    }

    @Override
    public void lockAE() {
        super.lockAE();
    }

    /**
     * A return of 0 means the open was requested, or that the permission was missing, which is
     * reported through onCameraErrorNative(2). On a selectCamera failure its own code is returned
     * but native code gets 4. A permit not obtained within 2500 ms gives 3. When openCamera
     * throws, SecurityException gives 2, CameraAccessException gives 4 and anything else gives 1.
     * Each exception path releases the lock and stops the thread.
     */
    @Override
    @TargetApi(21)
    public int startCamera(Context context, int width, int height, boolean flipY)
    {
        super.startCamera(context, width, height, flipY);

        cameraState = CAMERA_OPENING;

        if(!DeviceUtils.hasPermission(context, Manifest.permission.CAMERA))
        {
             Logger.error(TAG, "-ar- ERR_CAMERA_PERMISION");
            cameraState = CAMERA_CLOSED;
            onCameraErrorNative(2);
            return 0;
        }

        captureSession = null;
        cameraLock = new Semaphore(1);
        // The format must be set before selectCamera and setupImageReader, which depend on it.
        imagePixelFormat = ImageFormat.YUV_420_888;

        // The thread must be running before openCamera, which receives cameraHandler.
        startBackgroundThread();

        int error = selectCamera(context);

        if(error != 0)
        {
            stopBackgroundThread();
            cameraLock = null;
            cameraState = CAMERA_CLOSED;
            onCameraErrorNative(4);
            return error;
        }

        CameraManager cameraManager = (CameraManager)context.getSystemService(context.CAMERA_SERVICE);
        try {
            // The permit taken here stays held until onOpened, or until a failure callback
            // releases it.
            if (!cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                cameraState = CAMERA_CLOSED;
                onCameraErrorNative(3);
                return 3;
            }

            cameraManager.openCamera(cameraId, deviceStateCallback, cameraHandler);
        }catch (SecurityException e) {
            e.printStackTrace();
             Logger.error(TAG, "-ar- camera open Error1:\n" + Log.getStackTraceString(e));
            cameraState = CAMERA_CLOSED;

            onCameraErrorNative(2);
            if (cameraLock != null) {
                cameraLock.release();
                cameraLock = null;
            }

            stopBackgroundThread();

            return 2;
        }catch (CameraAccessException e) {
            e.printStackTrace();
            Logger.error(TAG, "camera open CameraAccessException:\n" + Log.getStackTraceString(e));
            cameraState = CAMERA_CLOSED;

            onCameraErrorNative(4);
            if (cameraLock != null) {
                cameraLock.release();
                cameraLock = null;
            }

            stopBackgroundThread();

            return 4;
        }catch (Exception e){
            e.printStackTrace();
            Logger.error(TAG, "-ar- camera open Error:\n"+ Log.getStackTraceString(e));
            cameraState = CAMERA_CLOSED;

            onCameraErrorNative(1);
            if (cameraLock != null) {
                cameraLock.release();
            }
            cameraLock = null;

            stopBackgroundThread();

            return 1;
        }

        return 0;
    }

    /**
     * Returns 0 if the camera was never started or is already torn down, and 1 otherwise. acquire
     * blocks until onOpened has released the permit, so a stop waits for an open still in
     * progress. The CLOSING state makes the session callbacks bail out, and the device's onClosed
     * releases the permit. With no device, the permit is released here at once.
     */
    @Override
    @TargetApi(21)
    public int stopCamera()
    {
        super.stopCamera();

        if(cameraLock == null)
            return 0;

        closeCaptureSession();
        try{
            cameraLock.acquire();
            if(cameraDevice != null) {
                cameraState = CAMERA_CLOSING;
                cameraDevice.close();
            }
            else
            {
                cameraLock.release();
            }
        }catch(Exception e){
            e.printStackTrace();
            Logger.error(TAG, "-ar- camera insight_ar_close Error."+ Log.getStackTraceString(e));
        }
        return 1;
    }


}
