/*
 * Overlay shown when a video finishes, with its cover, the next video's cover and title, and a
 * countdown to the next video. The caller binds the video, sets a callback and starts the
 * countdown with setInCountDown. countDownTicker then calls setInCountDown again each second until
 * it reaches zero and autoJump runs. Any click, hiding the view, detaching it or calling
 * pauseCountDown stops the ticker and shows the replay text instead. The auto-play checkbox
 * mirrors the player setting for autoplay on mobile networks.
 */
package com.netease.newsreader.newarch.video.detail.content.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * 视频播放完成的封面
 */
public class VideoDetailEndView extends RelativeLayout implements View.OnClickListener, Themeable {

    private NTESImageView2 coverImage;
    private NTESImageView2 nextCoverImage;
    private TextView countdownText;
    private TextView countdownLabel;
    private TextView replayText;
    private TextView pauseText;
    private CheckBox autoPlayCheckBox;
    /**
     * True only while setAutoPlaySwitchVisible syncs the checkbox, so that sync is neither saved
     * nor reported.
     */
    private boolean syncingAutoPlay;
    private View manualSkipView;
    private TextView titleText;
    private TextView playNextText;

    /**
     * Seconds left in the countdown; pauseCountDown sets it to 0, so a pause event is sent at most
     * once per countdown.
     */
    private int countdownSeconds;

    /**
     * Both set by bindVideo and sent with every reported event.
     */
    private String videoId;
    private long playTimeMs;
    private EndViewListener endCallback;

    public VideoDetailEndView(Context context) {
        super(context);
        initViews();
    }

