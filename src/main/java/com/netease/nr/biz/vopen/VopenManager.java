/*
 * Connects the embedded Vopen SDK to the host app and wraps its entry points in static helpers.
 * init starts the SDK with the application and forwards login status changes to it. It also lets
 * the SDK open the host's free-flow page and mirrors audio playback states onto the shared mini
 * player. Finally, it attaches or detaches that player as SDK pages start and end. The remaining
 * methods pass straight through to the audio manager or to SDK page routes.
 */
package com.netease.nr.biz.vopen;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.netease.awakening.music.AudioManager;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.net.freeflow.FreeFlowUtil;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.audio.miniplayer.MiniPlayerController;
import com.netease.nr.biz.pc.vopen.VOpenBuyFragment;
import com.netease.vopen.Vopen;
import com.netease.vopen.freecard.listener.OnFreeCardH5Listener;
import com.netease.vopen.miniplayer.MiniPlayerEvent;
import com.netease.vopen.miniplayer.MiniPlayerManager;
import com.netease.vopen.miniplayer.MiniPlayerStateListener;

import java.util.List;

/**
 * VOpen集成类
 */

public class VopenManager {

    /**
     * Registered forever in init. It ignores the new value and asks the SDK to resync login state
     * on any change.
     */
    private static Observer<Boolean> loginStatusObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            onStatusChanged((Boolean) o);
        }

        public void onStatusChanged(@Nullable Boolean aBoolean) {
            Vopen.syncLoginStatus();
        }
    };

    //音频状态监听
    private static AudioManager.OnAudioStatusChangeListener audioStatusListener = new AudioManager.OnAudioStatusChangeListener() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            // Playing and buffering switch the mini player into VOpen mode and then start it or
            // show loading. Paused and stopped pause it only when it is already in VOpen mode, so
            // a player in another mode is left untouched. Error and unknown states do nothing.
            switch (mapPlaybackState(state)) {
                case 3:
                    MiniPlayerController.getInstance().setVOpenMode().startPlayer();
                    break;
                case 6:
                    MiniPlayerController.getInstance().setVOpenMode().showLoading();
                    break;
                case 2:
                case 1:
                    if (MiniPlayerController.getInstance().isVOpenMode())
                        MiniPlayerController.getInstance().setVOpenMode().pausePlayer();
                    break;
            }
        }

        // Metadata and queue changes are ignored.
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {

        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {

        }
    };

    /**
     * Attaches the mini player to an SDK page's activity when the page starts and detaches it when
     * the page ends; other events are ignored.
     */
    private static MiniPlayerStateListener miniPlayerListener = new MiniPlayerStateListener() {
        @Override
        public void onMiniPlayerEventListener(Activity activity, MiniPlayerEvent event) {
            switch (event) {
                case AWAKE_PAGE_START:
                    MiniPlayerController.getInstance().attachToActivity(activity);
                    break;
                case AWAKE_PAGE_END:
                    MiniPlayerController.getInstance().detachFromActivity(activity);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Starts the SDK before registering listeners with it. The free-flow status query runs only
     * when free flow is available.
     */
    public static void init() {
        Vopen.init(BaseApplication.getInstance());
        CommonManager.getInstance().getAccountManager().observeLoginStatusForever(loginStatusObserver);
        initFreeCardListener();
        AudioManager.getInstance().addOnAudioStatusListener(audioStatusListener);
        if (FreeFlowUtil.isFreeFlowAvailable()) {
            //查询流量卡是否生效
            FreeFlowUtil.queryFreeFlowStatus();
        }
        MiniPlayerManager.getInstance().setMiniPlayerStateListener(miniPlayerListener);
    }

    //对接流量卡的监听设置
    private static void initFreeCardListener() {
        // Lets SDK pages open the host app's free-flow page with their own context.
        Vopen.setFreeCardH5OpenListener(new OnFreeCardH5Listener() {
            @Override
            public void startNewsFcH5(Context context) {
                //打开流量卡页面
                FreeFlowUtil.openFreeFlowPage(context);
            }
        });
    }

    /**
     * 打开购买页面
     */
    public static void openVopenBuy(Context context, String from) {
        // A null context returns without opening anything. Otherwise the from value reaches the
        // buy fragment under the key param_from.
        if (context == null) {
            return;
        }
        Bundle vopenRouterBundle = new Bundle();
        vopenRouterBundle.putString("param_from", from);
        Intent intent = FragmentLauncher.createIntent(context, VOpenBuyFragment.class.getName(),
                VOpenBuyFragment.class.getName(), vopenRouterBundle);
        context.startActivity(intent);
    }

    /**
     * Passes through the PlaybackStateCompat codes for stopped, paused, playing, buffering and
     * error unchanged, and maps null or any other state to 0. For example, fast-forwarding (4)
     * becomes 0. The audio listener's switch relies on these same codes.
     */
    public static int mapPlaybackState(PlaybackStateCompat state) {
        int result = 0;
        if (state == null) {
            return result;
        }
        int playbackState = state.getState();
        switch (playbackState) {
            case 1:
                result = 1;//stop
                break;

            case 2:
                result = 2;//pause
                break;

            case 3:
                result = 3;//playing
                break;

            case 6:
                result = 6;//buff
                break;

            case 7:
                result = 7;//error
                break;
        }
        return result;
    }


    public static void stopAudio() {
        AudioManager.getInstance().stop();
    }

    public static void playAudio() {
        AudioManager.getInstance().play();
    }

    public static void pauseAudio() {
        AudioManager.getInstance().pause();
    }

    /**
     * Reads the album art URI from the audio manager's current media metadata.
     */
    public static String getAlbumArtUri() {
        MediaMetadataCompat metadataCompat = AudioManager.getInstance().getMediaMetadata();
        return metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
    }

    public static void openAudioDetail() {
        Vopen.gotoAudioDtl(BaseApplication.getInstance());
    }

    /**
     * Returns the current audio state in the same reduced codes that mapPlaybackState produces.
     */
    public static int getPlaybackState4() {
        PlaybackStateCompat stateCompat = AudioManager.getInstance().getPlaybackState();
        return mapPlaybackState(stateCompat);
    }

    public static void openByRouter(Context context, String path) {
        Vopen.startByRouter(context, path);
    }

    public static void openRightsPage(Context context, String productId) {
        Vopen.gotoRightsPage(context, productId);
    }

    public static void openCourseDetail(Context context, String courseId) {
        Vopen.gotoCourseDtl(context, courseId);
    }

    public static Intent buildCourseIntent(Context context, int courseId) {
        // The context is cast to Activity, so callers must pass an activity.
        return Vopen.getCourseDesIntent((Activity) context, courseId);
    }

    public static void openCourseList(Context context) {
        // Routes to a URL whose payload is a JSON object naming the course-list action. Any
        // exception is printed, and the call returns normally.
        try {
            String routerUrl = "opencoursesdk://" + "{\"actionName\":\"courseListAction\"}";
            VopenManager.openByRouter(context, routerUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
