/*
 * Wraps the system AudioManager focus API for music-stream playback. The constructor looks up
 * AudioManager and wraps the caller's FocusChangeCallback in a private listener. requestFocus and
 * abandonFocus both pass that same listener object, so a registration can later be withdrawn.
 * Every focus change the system reports is forwarded unchanged to the callback.
 */
package com.netease.newsreader.common.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusHelper {

    // 映射 AudioManager 的 OnAudioFocusChangeListener
    public interface FocusChangeCallback {
        void onFocusChange(int focusChange);
    }


    Context context;
    // 注册音频焦点时的回调
    AudioFocusListener listener;

    AudioManager audioManager;
    FocusChangeCallback player;

    public AudioFocusHelper(Context context, FocusChangeCallback callback) {
        this.context = context;
        // The service is looked up through the application context rather than through the context
        // passed in.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.player = callback;
        listener = new AudioFocusListener(callback);
    }

    /**
     * Below API 8 this returns null, so callers must null-check the helper before requesting
     * focus.
     */
    public static AudioFocusHelper create(Context context, FocusChangeCallback callback) {
        //api >= 8 才有AudioManager.OnAudioFocusChangeListener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return new AudioFocusHelper(context, callback);
        } else {
            return null;
        }
    }

    /**
     * 请求音频焦点
     */
    public boolean requestFocus() {
        // True only when focus is granted at once; any other result from the system yields false.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(listener,
                // 音乐流.
                AudioManager.STREAM_MUSIC,
                // 请求长期音频焦点.
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 放弃音频焦点
     */
    public boolean abandonFocus() {
        // Must receive the same listener instance that requestFocus registered, because the system
        // matches the request by listener.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(listener);
    }

    /**
     * 设置音频焦点事件监听; 在audioFocusListener 回调中处理音频焦点相关的交互逻辑
     */
    private static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        final FocusChangeCallback callback;

        AudioFocusListener(FocusChangeCallback listener) {
            this.callback = listener;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // With a null callback, focus changes are silently dropped.
            if (callback != null) {
                callback.onFocusChange(focusChange);
            }
        }

    }

}
