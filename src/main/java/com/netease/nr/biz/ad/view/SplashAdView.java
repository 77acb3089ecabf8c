/*
 * Shows a launch ad from local files. showAd checks the ad's category and that its files exist,
 * then loads the image; video categories also start a muted video. The video player and the
 * countdown start as view stubs and are inflated on first use, then kept in fields. A successful
 * image load notifies both listeners, then shows and starts the countdown. The countdown's finish,
 * or a click on the view with id R.id.gt, is forwarded to the show listener, and video readiness
 * or errors are reported through the load listener.
 */
package com.netease.nr.biz.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.SurfaceComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.ad.newAd.AdCategory;
import com.netease.nr.biz.ad.newAd.AdContract;
import com.netease.nr.biz.ad.newAd.LaunchAdInfo;

import java.io.File;

public class SplashAdView extends RelativeLayout implements View.OnClickListener, AdCountDownView.CountDownListener {
    /**
     * Placeholder for the player. videoView stays null until ensureVideoView inflates this stub.
     */
    private ViewStub videoViewStub;
    private NTESVideoView videoView;
    /**
     * Placeholder for the countdown. countDownView stays null until showCountDown or
     * startCountDown inflates it.
     */
    private ViewStub countDownViewStub;
    private AdCountDownView countDownView;
    private GridAdImageView imageView;
    private AdLoadListener loadListener;
    private AdShowListener showListener;


    public SplashAdView(Context context) {
        this(context, null);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from both constructors, so imageView is set before any public method runs. Those
     * methods use imageView without a null check.
     */
    protected void initView() {
        inflate(getContext(), R.layout.ki, this);

        videoViewStub = ViewUtils.findView(this, R.id.cj);
        countDownViewStub = ViewUtils.findView(this, R.id.gu);
        imageView = ViewUtils.findView(this, R.id.co);
        imageView.setWithAnim(false);
    }


    /**
     * 停止倒计时,视频播放
     */
    public void stop() {
        // Stops the countdown first. The player is released only if it was inflated; if no video
        // ever played, only the countdown stops.
        if (countDownView != null) {
            countDownView.stop();
        }
        if (videoView == null) {
            return;
        }
        videoView.release();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        if (countDownView != null) {
            countDownView.stop();

        }
    }


    /**
     * 播放视频
     */
    public void playVideo(final LaunchAdInfo adData) {
        // Returns without effect when there is no stub, the ad data fails CollectionUtils.valid,
        // or there is no video path.
        if (videoViewStub == null || !CollectionUtils.valid(adData) || !CollectionUtils.valid(adData.videoPath)) {
            return;
        }
        if (!ensureVideoView()) {
            return;
        }
        String url = adData.videoPath;
        // The listener is attached before setMedia and play, so the readiness or error of this
        // playback reaches loadListener.
        setVideoLoadListener(adData);
        View view = findViewById(R.id.gr);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        videoView.setVisibility(VISIBLE);
        videoView.setMute(true);
        videoView.setMedia(new BaseSource(url));
        videoView.play();
        videoView.setPlayWhenReady(true);
    }

    /**
     * Inflates the player stub at most once and caches the result in videoView. Returns false,
     * leaving videoView null, when the inflated view is not an NTESVideoView. Because the setters
     * below call it, they can inflate the player even before playVideo runs.
     */
    private boolean ensureVideoView() {
        if (videoView == null) {
            View inflated = videoViewStub.inflate();
            if (inflated instanceof NTESVideoView) {
                videoView = (NTESVideoView) inflated;
                videoView.setVisibility(VISIBLE);
                videoView.getComponent(ControlComponent.class).showViews(0, 1, 2, 4, 3);
            } else {
                return false;
            }
        }
        return true;
    }

    public void setVideoViewGravity(int gravity) {
        // The gravity value is passed unchanged to the surface component's setRotation. showAd
        // passes Gravity.CENTER for full-screen video and CENTER_HORIZONTAL|TOP for common video.
        if (ensureVideoView() && CollectionUtils.valid(videoView)) {
            videoView.getComponent(SurfaceComponent.class).setRotation(gravity);
        }
    }

    public void setVideoViewBackground(int colorResId) {
        if (ensureVideoView() && CollectionUtils.valid(videoView)) {
            // The value is passed straight to setBackgroundColor. Callers in this class pass Color
            // constants.
            videoView.setBackgroundColor(colorResId);
        }
    }

    /**
     * 展示倒计时控件
     */
    public void showCountDown() {
        // Inflates the countdown lazily and registers this view as its click listener, so taps on
        // it reach onClick.
        if (countDownViewStub == null) {
            return;
        }
        if (countDownView == null) {
            View inflated = countDownViewStub.inflate();
            if (inflated instanceof AdCountDownView) {
                countDownView = (AdCountDownView) inflated;
            }
        }
        if (countDownView != null) {
            countDownView.setVisibility(VISIBLE);
            countDownView.setOnClickListener(this);
        }
    }

    /**
     * 显示广告标记
     */
    public void setAdTag(String adMark) {
        TextView textView = ViewUtils.findView(this, R.id.ce);
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(adMark)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(adMark);
        }
    }

