/*
 * Records the AR scene to an MP4 file by rendering frames into the input surface of an Android
 * MediaRecorder. createRecorderEngine configures and starts the recorder from the arguments passed
 * to start, then wraps its surface in a SurfaceEngine that shares the given EglContext. render
 * draws each frame twice: once to the current preview target and once, with a timestamp, to that
 * surface. After BaseRender releases the EGL engine, releaseEngine stops and frees the recorder.
 */
package com.netease.insightar.refactor.recorder;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Size;

import com.netease.insightar.egl.EglContext;
import com.netease.insightar.egl.RenderEngine;
import com.netease.insightar.egl.SurfaceEngine;
import com.netease.insightar.entity.ArInsightRecorderParam;
import com.netease.insightar.refactor.engine.ArPlayerWrapper;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaRecorderRender extends BaseRender {

    private static final String TAG = "e";

    private static final int HIGH_BITRATE = 4000000;
    private static final int MID_BITRATE = 2560000;
    private static final int LOW_BITRATE = 1280000;
    private static final int DEFAULT_AUDIO_BITRATE = 44800;
    private static final int FRAME_RATE = 30;

    private MediaRecorder mRecorder;

    /**
     * The output file must already exist, or an IOException is thrown before any recorder is
     * created. The sources are set before setProfile, which MediaRecorder requires.
     */
    private MediaRecorder prepareRecorder(ArInsightRecorderParam param, int cameraWidth, int cameraHeight) throws IOException {
        if (!FileUtil.isFileExists(param.getVideoSavedPath())) {
            throw new IOException("output file is not exist");
        }
        MediaRecorder mediaRecorder = new MediaRecorder();

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

        CamcorderProfile mProfile;

        // Takes the best available camcorder profile as a template, and a positive bitrate from
        // param overrides that tier's default. For example, with 0 requested on a device that has
        // 720P but not 1080P, videoBitRate becomes 2,560,000.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {

            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
            mProfile.videoBitRate = param.getVideoBitRate() > 0 ? param.getVideoBitRate() : HIGH_BITRATE;
        }else {
            if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {

                mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
                mProfile.videoBitRate = param.getVideoBitRate() > 0 ? param.getVideoBitRate() : MID_BITRATE;
            }else {
                mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                mProfile.videoBitRate = param.getVideoBitRate() > 0 ? param.getVideoBitRate() : LOW_BITRATE;
            }
        }

        // The profile's own frame size is replaced by one derived from the render size. Without a
        // positive requested sample rate, the profile's audio rate is kept.
        Size size = pickVideoSize(cameraWidth, cameraHeight);
        mProfile.videoFrameWidth = size.getWidth();
        mProfile.videoFrameHeight = size.getHeight();
        mProfile.videoFrameRate = FRAME_RATE;
        mProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
        mProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        mProfile.audioBitRate = param.getAudioBitRate() > 0 ? param.getAudioBitRate() : DEFAULT_AUDIO_BITRATE;
        if (param.getAudioSampleRate() > 0) {
            mProfile.audioSampleRate = param.getAudioSampleRate();
        }
        mProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
        // On failure the native recorder is released before rethrowing, so it is not leaked.
        try {
            mediaRecorder.setProfile(mProfile);
            mediaRecorder.setOutputFile(param.getVideoSavedPath());
            mediaRecorder.setOrientationHint(0);
            mediaRecorder.prepare();
        } catch (IOException e) {
            Logger.error(TAG, "MediaRecorder failed on prepare() " + e.getMessage());
            mediaRecorder.release();
            throw e;
        } catch (RuntimeException e) {
            mediaRecorder.release();
            throw e;
        }
        Logger.error(TAG, "width * height: " + mProfile.videoFrameWidth + " * " + mProfile.videoFrameHeight);
        return mediaRecorder;
    }

    /**
     * Trims the longer side to 16:9 of the shorter one and never enlarges it; integer division
     * truncates. For 1080 x 2340, the height becomes 1080*16/9 = 1920, giving 1080 x 1920. For
     * 1080 x 1800, the computed 1920 exceeds 1800, so 1800 is kept.
     */
    private Size pickVideoSize(int width, int height) {
        if (width <= height) {//竖屏
            int newHeight = width * 16 / 9;
            if (newHeight > height) {
                newHeight = height;
            }
            return new Size(width, newHeight);
        }else {//横屏
            int newWidth = height * 16 / 9;
            if (newWidth > width) {
                newWidth = width;
            }
            return new Size(newWidth, height);
        }

    }

    /**
     * Reads the YUV_420_888 output sizes of the first listed camera. Returns null when the
     * configuration map is absent or camera access fails.
     */
    private Size findCameraSize(Context context, final int requestWidth) {

        CameraManager manager = (CameraManager) context.getSystemService(
                Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics c = manager.getCameraCharacteristics(manager.getCameraIdList()[0]);
            StreamConfigurationMap map = c.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return null;
            }
            Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
            return pickBestSize(sizes, requestWidth);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Keeps sizes whose sides are multiples of 16, whose height lies between 480 and requestWidth,
     * and whose width equals the truncated 16:9 or 4:3 width for that height. For height 1080
     * those widths are 1920 and 1440. Returns the largest by area, or null if none qualify.
     */
    private Size pickBestSize(Size[] sizes, int requestWidth) {
        List<Size> fitList = new ArrayList<>();

        for (Size size : sizes) {
            if ((size.getHeight() % 16 + size.getWidth() % 16 == 0) && size.getHeight() <= requestWidth && size.getHeight() >= 480) {

                int w_16_9 = (int) (1.777777778f * size.getHeight());
                int w_4_3 = (int) (1.333333334f * size.getHeight());

                if (size.getWidth() == w_16_9 || size.getWidth() == w_4_3) {
                    fitList.add(size);
                }
            }
        }

        if (fitList.isEmpty()) {
            return null;
        }

        return Collections.max(fitList, new SizeComparator());
    }

    @Override
    protected RenderEngine createEngine(Object[] args) throws Exception {
        return createRecorderEngine(args);
    }

    /**
     * MediaRecorder.stop throws if no valid data was recorded, so the call is caught and reset and
     * release still run.
     */
    @Override
    protected void releaseEngine() {
        // stop recording
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(null);
            mRecorder.setPreviewDisplay(null);
            try {
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;

        }
    }

    /**
     * The first draw goes to the surface current for the preview. makeCurrent then switches to the
     * recorder surface, and the presentation time is set before swapBuffers hands the frame to the
     * encoder.
     */
    @Override
    public void render(ArPlayerWrapper player, int textureId, long timeStamp) {
        if (engine == null) {
            return;
        }
        player.update();
        //渲染预览
        player.render(textureId);
        engine.makeCurrent();
        //渲染录屏
        player.render(textureId);
        engine.setPresentationTime(timeStamp);
        engine.swapBuffers();
    }

    /**
     * args must be EglContext, SurfaceTexture, ArInsightRecorderParam and two Integers, in that
     * order. If anything throws after mRecorder is assigned, a later stop still reaches
     * releaseEngine, which frees it.
     */
    protected SurfaceEngine createRecorderEngine(Object... args) throws Exception {
        EglContext mEglContext = (EglContext) args[0];
        SurfaceTexture surfaceTexture = (SurfaceTexture) args[1];
        ArInsightRecorderParam param = (ArInsightRecorderParam) args[2];
        int cameraWidth = (int) args[3];
        int cameraHeight = (int) args[4];
        try {
            mRecorder = prepareRecorder(param, cameraWidth, cameraHeight);
            mRecorder.start();
            //给录屏的surface创建EGL环境
            return new SurfaceEngine(mEglContext, mRecorder.getSurface(), false);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Areas are computed as longs so width*height cannot overflow int, and signum keeps the result
     * at -1, 0 or 1.
     */
    private class SizeComparator implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            return compareArea(lhs, rhs);
        }

        public int compareArea(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
