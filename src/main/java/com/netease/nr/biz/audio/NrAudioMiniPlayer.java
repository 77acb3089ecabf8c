/*
 * Mini-player host that forwards every control and query to static VopenManager methods. Unlike
 * CommonAudioMiniPlayer, it passes the playback state through without mapping.
 */
package com.netease.nr.biz.audio;

import com.netease.nr.biz.audio.miniplayer.MiniPlayerHost;
import com.netease.nr.biz.vopen.VopenManager;

public class NrAudioMiniPlayer implements MiniPlayerHost {
    @Override
    public void dismiss() {
        VopenManager.stopAudio();
    }

    @Override
    public void onPlay() {
        VopenManager.playAudio();
    }

    @Override
    public void onPause() {
        VopenManager.pauseAudio();
    }

    @Override
    public String getCoverUrl() {
        return VopenManager.getAlbumArtUri();
    }

    @Override
    public void openDetail() {
        VopenManager.openAudioDetail();
    }

    @Override
    public int getPlayStatus() {
        return VopenManager.getPlaybackState4();
    }

    @Override
    public boolean canShowPlayer() {
        // Always reports it can be shown, whatever the playback state.
        return true;
    }
}
