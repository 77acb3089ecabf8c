/*
 * Static entry point that sets up the module's shared state and gives the host app navigation,
 * theme and playback-policy hooks. init must run first: it stores the context that every other
 * method reads, measures the screen, builds the HTTP client, starts audio, and registers network,
 * playback and login listeners. When the network turns mobile during playback, or playback starts
 * on mobile, showAudioTip asks the free-card service for the data state. It then either shows a
 * toast or pauses audio and asks the host, through a router callback, whether the app is in the
 * background. The 4G flags are plain static fields that the host sets and these callbacks read.
 */
package com.netease.vopen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.awakening.music.AudioManager;
import com.netease.awakening.music.utils.net.NetChangeManager;
import com.netease.awakening.music.utils.net.NetUtils;
import com.netease.awakening.setting.SettingConfig;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.route.NTRouterManager;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.account.observer.LoginObserver;
import com.netease.vopen.account.observer.LoginObserverSubject;
import com.netease.vopen.config.NetConstants;
import com.netease.vopen.datacollection.DataCollectionActivity;
import com.netease.vopen.db.DbHelper;
import com.netease.vopen.freecard.FreeCardManager;
import com.netease.vopen.freecard.listener.OnFreeCardH5Listener;
import com.netease.vopen.freecard.listener.OnFreeFlowStateCallback;
import com.netease.vopen.net.NetManager;
import com.netease.vopen.okhttp.OkHttpManager;
import com.netease.vopen.pay.model.PayAudioDBModle;
import com.netease.vopen.pay.presenter.MediaDecodeTokensPresenter;
import com.netease.vopen.pay.presenter.MediaHistoryPercentor;
import com.netease.vopen.pay.ui.CourseDtlActivity;
import com.netease.vopen.pay.ui.PayAudioDetailActivity;
import com.netease.vopen.pay.ui.Tips4GActivity;
import com.netease.vopen.router.VopenRouter;
import com.netease.vopen.setting.AppinBackState;
import com.netease.vopen.setting.NightBean;
import com.netease.vopen.utils.ThemeSettingsHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Vopen {

    /**
     * Theme codes passed to ThemeSettingsHelper.changeTheme by syncTheme.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_NIGHT = 1;

    /**
     * Filled once by initDeviceWidthAndHeight during init; zero before that and never refreshed
     * afterwards.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * Set by init; null until then, so every method that uses it needs init to have run.
     */
    public static Context mContext;

    /**
     * Reacts only when connected and on a mobile network, with audio in the PLAYING or BUFFERING
     * state. For example, a switch from Wi-Fi to mobile while a track plays calls
     * showAudioTip(true). A null playback state or any other state does nothing.
     */
    private static NetChangeManager.NetworkChangeListener networkChangeListener = new NetChangeManager.NetworkChangeListener() {
        @Override
        public void onNetworkChange(String netType) {
            if (!NetUtils.isConnected(mContext)) {
                return;
            }

            if (NetUtils.isMobileNetwork(mContext)) {
                PlaybackStateCompat playbackState = AudioManager.getInstance().getPlaybackState();
                if (playbackState == null) {
                    return;
                }
                int state = playbackState.getState();
                if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                    showAudioTip(true);
                }
            }
        }
    };

    /**
     * Unlike the network listener, this one reacts to PLAYING only, so a buffering state change
     * shows no tip. Metadata and queue changes are ignored.
     */
    private static AudioManager.OnAudioStatusChangeListener onAudioStatusChangeListener = new AudioManager.OnAudioStatusChangeListener() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
        }

        @Override
        public void onPlaybackStateChanged(@android.support.annotation.NonNull PlaybackStateCompat playbackStateCompat) {
            // The null guard keeps a null state from reaching getState despite the NonNull
            // annotation.
            if (playbackStateCompat == null) {
                return;
            }

            if (playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING) {
                showAudioTip(true);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> list) {
        }
    };

    private static String soPath;

    /**
     * Both default to false. allow4GPlay is read inside the free-flow and router callbacks;
     * allowVideo4GPlay is only read back through its getter here.
     */
    private static boolean allow4GPlay = false;
    private static boolean allowVideo4GPlay = false;

    public static void init(Context context) {
        // Must come first: initDeviceWidthAndHeight and the network setup read mContext.
        mContext = context;
        DbHelper.init(context);

        initDeviceWidthAndHeight();
        NetChangeManager.getInstant().init(mContext);
        initNet();

        // AudioManager is initialised before the playback listener and decode-info listener are
        // added to it.
        AudioManager.getInstance().init(context);
        setNetChangeListener();
        PayAudioDBModle.getInstance().init();
        AudioManager.getInstance().addOnAudioStatusListener(onAudioStatusChangeListener);
        AudioManager.getInstance().addGetAudioDecodeInfoListener(new MediaDecodeTokensPresenter().getAudioDecodeInfoListener());
        registerLoginObserver();

        /**
         * 设置全局允许非wifi播放
         */
        if (!SettingConfig.is2g3gPlayAllowed(mContext)) {
            // Writes only when the setting is currently off, so after init it always reads as
            // allowed.
            SettingConfig.set2g3gPlayAllowed(mContext, true);
        }
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Stores the path for getSoPath, which returns null until this is called, and forwards it to
     * AudioManager.
     */
    public static void setSoPath(String path) {
        soPath = path;
        AudioManager.getInstance().setSoPath(path);
    }

    public static String getSoPath() {
        return soPath;
    }

    public static void syncLoginStatus() {
        AccountManager.getInstance().syncLogin();
    }

    public static void syncTheme() {
        // Asks the host through the router whether night theme is on. The JSON reply is parsed
        // into NightBean, where true maps to THEME_NIGHT (1) and false to THEME_DEFAULT (0). A
        // null data set leaves the theme unchanged.
        NTRouterManager.route(getContext(), "nenews://news.netease/isNightTheme", new INTCallback() {
            @Override
            public void result(String s, NTDataSet ntDataSet) {
                if (ntDataSet == null) {
                    return;
                }
                Log.i("NTRouterManager", ntDataSet.getJsonResult());
                NightBean mode = new Gson().fromJson(ntDataSet.getJsonResult(), NightBean.class);
                ThemeSettingsHelper.getInstance().changeTheme(mode.isNightTheme ? THEME_NIGHT : THEME_DEFAULT);
            }
        });
    }

    public static void setFreeCardH5OpenListener(OnFreeCardH5Listener listener) {
        FreeCardManager.getInstance().setFreeCardH5Listener(listener);
    }

    public static void startByRouter(Context context, String url) {
        VopenRouter.start(context, url);
    }

    public static void gotoAudioDtl(Context context) {
        PayAudioDetailActivity.start(context);
    }

    public static void gotoRightsPage(Context context, String rightsId) {
        DataCollectionActivity.gotoRight(context, rightsId);
    }

    public static void gotoCourseDtl(Context context, String courseId) {
        // A null or empty id opens nothing. Otherwise the id is parsed as a decimal int, so "123"
        // opens course 123, and a non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        int id = Integer.parseInt(courseId);
        CourseDtlActivity.gotoCourseDtlActivity(context, id);
    }

    public static String version() {
        return "1.6.2";
    }

    /**
     * Targets the same screen as gotoCourseDtl, passing the id in the "id" extra. The caller must
     * start the intent.
     */
    public static Intent getCourseDesIntent(Activity activity, int courseId) {
        Intent intent = new Intent(activity, CourseDtlActivity.class);
        intent.putExtra("id", courseId);
        return intent;
    }

    /**
     * Uses the default display's metrics at call time, so the stored size reflects the orientation
     * current during init.
     */
    private static void initDeviceWidthAndHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        SCREEN_WIDTH = metric.widthPixels;
        SCREEN_HEIGHT = metric.heightPixels;
    }


    private static void initNet() {
        // Connect, read and write timeouts are each 60000 ms, which is 60 seconds. The built
        // client is handed to OkHttpManager.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS).readTimeout(60000L, TimeUnit.MILLISECONDS).writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpManager.getInstance().init(client);
        NetManager.getInstance().setCookie(NetConstants.HTTP_COOKIE);
        NetManager.getInstance().setUserAgent("NETS_Android");
        // Runs on a CoreContext task so init does not wait for the account lookup. An empty token
        // is skipped, leaving NetManager's token as it was.
        Runnable mobTokenRunnable = new Runnable() {
            @Override
            public void run() {
                String mob_token = AccountManager.getInstance().getMobToken();
                if(!TextUtils.isEmpty(mob_token)) {
                    NetManager.getInstance().setToken(mob_token);
                }
            }
        };
        CoreContext.taskManager().addTask(mobTokenRunnable).start();
    }

    private static void setNetChangeListener() {
        NetChangeManager.getInstant().init(mContext);
        NetChangeManager.getInstant().addNetworkChangeListener(networkChangeListener);
    }

    /**
     * Does anything only on a mobile network, and the outcome is decided asynchronously once the
     * free-flow state arrives. Free flow shows the free-card toast; otherwise, with 4G allowed, it
     * shows the 4G-playing toast. Otherwise it pauses audio and calls tipsNetChange. When tip is
     * false the toasts are skipped but the early returns still apply.
     */
    private static void showAudioTip(final boolean tip) {
        if (NetUtils.isMobileNetwork(mContext)) {
            FreeCardManager.getInstance().getFreeFlowState(mContext, new OnFreeFlowStateCallback() {
                @Override
                public void onCallback(boolean isFreeFlow) {
                    if (isFreeFlow) {
                        if (tip) {
                            Toast.makeText(mContext, R.string.free_card_tip, Toast.LENGTH_LONG).cancel();
                            ToastHelper.showToast(Toast.makeText(mContext, R.string.free_card_tip, Toast.LENGTH_LONG));
                        }
                        return;
                    }

                    if (isAllow4GPlay()) {
                        if (tip) {
                            Toast.makeText(mContext, R.string.playing_with_4g, Toast.LENGTH_LONG).cancel();
                            ToastHelper.showToast(Toast.makeText(mContext, R.string.playing_with_4g, Toast.LENGTH_LONG));
                        }
                        return;
                    }

                    if (!isAllow4GPlay()) {
                        // Pauses only if audio is actually playing; the background-or-foreground
                        // prompt follows either way.
                        if (AudioManager.getInstance().isPlaying()) {
                            AudioManager.getInstance().pause();
                        }
                        tipsNetChange();
                    }
                }
            });
        }
    }

    private static void tipsNetChange() {
        // Asks the host whether the app is in the background. In the foreground it opens
        // Tips4GActivity; in the background it shows a toast telling the user to allow
        // mobile-network playback in settings. The 4G flag is read again when the callback runs,
        // so a flag set meanwhile suppresses both prompts.
        NTRouterManager.route(getContext(), "nenews://news.netease/isInBackground", new INTCallback() {
            @Override
            public void result(String s, NTDataSet ntDataSet) {
                if (ntDataSet == null) {
                    return;
                }
                Log.i("NTRouterManager", ntDataSet.getJsonResult());

                AppinBackState backState = new Gson().fromJson(ntDataSet.getJsonResult(), AppinBackState.class);
                if (!backState.isInBackground) {
                    if (!isAllow4GPlay()) {
                        Tips4GActivity.start(mContext);
                    }
                } else {                //后台时接收到
                    if (!isAllow4GPlay()) {        //show toast
                        ToastHelper.showToast(Toast.makeText(mContext, "请到设置里打开允许移动网络播放", Toast.LENGTH_LONG));
                    }
                }
            }
        });
    }

    /**
     * Read by the free-flow and router callbacks to decide whether to toast or pause. Changed only
     * through allow4GPlay(boolean).
     */
    public static boolean isAllow4GPlay() {
        return allow4GPlay;
    }

    public static void allow4GPlay(boolean allow4GPlay) {
        Vopen.allow4GPlay = allow4GPlay;
    }

    public static boolean isAllowVideo4GPlay() {
        return allowVideo4GPlay;
    }

    public static void allowVideo4GPlay(boolean allow) {
        allowVideo4GPlay = allow;
    }

    /**
     * On logout, deletes the stored media history through a MediaHistoryPercentor built with a
     * null argument. Login triggers nothing.
     */
    private static void registerLoginObserver() {
        LoginObserver.getInstance().registerObserver(new LoginObserverSubject() {
            @Override
            public void onLogout() {
                MediaHistoryPercentor historyPercentor = new MediaHistoryPercentor(null);
                historyPercentor.delMediaHistory(mContext);
            }

            @Override
            public void onLogin() {
            }
        });
    }

    /**
     * Delegates to NELivePlayer.isDynamicLoadReady and keeps no state of its own.
     */
    public static boolean isNELivePlayerReady() {
        return NELivePlayer.isDynamicLoadReady();
    }
}
