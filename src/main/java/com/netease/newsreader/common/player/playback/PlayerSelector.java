/*
 * Process-wide factory that picks a Player2 implementation for a URI. A numeric strategy, passed
 * by the caller or read from PlayerBufferConfig, selects an ordered sequence of player types. Each
 * type is tried in turn and yields null when the URI or device doesn't qualify. If every type in
 * the sequence is rejected, a MediaPlayerImpl is returned. One CacheConfig is built from
 * PlayerBufferConfig when the singleton is created, and every ExoMediaPlayer it creates shares it.
 */
package com.netease.newsreader.common.player.playback;

import android.net.Uri;
import android.os.Build;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.player.Player2;
import com.netease.cm.core.module.player.mediaplayer.MediaPlayerImpl;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.player.cache.CacheConfig;
import com.netease.newsreader.common.player.cache.exo.CacheHolder;
import com.netease.newsreader.common.player.cache.exo.ExoMediaPlayer;
import com.netease.newsreader.common.player.nelive.NELivePlayerHelper;
import com.netease.newsreader.common.player.nelive.NELivePlayerImpl;
import com.netease.newsreader.common.player.http.TraceHttpClient;
import com.netease.newsreader.common.player.settings.PlayerBufferConfig;
import com.netease.newsreader.common.utils.app.SystemUtils;

import java.util.Arrays;

public class PlayerSelector {

    /**
     * Shared by all ExoMediaPlayer instances created here, so setBufferStrategy changes their
     * common config.
     */
    private CacheConfig playerChain;

    private PlayerSelector() {
        playerChain = buildPlayerChain();
    }

