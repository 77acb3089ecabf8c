/*
 * Shows one paid audio course and drives the shared AudioManager player for it. Intent extras give
 * the course id, item id, resume time and entry mode. loadData asks PayCoursePresenter for the
 * course, and the success callback stores mPayCourseBean, builds the playable list (all items if
 * bought, otherwise only preview-allowed ones), starts playback and refreshes the views and the
 * directory fragment. The player's metadata and state callbacks keep mPid and mMid in step with
 * the playing media id. They also start or stop a seek bar refresh that ticks on a scheduled
 * executor and posts to a weak-referencing Handler. Login, kick-out and purchase events reload the
 * course, and onDestroy undoes the registrations made in onCreate.
 */
package com.netease.vopen.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.awakening.music.AudioManager;
import com.netease.awakening.music.utils.MediaIdUtil;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.account.observer.LoginObserver;
import com.netease.vopen.account.observer.LoginObserverSubject;
import com.netease.vopen.base.BaseActivity;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.db.DBAudioHelper;
import com.netease.vopen.event.PurchasedEvent;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.pay.presenter.PayCoursePresenter;
import com.netease.vopen.pay.ui.views.DirGroupView;
import com.netease.vopen.pay.view.ICourseDetailView;
import com.netease.vopen.payment.VopenPayActivity;
import com.netease.vopen.utils.StringUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.image.AwaImageView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One instance receives audio status, login and presenter callbacks through these interfaces, and
 * they all read and write the shared fields declared below, so any callback may find
 * mPayCourseBean still null.
 */
public class PayAudioDetailActivity extends BaseActivity implements View.OnClickListener, AudioManager.OnAudioStatusChangeListener, LoginObserverSubject, ICourseDetailView {

    /**
     * Resume position in seconds: playMusic multiplies it by 1000 before seeking, while the seek
     * bar passes millisecond progress to the same seekTo.
     */
    public static final String PARAMS_TIME = "start_time";

    /**
     * Item id within the course. It is matched against PayMusicInfo.getMid() and is the second
     * part of a player media id.
     */
    public static final String PARAMS_MID = "mid";
    /**
     * Course id. It is sent to the presenter and compared with the first part of a player media
     * id.
     */
    public static final String PARAMS_PID = "pid";
    /**
     * Entry mode read into the from field; 1 makes playMusic resume from the stored play record
     * when nothing is playing.
     */
    public static final String PARAMS_FROM = "from";

    private long startTime;
    private String mPid;
    private String mMid;
    /**
     * Created at construction, nulled in onDestroy and recreated on demand in
     * onRestoreInstanceState and loadDataAfterLogin.
     */
    private PayCoursePresenter payCoursePresenter = new PayCoursePresenter(this);
    /**
     * Null until the first successful load; onClick, refreshUI and the playing-state callback do
     * nothing with the course until it is set.
     */
    private PayCourseBean mPayCourseBean;