    public void startCountDown(long duration) {
        // Returns early while a countdown is already running, so a repeated image-load success
        // does not restart it.
        if (countDownViewStub == null || (countDownView != null && countDownView.isRunning())) {
            return;
        }
        if (countDownView == null) {
            View inflated = countDownViewStub.inflate();
            if (inflated instanceof AdCountDownView) {
                countDownView = (AdCountDownView) inflated;
            }
        }
        if (countDownView != null) {
            countDownView.setVisibility(VISIBLE);
            countDownView.setOnClickListener(this);
        }
        // The tick interval is 1000, and each tick only logs through onTick2. When the countdown
        // finishes, onFinish2 runs.
        countDownView.start(duration, 1000l, this);

    }

    public void initGrid() {
        // A 3x3 grid. showAd calls this before verifying the files, so the grid is set up even
        // when showAd returns false.
        imageView.setRowAndColumn(3, 3);
    }

    public void loadImage(LaunchAdInfo adData) {
        setImageLoadListener(adData);
        // The load listener is set before loading starts so that the outcome for this adData
        // reaches the callbacks. The image is read from the local file adData.imagePath.
        imageView.loadImageFromFile(CommonManager.getInstance().getImageManager().getRequestManager(getContext()), new File(adData.imagePath), true);
    }

