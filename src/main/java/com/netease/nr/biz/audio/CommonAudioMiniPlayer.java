/*
 * Mini-player host backed by AudioPlayer. Play, pause and dismiss go out as numeric commands
 * through AudioPlayer.sendCommand with the application context. State is read from the AudioPlayer
 * instance and translated by AudioNewsHelper.mapErrorCode. The player shows only while
 * CollectionUtils.isValid accepts the current playing key, and openDetail reopens the audio page
 * for that same key.
 */
package com.netease.nr.biz.audio;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.audio.AudioPlayer;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.audio.miniplayer.MiniPlayerHost;

/**
 * 普通音频的播放器
 *
 */
public class CommonAudioMiniPlayer implements MiniPlayerHost {
    @Override
    public void dismiss() {
        AudioPlayer.sendCommand(BaseApplication.getInstance(), 0, null);
    }

    @Override
    public void onPlay() {
        AudioPlayer.sendCommand(BaseApplication.getInstance(), 4, null);
    }

    @Override
    public void onPause() {
        AudioPlayer.sendCommand(BaseApplication.getInstance(), 1, null);
    }

    @Override
    public String getCoverUrl() {
        return AudioPlayer.getCoverUrl();
    }

    @Override
    public void openDetail() {
        String docid = AudioPlayer.getPlayingKey();
        NewsJumper.openAudioPlay(BaseApplication.getInstance(), docid, null, null, false);
    }

    @Override
    public int getPlayStatus() {
        // States without a case in mapErrorCode reach the mini player as 0.
        return AudioNewsHelper.mapErrorCode(AudioPlayer.getInstance().getState());
    }

    @Override
    public boolean canShowPlayer() {
        return CollectionUtils.isValid(AudioPlayer.getPlayingKey());
    }
}
