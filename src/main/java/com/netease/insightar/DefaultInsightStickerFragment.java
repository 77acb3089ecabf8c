/*
 * Provides the bottom control bar of an AR sticker screen, which either takes a photo or records
 * the screen depending on takeMode. A tap on the shutter view either passes a fresh .jpg path to
 * doArTakePhoto or builds a recorder parameter for a fresh .mp4 path and calls doArStartRecord.
 * The engine's record callback then sets or clears the recording flag and starts or stops a
 * CountDownTimer, which drives the progress ring and the seconds counter. The timer has to be
 * built in initBottomView before any recording starts. The record listener is registered only
 * between onStart and onStop, and onStop also resets the recording state.
 */
package com.netease.insightar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightRecorderParam;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.view.CircleImageView;
import com.netease.insightar.view.RecordingProgressBar;
import com.netease.newsreader.common.base.view.ToastHelper;

import java.io.File;
import java.io.IOException;

/**
 * desc   : 默认的拍照、录屏
 */
public class DefaultInsightStickerFragment extends BaseStickerFragment implements View.OnClickListener, OnArInsightCaptureFileSavedCallback {
    private final String tag = this.getClass().getSimpleName();

    private ImageView takePhotoView, switchModeView;
    private CircleImageView thumbnailView;
    private TextView counterText;
    private RecordingProgressBar recordingProgressBar;
    private CountDownTimer countDownTimer;
    private boolean recording;
    private OnThumbnailClickListener clickListener;

