/*
 * Base fragment for video screens. Subclasses supply the video view, controller, loading view and
 * the prepare, error and completion handlers, and this class wires them together. onCreate
 * restores the saved position and creates the performance model that initVideo attaches, so
 * initVideo must run after onCreate; on prepare the view seeks to mPos before onPrepare runs. The
 * network listener is registered in onResume and removed in onPause and onDestroy.
 * checkNetworkAndPlayVideo and the showPlayTip methods gate playback on connectivity, free-flow
 * state and whether mobile-data playback is allowed, and losing audio focus pauses the view.
 */
package com.netease.vopen.video;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.netease.awakening.music.utils.net.NetChangeManager;
import com.netease.awakening.music.utils.net.NetUtils;
import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.base.BaseFragment;
import com.netease.vopen.freecard.FreeCardManager;
import com.netease.vopen.freecard.listener.OnFreeFlowStateCallback;
import com.netease.vopen.player.ne.BaseMediaController;
import com.netease.vopen.player.ne.OnFullScreenListener;
import com.netease.vopen.utils.ToastUtil;
import com.netease.vopen.video.callback.OnCompletionListener;
import com.netease.vopen.video.callback.OnErrorListener;
import com.netease.vopen.video.callback.OnPreparedListener;
import com.netease.vopen.video.performance.PerformanceModel;

/**
 * 播放器片段基类
 * 
 */
