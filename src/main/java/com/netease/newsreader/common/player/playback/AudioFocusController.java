/*
 * Requests and releases music-stream audio focus through the system AudioManager. Every kind of
 * focus loss (permanent, transient, or transient with ducking allowed) becomes one onFocusLost
 * call on the callback given at construction. Focus gains fall through the switch and produce no
 * callback. The same listener instance is used for both requesting and abandoning, so abandonFocus
 * releases what requestFocus on the same controller asked for.
 */
package com.netease.newsreader.common.player.playback;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusController {
    private AudioManager audioManager;
    private FocusChangeListener focusListener;
    private FocusLostCallback callback;

    public AudioFocusController(Context context, FocusLostCallback callback) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new FocusChangeListener();
        this.callback = callback;
    }

    public void requestFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    public class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    callback.onFocusLost();
                    break;
            }
        }
    }

    public interface FocusLostCallback {
        void onFocusLost();
    }

}