    /**
     * Bounds are in whole seconds, while the default duration is in milliseconds: 10 s plus 500
     * ms, which is 10500.
     */
    private static final int minRecordSeconds = 10;
    private static final int maxRecordSeconds = 20;
    private static final int defaultRecordDuration = (1000 * 10 + 500);
    /**
     * The CountDownTimer reads this value once when initBottomView builds it, and onTick reads the
     * field on every tick. So setRecordingCountTime must be called before initBottomView if the
     * timer's own length is to follow it.
     */
    private int recordingDuration = defaultRecordDuration;
    private String saveDir = saveRootDir;
    /**
     * The public Pictures directory plus an InsightAR folder. The path ends in a separator so that
     * a file name can be appended directly, and saveDir starts out equal to it.
     */
    private static final String saveRootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "InsightAR" + File.separator;
    /**
     * Creates the save folder if it is missing, then names the file after the current millisecond
     * time. A file that already has that name is reused; otherwise an empty file is created.
     * Returns null if creation throws IOException, and onClick passes that null on to
     * doArTakePhoto.
     */
    private String newPhotoFilePath() {
        if (!FileUtil.isFileExists(saveDir)) {
            new File(saveDir).mkdirs();
        }
        String fileName = "insight_ar_p" + System.currentTimeMillis() + ".jpg";
        String absolutePath = saveDir + fileName;
        if (FileUtil.isFileExists(absolutePath)) {
            return absolutePath;
        }

        try {
            File file = new File(absolutePath);
            file.createNewFile();
            return absolutePath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same steps as newPhotoFilePath with a v prefix and an .mp4 suffix. The result,
     * or null on IOException, becomes the recorder's video save path.
     */
    private String newVideoFilePath() {
        if (!FileUtil.isFileExists(saveDir)) {
            new File(saveDir).mkdirs();
        }
        String fileName = "insight_ar_v" + System.currentTimeMillis() + ".mp4";
        String absolutePath = saveDir + fileName;
        if (FileUtil.isFileExists(absolutePath)) {
            return absolutePath;
        }

        try {
            File file = new File(absolutePath);
            file.createNewFile();
            return absolutePath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isRecording() {
        return recording;
    }

    /**
     * Starts in record mode. switchTakeMode flips the value, and onClick reads it to decide what
     * the shutter does.
     */
    private int takeMode = 2;//1 take photo  2 record
    /**
     * Keeps the recording flag and the timer UI in step with the engine: start sets the flag and
     * shows the timer, while finish or error clears both. On finish, a null thumbnail only skips
     * the success toast and the thumbnail update.
     */
    private OnArInsightRecordCallback recordCallback = new OnArInsightRecordCallback() {

        @Override
        public void onRecordFinish(final String absolutePath, Bitmap bitmap) {
            recording = false;
            stopTimer();
            if(bitmap == null){
                showToast("录屏缩略图片渲染失败");
                return;
            }

            showToast("保存成功");
            thumbnailView.setImageBitmap(bitmap);

        }

        @Override
        public void onRecordError(String errorMessage) {
            recording = false;
            stopTimer();
            showToast("录屏失败： " + errorMessage);
        }

        @Override
        public void onRecordStart() {
            recording = true;
            startTimer();
        }
    };
    /**
     * 切换拍照 录屏 按钮
     */
    private void switchTakeMode() {
        // Each branch sets the new mode and swaps both icons together, so the two views never show
        // different modes.
        if (takeMode == 1) {
            takeMode = 2;
            switchModeView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.insight_ar_camera_turn_camera));
            takePhotoView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.insight_ar_camera_recording));
        } else if (takeMode == 2) {
            takeMode = 1;
            switchModeView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.insight_ar_camera_turn_recording));
            takePhotoView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.insight_ar_camera_shot));
        }
    }

    public static DefaultInsightStickerFragment newInstance() {
        Bundle args = new Bundle();

        DefaultInsightStickerFragment fragment = new DefaultInsightStickerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getBottomViewXml() {
        return R.layout.insight_ar_sticker_function_control;
    }

    @Override
    protected void initBottomView() {
        takePhotoView = (ImageView) findViewById(R.id.insight_ar_take_photo_iv);
        switchModeView = (ImageView) findViewById(R.id.insight_ar_switch_take_mode);
        thumbnailView = (CircleImageView) findViewById(R.id.insight_ar_photo_thumbnail_iv);
        counterText = (TextView) findViewById(R.id.insight_ar_recording_counter);
        recordingProgressBar = (RecordingProgressBar) findViewById(R.id.insight_ar_round_recording_bar);
        takePhotoView.setOnClickListener(this);
        switchModeView.setOnClickListener(this);
        thumbnailView.setOnClickListener(this);
        recordingProgressBar.setOnClickListener(this);
        // Ticks every 100 ms. When the time runs out, onFinish stops the recording itself and
        // resets the UI.
        countDownTimer = new CountDownTimer(recordingDuration, 100) {
            @Override
            public void onFinish() {
                doArStopRecord();
                stopTimer();
                countDownTimer.cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed percent: with 10500 ms in total and 5250 ms left, 100 * 5250 / 10500 =
                // 50. The math is done in long before the int cast.
                int progress = (int) (100 * (recordingDuration - millisUntilFinished) / recordingDuration);
                recordingProgressBar.setProgress(progress);
                // Shows whole elapsed seconds, e.g. 5250 / 1000 = 5 gives "5s".
                counterText.setText(((recordingDuration - millisUntilFinished) / 1000) + "s");
            }
        };
    }

    @Override
    public void on3dEventMessage(IAr3dEventMessage message) {

    }
    @Override
    public void onArRenderResult(ArInsightRenderResult arInsightRenderResult) {
        // Every render result is logged, but only error codes 24 and 25 also raise a toast.
        Log.e(tag,"ArInsightRenderResult: "+arInsightRenderResult.getErrorCode()+" - "+arInsightRenderResult.getExceptionMessage());
        switch (arInsightRenderResult.getErrorCode()){
            case 24://需要升级客户端
                ToastHelper.showToast(Toast.makeText(getActivity(),"需要升级客户端",Toast.LENGTH_SHORT));
                break;
            case 25://内容版本过旧
                ToastHelper.showToast(Toast.makeText(getActivity(),"内容版本过旧",Toast.LENGTH_SHORT));
                break;
            default:
        }

    }

    @Override
    public void onArEngineResult(ArInsightAlgResult arInsightAlgResult) {

    }


    /**
     * Called back after doArTakePhoto because this fragment is passed as the capture callback. A
     * null bitmap shows a failure toast and keeps the old thumbnail.
     */
    @Override
    public void onCaptureFinish(final String absolutePath, Bitmap bitmap) {
        if(bitmap == null){
            showToast("拍照缩略图片渲染失败");
            return;
        }
        showToast("拍照成功");
        thumbnailView.setImageBitmap(bitmap);

    }

    @Override
    public void onCaptureError(String errorMessage) {
        showToast("拍照失败: " + errorMessage);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In photo mode the shutter captures at once. In record mode it toggles: it stops an
        // ongoing recording, otherwise it starts one.
        if (id == R.id.insight_ar_take_photo_iv) {
            if (takeMode == 1) {
                doArTakePhoto(newPhotoFilePath(),this);
            } else {
                if (isRecording()) {
                    doArStopRecord();
                    // Resets the UI right away instead of waiting for onRecordFinish, which calls
                    // stopTimer again.
                    stopTimer();
                } else {

                    String absolutePath = newVideoFilePath();
                    // The video bit rate is set explicitly to 16,000,000 on the builder.
                    ArInsightRecorderParam recorderParam = new ArInsightRecorderParam.Builder().setVideoSavedPath(absolutePath).setVideoBitRate(16000000).build();
                    doArStartRecord(recorderParam);

                }
            }

        } else if (id == R.id.insight_ar_photo_thumbnail_iv) {
            if (clickListener != null) {
                clickListener.onThumbnailClicked();
            }

        } else if (id == R.id.insight_ar_switch_take_mode) {
            // Mode switching is ignored while a recording is in progress.
            if (!isRecording()) {
                switchTakeMode();
            }
        } else if (id == R.id.insight_ar_round_recording_bar) {
            // Tapping the progress ring only stops the engine; the UI reset is left to the record
            // callbacks.
            if (isRecording()) {
                doArStopRecord();
            }
        }
    }


    @Override

    public void onMoreItemClicked() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means record callbacks only arrive while
        // the fragment is started.
        registerArRecordListener(recordCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag and the timer here means a recording cut off by stop shows no timer
        // when the screen returns.
        recording = false;
        unRegisterArRecordListener(recordCallback);
        stopTimer();
    }

    public void setClickListener(OnThumbnailClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Accepts 10 to 20 seconds inclusive. For example, 15 gives 15500 ms, while 5 or 30 fall back
     * to 10500 ms.
     */
    public void setRecordingCountTime(int second) {
        if (second >= minRecordSeconds && second <= maxRecordSeconds) {
            this.recordingDuration = second * 1000 + 500;
        } else {
            this.recordingDuration = defaultRecordDuration;
        }
    }

    /**
     * Hides the shutter and the sticker picker and shows the ring and the counter. countDownTimer
     * must already exist, so initBottomView has to have run.
     */
    public void startTimer() {
        recordingProgressBar.setVisibility(View.VISIBLE);
        takePhotoView.setVisibility(View.INVISIBLE);
        setStickerSelectViewVisibility(false);
        countDownTimer.start();
        counterText.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses startTimer and resets the counter text to "0s". Calling it again with no timer
     * running only reapplies the same visibilities.
     */
    public void stopTimer() {
        takePhotoView.setVisibility(View.VISIBLE);
        recordingProgressBar.setVisibility(View.INVISIBLE);
        setStickerSelectViewVisibility(true);
        countDownTimer.cancel();
        counterText.setVisibility(View.INVISIBLE);
        counterText.setText("0s");
    }

    /**
     * Lets the host react to a thumbnail tap; if no listener is set, the tap is ignored.
     */
    public interface OnThumbnailClickListener {
        void onThumbnailClicked();
    }
}