    public VideoDetailEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoDetailEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.a16, this);
        manualSkipView = findViewById(R.id.amk);
        coverImage = (NTESImageView2) findViewById(R.id.vx);
        nextCoverImage = (NTESImageView2) findViewById(R.id.aml);
        countdownText = (TextView) findViewById(R.id.blo);
        countdownLabel = (TextView) findViewById(R.id.blq);
        pauseText = (TextView) findViewById(R.id.j0);
        replayText = (TextView) findViewById(R.id.blp);
        titleText = (TextView) findViewById(R.id.bmr);
        playNextText = (TextView) findViewById(R.id.jo);
        manualSkipView.setOnClickListener(this);
        pauseText.setOnClickListener(this);
        playNextText.setOnClickListener(this);
        findViewById(R.id.ev).setOnClickListener(this);
        autoPlayCheckBox = (CheckBox) findViewById(R.id.bd_);
        // Set before the listener is attached, so the first state is neither saved nor reported.
        autoPlayCheckBox.setChecked(PlayerSettings.isAutoPlayNextInMobileNetworkEnabled());
        // Fires for user taps and for setChecked alike, except while the box is synced from the
        // settings. Each other change is saved to the player settings and reported.
        autoPlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (syncingAutoPlay) {
                    return;
                }
                PlayerSettings.setAutoPlayNextInMobileNetworkEnabled(checked);
                GalaxyEventSender.sendVideoStateChange(videoId, checked ? "非Wi-Fi自动连播视频打开" : "非Wi-Fi自动连播视频关闭", 0, 0);
            }
        });
    }

    public void bindVideo(String videoId, String coverUrl, String nextCoverUrl, String videoTitle, long playTime) {
        coverImage.loadImage(coverUrl);
        nextCoverImage.loadImage(nextCoverUrl);
        titleText.setText(videoTitle);
        this.videoId = videoId;
        this.playTimeMs = playTime;
    }

    public void setCallback(EndViewListener callback) {
        this.endCallback = callback;
    }

    /**
     * Trace for 2: shows 2, stores it and posts the ticker; the ticker shows 1, then 0, and at 0
     * autoJump runs. A negative value skips the display and jumps at once.
     */
    public void setInCountDown(int countDown) {
        if (countDown >= 0) {
            countdownText.setVisibility(VISIBLE);
            countdownLabel.setVisibility(VISIBLE);
            pauseText.setVisibility(VISIBLE);
            replayText.setVisibility(GONE);
            countdownText.setText(String.valueOf(countDown));
        }
        if (countDown > 0) {
            countdownSeconds = countDown;
            // Each call with a positive value posts one tick one second later.
            postDelayed(countDownTicker, 1000);
        } else {
            autoJump();
        }
    }

    private void autoJump() {
        // Reported with the bound play time and -1 as the last value.
        GalaxyEventSender.sendVideoStateChange(videoId, "自动跳转", playTimeMs, -1);
        if (endCallback != null) {
            endCallback.onAutoSkip();
        }
    }

    public void pauseCountDown() {
        // Removing the pending tick stops the countdown before autoJump can run.
        removeCallbacks(countDownTicker);
        countdownText.setVisibility(GONE);
        countdownLabel.setVisibility(GONE);
        pauseText.setVisibility(GONE);
        replayText.setVisibility(VISIBLE);
        // Also silent after the countdown has reached zero by itself, since the ticker leaves the
        // value at 0.
        if (countdownSeconds > 0) {
            countdownSeconds = 0;
            GalaxyEventSender.sendVideoStateChange(videoId, "暂停自动", playTimeMs, -1);
        }
    }

    @Override
    public void applyTheme2() {
        CommonManager.getInstance().getDeviceManager().setTextColor(countdownText, R.color.sq);
        CommonManager.getInstance().getDeviceManager().setTextColor(countdownLabel, R.color.v1);
        CommonManager.getInstance().getDeviceManager().setTextColor(replayText, R.color.v1);
        CommonManager.getInstance().getDeviceManager().setTextColor(pauseText, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleText, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor(playNextText, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setViewBackground(pauseText, R.drawable.or);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(playNextText,
                (int) DisplayUtils.dpToPxWithResources(getResources(), 8), R.drawable.ar2, 0, 0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so autoJump never fires for a detached view.
        removeCallbacks(countDownTicker);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Every click stops the countdown first, including the checkbox row.
        pauseCountDown();
        switch (v.getId()) {
            case R.id.amk: {
                if (endCallback != null) {
                    endCallback.onManualSkip();
                }
                GalaxyEventSender.sendVideoStateChange(videoId, "手动跳转", playTimeMs, -1);
                break;
            }
            case R.id.jo: {
                if (endCallback != null) {
                    endCallback.onNextClick();
                }
                break;
            }
            case R.id.j0: {
                pauseCountDown();
                break;
            }
            case R.id.ev: {
                boolean isChecked = autoPlayCheckBox.isChecked();
                // Not inside a sync, so the change listener saves and reports the new value.
                autoPlayCheckBox.setChecked(!isChecked);
                break;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the overlay stops the countdown and shows the replay text.
        if (visibility != VISIBLE) {
            pauseCountDown();
        }
    }

    public void setAutoPlaySwitchVisible(boolean isVisible) {
        ViewUtils.setVisibilityById(this, R.id.ev, isVisible ? VISIBLE : GONE);
        // The flag around setChecked makes the checked-change listener skip this sync.
        syncingAutoPlay = true;
        autoPlayCheckBox.setChecked(PlayerSettings.isAutoPlayNextInMobileNetworkEnabled());
        syncingAutoPlay = false;
    }

    /**
     * A field initializer, so it exists before any constructor calls initViews.
     */
    private Runnable countDownTicker = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            setInCountDown(countdownSeconds);
        }
    };

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Sizes come from orientation-specific dimensions, which getDimension returns in pixels.
        int nextVideoCoverSize = (int) getResources().getDimension(isLandscape ? R.dimen.ke : R.dimen.kf);
        int nextVideoCoverHeight = (int) getResources().getDimension(isLandscape ? R.dimen.kc : R.dimen.kd);
        int nextVideoMaskWidth = (int) getResources().getDimension(isLandscape ? R.dimen.ka : R.dimen.kb);
        int videoTitleSize = (int) getResources().getDimension(isLandscape ? R.dimen.kg : R.dimen.kh);
        nextCoverImage.getLayoutParams().width = nextVideoCoverSize;
        nextCoverImage.getLayoutParams().height = nextVideoCoverHeight;
        manualSkipView.getLayoutParams().width = nextVideoMaskWidth;
        // Set in pixels to match the value from getDimension.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoTitleSize);
    }

    public interface EndViewListener {
        void onNextClick();
        void  onManualSkip();
        void onAutoSkip();
    }
}
