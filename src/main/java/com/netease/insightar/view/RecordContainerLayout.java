/*
 * Builds a camera capture control in code from a shutter image, a circular recording progress bar
 * and a duration label, all anchored at the bottom center. A tap on the shutter asks the listener
 * for a photo, a long press switches to recording mode, and a tap on the progress bar switches
 * back; each switch needs a listener to be set. As a RecordProgressListener it receives recording
 * progress, finish and error events and updates the bar and label to match. Capture events are
 * ignored.
 */
package com.netease.insightar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.insightar.R;
import com.netease.insightar.record.RecordProgressListener;
import com.netease.insightar.util.DeviceUtils;

public class RecordContainerLayout extends FrameLayout implements RecordProgressListener {

    private RecordingProgressBar progressBar;// 录制中显示的进度按钮，点击停止录制
    private ImageView shotButton;// 拍照按钮
    private TextView durationText;// 长按开始之后显示的时长
    private RecordContainerListener listener;// 拍照/录像的监听器

    public RecordContainerLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RecordContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecordContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        progressBar = new RecordingProgressBar(context);
        // A 70 dp square shared by the progress bar and the shutter, so both occupy the same spot.
        int progressBarSize = DeviceUtils.dpToPx(context, 70);
        FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(progressBarSize, progressBarSize);
        progressBarParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setCenterImage(R.drawable.insight_ar_recording_progress_rect);
        progressBar.setCenterSquareWidth(DeviceUtils.dpToPx(context, 20));
        progressBar.setCircleColor(context.getResources().getColor(R.color.colorWhite));
        progressBar.setCircleProgressColor(context.getResources().getColor(R.color.colorRed));
        progressBar.setRingWidth(DeviceUtils.dpToPx(context, 2));
        progressBar.setSquareIsDisplayable(false);

        shotButton = new ImageView(context);
        // The same params object is reused, so any later change to it affects both views.
        shotButton.setLayoutParams(progressBarParams);
        shotButton.setBackgroundResource(R.drawable.insight_ar_camera_shot);

        durationText = new TextView(context);
        durationText.setText("0s");
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        durationParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // 96 dp from the bottom puts the label above the 70 dp button area.
        durationParams.bottomMargin = DeviceUtils.dpToPx(context, 96);
        durationText.setLayoutParams(durationParams);

        progressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });

        shotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        shotButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startRecording();
                // Returning true consumes the long press, so the click listener does not also take
                // a photo when the finger lifts.
                return true;
            }
        });

        addView(progressBar);
        // Added after the progress bar, the shutter draws over it and receives touches until
        // startRecording hides it.
        addView(shotButton);
        addView(durationText);
        durationText.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing when no listener is set; otherwise the UI switches to recording mode before the
     * listener is told to start.
     */
    private void startRecording() {
        if (listener != null) {
            durationText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            shotButton.setVisibility(View.GONE);
            listener.onStartRecording();
        }
    }

    private void takePhoto() {
        if (listener != null) {
            listener.onTakePhoto();
        }
    }

    /**
     * Also callable from outside the class; it resets the label to 0s and the bar to 0 and
     * restores the shutter, but only when a listener is set.
     */
    public void stopRecording() {
        if (listener != null) {
            durationText.setVisibility(View.INVISIBLE);
            durationText.setText("0s");
            progressBar.setProgress(0);
            progressBar.setVisibility(GONE);
            shotButton.setVisibility(View.VISIBLE);
            listener.onStopRecording();
        }
    }

    @Override
    public void onRecordStart() {
        // do nothing
    }

    @Override
    public void onRecordProgress(int progress, int duration) {
        progressBar.setProgress(progress);
        // The duration value is printed with an s suffix, e.g. 7 becomes 7s.
        durationText.setText(duration + "s");
    }

    /**
     * Only the bar and shutter are reset here; the label keeps its visibility and last duration.
     */
    @Override
    public void onRecordError(String errorStr) {
        progressBar.setVisibility(GONE);
        shotButton.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the idle UI like stopRecording but without calling onStopRecording, and leaves
     * everything as is when no listener is set.
     */
    @Override
    public void onRecordFinish(String filePath, @Nullable Bitmap cover) {
        if (listener != null) {
            durationText.setVisibility(View.INVISIBLE);
            durationText.setText("0s");
            progressBar.setProgress(0);
            progressBar.setVisibility(GONE);
            shotButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCaptureError(String errorStr) {
        // do nothing
    }

    @Override
    public void onCaptureFinish(String filePath, @Nullable Bitmap cover) {
        // do nothing
    }

    public void setRecordContainerListener(RecordContainerListener listener) {
        this.listener = listener;
    }

    public interface RecordContainerListener {
        void onStartRecording();

        void onStopRecording();

        void onTakePhoto();
    }

}