    public void setOnAdLoadListener2(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnAdShowListener(AdShowListener showListener) {
        this.showListener = showListener;
    }


    public void setOnGridClickListener(GridAdImageView.OnGridClickListener listener) {
        imageView.setOnGridClickListener(listener);
    }

    /**
     * The countdown starts only after the image loads. A load failure is reported to loadListener
     * alone, and no countdown runs.
     */
    private void setImageLoadListener(final LaunchAdInfo adData) {
        imageView.setOnLoadListener(new NTESImageView2.OnLoadListener() {
            @Override
            public void onLoadSuccess2() {
                if (loadListener != null) {
                    loadListener.onImageLoad(true, adData);
                }
                if (showListener != null) {
                    showListener.onImageShown();
                }
                showCountDown();
                startCountDown(adData.duration);
            }

            @Override
            public void onLoadStarted2() {

            }

            @Override
            public void onLoadFailure() {
                if (loadListener != null) {
                    loadListener.onImageLoad(false, adData);
                }
            }
        });
    }

    /**
     * On readiness, a full-screen video ad switches its background to black, replacing the white
     * that showAd set right after playVideo. On error, the player is hidden before the failure is
     * reported.
     */
    private void setVideoLoadListener(final LaunchAdInfo adData) {
        if (this.videoView == null) {
            return;
        }
        this.videoView.addListener(new EmptyPlayerListener() {
            @Override
            public void onPlayFlowReady(PlayFlow state) {
                super.onPlayFlowReady(state);
                if (adData != null && adData.category == AdCategory.VIDEO$FULLSCREEN) {
                    setVideoViewBackground(Color.BLACK);
                }
                if (SplashAdView.this.loadListener != null) {
                    SplashAdView.this.loadListener.onVideoLoad(true, adData);
                }
            }

            @Override
            public void onError(NewsPlayerFailure err) {
                super.onError(err);
                if (SplashAdView.this.videoView == null) {
                    return;
                }
                SplashAdView.this.videoView.setVisibility(GONE);
                if (SplashAdView.this.loadListener != null) {
                    SplashAdView.this.loadListener.onVideoLoad(false, adData);
                }
            }

            @Override
            public void onPlayerReset() {
                super.onPlayerReset();
            }
        });
    }

    /**
     * 展示广告
     *
     * @return true, 展示成功
     */
    public boolean showAd(final LaunchAdInfo adData) {
        // true only means loading has started; success or failure arrives later through the
        // listeners. false is returned when the files fail verification or the category has no
        // case here.
        switch (adData.category) {
            case COMMON$COMMON:
                if (!verifyImageDataValid(adData)) {
                    Logger.log(AdContract.log, "verifyImageDataValid common style fail.");
                    return false;
                }
                loadImage(adData);
                return true;
            case COMMON$FULLSCREEN:
                if (!verifyImageDataValid(adData)) {
                    Logger.log(AdContract.log, "verifyImageDataValid fullscreen style fail.");
                    return false;
                }
                loadImage(adData);
                return true;
            case COMMON$GRID:
                initGrid();
                if (!verifyImageDataValid(adData)) {
                    Logger.log(AdContract.log, "verifyImageDataValid grid style fail.");
                    return false;
                }
                loadImage(adData);
                return true;
            case COMMON$FULLSCREEN$GRID:
                initGrid();
                if (!verifyImageDataValid(adData)) {
                    Logger.log(AdContract.log, "verifyImageDataValid grid style fail.");
                    return false;
                }
                loadImage(adData);
                return true;
            case VIDEO$FULLSCREEN:
                if (!verifyVideoDataValid(adData)) {
                    Logger.log(AdContract.log, "verifyVideoDataValid fullscreen style fail.");
                    return false;
                }
                Logger.log(AdContract.log, "show fullscreen style video ad start...");
                // With an empty video path, only the image is loaded. verifyVideoDataValid allows
                // this when the image file exists.
                if (!TextUtils.isEmpty(adData.videoPath)) {

                    playVideo(adData);
                    setVideoViewGravity(Gravity.CENTER);
                    setVideoViewBackground(Color.WHITE);
                }
                // The image is loaded for video ads too, which is the path that starts the
                // countdown.
                loadImage(adData);
                return true;
            case VIDEO$COMMON:
                if (!verifyVideoDataValid(adData)) {
                    Logger.log(AdContract.log, "verifyVideoDataValid common style fail.");
                    return false;
                }
                Logger.log(AdContract.log, "show common style video ad start...");
                if (!TextUtils.isEmpty(adData.videoPath)) {

                    playVideo(adData);
                    setVideoViewGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    setVideoViewBackground(Color.WHITE);
                }
                loadImage(adData);

                return true;
            default:
                return false;
        }

    }

    /**
     * Accepts the ad if either the image file or the video file exists. Examples: empty imagePath
     * with an existing video file gives true; an imagePath whose file is missing, plus a missing
     * video, gives false; an existing image with no videoPath gives true.
     */
    private boolean verifyVideoDataValid(LaunchAdInfo adData) {
        if (adData == null) {
            return false;
        }
        File video = null;
        if (!TextUtils.isEmpty(adData.videoPath)) {
            video = new File(adData.videoPath);
        }

        if (TextUtils.isEmpty(adData.imagePath)) {
            if (video == null || !video.exists()) {
                // 图片背景无，视频无，当然就无法显示了
                return false;
            }
            return true;
        }
        File image = new File(adData.imagePath);
        if (image != null && image.exists()) {
            return true;
        }
        if (video != null && video.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Requires a non-empty imagePath that points to an existing file; the video is not considered.
     */
    private boolean verifyImageDataValid(LaunchAdInfo adData) {
        if (adData == null) {
            return false;
        }
        if (TextUtils.isEmpty(adData.imagePath)) {
            return false;
        }
        File image = new File(adData.imagePath);
        if (image != null && image.exists()) {
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // Only the view with id R.id.gt counts as a skip: it stops the countdown before notifying
        // the show listener.
        if (v.getId() == R.id.gt) {
            if (countDownView != null) {
                countDownView.stop();
            }
            if (showListener != null) {
                showListener.onSkip();
            }
        }
    }

    @Override
    public void onTick2(long millisUntilFinished) {
        Logger.log(AdContract.log, "AdCountDownCallback - onTick -");
    }

    /**
     * Normal end of the countdown; the show listener decides what follows.
     */
    @Override
    public void onFinish2() {
        Logger.log(AdContract.log, "AdCountDownCallback - onFinish -");
        if (showListener != null) {
            showListener.onCountDownFinish();
        }
    }

    /**
     * Each callback receives the same adData passed to showAd, so the caller can tell which ad the
     * result belongs to.
     */
    public interface AdLoadListener {

        void onImageLoad(boolean success, LaunchAdInfo adData);

        void onVideoLoad(boolean success, LaunchAdInfo adData);
    }

    /**
     * onImageShown fires on image-load success, just before the countdown starts.
     */
    public interface AdShowListener {
        void onSkip();

        void onCountDownFinish();

        void onImageShown();
    }


}
