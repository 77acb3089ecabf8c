/*
 * Wraps an NELivePlayer instance in a SurfaceView so it can serve as the app's VideoView. A URI is
 * set, and openVideo creates and configures a player once both the URI and a surface exist.
 * Preparation then runs either directly or after decode info with decryption tokens is fetched.
 * Player callbacks for prepared, size change, completion, error, info and seek are adapted into
 * the view's own listener lists and drive two state fields, mCurrState and mNextState. The surface
 * callback reopens, pauses or reattaches the player as the surface comes and goes. Layout size
 * comes from setVideoScalingMode, which fits the video's aspect ratio against the real screen
 * size.
 */
package com.netease.vopen.player.ne;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.cm.core.log.Logger;
import com.netease.neliveplayer.sdk.NEDynamicLoadingConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NESDKConfig;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.vopen.Vopen;
import com.netease.vopen.player.beans.VideoDecodeInfo;
import com.netease.vopen.player.model.VideoDecodeInfoModel;
import com.netease.vopen.utils.DeviceUtil;
import com.netease.vopen.utils.WindowUtil;
import com.netease.vopen.video.VideoView;
import com.netease.vopen.video.callback.OnCompletionListener;
import com.netease.vopen.video.callback.OnErrorListener;
import com.netease.vopen.video.callback.OnPreparedListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NEVideoView extends SurfaceView implements
        AudioManager.OnAudioFocusChangeListener, VideoView {

    private static final String TAG = "NEVideoView";
    // all possible internal states
    private static final int ERROR = -1;
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int STOPED = 6;
    private static final int PLAYBACKCOMPLETED = 7;
    private static final int END = 8;
    /**
     * Set only as mNextState, by surfaceDestroyed when a player exists; surfaceCreated reads it to
     * treat the next surface as a return from background.
     */
    private static final int RESUME = 9;
    public static String mVersion;

    /**
     * Fired from onTouchEvent only after the player is prepared; it is registered through
     * setOnTouchListener, an overload that takes this type instead of View's touch listener.
     */
    public interface OnTouchScreen {
        void onTouch();
    }

    private AudioManager mAudioManager;
    public String soPath;
    private View mBuffer;
    private Context mContext;
    /**
     * Last percent from the buffering callback; getBufferPercentage returns it only while a player
     * exists, and nothing resets it when a new video opens.
     */
    private int mCurrentBufferPercentage;
    /**
     * State the player is known to be in, advanced by openVideo, change2Prepared, the player
     * callbacks, start and pause; isInPlaybackState reads it.
     */
    private int mCurrState = IDLE;
    /**
     * Cached by getDuration on its first positive read and reset to 0 by openVideo, stopPlayback
     * and seekAndChangeUrl, so each new source is queried again.
     */
    private long mDuration = 0;
    private long mPlayableDuration = 0;
    /**
     * True from onPrepared until openVideo sets up the next player; while false, start and pause
     * do nothing, getters return defaults and seekTo only stores its target.
     */
    private boolean mIsPrepared;
    private BaseMediaController mMediaController;
    private NELivePlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private NELivePlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private NELivePlayer.OnInfoListener mOnInfoListener;
    /**
     * State requested by callers or the surface callbacks; start and pause record STARTED and
     * PAUSED here even before the player is prepared, and surfaceCreated checks it for RESUME.
     */
    private int mNextState = IDLE;
    /**
     * Sample aspect ratio from the size-changed callback; when both parts are positive,
     * setVideoScalingMode multiplies the frame aspect by num/den.
     */
    private int mPixelSarDen;
    private int mPixelSarNum;
    /**
     * Zero means no seek is pending. surfaceDestroyed also saves the position here before
     * releasing a hardware-decoding player, so the reopened player resumes there.
     */
    private long mSeekWhenPrepared; // recording the seek position while
    // preparing
    private SurfaceHolder mSurfaceHolder = null;
    private int mSurfaceHeight;
    private int mSurfaceWidth;
    private Uri mUri;
    private int mVideoHeight;
    /**
     * Last mode given to setVideoScalingMode, reapplied whenever the video size becomes known.
     */
    private int mVideoScalingMode = VIDEO_SCALING_MODE_FIT;
    private int mVideoWidth;
    private NELivePlayer mMediaPlayer = null;
    /**
     * Passed to the player only in openVideo, so a change applies to the next opened video.
     */
    private int mBufferStrategy = 0;
    /**
     * Besides choosing the decoder in openVideo, this decides surface handling: when true,
     * surfaceDestroyed releases the player and surfaceCreated reopens it.
     */
    private boolean mHardwareDecoder = false;
    /**
     * Forced to true while hardware decoding is on; with software decoding it picks between
     * pausing and merely detaching the display when the surface goes away.
     */
    private boolean mPauseInBackground = false;
    // 媒体类型
    private String mMediaType = "";
    /**
     * Applied to each new player in openVideo; setMute updates it only while a player exists.
     */
    private boolean mMute = false;
    // 手动暂停播放
    private boolean manualPause = false;
    private OnTouchScreen onTouchScreen = null;
    private PauseResumeListener pauseResumeListener = null;
    /**
     * Both the set and add methods append to these lists without checking for duplicates; only the
     * buffer-change list is ever cleared, by stopPlayback.
     */
    private List<OnPreparedListener> mOnPreparedListeners = new ArrayList<OnPreparedListener>();
    private List<OnBedinListener> onBedinListeners = new ArrayList<OnBedinListener>();
    private List<OnBufferChangeListener> mOnBufferChangeListeners = new ArrayList<OnBufferChangeListener>();
    private List<OnErrorListener> mOnErrorListeners = new ArrayList<OnErrorListener>();
    private List<OnCompletionListener> mOnCompletionListeners = new ArrayList<OnCompletionListener>();
    /**
     * When set, openVideo prepares through the decryption-token path instead of plain
     * prepareAsync.
     */
    private OnVideoDecodeInfoListener mVideoDecodeInfoListener;
    /**
     * Created lazily on the first token fetch and then reused; its onDestroy is called after
     * onPrepared and on errors.
     */
    private VideoDecodeInfoModel mVideoDecodeInfoModel;

    public NEVideoView(final Context context) {
        this(context, null);
    }

    public NEVideoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; initVideoView registers the surface callback, which is what later
     * triggers openVideo.
     */
    public NEVideoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initVideoView();
    }

    /**
     * True after the surface is destroyed with a live player; surfaceCreated uses it with
     * mNextState to choose between reopening and keeping the player, and setVideoPath clears it.
     */
    private boolean isBackground;

    /**
     * Measures each dimension with getDefaultSize, taking the video size as the preferred size;
     * the view's actual shape comes from the layout params set in setVideoScalingMode.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        final int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
            if (this.mVideoWidth * height > width * this.mVideoHeight) {
                // image too tall
            } else if (this.mVideoWidth * height < width * this.mVideoHeight) {
                // image too wide
            } else {
                // aspect ratio is correct
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Any other mode value falls into the last branch of setVideoScalingMode, which scales like
     * FULL; NONE also ends there when the video is not smaller than the screen in both dimensions.
     */
    public final static int VIDEO_SCALING_MODE_NONE = 0;
    public final static int VIDEO_SCALING_MODE_FIT = 1;// 按照原尺寸比例
    public final static int VIDEO_SCALING_MODE_FILL = 2;// 全屏显示 ，形变
    public final static int VIDEO_SCALING_MODE_FULL = 3;// 按照原比例显示，全屏

    /**
     * Sizes the view from the real screen size and the video's display aspect, then fixes the
     * surface buffer at the video's pixel size. For FIT on a 1080x1920 portrait screen with a
     * 1280x720 video, the screen scale 0.5625 is below the video scale 1.778, so the width is 1080
     * and the height is 1080/1.778 = 607. FULL instead gives 1920*1.778 = 3413 by 1920, covering
     * the screen and cropping.
     */
    @TargetApi(17)
    @Override
    public void setVideoScalingMode(final int mode) {
        ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = 0;
        int height = 0;
        // Display.getRealMetrics needs API 17 and reports the whole display, including system
        // bars, rather than the app window.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(mDisplayMetrics);
            width = mDisplayMetrics.widthPixels;
            height = mDisplayMetrics.heightPixels;
        } else {
            // Older systems are asked for the raw size through reflection; if those methods are
            // missing the resource metrics are used, and on any other reflection failure width and
            // height stay 0.
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (NoSuchMethodException e1) {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                width = dm.widthPixels;
                height = dm.heightPixels;
                e1.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        int realWidth = width;
        int realHeight = height;
        float srceenScale = (float) realWidth / (float) realHeight;

        // Nothing is resized until the video size is known; only the stored mode changes.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            float videoScale = (float) mVideoWidth / (float) mVideoHeight;
            // Applies the sample aspect ratio, e.g. 720x576 frames with SAR 16/15 give 1.25 *
            // 16/15 ≈ 1.333.
            if (mPixelSarNum > 0 && mPixelSarDen > 0) {
                videoScale = videoScale * mPixelSarNum / mPixelSarDen;
            }
            // The surface buffer keeps the video's pixel size, and the view scales it to the
            // layout size; this is also why onPrepared and surfaceChanged find the surface size
            // equal to the video size.
            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
            // NONE keeps the video's own height and derives the width from the aspect ratio, but
            // only when the video is smaller than the screen in both dimensions.
            if (VIDEO_SCALING_MODE_NONE == mode && mSurfaceWidth < width
                    && mSurfaceHeight < height) {
                mLayoutParams.width = (int) (mSurfaceHeight * videoScale);
                mLayoutParams.height = mSurfaceHeight;
            } else if (VIDEO_SCALING_MODE_FIT == mode) {
                // FIT letterboxes: when the screen is narrower than the video, the width fills the
                // screen and the height shrinks; otherwise the height fills and the width shrinks.
                if (srceenScale < videoScale) {
                    mLayoutParams.width = width;
                    mLayoutParams.height = (int) (realWidth / videoScale);
                } else {
                    mLayoutParams.width = (int) (videoScale * realHeight);
                    mLayoutParams.height = realHeight;
                }
            } else if (VIDEO_SCALING_MODE_FILL == mode) {
                mLayoutParams.width = width;
                mLayoutParams.height = realHeight;
            } else if (VIDEO_SCALING_MODE_FULL == mode) {
                // FULL inverts FIT: the dimension that would leave a gap is fixed to the screen,
                // so the other overflows and the picture is cropped.
                if (srceenScale < videoScale) {
                    mLayoutParams.width = (int) (realHeight * videoScale);
                    mLayoutParams.height = realHeight;
                } else {
                    mLayoutParams.width = width;
                    mLayoutParams.height = (int) (realWidth / videoScale);
                }
            } else {
                if (srceenScale < videoScale) {
                    mLayoutParams.width = (int) (videoScale * realHeight);
                    mLayoutParams.height = realHeight;
                } else {
                    mLayoutParams.width = width;
                    mLayoutParams.height = (int) (realWidth / videoScale);
                }
            }
            setLayoutParams(mLayoutParams);
            getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
        }
        // Stored even when no size is known yet, so the size callback and onPrepared can apply it
        // later.
        mVideoScalingMode = mode;
    }

    /**
     * Resets video size and aspect ratio to zero and both states to IDLE, and registers
     * mSHCallback, without which openVideo would never run on surface creation. Focus is requested
     * so onKeyDown receives keys. If the audio service lookup throws, mAudioManager stays null,
     * which tryToGetAudioFocus and stopPlayback check for.
     */
    private void initVideoView() {

        try {
            mAudioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
        }
        mVideoWidth = 0;
        mVideoHeight = 0;
        mPixelSarNum = 0;
        mPixelSarDen = 0;
        getHolder().addCallback(mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrState = IDLE;
        mNextState = IDLE;
    }

    public void setSoPath(final String soPath) {
        this.soPath = soPath;
    }

    /**
     * Clears the background flag before opening, so it no longer steers the next surfaceCreated.
     */
    @Override
    public void setVideoPath(final String path) {
        Log.d(TAG, "setVideoPath : " + path);
        isBackground = false;
        setVideoURI(Uri.parse(path));
    }

    /**
     * Any pending seek is dropped. If the surface does not exist yet, openVideo returns early and
     * surfaceCreated opens the video later.
     */
    private void setVideoURI(final Uri uri) {
        this.mUri = uri;
        this.mSeekWhenPrepared = 0;
        this.openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Returns an empty string rather than null before any source is set.
     */
    @Override
    public String getPlayUrl() {
        if (mUri != null) {
            return mUri.toString();
        }

        return "";
    }

    /**
     * Releases the player and moves both states to END; buffer-change listeners are removed too,
     * so they must be registered again for the next video. With no player it does nothing, leaving
     * screen-on and audio focus as they were.
     */
    @Override
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mOnBufferChangeListeners.clear();

            mCurrState = END;
            mNextState = END;
            mDuration = 0;
            clearScreenOn();
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(NEVideoView.this);
            }
        }
    }

    /**
     * INITIALIZED and PLAYBACKCOMPLETED both count as in playback while a player exists.
     */
    @Override
    public boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrState != ERROR && mCurrState != IDLE
                && mCurrState != PREPARING && mCurrState != END;
    }

    /**
     * Builds a fresh player for mUri on the current surface. Both must be present; otherwise it
     * returns and runs again from surfaceCreated. Listeners are attached before setDataSource.
     * Preparation then goes straight to prepareAsync or, when a decode-info listener is set,
     * through a token fetch. IllegalArgumentException and IOException are reported through
     * mErrorListener, which moves the state to ERROR.
     */
    private void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return;
        }
        // ask other music players to pause
        Intent oIntent = new Intent("com.android.music.musicservicecommand");
        oIntent.putExtra("command", "pause");
        mContext.sendBroadcast(oIntent);
        // An earlier player is reset and released, so each call starts from a new instance.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;


        }
        try {


            if (mUri == null) {
                return;
            }
            createMediaPlayerIfNeeded();
            // A null player here means the SDK was not ready or creation failed; it is reported as
            // an error with ERROR codes and no player.
            if (mMediaPlayer == null) {
                if (mErrorListener != null) {
                    mErrorListener.onError(null, ERROR, ERROR);
                }
                return;
            }
            // Set the pipeline config here.
            mMediaPlayer.setBufferStrategy(mBufferStrategy);
            mMediaPlayer.setHardwareDecoder(mHardwareDecoder);
            mMediaPlayer.setMute(mMute);

            // Set the callbacks.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            // Cleared only after the prepared listener is attached; from here until onPrepared,
            // the position getters return defaults and seekTo stores its target.
            mIsPrepared = false;
            mDuration = 0;
            mPlayableDuration = 0;
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            // Set Decode path
            if (mUri != null) {
                String path = mUri.toString();
                mMediaPlayer.setDataSource(path);
                // Only a successful setDataSource moves the state to INITIALIZED; mNextState
                // records that preparation comes next.
                mCurrState = INITIALIZED;
                mNextState = PREPARING;
            }
            mMediaPlayer.setDisplay(mSurfaceHolder);
            // With a decode-info listener, preparation waits for the decode-info callback, and
            // change2Prepared then runs from there rather than here.
            if (mVideoDecodeInfoListener != null) {
                getVideoDecodeInfoAndPrepareAsync();

            } else {
                mMediaPlayer.prepareAsync();
                change2Prepared();
            }


        } catch (final IllegalArgumentException ex) {
            Log.e(TAG, "Unable to open content: " + mUri, ex);
            mErrorListener.onError(mMediaPlayer, ERROR, 0);
            return;
        } catch (final IOException e) {
            e.printStackTrace();
            mErrorListener.onError(mMediaPlayer, ERROR, 0);
            return;
        }
    }

    /**
     * Marks preparation as under way, attaches the controller, which stays disabled until
     * onPrepared, and notifies begin listeners. It runs right after prepareAsync or after the
     * token-based prepare is requested.
     */
    private void change2Prepared() {
        mCurrState = PREPARING;
        attachMediaController();
        if (onBedinListeners.size() > 0) {
            for (OnBedinListener listener : onBedinListeners) {
                listener.onBegin();
            }
        }
    }


    /**
     * Initializes the SDK and creates a player only when none exists. The readiness check comes
     * first: while the SDK is unavailable a short toast is shown and mMediaPlayer stays null.
     * Exceptions from init or create are printed and also leave the field null. Because openVideo
     * clears the old player first, NELivePlayer.init runs on every open.
     */
    private void createMediaPlayerIfNeeded() {
        if(!Vopen.isNELivePlayerReady()) {
            ToastHelper.showToast(Toast.makeText(getContext(), "正在下载播放器", Toast.LENGTH_SHORT));
            return;
        }
        try {
            if (mMediaPlayer == null) {
                initPlayer();
                mMediaPlayer = NELivePlayer.create();
                if (mMediaPlayer == null) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPlayer() {
        //动态加载SDK配置，非x86设备按armeabi加载
        NESDKConfig nesdkConfig = new NESDKConfig();
        nesdkConfig.dynamicLoadingConfig = new NEDynamicLoadingConfig();
        nesdkConfig.dynamicLoadingConfig.isDynamicLoading = true;
        nesdkConfig.dynamicLoadingConfig.isArmeabi = !DeviceUtil.isX86Cpu();
        // Progress of dynamic library loading is only logged.
        nesdkConfig.dynamicLoadingConfig.onDynamicLoadingListener = new NELivePlayer.OnDynamicLoadingListener() {
            @Override
            public void onDynamicLoading(NEDynamicLoadingConfig.ArchitectureType type, boolean isCompleted) {
                Logger.log(TAG, "type="+type + "  isCompleted="+isCompleted);
            }
        };
        NELivePlayer.init(mContext, nesdkConfig);

    }


    /**
     * Hides the previous controller before swapping; the new one is attached now only if a player
     * exists, and otherwise change2Prepared attaches it later.
     */
    @Override
    public void setMediaController(final BaseMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    /**
     * Hides the old prompt view when it is replaced. This class only ever hides the prompt, on
     * buffering end or the first frame, so showing it is up to the caller.
     */
    @Override
    public void setBufferPrompt(final View bufferView) {
        if (mBuffer != null) {
            mBuffer.setVisibility(View.GONE);
        }
        mBuffer = bufferView;
    }

    /**
     * The controller is enabled only if mIsPrepared is already true; otherwise onPrepared enables
     * it.
     */
    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            final View anchorView = (this.getParent() instanceof View) ? (View) this
                    .getParent() : this;
            mMediaController.setAnchorView(this);
            mMediaController.setEnabled(mIsPrepared);
        }
    }


    /**
     * Single slot, replaced on each call; mBufferingUpdateListener forwards the raw percent to it.
     */
    public void setOnBufferingUpdateListener(NELivePlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    /**
     * Register a callback to be invoked when a media file has completed
     * playback.
     */
    @Override
    public void setOnCompletionListener(final OnCompletionListener l) {
        // Appends just as addOnCompletionListener does; earlier listeners are not replaced.
        mOnCompletionListeners.add(l);
    }

    @Override
    public void addOnCompletionListener(final OnCompletionListener l) {
        mOnCompletionListeners.add(l);
    }

    /**
     * Takes the size from the player rather than from the callback arguments and rescales only
     * when both values are nonzero; the sample aspect ratio is stored either way, so the next
     * scaling uses it.
     */
    NELivePlayer.OnVideoSizeChangedListener mSizeChangedListener = new NELivePlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(final NELivePlayer player, final int width, final int height,
                                       final int sarNum, final int sarDen) {
            Log.d(TAG, "onVideoSizeChanged: " + width + "x" + height);
            mVideoWidth = player.getVideoWidth();
            mVideoHeight = player.getVideoHeight();
            mPixelSarNum = sarNum;
            mPixelSarDen = sarDen;
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                setVideoScalingMode(mVideoScalingMode);
            }
        }
    };

    /**
     * Runs once the player finishes preparing. It takes audio focus, marks the view prepared,
     * applies a pending seek and sizes the view. It then starts or pauses according to the
     * manual-pause flag, notifies prepared listeners and keeps the screen on.
     */
    NELivePlayer.OnPreparedListener mPreparedListener = new NELivePlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final NELivePlayer player) {
            tryToGetAudioFocus();

            Log.d(TAG, "onPrepared");
            mCurrState = PREPARED;
            // mNextState is set to STARTED just before it is tested below, so the start-or-pause
            // step depends only on isManualPause.
            mNextState = STARTED;
            mIsPrepared = true;

            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            mVideoWidth = player.getVideoWidth();
            mVideoHeight = player.getVideoHeight();
            // Issued after mIsPrepared is true, so seekTo forwards it to the player and clears the
            // pending value.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                setVideoScalingMode(mVideoScalingMode);
                // setVideoScalingMode has just copied the video size into mSurfaceWidth and
                // mSurfaceHeight, so this test passes whenever the size is known.
                if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
                    // We didn't actually change the size (it was already at
                    // the size
                    // we need), so we won't get a "surface changed" callback,
                    // so
                    // start the video here instead of in the callback.
                    if (mNextState == STARTED) {

                        if (!isManualPause()) {
                            start();
                        } else {
                            pause();
                        }

                        if (mMediaController != null) {
                            mMediaController.show();
                        }
                    } else if (!isPlaying()
                            && (mSeekWhenPrepared != 0 || getCurrentPosition() > 0)) {
                        if (mMediaController != null) {
                            // Show the media controls when we're paused into
                            // a video and make 'em stick.
                            mMediaController.show(0);
                        }
                    }
                }
            } else {
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (mNextState == STARTED) {
                    if (!isManualPause()) {
                        start();
                    } else {
                        pause();
                    }
                }
            }
            // Listeners receive this view, not the raw player.
            if (mOnPreparedListeners != null && mOnPreparedListeners.size() > 0) {
                for (final OnPreparedListener listener : mOnPreparedListeners) {
                    listener.onPrepared(NEVideoView.this);
                }
            }
            keepScreenOn();
            // The decode-info model is finished with once preparation has succeeded.
            if (mVideoDecodeInfoModel != null) {
                mVideoDecodeInfoModel.onDestroy();
            }
        }
    };

    /**
     * Sets PLAYBACKCOMPLETED but keeps the player allocated; screen-on is cleared only after the
     * completion listeners have run.
     */
    private NELivePlayer.OnCompletionListener mCompletionListener = new NELivePlayer.OnCompletionListener() {
        @Override
        public void onCompletion(final NELivePlayer player) {
            Log.d(TAG, "onCompletion");
            mCurrState = PLAYBACKCOMPLETED;

            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListeners != null && mOnCompletionListeners.size() > 0) {
                for (final OnCompletionListener listener : mOnCompletionListeners) {
                    listener.onCompletion(NEVideoView.this);
                }
            }
            clearScreenOn();
        }
    };



    @Override
    public void setOnErrorListener(final OnErrorListener l) {
        mOnErrorListeners.add(l);
    }

    @Override
    public void addOnErrorListener(final OnErrorListener l) {
        mOnErrorListeners.add(l);
    }

    /**
     * Shared error path for player errors and for failures this class detects, which pass a null
     * player and ERROR codes. It sets ERROR, hides controls, clears screen-on and finishes the
     * decode-info model, then asks the view's error listeners in order, and the first to return
     * true ends the loop. With listeners registered but no player it returns false without
     * notifying them; otherwise it returns true.
     */
    private NELivePlayer.OnErrorListener mErrorListener = new NELivePlayer.OnErrorListener() {
        @Override
        public boolean onError(final NELivePlayer player, final int framework_err_view,
                               final int impl_err) {
            Log.d(TAG, "Error: " + framework_err_view + "," + impl_err);
            mCurrState = ERROR;


            if (mMediaController != null) {
                mMediaController.hide();
            }
            clearScreenOn();
            if (mVideoDecodeInfoModel != null) {
                mVideoDecodeInfoModel.onDestroy();
            }
            if (mOnErrorListeners != null && mOnErrorListeners.size() > 0) {
                if (mMediaPlayer == null) {
                    return false;
                }
                for (final OnErrorListener listener : mOnErrorListeners) {
                    if (listener.onError(NEVideoView.this, framework_err_view,
                            impl_err)) {
                        return true;
                    }
                }
            }
            return true;
        }
    };
    /**
     * Stores the percent for getBufferPercentage before forwarding it to the external listener, if
     * one is set.
     */
    private NELivePlayer.OnBufferingUpdateListener mBufferingUpdateListener = new NELivePlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(final NELivePlayer mp, final int percent) {
            mCurrentBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };
    /**
     * An external info listener, when set, takes over completely: buffer-change listeners are then
     * not notified and the buffer prompt is not hidden. The callback always returns true.
     */
    private NELivePlayer.OnInfoListener mInfoListener = new NELivePlayer.OnInfoListener() {
        @Override
        public boolean onInfo(final NELivePlayer player, final int info, final int extra) {
            Log.d(TAG, "onInfo: " + info + ", " + extra);
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(player, info, extra);
            } else if (mMediaPlayer != null) {
                if (info == 701) { // buffering start
                    if (mOnBufferChangeListeners != null
                            && mOnBufferChangeListeners.size() > 0) {
                        for (final OnBufferChangeListener mOnBufferChangeListener : mOnBufferChangeListeners) {
                            mOnBufferChangeListener.onBufferStart();
                        }
                    }
                    Log.d(TAG, "onInfo: NELP_BUFFERING_START");
                } else if (info == 702) { // buffering end
                    if (mOnBufferChangeListeners != null
                            && mOnBufferChangeListeners.size() > 0) {
                        for (final OnBufferChangeListener mOnBufferChangeListener : mOnBufferChangeListeners) {
                            mOnBufferChangeListener.onBufferEnd();
                        }
                    }
                    Log.d(TAG, "onInfo: NELP_BUFFERING_END");
                    if (mBuffer != null) {
                        mBuffer.setVisibility(View.GONE);
                    }

                } else if (info == 3) { // first video frame rendered
                    Log.d(TAG, "onInfo: NELP_FIRST_VIDEO_RENDERED");
                    if (mBuffer != null) {
                        mBuffer.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
    };
    /**
     * Forwards only to the single external seek listener.
     */
    private NELivePlayer.OnSeekCompleteListener mSeekCompleteListener = new NELivePlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(final NELivePlayer mp) {
            Log.d(TAG, "onSeekComplete");
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    /**
     * Ties the player's lifetime to the surface. Creation opens or reopens the video, and a change
     * points the display at the holder. Destruction releases, pauses or detaches the player,
     * depending on decoder type and mPauseInBackground.
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format,
                                   final int w, final int h) {
            mSurfaceHolder = holder;

            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mSurfaceWidth = w;
            mSurfaceHeight = h;

            // Holds when the surface matches the video's pixel size, which setFixedSize in
            // setVideoScalingMode arranges; only then is a pending seek applied and the controller
            // shown.
            final boolean hasValidSize = (mVideoWidth == w && mVideoHeight == h);
            if (mMediaPlayer != null && mIsPrepared && hasValidSize) {
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                if (mMediaController != null) {
                    mMediaController.show();
                }
            }
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            mSurfaceHolder = holder;

            // Returning from background with hardware decoding reopens the video, because
            // surfaceDestroyed released the player. With software decoding the existing player is
            // kept and surfaceChanged reattaches the display. A first creation with no background
            // flag simply opens the video.
            if (mNextState == RESUME || isBackground) {
                if (mHardwareDecoder) {
                    openVideo();

                    isBackground = false;
                } else {
                    if (mPauseInBackground) {
                        isBackground = false;
                    }
                }


            } else {
                openVideo();

            }
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            // after we return from this we can't use the surface any more
            mSurfaceHolder = null;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            // With hardware decoding the position is saved, e.g. 42000 ms, the player is released
            // and the state goes to IDLE; surfaceCreated then reopens it, and onPrepared seeks to
            // 42000.
            if (mMediaPlayer != null) {
                if (mHardwareDecoder) {
                    mSeekWhenPrepared = mMediaPlayer.getCurrentPosition();
                    if (mMediaPlayer != null) {
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        mCurrState = IDLE;
                    }
                    isBackground = true;
                } else {
                    // Software decoding keeps the player: it is paused when mPauseInBackground is
                    // set, and otherwise it keeps running with no display.
                    if (mPauseInBackground) {
                        pause();
                        isBackground = true;
                    } else {
                        mMediaPlayer.setDisplay(null);
                        isBackground = true;
                    }

                }

                // surfaceCreated checks for RESUME to treat the next surface as a return.
                mNextState = RESUME;
            }


        }
    };

    /**
     * Toggles the controller and notifies the touch callback only after preparation. Returning
     * false leaves the gesture unconsumed, so the toggle runs once per touch rather than on every
     * move event.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(final MotionEvent event) {
        if (mIsPrepared && mMediaPlayer != null && mMediaController != null) {
            toggleMediaControlsVisiblity();
        }
        if (mIsPrepared && mMediaPlayer != null && onTouchScreen != null) {
            onTouchScreen.onTouch();
        }
        return false;
    }


    @Override
    public boolean onTrackballEvent(final MotionEvent ev) {
        if (mIsPrepared && mMediaPlayer != null && mMediaController != null) {
            toggleMediaControlsVisiblity();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back, volume, menu and call keys always go to the default handling.
        final boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (mIsPrepared && isKeyCodeSupported && mMediaPlayer != null
                && mMediaController != null) {
            // Headset hook, play/pause and space toggle playback and are consumed. Resuming is
            // skipped while the manual-pause flag is set, though the controller is still hidden.
            // Any other supported key toggles the controller and then also falls through to super.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_SPACE) {
                if (mMediaPlayer.isPlaying()) {
                    pause();
                    mMediaController.show();
                } else {
                    if (!isPaused()) {
                        start();
                    }
                    mMediaController.hide();
                }
                return true;
            } else {
                toggleMediaControlsVisiblity();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callers check mMediaController for null first; this method does not.
     */
    private void toggleMediaControlsVisiblity() {
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

    /**
     * Assumes a controller has already been set.
     */
    public void MediaControlsVisibity(final boolean isShow) {
        if (isShow) {
            mMediaController.show();
        } else {
            mMediaController.hide();
        }
    }

    /**
     * Takes audio focus even when it cannot start yet; before preparation it only records STARTED
     * in mNextState.
     */
    @Override
    public void start() {
        tryToGetAudioFocus();
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.start();
            if (pauseResumeListener != null) {
                pauseResumeListener.onResume();
            }
            mCurrState = STARTED;

        }
        mNextState = STARTED;
    }

    /**
     * Pauses only a prepared player that is actually playing; mNextState becomes PAUSED in every
     * case.
     */
    @Override
    public void pause() {
        if (mMediaPlayer != null && mIsPrepared) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                if (pauseResumeListener != null) {
                    pauseResumeListener.onPause();
                }
                mCurrState = PAUSED;
            }
        }
        mNextState = PAUSED;
    }


    /**
     * Queries the player once and caches the first positive value; a zero or negative result is
     * not cached, so later calls ask again. Returns -1 before preparation.
     */
    @Override
    public int getDuration() {
        if (mMediaPlayer != null && mIsPrepared) {
            if (mDuration > 0) {
                return (int) mDuration;
            }
            mDuration = mMediaPlayer.getDuration();
            return (int) mDuration;
        }
        return -1;
    }

    /**
     * Cached the same way as getDuration, but reset only in openVideo, so the first positive value
     * is kept for the whole video.
     */
    public int getPlayableDuration() {
        if (mMediaPlayer != null && mIsPrepared) {
            if (mPlayableDuration > 0) {
                return (int) mPlayableDuration;
            }
            mPlayableDuration = mMediaPlayer.getPlayableDuration();
            return (int) mPlayableDuration;
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (mMediaPlayer != null && mIsPrepared) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Forwards at once when prepared and clears any pending seek; otherwise stores the target for
     * onPrepared. A target of 0 cannot be queued, since 0 means no seek is pending.
     */
    @Override
    public void seekTo(final long seekMill) {
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.seekTo(seekMill);
            mSeekWhenPrepared = 0;
        } else { // not prepared yet, seek once prepared
            mSeekWhenPrepared = seekMill;
        }
    }

    /**
     * Unlike setVideoPath, this keeps the given seek as pending and leaves isBackground unchanged.
     * Because stopPlayback clears the buffer-change listeners, they must be added again. The new
     * player applies the seek in onPrepared.
     */
    @Override
    public void seekAndChangeUrl(final long seekMill, final String url) {
        mUri = Uri.parse(url);
        stopPlayback();
        mDuration = 0;
        mSeekWhenPrepared = seekMill;

        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null && mIsPrepared) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }


    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean isManualPause() {
        return manualPause;
    }

    @Override
    public void manualPause(final boolean manual) {
        manualPause = manual;
    }

    /**
     * Reports the manual-pause flag, not the player's state; onKeyDown uses it to decide whether
     * to start.
     */
    @Override
    public boolean isPaused() {
        return manualPause;
    }

    @Override
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        } else {
            return 0;
        }

    }

    public void setMediaType(final String type) {
        this.mMediaType = type;
    }

    @Override
    public String getMediaType() {
        return mMediaType;
    }

    /**
     * Takes effect at the next openVideo.
     */
    @Override
    public void setBufferStrategy(final int strategy) {
        this.mBufferStrategy = strategy;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener l) {
        // Appends just as addOnPreparedListener does.
        mOnPreparedListeners.add(l);
    }

    @Override
    public void addOnPreparedListener(final OnPreparedListener l) {
        mOnPreparedListeners.add(l);
    }

    @Override
    public boolean isHardware() {
        return mHardwareDecoder;
    }

    /**
     * Turning hardware decoding on also forces pause-in-background; turning it off leaves that
     * flag as it was. The new value is read by the next openVideo and by the surface callbacks.
     */
    @Override
    public void setHardwareDecoder(final boolean isHardware) {
        this.mHardwareDecoder = isHardware;
        if (mHardwareDecoder) {
            mPauseInBackground = true;
        }
    }

    @Override
    public boolean isInBackground() {
        return isBackground;
    }

    /**
     * The flag cannot be turned off while hardware decoding is on.
     */
    @Override
    public void setPauseInBackground(final boolean pause) {
        this.mPauseInBackground = pause;
        if (mHardwareDecoder) {
            mPauseInBackground = true;
        }
    }

    /**
     * With no player, the call is ignored and the flag is not stored either, so muting before a
     * video opens does not carry over to it.
     */
    @Override
    public void setMute(final boolean isMute) {
        if (mMediaPlayer == null) {
            return;
        }
        this.mMute = isMute;
        mMediaPlayer.setMute(mMute);
    }

    /**
     * Captures the current frame into a bitmap of the video's size, writes it to a fixed file and
     * shows a toast; with MediaCodec decoding only a log line is written. It needs a player. Write
     * errors are printed and end the method without the toast.
     */
    @SuppressLint("SdCardPath")
    @Override
    public void getSnapshot() {
        if (mMediaPlayer.getMediaInfo().mVideoDecoderMode
                .equals("MediaCodec")) {
            Log.d(TAG,
                    "================= hardware unsupport snapshot ==============");
        } else {
            Bitmap.Config format = Bitmap.Config.ARGB_8888;
            Bitmap bitmap=Bitmap.createBitmap(mVideoWidth, mVideoHeight, format);
            mMediaPlayer.getSnapshot(bitmap);
            File outFile = new File("/sdcard/NESnapshot.jpg");
            try {
                outFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(outFile);
                String dst = "/sdcard/NESnapshot.jpg";
                // The format follows the path's extension; for this fixed path it is jpg, so JPEG
                // at quality 100 is written.
                String fileEnd = dst.substring(dst.lastIndexOf(".") + 1, dst.length());
                if (fileEnd.equals("jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                } else if (fileEnd.equals("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                }
                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            ToastHelper.showToast(Toast.makeText(mContext, "截图成功", Toast.LENGTH_SHORT));
        }

    }

    /**
     * The same capture as getSnapshot, returned instead of saved. Returns null with MediaCodec
     * decoding, or when capture throws, as createBitmap does while the video size is still 0.
     */
    public Bitmap getShot() {

        if (mMediaPlayer.getMediaInfo().mVideoDecoderMode
                .equals("MediaCodec")) {
            Log.d(TAG,
                    "================= hardware unsupport snapshot ==============");
            return null;
        } else {
            Bitmap shot = null;

            try {
                Bitmap.Config format = Bitmap.Config.ARGB_8888;
                shot = Bitmap.createBitmap(mVideoWidth, mVideoHeight, format);
                mMediaPlayer.getSnapshot(shot);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return shot;
        }

    }

    /**
     * Returns null when no player exists.
     */
    public String getVersion() {
        if (mMediaPlayer == null) {
            return null;
        }
        return mMediaPlayer.getVersion();
    }

    /**
     * Releases the player and returns to IDLE. Unlike stopPlayback, it leaves listeners,
     * screen-on, audio focus and mNextState alone.
     */
    public void release_resource() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrState = IDLE;

        }

    }

    public void setLogLevel(final int level) {
        if (mMediaPlayer == null) {
            return;
        }
    }

    public void setOnTouchListener(final OnTouchScreen onTouchScreen) {
        this.onTouchScreen = onTouchScreen;

    }

    /**
     * Register a callback to be invoked when seek has complete.
     */
    public void setOnSeekCompleteListener(final NELivePlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    /**
     * Register a callback to be invoked when info happen.
     */
    public void setOnInfoListener(final NELivePlayer.OnInfoListener l) {
        // Setting this disables the built-in buffering and first-frame handling in mInfoListener.
        mOnInfoListener = l;
    }


    @Override
    public void setPauseResumeListener(final PauseResumeListener pauseResumeListener) {
        this.pauseResumeListener = pauseResumeListener;

    }

    @Override
    public void setOnBufferChangeListener(final OnBufferChangeListener l) {
        // Appends; the list is cleared by stopPlayback.
        mOnBufferChangeListeners.add(l);
    }

    @Override
    public void addOnBufferChangeListener(final OnBufferChangeListener l) {
        mOnBufferChangeListeners.add(l);
    }

    /**
     * Requests lasting focus for the music stream each time the video is prepared or started,
     * ignoring the result; onAudioFocusChange is empty, so this class does not react to losing
     * focus.
     */
    private void tryToGetAudioFocus() {

        if (mAudioManager == null) {
            return;
        }
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
    }

    @Override
    public void addOnBeginListener(final OnBedinListener onBeginListener) {
        onBedinListeners.add(onBeginListener);

    }

    /**
     * Screen-on is set after preparation and cleared on completion, error and stop.
     */
    private void keepScreenOn() {
        WindowUtil.keepScreenOn(getContext(), true);
    }

    private void clearScreenOn() {
        WindowUtil.keepScreenOn(getContext(), false);
    }


    public void setOnVideoDecodeInfoListener(OnVideoDecodeInfoListener l) {
        mVideoDecodeInfoListener = l;
    }

    /**
     * Fetches decode info through the model and its callbacks; onMusicDecodeInfoSu then continues
     * preparation.
     */
    private void getVideoDecodeInfoAndPrepareAsync() {
        if (mVideoDecodeInfoModel == null) {
            mVideoDecodeInfoModel = new VideoDecodeInfoModel();
        }
        mVideoDecodeInfoModel.getDecodeInfo(videoDecodeInfoListener);
    }

    /**
     * Bridges the model to the caller's decode-info listener. Success needs info with a non-empty
     * accid; otherwise the error path runs. If the player was released while waiting, the result
     * is dropped. The info's tokens go to prepareAsyncWithDecryptionToken, and the decryption
     * result arrives at decryptionListener.
     */
    VideoDecodeInfoModel.VideoDecodeInfoListener videoDecodeInfoListener = new VideoDecodeInfoModel.VideoDecodeInfoListener() {
        @Override
        public VideoDecodeInfo doInBackground() {
            if (mVideoDecodeInfoListener != null) {
                return mVideoDecodeInfoListener.onVideoDecodeInfo();
            } else {
                return null;
            }
        }

        @Override
        public void onMusicDecodeInfoSu(final VideoDecodeInfo musicDecodeInfo) {
            if (musicDecodeInfo == null || TextUtils.isEmpty(musicDecodeInfo.getAccid())) {
                if (mErrorListener != null) {
                    mErrorListener.onError(null, ERROR, ERROR);
                }
                return;
            }

            if (mMediaPlayer == null) {
                return;
            }
            mMediaPlayer.prepareAsyncWithDecryptionToken(musicDecodeInfo.getTransferToken(), musicDecodeInfo.getAccid(), musicDecodeInfo.getToken(), musicDecodeInfo.getAppKey(), decryptionListener);
            change2Prepared();
        }

        @Override
        public void onMusicDecodeInfoErr(String err) {
            if (mErrorListener != null) {
                mErrorListener.onError(null, ERROR, ERROR);
            }
        }
    };

    NELivePlayer.OnDecryptionListener decryptionListener = new NELivePlayer.OnDecryptionListener() {
        @Override
        public void onDecryption(int result) {
            // 0 和 1 表示可以继续播放，其它值按错误处理
            Log.d(TAG, "onDecryption: " + result);

            // Any other result is reported through mErrorListener with a null player; 0 and 1 keep
            // the state at PREPARING, as change2Prepared has already set it.
            switch (result) {
                case 0:
                case 1: {
                    //成功
                    mCurrState = PREPARING;

                }
                break;
                default: {
                    // error
                    if (mErrorListener != null) {
                        mErrorListener.onError(null, ERROR, ERROR);
                    }
                }
                break;
            }
        }
    };

}
