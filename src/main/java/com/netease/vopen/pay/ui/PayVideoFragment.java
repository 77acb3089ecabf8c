/*
 * Plays one paid, encrypted online video inside a PayVideoActivity, swapping ready, loading, error
 * and network-tip overlays around an NEVideoView. setVideoOnline stores the media bean and hands
 * off to the base class network check, and doPlayVideo later sets the source and starts playback.
 * When the player asks for decode info, the listener fetches tokens through
 * MediaDecodeTokensPresenter and blocks for up to five seconds. The playback position mPos, shared
 * with the base class, is saved to the local database, uploaded and posted on EventBus on every
 * resume and pause. Watch time is summed between player resume and pause, and sent as a BI event
 * when the media id changes or the fragment is destroyed.
 */
package com.netease.vopen.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.awakening.music.utils.net.NetChangeManager;
import com.netease.awakening.music.utils.net.NetUtils;
import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.config.Constants;
import com.netease.vopen.db.DBVideoHelper;
import com.netease.vopen.event.PayCourseEvent;
import com.netease.vopen.freecard.FreeCardManager;
import com.netease.vopen.pay.beans.MediaDecodeTokens;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.pay.presenter.MediaDecodeTokensPresenter;
import com.netease.vopen.pay.presenter.UploadRecordPresenter;
import com.netease.vopen.pay.view.IMediaTokensView;
import com.netease.vopen.player.beans.VideoDecodeInfo;
import com.netease.vopen.player.ne.BaseMediaController;
import com.netease.vopen.player.ne.NEVideoView;
import com.netease.vopen.player.ne.OnVideoDecodeInfoListener;
import com.netease.vopen.utils.MediaErrFeedback;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.video.BasePlayerFragment;
import com.netease.vopen.video.VideoView;
import com.netease.vopen.video.view.PayMediaController;
import com.netease.vopen.video.view.PlayerLoadingView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The hosting activity must be a PayVideoActivity, because onAttach casts it and beginComputeTime
 * reads the current media from it; any other activity throws ClassCastException on attach.
 */
public class PayVideoFragment extends BasePlayerFragment {

    public static final String TAG = "PayVideoFragment";
    private NEVideoView mVideoView = null;
    private PayMediaController mMediaController;
    /**
     * 准备视频视图
     */
    private RelativeLayout readyView = null;
    private ImageView clickPlayView = null;
    /**
     * 播放错误视图
     */
    private RelativeLayout errView = null;
    private ImageView backView = null;
    /**
     * 错误页后退
     */
    private ImageView errBack = null;
    private PlayerLoadingView loadingView = null;
    private RelativeLayout netTipsView = null;
    private TextView playNow = null;
    private TextView bindFreeButton = null;
    /**
     * 是否在网络错误的时候停止了播放
     */
    private boolean netErrWhenPlaying = false;
    private int retryTime = 3;
    private PayMusicInfo payVideoBean = null;
    private View mContentView = null;
    /**
     * Wall-clock start, in milliseconds, of the current watched span; beginComputeTime sets it and
     * endComputeTime reads it.
     */
    private long mStartTime;
    /**
     * Watched milliseconds summed for mVVId; it is reset to zero only when a different media id
     * starts timing.
     */
    private long mTotalTime;
    /**
     * Media id whose watch time is being summed; while it is empty, onDestroy sends no BI event.
     */
    private String mVVId;
    private String mVVplid;
    private PayVideoActivity mActivity;
    private UploadRecordPresenter mUploadRecordPresenter;

    private MediaDecodeTokensPresenter mDecodeTokensPresenter;


