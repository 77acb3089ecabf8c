/*
 * Contract for the player's function-button bar. It takes a title, stream data and the function
 * ids to set up, reports whether it is showing and whether a function is enabled, and sends user
 * actions to a FuncButtonListener. Most listener callbacks carry the playback position or duration
 * at the moment of the action; PlaybackReportComp registers such a listener to log them.
 */
package com.netease.newsreader.common.player.components.external;

import com.netease.newsreader.common.player.PlayerContract.PlayerView;
import com.netease.newsreader.common.player.model.StreamInfo;

import java.util.List;

public interface FuncButtonComp extends PlayerView {

    interface FuncButtonListener {

        void onPlayStateChanged(boolean pause, long duration);

        void onPreviousClick(long duration);

        void onMuteToggled(boolean on, long duration);

        void onDragSeek(long duration, long position);

        void onLockChanged(boolean on);

        void onDanmakuToggled(boolean on, long duration);

        void onSeekProgress(long position, boolean fromUser);

        void onNextClick(long duration);

        void onFullscreenToggled(boolean on, long duration);
    }


    void setGuideListener(FuncButtonListener guide);

    void setFuncData(List<StreamInfo> data);

    void setTitle(String title);

    boolean isFuncEnabled(int func);

    boolean isShowing();

    void hide();

    void setVisible(boolean visible);

    void setupFuncButtons(int... funcs);

}
