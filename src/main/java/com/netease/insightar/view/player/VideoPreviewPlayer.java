/*
 * A FrameLayout that stacks a full-size VideoView under a centred play button and plays the path
 * given to setVideoPath. Tapping the button hides it and starts playback. Tapping the video while
 * it plays pauses it and shows the button again. When playback completes, the video rewinds and
 * the button reappears. Errors are only logged. The PreviewControl calls let a host drive the same
 * VideoView from its own lifecycle.
 */
package com.netease.insightar.view.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.netease.insightar.R;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.Logger;

/**
 * video view
 * 视频预览
 */
public class VideoPreviewPlayer
    extends FrameLayout
    implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, PreviewControl {

  private static final String LOG_TAG = "VideoPreviewPlayer";

  private VideoView videoView;

  private ImageView playButton;

  private String videoPath;

  public VideoPreviewPlayer(@NonNull Context context) {
    this(context, null);
  }

  public VideoPreviewPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoPreviewPlayer(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    // 62 dp is converted to pixels so the button keeps the same physical size on every screen
    // density.
    final int playerSize = DeviceUtils.dpToPx(context, 62);
    playButton = new ImageView(context);
    playButton.setImageResource(R.drawable.insight_ar_play_video_btn);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playerSize, playerSize);
    params.gravity = Gravity.CENTER;
    playButton.setLayoutParams(params);

    videoView = new VideoView(context);
    FrameLayout.LayoutParams videoParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    videoView.setLayoutParams(videoParams);
    videoView.setOnCompletionListener(this);
    videoView.setOnErrorListener(this);

    // The video is added first so the play button draws on top of it.
    addView(videoView);
    addView(playButton);

    playButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        playButton.setVisibility(INVISIBLE);
        videoView.start();
      }
    });

    videoView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (videoView.isPlaying()) {
          videoView.pause();
          playButton.setVisibility(VISIBLE);
        }
      }
    });
  }

  @Override public void start() {
    if (!videoView.isPlaying()) {
      // The path is reloaded on each start while not playing, so playback begins again near the
      // start rather than from a paused position.
      videoView.setVideoPath(videoPath);
      videoView.seekTo(1);
      videoView.start();
    }
  }

  @Override public void resume() {
    // The button is shown whenever resume is called, whether or not the video is playing.
    playButton.setVisibility(VISIBLE);
    if (!videoView.isPlaying()) {
      videoView.seekTo(1);
      videoView.resume();
    }
  }

  @Override public void pause() {
    // canPause guards against sources that do not support pausing.
    if (videoView.isPlaying() && videoView.canPause()) {
      videoView.pause();
    }
  }

  @Override public void stop() {

  }

  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    if (mediaPlayer == null) {
      return;
    }

    // Rewinding to 0 makes the next tap on the button play from the beginning.
    mediaPlayer.seekTo(0);

    playButton.setVisibility(VISIBLE);
  }

  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    Logger.error(LOG_TAG, "VideoPlayer error: " + what + ", Extra:" + extra);

    // Returning true tells VideoView the error is handled, so it shows no error dialog of its own.
    return true;
  }

  public void setVideoPath(String path) {
    // The path is kept so that start can reload it later.
    this.videoPath = path;

    videoView.setVideoPath(videoPath);

    videoView.seekTo(1);
  }
}