    public PayVideoFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (PayVideoActivity) activity;
    }

    private boolean mIsRecreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mIsRecreated = true;
        } else {
            mIsRecreated = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView inflates the same layout that getLayoutResId reports, and wires every view
        // itself in initUI rather than in the empty initViews.
        mContentView = inflater.inflate(R.layout.pay_player_layout, container, false);
        initUI(mContentView);
        return mContentView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_player_layout;
    }

    @Override
    protected void initViews() {

    }

    protected void initUI(View contentView) {
        mMediaController = (PayMediaController) contentView.findViewById(R.id.controller);
        // Back from the controller leaves full screen first, through the base class listener, and
        // closes the activity only when not in full screen.
        mMediaController.setOnBackListener(new BaseMediaController.OnBackListener() {
            @Override
            public void onBack() {
                if (mMediaController.isFullScreen()) {
                    mFullScreenListener.onExitFullScreen();
                } else {
                    getActivity().finish();
                }
            }
        });
        loadingView = (PlayerLoadingView) contentView.findViewById(R.id.player_loading_page);
        mVideoView = (NEVideoView) contentView.findViewById(R.id.video_view);
        mVideoView.setSoPath(Vopen.getSoPath());
        mVideoView.setOnVideoDecodeInfoListener(mVideoDecodeInfoListener);
        readyView = (RelativeLayout) contentView.findViewById(R.id.player_ready_page);
        readyView.setOnClickListener(null);
        clickPlayView = (ImageView) contentView.findViewById(R.id.player_video_ready_btn);
        clickPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the player is not in a playback state, for example after onCompletion
                // stopped it, the video restarts from zero: mPos is reset, manual pause is cleared
                // and the network check runs again. Otherwise playback resumes at once on Wi-Fi,
                // but on other networks only after the user confirms in
                // showPlayTip_InPlaybackState.
                if (!getNEVideoView().isInPlaybackState()) {
                    mPos = 0;
                    mVideoView.seekTo(mPos);
                    mVideoView.manualPause(false);
                    checkNetworkAndPlayVideo();
                } else {
                    if (NetUtils.isWIFI(Vopen.mContext)) {
                        getNEVideoView().start();
                        tryToGetAudioFocus();
                    } else {
                        showPlayTip_InPlaybackState(new OnResumePlayCallback() {
                            @Override
                            public void onCallback(boolean b) {
                                if (b) {
                                    getNEVideoView().start();
                                    tryToGetAudioFocus();
                                }
                            }
                        });
                    }
                }
            }
        });
        errView = (RelativeLayout) contentView.findViewById(R.id.player_error_page);
        initController(contentView);
        // Loading is shown before initVideo, so the spinner is up while the player is set up.
        loadingView.startLoading();
        initVideo();

        // On resume, audio focus is released and requested again, a new watch-time span begins and
        // the overlays are hidden; on pause, the span is closed and added to mTotalTime.
        mVideoView.setPauseResumeListener(new VideoView.PauseResumeListener() {

            @Override
            public void onPause() {
                giveUpAudioFocus();
                endComputeTime();
            }

            @Override
            public void onResume() {
                giveUpAudioFocus();
                tryToGetAudioFocus();
                beginComputeTime();
                loadingView.setVisibility(View.GONE);
                showPlayerPage();
            }

        });
        // Buffer events only record stall data in the fc_ fields, through onVideoBufferStart and
        // onVideoBufferEnd.
        mVideoView.setOnBufferChangeListener(new VideoView.OnBufferChangeListener() {

            @Override
            public void onBufferStart() {
                onVideoBufferStart();
            }

            @Override
            public void onBufferEnd() {
                onVideoBufferEnd();
            }

        });

        backView = (ImageView) contentView.findViewById(R.id.ready_button);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        errBack = (ImageView) contentView.findViewById(R.id.err_back);
        errBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        netTipsView = (RelativeLayout) contentView.findViewById(R.id.net_tips_view);
        // The empty listener makes the tip overlay clickable, so taps on it are consumed and do
        // not reach the views beneath it.
        netTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        playNow = (TextView) contentView.findViewById(R.id.play_now);
        // Playing on mobile data after the prompt records the user's consent globally through
        // Vopen.allowVideo4GPlay(true). A prepared player just starts; otherwise the source is
        // reloaded through doPlayVideo and seeks back to mPos.
        playNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getNEVideoView().isInPlaybackState()) {
                    getNEVideoView().start();
                    Vopen.allowVideo4GPlay(true);
                } else {
                    doPlayVideo();
                    getNEVideoView().seekTo(mPos);
                    showPlayerPage();
                    Vopen.allowVideo4GPlay(true);

                }
            }
        });

        bindFreeButton = (TextView) contentView.findViewById(R.id.bind_freecard);
        bindFreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FreeCardManager.getInstance().startNewsFreeCardH5(getActivity());
            }
        });
        onApplyTheme(ThemeSettingsHelper.getInstance(), contentView);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        FreeCardManager.getInstance().startNewsFreeCardH5(getActivity());
    }

    @Override
    public void onResume() {
        // Auto-resume needs all three conditions: the base class paused playback for the
        // background, the player is still prepared, and the user did not pause it by hand. Off
        // Wi-Fi, the user is asked before resuming.
        if (pauseInBackgroud && mVideoView.isInPlaybackState() && !getNEVideoView().isManualPause()) {
            if (NetUtils.isWIFI(Vopen.mContext)) {
                mVideoView.start();
            } else {
                showPlayTip_InPlaybackState(new OnResumePlayCallback() {
                    @Override
                    public void onCallback(boolean b) {
                        if (b) {
                            mVideoView.start();
                        }
                    }
                });
            }
        }
        // The position is saved on every resume as well as on every pause.
        dbRecord();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (pauseInBackgroud) {
            mVideoView.pause();
        }
        // mPos is captured here so that onPrepare or a later retry can seek back to the same
        // point.
        mPos = mVideoView.getCurrentPosition();
        dbRecord();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Time still held in mTotalTime for the last media is reported on destroy, but only if a
        // media id was ever timed.
        if (!TextUtils.isEmpty(mVVId)) {//防止空指针
            sendComputeTime(mVVId, mVVplid, mTotalTime);
        }
        giveUpAudioFocus();
        if (mDecodeTokensPresenter != null) {
            mDecodeTokensPresenter.onDestroy();
        }
    }

    /**
     * 播放进度的数据库记录
     */
    private void dbRecord() {
        // 记录播放进度
        if (payVideoBean != null && mVideoView != null) {
            // The record is written under the current player position, and its upload and event
            // use whole seconds from integer division. For example, a position of 93500 ms becomes
            // 93 seconds. The upload presenter is created once and reused by later calls.
            long playPos = mVideoView.getCurrentPosition();
            DBVideoHelper.DBVideoRecordBean record = DBVideoHelper.mInfo2VRecordBean(payVideoBean, playPos);
            DBVideoHelper.getInstance(getContext()).insert(record);

            // 记录上传
            if (mUploadRecordPresenter == null) {
                mUploadRecordPresenter = new UploadRecordPresenter();
            }
            final String cid = String.valueOf(payVideoBean.getCourseId());//课程id
            String mid = payVideoBean.getMid();
            String pid = payVideoBean.getPid();
            int seconds = (int) (playPos / 1000);
            mUploadRecordPresenter.uploadRecord(pid, mid, seconds);
            EventBus.getDefault().post(new PayCourseEvent(PayCourseEvent.Type.RECORD_CHANGE, new PayCourseEvent.CourseMediaRecord(cid, mid, pid, seconds)));
        }
    }

    /**
     * Call this only after onCreateView, because it writes to loadingView. The media title is
     * shown as the loading message before the network check runs.
     */
    public void setVideoOnline(PayMusicInfo UnpayVideoBean) {
        this.payVideoBean = UnpayVideoBean;
        loadingView.setLoadingMsg(UnpayVideoBean.getTitle());
        loadingView.showLoadingMsg();
        doPrepare();
    }

    /**
     * 在线播放准备
     */
    private void doPrepare() {
        // 4G提醒
        checkNetworkAndPlayVideo();
    }

    /**
     * 获取视频解密信息，最多等待5秒
     */
    private OnVideoDecodeInfoListener mVideoDecodeInfoListener = new OnVideoDecodeInfoListener() {
        // Creates an empty VideoDecodeInfo, asks for tokens by the media's encrypt id, then waits
        // on videoDecodeInfoLock. Both callbacks set the flag and notify while holding the lock,
        // and the waiter checks the flag under the same lock, so a callback that fires before the
        // wait is not missed. On error, null tokens or a 5000 ms timeout, the info is returned
        // with no fields set. The one-element array gives the anonymous callbacks a mutable flag
        // they can write.
        @Override
        public VideoDecodeInfo onVideoDecodeInfo() {
            final VideoDecodeInfo videoDecodeInfo = new VideoDecodeInfo();
            final boolean[] tokensDone = {false};
            if (mDecodeTokensPresenter == null) {
                mDecodeTokensPresenter = new MediaDecodeTokensPresenter();
            }
            mDecodeTokensPresenter.getTokens(payVideoBean.getEncryptId(), new IMediaTokensView() {
                @Override
                public void onMediaDecodeTokenSu(MediaDecodeTokens tokens) {
                    if (tokens != null) {
                        videoDecodeInfo.setAccid(tokens.getAccid());
                        videoDecodeInfo.setToken(tokens.getToken());
                        videoDecodeInfo.setTransferToken(tokens.getTransferToken());
                        videoDecodeInfo.setAppKey(Constants.MEDIA_DECODE_APP_KEY);
                    }
                    synchronized (videoDecodeInfoLock) {
                        tokensDone[0] = true;
                        videoDecodeInfoLock.notifyAll();
                    }
                }

                @Override
                public void onMediaDecodeTokenErr(int code, String msg) {
                    synchronized (videoDecodeInfoLock) {
                        tokensDone[0] = true;
                        videoDecodeInfoLock.notifyAll();
                    }
                }
            });

            try {
                synchronized (videoDecodeInfoLock) {
                    if (!tokensDone[0]) {
                        videoDecodeInfoLock.wait(5000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videoDecodeInfo;
        }
    };
    /**
     * The lock is declared after the listener, but it is initialised with the fragment, before the
     * listener can run.
     */
    final Object videoDecodeInfoLock = new Object();

    @Override
    protected void showPlayerPage() {
        readyView.setVisibility(View.GONE);
        errView.setVisibility(View.GONE);
        netTipsView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        readyView.setVisibility(View.GONE);
        errView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        netTipsView.setVisibility(View.GONE);
    }

    public void showErr() {
        readyView.setVisibility(View.GONE);
        errView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        netTipsView.setVisibility(View.GONE);
    }

    @Override
    protected void showReadyView() {
        readyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errView.setVisibility(View.GONE);
        netTipsView.setVisibility(View.GONE);
    }

    @Override
    protected void showNetTipDialog() {
        readyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errView.setVisibility(View.GONE);
        netTipsView.setVisibility(View.VISIBLE);
        bindFreeButton.setVisibility(View.GONE);
    }

    @Override
    protected void showBindTipDialog() {
        readyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errView.setVisibility(View.GONE);
        netTipsView.setVisibility(View.VISIBLE);
        bindFreeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void doPlayVideo() {
        if (payVideoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(payVideoBean.getSource())) {
            return;
        }
        mVideoView.setBufferStrategy(1);
        setFreeCardVideoPath(payVideoBean.getSource());
        mVideoView.manualPause(false);
        mVideoView.start();
    }

    /**
     * 网络恢复后，从中断的地方重试一次
     */
    public void playRetry() {
        // With no network the error page is shown; otherwise playback starts and seeks to the
        // saved mPos.
        if (!NetUtils.isAvailable(Vopen.mContext)) {
            showErr();
        } else {
            getNEVideoView().start();
            getNEVideoView().seekTo(mPos);
        }
    }

    @Override
    public NetChangeManager.NetworkChangeListener getNetChangeLsitener() {
        return new NetChangeManager.NetworkChangeListener() {

            @Override
            public void onNetworkChange(String netType) {
                // After onError has set the flag, any network change reloads the source and seeks
                // to the position saved at the error. The flag is cleared both before and after
                // the reload. Otherwise a prepared player that is not playing gets a seek to its
                // current position: at once on Wi-Fi, and only after confirmation on other
                // networks.
                if (netErrWhenPlaying) {
                    netErrWhenPlaying = false;
                    doPlayVideo();
                    mVideoView.seekTo(mPos);
                    netErrWhenPlaying = false;
                } else {
                    if (getNEVideoView().isInPlaybackState()) {
                        if (NetUtils.isWIFI(Vopen.mContext)) {
                            if (!mVideoView.isPlaying()) {
                                mVideoView.seekTo(mVideoView.getCurrentPosition());
                            }
                        } else {
                            showPlayTip_InPlaybackState(new OnResumePlayCallback() {
                                @Override
                                public void onCallback(boolean b) {
                                    if (b) {
                                        mVideoView.seekTo(mVideoView.getCurrentPosition());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
    }

    @Override
    protected BaseMediaController getControllerView() {
        return mMediaController;
    }

    @Override
    protected VideoView getNEVideoView() {
        return mVideoView;
    }

    @Override
    public void onCompletion() {
        showReadyView();
        giveUpAudioFocus();
        mVideoView.pause();
        mVideoView.stopPlayback();
        mVideoView.manualPause(true);
    }

    @Override
    public void onPrepare() {
        // mPos may come from setStartPos, onPause, onError or a restart from zero by the play
        // button.
        getNEVideoView().seekTo(mPos);
    }

    @Override
    public void onError(int framework, int implementation) {
        // Sets netErrWhenPlaying so that the next network change reloads the video, and saves mPos
        // for that reload. The message takes the form "MediaPlayer error <implementation>
        // (<framework>)", for example -1004 and 1 give "MediaPlayer error -1004 (1)". It is
        // uploaded with the position in whole seconds before the error page is shown.
        giveUpAudioFocus();
        netErrWhenPlaying = true;
        mPos = mVideoView.getCurrentPosition();

        String errMsg = "MediaPlayer error " + implementation + " ("
                + framework + ")";
        MediaErrFeedback.uploadCollectInfo(Vopen.mContext, "2",
                "" + payVideoBean.getCourseId(), payVideoBean.getMid(),
                payVideoBean.getSource(), (int) (mPos / 1000), errMsg, "1", "2");
        showErr();
    }

    /**
     * Snapshot of the latest buffering stall, written by the buffer callbacks: url, ids, start
     * position in seconds, start time and duration in seconds.
     */
    String fc_url;
    String fc_pid;
    String fc_mid;
    int fc_stuckPosition;
    long fc_stuckTime;
    int fc_stuckDuration;


    private void setFreeCardVideoPath(String url) {
        mVideoView.setVideoPath(url);
    }

    /**
     * The pid and mid are refreshed only when a media bean is present. The position is truncated
     * to seconds, so 12750 ms becomes 12.
     */
    private void onVideoBufferStart() {
        if (payVideoBean != null) {
            fc_pid = payVideoBean.getPid();
            fc_mid = payVideoBean.getMid();
        }
        fc_url = mFreeCardUrl;
        fc_stuckTime = System.currentTimeMillis();
        fc_stuckPosition = (int) (mVideoView.getCurrentPosition() / 1000f);
    }

    private void onVideoBufferEnd() {
        // Stall length in whole seconds, truncated, measured from the matching buffer start; for
        // example, 2400 ms becomes 2.
        fc_stuckDuration = (int) ((System.currentTimeMillis() - fc_stuckTime) / 1000);
    }

    private String mFreeCardUrl;


    /**
     * The first resume binds mVVId to the current media. A resume on a different media closes the
     * running span, sends the old total, resets it and rebinds. A resume on the same media only
     * starts a new span. Without an activity or a current media, nothing changes, not even
     * mStartTime.
     */
    private void beginComputeTime() {
        if (mActivity == null) return;
        if (mActivity.getCurrentMedia() != null) {
            PayMusicInfo currentMedia = mActivity.getCurrentMedia();
            if (TextUtils.isEmpty(mVVId)) {
                mVVId = currentMedia.getMid();
                mVVplid = String.valueOf(currentMedia.getCourseId());
            } else {
                if (!mVVId.equals(currentMedia.getMid())) {
                    endComputeTime();
                    sendComputeTime(mVVId, mVVplid, mTotalTime);
                    mTotalTime = 0;
                    mVVId = currentMedia.getMid();
                    mVVplid = String.valueOf(currentMedia.getCourseId());
                }
            }
        } else {
            return;
        }

        mStartTime = System.currentTimeMillis();
    }

    private void endComputeTime() {
        // Adds the span since mStartTime to mTotalTime; a resume followed by a pause 30000 ms
        // later adds 30000.
        long endTime = System.currentTimeMillis();
        mTotalTime += (endTime - mStartTime);
    }

    private void sendComputeTime(String vid, String pid, long du) {
        // du is the total in milliseconds, sent as a string together with fixed online, paid and
        // vp labels.
        Map<String, Object> param = new HashMap<>();
        param.put("id", vid);
        param.put("pid", pid);
        param.put("du", du + "");
        param.put("playType", "online");
        param.put("freeType", "paid");
        param.put("contentType", "vp");
        BiCollector.getInstance().doEvent("_opvX", param);
    }

    public void setStartPos(int startTime) {
        // Converts seconds to milliseconds in int arithmetic, so 90 becomes 90000; the value is
        // applied by the seek in onPrepare.
        mPos = startTime * 1000;
    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper helper, View container) {
        super.onApplyTheme(helper, container);

    }

    @Override
    public View getVideoLoadingView() {
        return null;
    }

}
