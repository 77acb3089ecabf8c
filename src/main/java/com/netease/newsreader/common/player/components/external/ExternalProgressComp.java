/*
 * Declares an external player view with start, pause and stop controls that reports seek, prepared
 * and completion events through the ProgressListener passed to setGuideListener.
 */
package com.netease.newsreader.common.player.components.external;

import com.netease.newsreader.common.player.PlayerContract;

public interface ExternalProgressComp extends PlayerContract.PlayerView {

    void setGuideListener(ProgressListener progressListener);

    void start();

    void pause();

    void stop();

    interface ProgressListener {

        void onSeekForward(long rawPosition, long rawDuration);

        void onSeekBackward(long buffer, long duration);

        void onPrepared();

        void onComplete2();
    }
}