public abstract class BasePlayerFragment extends BaseFragment implements
        AudioManager.OnAudioFocusChangeListener {
    public static final String TAG = "PayVideoFragment/BasePlayerFragment";
    // 是否为全屏播放
    private boolean isFullWindow = false;

    private static final String SAVE_STATE_PLAY_POSITION = "_play_position";
    private static final String SAVE_STATE_PLAYING = "_playing";
    /**
     * Private and only set at its declaration, so initVideo always passes false to
     * setHardwareDecoder.
     */
    private boolean mHardware = false;
    /**
     * Read only in initVideo, so a subclass must change it before calling initVideo for the view
     * to see it.
     */
    protected boolean pauseInBackgroud = true;
    private AlertDialog mNettipDialog;
    private boolean bindCancelClick = false;

    // 音频焦点
    private AudioManager mAudioManager;
    /**
     * Created in onCreate and dereferenced first thing in initVideo, so initVideo cannot run
     * before onCreate.
     */
    private PerformanceModel mPerformanceModle;


    /**
     * 初始化播放控制器的全屏、隐藏及显示监听
     */
    protected void initController(View view) {
        // Full-screen events go to whatever listener setOnFullScreenListener holds when the event
        // fires, so it can be set after initController; with none set the events are dropped.
        getControllerView().setOnFullScreenListener(new OnFullScreenListener() {

            @Override
            public void onFullScreen() {
                if (mFullScreenListener != null) {
                    mFullScreenListener.onFullScreen();
                }
            }

            @Override
            public void onExitFullScreen() {
                if (mFullScreenListener != null) {
                    mFullScreenListener.onExitFullScreen();
                }
            }
        });

        // 控制器隐藏及显示监听
        getControllerView().setOnHiddenListener(new BaseMediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                onControllerViewHide();
            }
        });
        getControllerView().setOnShownListener(new BaseMediaController.OnShownListener() {

            @Override
            public void onShown() {
                onControllerViewShow();
            }
        });
    }

    /**
     * 初始化播放器
     */
    protected void initVideo() {
        mPerformanceModle.attatchVideoView(getNEVideoView());
        // 设置controller
        getNEVideoView().setMediaController(getControllerView());
        // 设置加载视图
        getNEVideoView().setBufferPrompt(getVideoLoadingView());
        getNEVideoView().setHardwareDecoder(mHardware);
        getNEVideoView().setPauseInBackground(pauseInBackgroud);
        getNEVideoView().setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(VideoView view) {
                BasePlayerFragment.this.onCompletion();
            }
        });
        getNEVideoView().setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(VideoView view, int what, int extra) {
                BasePlayerFragment.this.onError(what, extra);
                return true;
            }
        });
        getNEVideoView().setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(VideoView view) {
                // mPos is 0 on a fresh start and after reset, so those seek to the start, while a
                // position restored in onCreate is sought here before onPrepare runs.
                if (mPos >= 0) {
                    getNEVideoView().seekTo(mPos);
                }
                BasePlayerFragment.this.onPrepare();
            }
        });


    }

    protected abstract void showPlayerPage();

    protected abstract void showNetTipDialog();

    public void enterFullWindow() {
        isFullWindow = true;
        getControllerView().setFullWindow(isFullWindow);
    }

    /**
     * Unlike enterFullWindow, leaving full window also hides the controller.
     */
    public void exitFullWindow() {
        isFullWindow = false;
        getControllerView().setFullWindow(isFullWindow);
        getControllerView().hide();
    }

    protected void addNetStatusListener() {
        // getNetChangeLsitener is called again on removal in onPause and onDestroy, so it must
        // return the same instance each time or the registered listener is never removed.
        NetChangeManager.getInstant().addNetworkChangeListener(
                getNetChangeLsitener());
    }

    public abstract NetChangeManager.NetworkChangeListener getNetChangeLsitener();

    @Override
    public void onResume() {
        // 添加网络状态监听
        super.onResume();
        addNetStatusListener();
    }

    @Override
    public void onPause() {
        // 删除网络状态监听
        super.onPause();
        NetChangeManager.getInstant().removeNetworkChangeListener(getNetChangeLsitener());
    }

    // 是否正在播放
    protected boolean mIsPlaying = false;
    // 播放位置
    protected long mPos;

    public abstract void doPlayVideo();

    /**
     * doPlayVideo runs only after showPlayerPage: at once on Wi-Fi, or when showPlayTip calls back
     * with true.
     */
    protected void checkNetworkAndPlayVideo() {
        if (!NetUtils.isAvailable(Vopen.mContext)) {
            // 无网络时按播放错误处理
            onError(-1, -1);
            return;
        }

        if (NetUtils.isWIFI(Vopen.mContext)) {
            showPlayerPage();
            doPlayVideo();
            return;
        }
        // Any available non-Wi-Fi connection lands here; if NetUtils does not report it as mobile,
        // showPlayTip does nothing and playback does not start.
        showPlayTip(new OnResumePlayCallback() {
            @Override
            public void onCallback(boolean play) {
                if (play) {
                    showPlayerPage();
                    doPlayVideo();
                }
            }
        });

    }

    /**
     * 获取播放控制器
     */
    protected abstract BaseMediaController getControllerView();

    /**
     * 全屏监听
     */
    protected OnFullScreenListener mFullScreenListener;

    /**
     * 设置全屏监听事件
     */
    public void setOnFullScreenListener(OnFullScreenListener listener) {
        mFullScreenListener = listener;
    }

    /**
     * 取得音频视频View
     */
    protected abstract VideoView getNEVideoView();

    /**
     * 控制器出现
     */
    public void onControllerViewShow() {

    }

    /**
     * 控制器消失
     */
    public void onControllerViewHide() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getNEVideoView() != null) {
            getNEVideoView().stopPlayback();
        }

        if (getNetChangeLsitener() != null) {
            NetChangeManager.getInstant().removeNetworkChangeListener(getNetChangeLsitener());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the lookup throws, mAudioManager stays null and both audio-focus helpers take
            // their null branches.
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            // ignore
        }
        if (savedInstanceState != null) {
            // Written with putInt in onSaveInstanceState and widened into the long mPos; a missing
            // key yields 0.
            mPos = savedInstanceState.getInt(SAVE_STATE_PLAY_POSITION);
            mIsPlaying = savedInstanceState.getBoolean(SAVE_STATE_PLAYING);
        }

        mPerformanceModle = new PerformanceModel(Vopen.mContext);
    }

    protected abstract void showReadyView();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Unlike reset and onDestroy, this does not null-check the video view, so it must exist
        // whenever state is saved.
        outState.putInt(SAVE_STATE_PLAY_POSITION, getNEVideoView().getCurrentPosition());
        outState.putBoolean(SAVE_STATE_PLAYING, getNEVideoView().isPlaying());
    }

    /**
     * 重置播放器
     */
    public void reset() {
        if (getControllerView() != null && getControllerView().isShowing()) {
            getControllerView().hide();
        }

        if (getNEVideoView() != null) {
            getNEVideoView().stopPlayback();
        }

        // Zero rather than a negative value, so the next prepare still seeks, to the start.
        mPos = 0;
    }

    protected void tryToGetAudioFocus() {
        if (mAudioManager == null) {
            // Without an AudioManager focus counts as granted; the GAIN case does nothing, so
            // playback just continues.
            onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        } else {
            // The returned grant status is ignored; only focus changes later delivered to
            // onAudioFocusChange affect playback.
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    protected void giveUpAudioFocus() {
        if (mAudioManager == null) {
            return;
        }
        mAudioManager.abandonAudioFocus(this);
    }

    /**
     * 音频焦点变化处理
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // Every loss kind, including transient and duckable ones, pauses and marks a manual
            // pause; since GAIN does nothing, playback is not resumed when focus returns.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 音频焦点消失,暂停播放
                getNEVideoView().pause();
                getNEVideoView().manualPause(true);
                break;

            default:
                break;
        }
    }

    /**
     * 放弃音频焦点
     */
    public void stop() {
        // Only releases audio focus; callers such as the showPlayTip methods pause the view
        // themselves.
        giveUpAudioFocus();
    }

    public abstract View getVideoLoadingView();

    /**
     * 播放准备完成
     */
    public abstract void onPrepare();

    /**
     * 播放过程中出现异常
     */
    public abstract void onError(int what, int extra);

    /**
     * 播放完成
     */
    public abstract void onCompletion();

    /**
     * 展示绑卡提示
     */
    protected abstract void showBindTipDialog();

    /**
     * The showPlayTip methods only ever pass true; when mobile playback is refused they skip the
     * callback rather than passing false.
     */
    public interface OnResumePlayCallback {
        void onCallback(boolean play);
    }

    /**
     * 移动网络下，只有在播放状态时才弹出提示
     */
    protected void showPlayTip_InPlaybackState(final OnResumePlayCallback callback) {

        // Does nothing off mobile networks or while the view is not in playback state.
        if (NetUtils.isMobileNetwork(Vopen.mContext)
                && getNEVideoView().isInPlaybackState()) {


            FreeCardManager.getInstance().getFreeFlowState(getActivity(), new OnFreeFlowStateCallback() {
                @Override
                public void onCallback(boolean isFreeFlow) {
                    // Checked again inside the free-flow callback; if the view has left playback
                    // state by the time the answer arrives, nothing happens and callback is not
                    // run.
                    if (getNEVideoView().isInPlaybackState()) {
                        if (isFreeFlow) {
                            ToastUtil.showToastShort("正在免流播放");
                            if (callback != null) {
                                callback.onCallback(true);
                            }
                        } else {
                            // Mobile data without free flow: if mobile playback is not allowed,
                            // focus is released, the view paused and the bind tip shown with no
                            // callback; otherwise a data-usage toast is shown and playback
                            // proceeds.
                            if (!Vopen.isAllowVideo4GPlay()) {
                                stop();
                                getNEVideoView().pause();
                                showBindTipDialog();
                            } else {
                                ToastUtil.showToastShort(R.string.vdetail_2g3g_tip);
                                if (callback != null) {
                                    callback.onCallback(true);
                                }
                            }

                        }

                    }

                }
            });


        }
    }

    /**
     * 移动网络下提示免流或流量播放
     */
    protected void showPlayTip(final OnResumePlayCallback callback) {
        // Off a mobile network nothing happens and callback is never run; on mobile the outcomes
        // match showPlayTip_InPlaybackState, minus its playback-state checks.
        if (NetUtils.isMobileNetwork(Vopen.mContext)) {
            FreeCardManager.getInstance().getFreeFlowState(getActivity(), new OnFreeFlowStateCallback() {
                @Override
                public void onCallback(boolean isFreeFlow) {
                    if (isFreeFlow) {
                        ToastUtil.showToastShort("正在免流播放");
                        if (callback != null) {
                            callback.onCallback(true);
                        }
                    } else {
                        if (!Vopen.isAllowVideo4GPlay()) {
                            stop();
                            getNEVideoView().pause();
                            showBindTipDialog();
                        } else {
                            ToastUtil.showToastShort(R.string.vdetail_2g3g_tip);
                            if (callback != null) {
                                callback.onCallback(true);
                            }
                        }

                    }

                }
            });

        }
    }
}