    /**
     * Opens the screen without course or item ids and with from = 1, so mPid stays empty and
     * loading depends on onMetadataChanged taking both ids from the playing media id.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PayAudioDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAMS_FROM, 1);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a given course and item; time is in seconds. from is not put, so it
     * reads back as 0.
     */
    public static void start(Context context, String pid, String mid, long time) {
        Intent intent = new Intent(context, PayAudioDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAMS_PID, pid);
        intent.putExtra(PARAMS_MID, mid);
        intent.putExtra(PARAMS_TIME, time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mSeekerBar is used right after this call, so the base class must already have run
        // findViews here.
        super.onCreate(savedInstanceState);

        // These three registrations are undone in onDestroy; leaving one out would keep the
        // activity referenced after it is destroyed.
        AudioManager.getInstance().addOnAudioStatusListener(this);

        mSeekerBar.setProgress(0);
        EventBus.getDefault().register(this);
        LoginObserver.getInstance().registerObserver(this);

        // Syncing login state may later lead to onLogin, which refetches the course with the
        // presenter's after-login call.
        AccountManager.getInstance().syncLogin();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_audio_activity_layout;
    }

    private View buyBtn = null;
    private TextView finalPriceTv = null;
    private TextView originPriceTv = null;
    private AwaImageView coverView = null;
    private ImageView tryListenView = null;
    private TextView titleView = null;
    private TextView desView = null;
    private TextView speedView = null;

    private ImageView speedIcon = null;
    private ImageView menuView = null;

    private SeekBar mSeekerBar = null;
    private TextView currentTime = null;
    private TextView totalTime = null;

    private ImageView preButton = null;
    private ImageView playButton = null;
    private ImageView nextButton = null;

    private LinearLayout loadingLayout;
    private TextView loadingTv;

    /**
     * Only binds views. loadAnimView is declared further down but is set here with the rest.
     */
    @Override
    protected void findViews() {
        coverView = (AwaImageView) findViewById(R.id.cover_img);
        tryListenView = (ImageView) findViewById(R.id.try_listen);
        titleView = (TextView) findViewById(R.id.title);
        desView = (TextView) findViewById(R.id.des);
        speedView = (TextView) findViewById(R.id.speed_text);
        menuView = (ImageView) findViewById(R.id.dir);
        mSeekerBar = (SeekBar) findViewById(R.id.progress_seek_bar);
        preButton = (ImageView) findViewById(R.id.pre_button);
        playButton = (ImageView) findViewById(R.id.play_pause_button);
        nextButton = (ImageView) findViewById(R.id.next_button);
        currentTime = (TextView) findViewById(R.id.current_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        speedIcon = (ImageView) findViewById(R.id.speed_icon);
        buyBtn = findViewById(R.id.course_buy_btn);
        finalPriceTv = (TextView) findViewById(R.id.course_finalPrice_tv);
        originPriceTv = (TextView) findViewById(R.id.course_originPrice_tv);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingTv = (TextView) findViewById(R.id.tv_loading);
        loadAnimView = (LottieAnimationView) findViewById(R.id.loading_progress);
    }

    @Override
    protected void initViews() {
        buyBtn.setOnClickListener(this);
        speedView.setOnClickListener(this);
        speedIcon.setOnClickListener(this);
        menuView.setOnClickListener(this);

        preButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The retry view provided by the base class repeats the same course request.
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // mCurSpeedIndex starts at 1, so the speed label first reads "1x".
        refreshSpeedUI();
        mSeekerBar.setProgress(0);
    }

    @Override
    protected void initData() {
        // Missing extras leave startTime at 0, the ids null and from at 0.
        Intent intentData = getIntent();
        if (intentData != null) {
            startTime = intentData.getLongExtra(PARAMS_TIME, 0);
            mPid = intentData.getStringExtra(PARAMS_PID);
            mMid = intentData.getStringExtra(PARAMS_MID);
            from = intentData.getIntExtra(PARAMS_FROM, 0);
        }
    }

    /**
     * setIntent makes later getIntent calls see this intent. startTime and from are overwritten
     * before the id check, so an intent without a course id still changes them while the shown
     * course stays.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        startTime = intent.getLongExtra(PARAMS_TIME, 0);
        String pid = intent.getStringExtra(PARAMS_PID);
        String mid = intent.getStringExtra(PARAMS_MID);
        from = intent.getIntExtra(PARAMS_FROM, 0);
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(pid)) {
            return;
        }

        mPid = pid;
        mMid = mid;
        loadData();
    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper helper) {
        super.onApplyTheme(helper);

        helper.setTextViewColor(titleView, R.color.black33);
        helper.setTextViewColor(desView, R.color.blackb4);

        helper.setTextViewColor(currentTime, R.color.blackb4);
        helper.setTextViewColor(totalTime, R.color.blackb4);

        helper.setTextViewColor(finalPriceTv, R.color.text);
        helper.setTextViewColor(originPriceTv, R.color.light_red);
        helper.setViewBackground(buyBtn, R.color.red);

        helper.setTextViewColor(loadingTv, R.color.blackb4);
        helper.setTextViewColor(speedView, R.color.black55);
        helper.setViewBackgroundColor(speedView, R.color.backageground);
        helper.setImageViewColorFilter(tryListenView, R.color.red);

        helper.setImageViewColorFilter(playButton, R.color.black55);

        helper.setImageViewColorFilter(speedIcon, R.color.black55);
        helper.setImageViewColorFilter(menuView, R.color.black55);

        mSeekerBar.setProgressDrawable(helper.getThemeDrawable(this, R.drawable.music_player_progress));
        mSeekerBar.setThumb(helper.getThemeDrawable(this, R.drawable.audio_seeker_thumb));

        // The loading animation is drawn at half opacity in the night theme and fully opaque
        // otherwise.
        if (ThemeSettingsHelper.getInstance().isNightTheme()) {
            loadAnimView.setAlpha(0.5f);
        } else {
            loadAnimView.setAlpha(1f);
        }
    }

    /**
     * Unregisters everything added in onCreate, drops pending handler messages and stops the
     * refresh timer. The executor cannot be restarted after shutdownNow.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioManager.getInstance().removeAudioStateListener(this);
        EventBus.getDefault().unregister(this);
        LoginObserver.getInstance().unregisterObserver(this);

        if (payCoursePresenter != null) {
            payCoursePresenter.destroy();
            payCoursePresenter = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if(mScheduleFuture!=null){
            mScheduleFuture.cancel(false);
        }

        if(mExecutorService!=null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
        }

    }


    /**
     * Ids come from the bundle only when initData left both empty. The course is reloaded only
     * when both ids are present and nothing has loaded yet.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        if (!TextUtils.isEmpty(mMid) || !TextUtils.isEmpty(mPid))
            return;

        mMid = savedInstanceState.getString(PARAMS_MID);
        mPid = savedInstanceState.getString(PARAMS_PID);
        if (mPayCourseBean == null && !TextUtils.isEmpty(mMid) && !TextUtils.isEmpty(mPid)) {
            if (payCoursePresenter == null)
                payCoursePresenter = new PayCoursePresenter(this);
            loadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PARAMS_PID, mPid);
        outState.putString(PARAMS_MID, mMid);
    }

    @Override
    public void onCourseDetailSu(PayCourseBean payCourseBean) {
        hideLoading();
        mPayCourseBean = payCourseBean;
        playMusic(payCourseBean, getCurrentMusic(), true);
        getDirFragment().setData(payCourseBean, getCurrentMusic());
        refreshUI(getCurrentMusic());
    }

    @Override
    public void onCourseDetailSuAfterLogin(PayCourseBean payCourseBean) {
        hideLoading();
        if(mPayCourseBean == null || (mPayCourseBean.getCourseInfo() != null && mPayCourseBean.getCourseInfo().getBuyOrNot() != payCourseBean.getCourseInfo().getBuyOrNot())) {
            mPayCourseBean = payCourseBean;
            playMusic(payCourseBean, getCurrentMusic(), true);
            getDirFragment().setData(payCourseBean, getCurrentMusic());
            refreshUI(getCurrentMusic());
        }
    }

    @Override
    public void onCourseDetailErr(int errType, String errMsg) {
        showNoData();
    }

    /**
     * With no course id this shows the no-data view instead of making a request.
     */
    private void loadData() {
        if (TextUtils.isEmpty(mPid)) {
            showNoData();
            return;
        }
        showLoading();
        payCoursePresenter.getCourseInfo(mPid);
    }

    /**
     * Unlike loadData, this shows no loading view and does not check for an empty course id.
     */
    public void loadDataAfterLogin() {

        if (payCoursePresenter == null)
            payCoursePresenter = new PayCoursePresenter(this);
        payCoursePresenter.getCourseInfoAfterLogin(mPid);
    }

    @Override
    public void onUserKickedOut() {
        showNoData();
    }

    /**
     * Validates the item, builds the playable list, then either restarts the player on that list
     * (isStartNew) or only replaces its queue. A missing course, item or media id finishes the
     * screen, as does an empty playable list, which also stops the player.
     */
    public void playMusic(PayCourseBean payCourseBean, PayMusicInfo payMusicInfo, boolean isStartNew) {
        if (payCourseBean == null || payMusicInfo == null || payMusicInfo.getMediaId() == null) {
            ToastHelper.showToast(Toast.makeText(getContext(), R.string.media_del, Toast.LENGTH_SHORT));
            finish();
            return;
        }
        // getPlayList also stores the list in mMusicList, which getPreMusic and getNextMusic read.
        List<PayMusicInfo> musicInfos = getPlayList();
        if(musicInfos== null || musicInfos.isEmpty()) {
            ToastHelper.showToast(Toast.makeText(getContext(), R.string.no_listen_content, Toast.LENGTH_SHORT));
            AudioManager.getInstance().stop();
            finish();
            return;
        }

        // When entered with from = 1 and the player is idle, the saved play time for this item
        // replaces startTime.
        if (!AudioManager.getInstance().isPlaying() && from == 1) {
            DBAudioHelper.DbMusicPlayRecordInfo dbMusicPlayRecordInfo = DBAudioHelper.getInstance().query(payMusicInfo.getMid());
            if (dbMusicPlayRecordInfo != null) {
                startTime = dbMusicPlayRecordInfo.playTime;
            }
        }
        // An item outside the playable list, such as a locked item of an unbought course, falls
        // back to the first playable item.
        int index = musicInfos.indexOf(payMusicInfo);
        if (index < 0) {
            index = 0;
        }
        // Without the player library nothing is started, and the screen stays open.
        if(!Vopen.isNELivePlayerReady()) {
            ToastHelper.showToast(Toast.makeText(getContext(), "正在下载播放器", Toast.LENGTH_SHORT));
            return;
        }

        if (isStartNew) {
            // The media id is read before playMusicList replaces the queue, so it still names what
            // was playing before.
            String mediaId = AudioManager.getInstance().getCurrentPlayMediaId();
            if (mediaId == null) {
                mediaId = "";
            }
            AudioManager.getInstance().playMusicList(getContext(), musicInfos, index);
            // The seek happens only when switching to another item or when the player is under 500
            // into its position. Example: startTime 90 within the item's duration and greater than
            // 0 seeks to 90000; startTime 0 never seeks.
            if (!payMusicInfo.getMediaId().equals(mediaId) || AudioManager.getInstance().getCurrentPos() < 500) {
                if (startTime < payMusicInfo.getDuration() && startTime > 0) {
                    AudioManager.getInstance().seekTo(startTime * 1000);
                }
            }
        } else {
            AudioManager.getInstance().updatePlayList(musicInfos, index);
        }
    }

    @Override
    public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
        mLastPlaybackState = state;
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_ERROR:
                ToastHelper.showToast(Toast.makeText(getContext(), "当前网络不可用，请检测您的网络", Toast.LENGTH_SHORT));
                // falls through: an error is shown like a stopped player
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                hideBuffLoading();
                playButton.setImageResource(R.drawable.pay_audio_play);
                stopSeekBarUpdate();
                break;
            // The refresh timer starts only when the playing media's course is this screen's
            // course and the course has loaded; otherwise progress is reset to 0.
            case PlaybackStateCompat.STATE_PLAYING:
                hideBuffLoading();
                playButton.setImageResource(R.drawable.ic_audio_pause);

                mMediaId = AudioManager.getInstance().getCurrentPlayMediaId();
                String[] data = MediaIdUtil.splitMediaId(mMediaId);
                if (data == null || data.length < 2) {
                    break;
                }
                if (TextUtils.isEmpty(mPid)) {
                    mSeekerBar.setProgress(0);
                } else {
                    if (data[0].equals(mPid) && mPayCourseBean != null) {
                        scheduleSeekBarUpdate();
                    } else {
                        mSeekerBar.setProgress(0);
                    }
                }
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                showBuffLoading();
                stopSeekBarUpdate();
                break;
            default:

                break;

        }
        // A stop resets the label to "1x". setSpeed is not called here.
        if (state.getState() == PlaybackStateCompat.STATE_STOPPED) {
            mCurSpeedIndex = 1;
            refreshSpeedUI();
        }
    }

