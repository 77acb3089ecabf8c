/*
 * Drives photo capture and timed video recording on an NEArView and reports progress and results
 * to two RecordProgressListener instances: the caller's and an auxiliary one. A CountDownTimer
 * limits the recording length. It starts when the view reports that recording began and, on
 * finishing, asks the view to stop. The recording flag and the timer start follow the view's
 * record callbacks. register must therefore be called before recording, and release stops
 * recording and unregisters.
 */
package com.netease.insightar.record;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;

import com.netease.insightar.NEArView;
import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.view.RecordContainerLayout;

/**
 * 拍摄控制器
 */
public class RecordController implements RecordContainerLayout.RecordContainerListener {
  private static final int STATE_IDLE = 0;

  private final NEArView arView;

  private CountDownTimer timer;
  /**
   * Overwritten by createTimer in the constructor.
   */
  private int durationMs = 15500;
  private static final int MAX_DURATION_SECONDS = 60;
  private static final int DEFAULT_DURATION_MS = 15500;

  /**
   * 额外的监听者
   */
  private final RecordProgressListener auxListener;

  /**
   * 调用方的监听者
   */
  private final RecordProgressListener listener;

  /**
   * Both listeners are called without null checks, so neither may be null.
   */
  public RecordController(NEArView arView, RecordProgressListener listener,
                          RecordProgressListener auxListener, int durationInSec) {
    this.arView = arView;
    this.auxListener = auxListener;
    this.listener = listener;
    createTimer(durationInSec);
  }

  /**
   * 创建录制计时器
   */
  private void createTimer(int durationInSec) {
    // Durations outside 1 to 60 seconds fall back to 15500 ms; otherwise 500 ms is added. For
    // example, 10 seconds gives 10500 ms.
    if (durationInSec <= 0 || durationInSec > MAX_DURATION_SECONDS) {
      durationMs = DEFAULT_DURATION_MS;
    } else {
      durationMs = durationInSec * 1000 + 500;
    }

    // Ticks every 100 ms for the whole durationMs.
    timer = new CountDownTimer(durationMs, 100) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Elapsed time as a percentage and in whole seconds, computed in long arithmetic. For
        // example, with durationMs 15500 and 7750 ms left, progress is 50 and current is 7.
        int progress = (int) (100 * (durationMs - millisUntilFinished) / durationMs);
        int current = (int) ((durationMs - millisUntilFinished) / 1000);
        notifyProgress(progress, current);
      }

      @Override
      public void onFinish() {
        // Reports completion with durationMs / 1000 seconds, which is 15 for the default 15500,
        // then asks the view to stop. The video file arrives later through recordCallback.
        notifyProgress(100, durationMs / 1000);
        onStopRecording();
      }
    };
  }

  /**
   * 回调当前进度
   */
  private void notifyProgress(int progress, int current) {
    // Progress goes to the caller's listener first. The other notify methods call auxListener
    // first.
    listener.onRecordProgress(progress, current);
    auxListener.onRecordProgress(progress, current);
  }

  /**
   * 拍摄过程中出错
   */
  private void notifyCaptureError(String msg) {
    auxListener.onCaptureError(msg);
    listener.onCaptureError(msg);
  }

  /**
   * 录制已完成，生成视频文件
   */
  private void notifyRecordFinish(String videoFilePath, Bitmap videoCover) {
    auxListener.onRecordFinish(videoFilePath, videoCover);
    listener.onRecordFinish(videoFilePath, videoCover);
    stopTimer();
  }

  /**
   * 录制遇到错误
   */
  private void notifyRecordError(String errorMsg) {
    auxListener.onRecordError(errorMsg);
    listener.onRecordError(errorMsg);
  }

  /**
   * 拍摄照片已完成
   */
  private void notifyCaptureFinish(final String imgFilePath, Bitmap imgBitmap) {
    auxListener.onCaptureFinish(imgFilePath, imgBitmap);
    listener.onCaptureFinish(imgFilePath, imgBitmap);
  }

  /**
   * 开始AR录制定时器
   */
  private void startTimerOnRecord() {
    startTimer();
  }

  private OnArInsightCaptureFileSavedCallback captureCallback =
      new OnArInsightCaptureFileSavedCallback() {
        @Override
        public void onCaptureError(String errorMsg) {
          notifyCaptureError(errorMsg);
        }

        @Override
        public void onCaptureFinish(String imgFilePath, @Nullable Bitmap imgBitmap) {
          notifyCaptureFinish(imgFilePath, imgBitmap);
        }
      };


  private OnArInsightRecordCallback recordCallback = new OnArInsightRecordCallback() {
    @Override
    public void onRecordStart() {
      // The flag becomes true only here, when the view confirms the start. isRecording therefore
      // stays false between onStartRecording and this callback.
      recording = true;
      startTimerOnRecord();
    }

    @Override
    public void onRecordError(String errorMsg) {
      // Clears the flag and cancels the timer before notifying, so listeners see a stopped state.
      recording = false;
      stopTimer();
      notifyRecordError(errorMsg);
    }

    @Override
    public void onRecordFinish(String videoFilePath, Bitmap videoCover) {
      recording = false;
      notifyRecordFinish(videoFilePath, videoCover);
      stopTimer();
    }
  };

  public void register() {
    arView.registerArRecordListener(recordCallback);
  }

  public void release() {
    // Clears the flag, cancels the timer and asks the view to stop before unregistering. After
    // release, this controller receives no further record events.
    recording = false;
    stopTimer();
    onStopRecording();
    arView.unRegisterArRecordListener(recordCallback);
  }

  @Override
  public void onTakePhoto() {
    arView.doArTakePhoto(captureCallback);
  }

  @Override
  public void onStartRecording() {
    // Acts as a toggle: a call while recording stops the recording instead of starting a new file.
    if (isRecording()) {
      arView.doArStopRecord();
      return;
    }

    // Listeners hear onRecordStart here, before the view has started. The view's own start
    // callback only sets the flag and starts the timer.
    auxListener.onRecordStart();
    listener.onRecordStart();

    // Each recording goes to a new file in the temp video directory, named cache_ followed by the
    // current time in milliseconds and .mp4.
    String videoFilePath = FileUtil.getTempVideoDirPath(arView.getContext()) + "cache_"
        + System.currentTimeMillis() + ".mp4";
    arView.doArStartRecord(videoFilePath);
  }

  @Override
  public void onStopRecording() {
    arView.doArStopRecord();
  }

  public void startTimer() {
    timer.start();
  }

  public void stopTimer() {
    timer.cancel();
  }

  /**
   * Written only by recordCallback and release.
   */
  private boolean recording;

  public boolean isRecording() {
    return recording;
  }
}