    public static PlayerSelector getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final PlayerSelector INSTANCE = new PlayerSelector();
    }

    private boolean isPlayerSupported() {
        // Only the API level is checked, so the EXO type depends on nothing else.
        return isApiLevelSupported();
    }

    private boolean isExoSupported(Uri uri) {
        // Both must hold: the URI is non-local or mp4, and supportsHardwareDecode passes.
        boolean apiSupported = isNonLocalUri(uri) || PlayerUtils.isMp4Uri(uri);
        boolean deviceSupported = supportsHardwareDecode();
        return apiSupported && deviceSupported;
    }

    private boolean isNonLocalUri(Uri uri) {
        // && binds tighter than ||, so this reads (not local and not local proxy) or mp4. An mp4
        // URI therefore passes even when it is local.
        return !PlayerUtils.isLocalUri(uri) &&
                !PlayerUtils.isLocalProxyUri(uri) || PlayerUtils.isMp4Uri(uri);
    }

    public boolean isApiLevelSupported() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public boolean supportsHardwareDecode() {
        return NELivePlayerHelper.isDynamicLoadReady() && !SystemUtils.isCpuArchX86None();
    }

    public Player2 createPlayer(Uri uri) {
        return createPlayerForStrategy(uri, -1);
    }

    public Player2 createPlayerForStrategy(Uri uri, int serverStrategy) {
        // -1 means use the server-configured strategy. Any value outside 0 to 5 falls back to EXO
        // alone.
        if (serverStrategy == -1) {
            serverStrategy = PlayerBufferConfig.getInstance().getSelectStrategy();
        }

        int[] sequence;
        Logger.log("PlayerLog-PlayerSelector", "create Player --- server strategy - " + serverStrategy);
        switch (serverStrategy) {
            case 0:
                sequence = SEQUENCE_1;
                break;
            case 1:
                sequence = SEQUENCE_1_2;
                break;
            case 2:
                sequence = SEQUENCE_2;
                break;
            case 3:
                sequence = SEQUENCE_2_1;
                break;
            case 4:
                // Strategy 4 example: a local URI tries LIVE and then EXO, while a remote URI uses
                // EXO alone.
                sequence = PlayerUtils.isLocalUri(uri) ? SEQUENCE_2_1 : SEQUENCE_1;
                break;
            case 5:
                sequence = PlayerUtils.isLocalUri(uri) ? SEQUENCE_3_1 : SEQUENCE_1;
                break;
            default:
                sequence = SEQUENCE_1;
                break;
        }

        Logger.log("PlayerLog-PlayerSelector", "create Player --- sequence - " + Arrays.toString(sequence));
        return createPlayerBySequence(uri, sequence);
    }

    private Player2 createPlayerBySequence(Uri uri, int[] sequence) {
        Player2 player;
        for (int type : sequence) {
            player = createPlayerOfType(uri, type);
            if (player != null) {
                return player;
            }
        }
        // Reached only when every type in the sequence returned null, for example strategy 2 on a
        // device that fails supportsHardwareDecode.
        return new MediaPlayerImpl();
    }

    private Player2 createPlayerOfType(Uri uri, int type) {
        switch (type) {
            case TYPE_EXO:
                // TYPE_EXO builds ExoMediaPlayer gated only by API level, while TYPE_LIVE builds
                // NELivePlayerImpl gated by isExoSupported.
                return isPlayerSupported() ? new ExoMediaPlayer(playerChain) : null;
            case TYPE_MEDIA:
                // MEDIA requires isNonLocalUri. Strategy 5 puts it first only for local URIs, so
                // there it succeeds only for local mp4 URIs; other local URIs fall through to EXO.
                return isNonLocalUri(uri) ? new MediaPlayerImpl() : null;
            case TYPE_LIVE:
                return isExoSupported(uri) ? new NELivePlayerImpl() : null;
            default:
                return null;
        }
    }

    /**
     * These ids fill the sequence arrays below and are matched in createPlayerOfType.
     */
    private static final int TYPE_EXO = 1;
    private static final int TYPE_LIVE = 2;
    private static final int TYPE_MEDIA = 3;

    private static final int[] SEQUENCE_1 = {TYPE_EXO};
    private static final int[] SEQUENCE_1_2 = {TYPE_EXO, TYPE_LIVE};
    private static final int[] SEQUENCE_2 = {TYPE_LIVE};
    private static final int[] SEQUENCE_2_1 = {TYPE_LIVE, TYPE_EXO};
    private static final int[] SEQUENCE_3_1 = {TYPE_MEDIA, TYPE_EXO};

    private CacheConfig buildPlayerChain() {
        // PlayerBufferConfig values are read once, when the singleton is built; later config
        // changes don't reach this object.
        CacheConfig config = new CacheConfig();
        config.setClient(TraceHttpClient.getInstance().getClient());
        config.setPreloadBytes(PlayerBufferConfig.getInstance().getLoadBufferMs());
        config.setMaxBytes(PlayerBufferConfig.getInstance().getContinueBufferMs());
        config.setRetryCount(PlayerBufferConfig.getInstance().getMaxBufferMs());
        config.setPriority(PlayerBufferConfig.getInstance().getMinBufferMs());
        if (PlayerBufferConfig.getInstance().isCacheEnabled()) {
            config.setCache(CacheHolder.getInstance().cache);
        }

        Logger.log("PlayerLog-PlayerSelector", "config - bufferForPlaybackMs : " + PlayerBufferConfig.getInstance().getLoadBufferMs());
        Logger.log("PlayerLog-PlayerSelector", "config - bufferForContinueMs : " + PlayerBufferConfig.getInstance().getContinueBufferMs());
        Logger.log("PlayerLog-PlayerSelector", "config - maxBufferMs : " + PlayerBufferConfig.getInstance().getMaxBufferMs());
        Logger.log("PlayerLog-PlayerSelector", "config - minBufferMs : " + PlayerBufferConfig.getInstance().getMinBufferMs());
        return config;
    }

    public void setBufferStrategy(int seconds) {
        // Only the timeout on the shared config is updated; the other values stay as they were
        // read at construction.
        playerChain.setTimeoutSeconds(seconds);
    }
}
