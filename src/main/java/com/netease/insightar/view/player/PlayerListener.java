/*
 * Base class for playback callbacks. Every callback is an empty package-private method, so
 * subclasses in this package override only the ones they need. States are plain int constants
 * grouped in a source-retained annotation that marks int state parameters. toStateName turns one
 * of them into its label.
 */
package com.netease.insightar.view.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 外部播放状态监听
 */
public abstract class PlayerListener {

    /**
     * SOURCE retention keeps this annotation out of the compiled class, so at runtime states are
     * bare ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerState {
        int INVALID = -1;
        int PLAYING = 0;
        int PAUSED = 1;
        int RESET = 2;
        int COMPLETED = 3;
    }

    public static String toStateName(@PlayerState int state) {
        switch (state) {
            case PlayerState.INVALID:
                return "INVALID";

            case PlayerState.PLAYING:
                return "PLAYING";

            case PlayerState.PAUSED:
                return "PAUSED";

            case PlayerState.RESET:
                return "RESET";

            case PlayerState.COMPLETED:
                return "COMPLETED";

            // Any int other than the five constants, for example 7, maps to "N/A".
            default:
                return "N/A";
        }
    }

    /**
     * 播放完成
     */
    void onFinished() {
    }

    /**
     * 播放状态改变
     */
    void onStateChanged(@PlayerState int state) {
    }

    /**
     * 播放时间
     */
    void onProgress(int progressInMills) {
    }

    /**
     * 播放出错
     */
    void onError(String info) {
    }

    /**
     * 播放长度
     */
    void onDurationChanged(int durationInMills) {
    }
}