    /**
     * Only a null item counts as unplayable.
     */
    private boolean checkMusicEnable(PayMusicInfo payMusicInfo) {

        boolean canPlay = payMusicInfo != null;

        return canPlay;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        if (metadata == null) {
            loadData();
            return;
        }
        initSeekbar(metadata);
        mCurSpeedIndex = 1;
        refreshSpeedUI();
        mMediaId = metadata.getDescription().getMediaId();
        String[] data = MediaIdUtil.splitMediaId(mMediaId);
        if (data == null || data.length < 2) {
            return;
        }
        if (TextUtils.isEmpty(mPid)) {
            mMid = data[1];
            mPid = data[0];
            loadData();
        } else {
            if (data[0].equals(mPid) && mPayCourseBean != null) {
                mPid = data[0];
                mMid = data[1];
                // This is the only place mMusicInfo is set, so the previous and next buttons
                // reflect the last metadata change.
                mMusicInfo = getCurrentMusic();
                if (!checkMusicEnable(mMusicInfo)) {
                    finish();
                    return;
                }
                refreshUI(mMusicInfo);
                scheduleSeekBarUpdate();
            } else {
                loadData();
            }
        }
    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {

    }

    protected PayMusicInfo getCurrentMusic() {
        return getCurrentMusic(mMid);
    }

    /**
     * Searches the full content list, not the preview-filtered one, so the result may be an item
     * that is not in mMusicList.
     */
    protected PayMusicInfo getCurrentMusic(String mid) {
        if (mid == null) {
            return null;
        }

        if (mPayCourseBean == null) {
            return null;
        }
        if (mPayCourseBean.getContentList() == null) {
            return null;
        }

        for (PayMusicInfo item : mPayCourseBean.getContentList()) {
            if (item.getMid().equals(mid)) {
                return item;
            }
        }

        return null;
    }

    private PayAudioDirFragment dirFragment = null;

    /**
     * Fills cover, titles, buy state, prices and the enabled state of the previous and next
     * buttons. The try-listen mark and buy button show only while buyOrNot is 0.
     */
    public void refreshUI(PayMusicInfo payMusicInfo) {
        if (payMusicInfo == null || mPayCourseBean == null) {
            return;
        }
        getDirFragment().setData(mPayCourseBean, getCurrentMusic());
        if (!TextUtils.isEmpty(payMusicInfo.getArtUrl())) {
            coverView.loadImage(payMusicInfo.getArtUrl());
        }
        titleView.setText(payMusicInfo.getTitle());

        PayCourseBean.CourseInfoBean courseInfoBean = mPayCourseBean.getCourseInfo();
        if (courseInfoBean != null) {
            desView.setText(courseInfoBean.getTitle());
            if (courseInfoBean.getBuyOrNot() == 0) {
                buyBtn.setVisibility(View.VISIBLE);
                tryListenView.setVisibility(View.VISIBLE);
            } else {
                buyBtn.setVisibility(View.INVISIBLE);
                tryListenView.setVisibility(View.INVISIBLE);
            }
        }
        // Prices are in hundredths, e.g. finalPrice 1990 is passed on as 19.9f. The original price
        // is shown struck through only when it is higher than the final price.
        int finalPrice = mPayCourseBean.getCourseInfo().getFinalPrice();
        int originPrice = mPayCourseBean.getCourseInfo().getOriginPrice();
        finalPriceTv.setText(getResources().getString(R.string.pay_course_buy,
                StringUtil.removeZero(finalPrice / 100.0f)));
        if (finalPrice < originPrice) {
            originPriceTv.setVisibility(View.VISIBLE);
            originPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceTv.setText(getResources().getString(R.string.pay_origin_price,
                    StringUtil.removeZero(originPrice / 100.0f)));
        } else {
            originPriceTv.setVisibility(View.GONE);
        }

        // Neighbours are found from mMusicInfo in mMusicList, so the buttons stay disabled until
        // both are set.
        if (getPreMusic() != null) {
            preButton.setClickable(true);
            preButton.setColorFilter(ThemeSettingsHelper.getInstance().getThemeColorValue(this, R.color.black55));
        } else {
            preButton.setClickable(false);
            preButton.setColorFilter(ThemeSettingsHelper.getInstance().getThemeColorValue(this, R.color.blackcc));
        }

        if (getNextMusic() != null) {
            nextButton.setColorFilter(ThemeSettingsHelper.getInstance().getThemeColorValue(this, R.color.black55));
            nextButton.setClickable(true);
        } else {
            nextButton.setClickable(false);
            nextButton.setColorFilter(ThemeSettingsHelper.getInstance().getThemeColorValue(this, R.color.blackcc));
        }

    }

    /**
     * Parallel arrays indexed by mCurSpeedIndex; index 1 is normal speed, and both arrays must
     * keep the same length.
     */
    private static float[] SUPPORT_SPEEDS = {0.7f, 1, 1.25f, 1.5f, 2};
    private static String[] SPEED_ICONS = {"0.7x", "1x", "1.25x", "1.5x", "2x"};

    protected void refreshSpeedUI() {
        speedView.setText(SPEED_ICONS[mCurSpeedIndex]);
    }

    /**
     * Index into SUPPORT_SPEEDS and SPEED_ICONS; it cycles from 0 to 4 in onClick.
     */
    private int mCurSpeedIndex = 1;
    private PlaybackStateCompat mLastPlaybackState;
    /**
     * Delay between progress ticks, in milliseconds.
     */
    private static final long PROGRESS_UPDATE_INTERNAL = 1000;
    /**
     * Delay before the first progress tick, in milliseconds.
     */
    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100;
    private String mMediaId = "";
    /**
     * Created during field initialization, so it is bound to the looper of the thread constructing
     * the activity, the main thread. onDestroy sets it to null.
     */
    private UpdateProgressHandler mHandler = new UpdateProgressHandler(this);

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a destroyed
     * activity alive. Every message, whatever its content, triggers one updateProgress.
     */
    static class UpdateProgressHandler extends Handler {
        private final WeakReference<PayAudioDetailActivity> mActivity;

        public UpdateProgressHandler(PayAudioDetailActivity activity) {
            mActivity = new WeakReference<PayAudioDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayAudioDetailActivity activity = mActivity.get();
            if (activity != null) {
                activity.updateProgress();
            }
        }
    }

    /**
     * A single background thread produces the ticks; after shutdownNow in onDestroy it refuses new
     * tasks, so scheduleSeekBarUpdate checks isShutdown first.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mScheduleFuture;

    /**
     * Cancels any running timer first, so at most one is active. The first tick comes after 100 ms
     * and then one every 1000 ms. The task runs off the main thread, so it only posts a message
     * and the seek bar is touched in handleMessage.
     */
    private void scheduleSeekBarUpdate() {
        stopSeekBarUpdate();
        if (!mExecutorService.isShutdown()) {
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(0);
                        }
                    }, PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERNAL, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * cancel(false) lets a tick already running finish. The reference is kept, so cancelling again
     * is harmless.
     */
    private void stopSeekBarUpdate() {
        if (mScheduleFuture != null) {
            mScheduleFuture.cancel(false);
        }

    }


    /**
     * Uses the metadata duration in milliseconds as the bar maximum, e.g. 185000 shows "03:05" as
     * total time. The listener is replaced on each metadata change.
     */
    private void initSeekbar(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }

        int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        mSeekerBar.setMax(duration);
        mSeekerBar.setProgress(0);

        mSeekerBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for timer updates alike, so the current time text
                // follows both.
                currentTime.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the timer so its ticks do not move the thumb while it is being dragged.
                stopSeekBarUpdate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A stopped player is started before the seek, so a seek works on a stopped item.
                // This listener does not restart the refresh itself; scheduleSeekBarUpdate is
                // called from the playing-state and metadata callbacks and from the play button.
                PlaybackStateCompat stateCompat = AudioManager.getInstance().getPlaybackState();
                if (stateCompat == null) {
                    return;
                }
                if(!Vopen.isNELivePlayerReady()) {
                    ToastHelper.showToast(Toast.makeText(getContext(), "正在下载播放器", Toast.LENGTH_SHORT));
                    return;
                }
                if (stateCompat.getState() == PlaybackStateCompat.STATE_STOPPED) {
                    AudioManager.getInstance().play();
                }
                AudioManager.getInstance().seekTo((seekBar.getProgress()));
            }
        });
        totalTime.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    /**
     * Copies the player's millisecond position into the bar; setProgress then updates the time
     * text through the listener.
     */
    private void updateProgress() {
        if (mLastPlaybackState == null) {
            return;
        }

        long currentPosition = AudioManager.getInstance().getCurrentPos();

        mSeekerBar.setProgress((int) currentPosition);
    }

    @Override
    public void onClick(View view) {
        // All clicks, including buy, are ignored until the course has loaded.
        if (mPayCourseBean == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.speed_text || id == R.id.speed_icon) {
            // Cycles speeds, e.g. index 4 (2x) becomes 5 and wraps to 0 (0.7x).
            mCurSpeedIndex++;
            if (mCurSpeedIndex >= SUPPORT_SPEEDS.length) {
                mCurSpeedIndex = 0;
            }

            AudioManager.getInstance().setSpeed(SUPPORT_SPEEDS[mCurSpeedIndex]);
            refreshSpeedUI();
        } else if (id == R.id.pre_button) {
            // mMid and the views are updated before the skip, so the screen changes at once.
            // skipToPrevious is called even when there is no previous item.
            PayMusicInfo pre = getPreMusic();
            if (pre != null) {
                mMid = pre.getMid();
                refreshUI(pre);
            }
            AudioManager.getInstance().skipToPrevious();
        } else if (id == R.id.play_pause_button) {
            // The pause path checks nothing. The play path needs the player library and starts the
            // refresh timer without waiting for a state callback.
            if (AudioManager.getInstance().isPlaying()) {
                AudioManager.getInstance().pause();
                stopSeekBarUpdate();
                playButton.setImageResource(R.drawable.pay_audio_play);
            } else {
                if(!Vopen.isNELivePlayerReady()) {
                    ToastHelper.showToast(Toast.makeText(getContext(), "正在下载播放器", Toast.LENGTH_SHORT));
                    return;
                }
                playButton.setImageResource(R.drawable.ic_audio_pause);
                AudioManager.getInstance().play();
                scheduleSeekBarUpdate();
            }


        } else if (id == R.id.next_button) {
            // Same order as the previous button: update mMid and the views first, then ask the
            // player to skip.
            PayMusicInfo next = getNextMusic();
            if (next != null) {
                mMid = next.getMid();
                refreshUI(next);
            }

            AudioManager.getInstance().skipToNext();
        } else if (view.getId() == R.id.course_buy_btn) {
            // A logged-out user is sent to login instead of payment. The click event records the
            // course id as a string.
            if (AccountManager.getInstance().isLogin()) {
                PayCourseBean.CourseInfoBean courseInfoBean = getCourseInfo();
                if (courseInfoBean != null) {
                    VopenPayActivity.start(this, courseInfoBean);
                }
                if (mPayCourseBean != null && mPayCourseBean.getCourseInfo() != null) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("courseID", String.valueOf(mPayCourseBean.getCourseInfo().getId()));
                    BiCollector.getInstance().doEvent("pcp_buyButton_click", param);
                }

            } else {
                AccountManager.getInstance().loginNews(this);
            }
        } else if (id == R.id.dir) {
            showDirFragment();
        }
    }

    /**
     * The fragment is removed before show so that the same instance is not added twice. Any
     * exception from the transaction or show is ignored.
     */
    public void showDirFragment() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(getDirFragment());
            transaction.commitAllowingStateLoss();
            getDirFragment().show(getSupportFragmentManager(), "");
        } catch (Exception e) {
        }

    }

    /**
     * Creates the directory fragment once and reuses it. A tapped item plays within the full list
     * if the course is bought, within getFreeContentList if the item allows preview, and otherwise
     * only shows a toast.
     */
    private PayAudioDirFragment getDirFragment() {
        if (dirFragment == null) {
            dirFragment = new PayAudioDirFragment();
            dirFragment.setOnMusicClickListener(new DirGroupView.OnMusicClickListener() {
                @Override
                public void onMusicClick(PayMusicInfo payMusicInfo) {
                    if(!Vopen.isNELivePlayerReady()) {
                        ToastHelper.showToast(Toast.makeText(getContext(), "正在下载播放器", Toast.LENGTH_SHORT));
                        return;
                    }
                    if (mPayCourseBean.getCourseInfo().getBuyOrNot() == 1) {
                        int index = mPayCourseBean.getContentList().indexOf(payMusicInfo);
                        AudioManager.getInstance().playMusicList(getContext(), mPayCourseBean.getContentList(), index);
                    } else {
                        if (payMusicInfo.getPreviewAllowed() == 1) {
                            int index = mPayCourseBean.getFreeContentList().indexOf(payMusicInfo);
                            AudioManager.getInstance().playMusicList(getContext(), mPayCourseBean.getFreeContentList(), index);
                        } else {
                            ToastHelper.showToast(Toast.makeText(getContext(), R.string.pay_to_play, Toast.LENGTH_SHORT));
                        }
                    }
                }
            });
        }
        return dirFragment;
    }


    /**
     * Read in initData and onNewIntent; only playMusic uses it.
     */
    private int from = 0; //0 其他进入，1 从最近播放进入

    @Override
    protected boolean hasMiniPlayer() {
        return false;
    }

    public PayCourseBean.CourseInfoBean getCourseInfo() {
        if (mPayCourseBean != null) {
            return mPayCourseBean.getCourseInfo();
        }
        return null;
    }

    /**
     * EventBus delivers onEventMainThread on the main thread. A purchase of this course refetches
     * it, and onCourseDetailSuAfterLogin rebuilds the screen because the buy flag changed.
     */
    public void onEventMainThread(PurchasedEvent event) {
        if (mPayCourseBean == null) {
            return;
        }
        if (mPayCourseBean.getCourseInfo().getId() == event.courseId) {
            payCoursePresenter.getCourseInfoAfterLogin(mPid);
        }
    }

    /**
     * Called from playMusic after its null checks, so mPayCourseBean is non-null here. A bought
     * course uses the content list object itself; otherwise a new list keeps only preview-allowed
     * items. E.g. five items with previews at 0 and 2 give a list of two, and none gives an empty
     * list, on which playMusic stops and finishes.
     */
    private List<PayMusicInfo> getPlayList() {
        List<PayMusicInfo> musicList = mPayCourseBean.getContentList();
        if (musicList == null) {
            ToastHelper.showToast(Toast.makeText(getContext(), R.string.media_del, Toast.LENGTH_SHORT));
            return null;
        }

        mMusicList = new ArrayList<>();

        if (mPayCourseBean.getCourseInfo().getBuyOrNot() == 1) {
            mMusicList = mPayCourseBean.getContentList();
        } else {
            for (int i = 0; i < mPayCourseBean.getContentList().size(); i++) {
                if (mPayCourseBean.getContentList().get(i).getPreviewAllowed() == 1) {
                    mMusicList.add(mPayCourseBean.getContentList().get(i));
                }
            }
        }

        return mMusicList;
    }

    /**
     * Returns null at the first position or when the current item is not in the list.
     */
    public PayMusicInfo getPreMusic() {
        if (mMusicList == null) {
            return null;
        }

        if (mMusicInfo == null) {
            return null;
        }
        int index = mMusicList.indexOf(mMusicInfo);
        if (index <= 0) {
            return null;
        }

        return mMusicList.get(index - 1);

    }

    /**
     * Returns null when the current item is last in the list.
     */
    public PayMusicInfo getNextMusic() {
        if (mMusicList == null) {
            return null;
        }

        if (mMusicInfo == null) {
            return null;
        }
        int index = mMusicList.indexOf(mMusicInfo);
        if (index == mMusicList.size() - 1) {
            return null;
        }

        return mMusicList.get(index + 1);
    }


    /**
     * Refetches through the after-login path, which keeps current playback unless the buy flag
     * changed.
     */
    @Override
    public void onLogin() {
        loadDataAfterLogin();
    }

    @Override
    public void onLogout() {

    }

    /**
     * Current item, set in onMetadataChanged. Together with mMusicList, set by getPlayList, it
     * drives the previous and next lookups.
     */
    private PayMusicInfo mMusicInfo;
    private List<PayMusicInfo> mMusicList;

    private LottieAnimationView loadAnimView = null;

    /**
     * Shown for the buffering state and hidden again by each stopped, paused, error or playing
     * state.
     */
    private void showBuffLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadAnimView.playAnimation();
    }

    private void hideBuffLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadAnimView.cancelAnimation();
    }

}
