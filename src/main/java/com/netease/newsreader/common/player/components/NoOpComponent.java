/*
 * The same do-nothing implementation of FullPlayerComp and PlayerView as ComponentView, but as a
 * plain object rather than a View. It carries no Context, layout params or drawing, and it lacks
 * ComponentView's three extra setters. ComponentFactory.createEmpty returns it as the empty
 * placeholder. Every method returns at once. isFuncEnabled, isDoubleTapSupportEnable and isShowing
 * return false.
 */
package com.netease.newsreader.common.player.components;

import com.netease.meteor.Danmaku;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.components.external.ExternalProgressComp;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.external.FullPlayerComp;
import com.netease.newsreader.common.player.components.external.decoration.DoubleTapController;
import com.netease.newsreader.common.player.model.StreamInfo;

import java.util.List;

public class NoOpComponent implements FullPlayerComp, PlayerContract.PlayerView {

    @Override
    public void setVisible(boolean visible) {

    }


    @Override
    public void onEvent(int eventCode, Object extra) {

    }

    @Override
    public void insert(PlayerContract.PlayerCore playerCore) {

    }

    @Override
    public void detachPlayer() {

    }

    @Override
    public void start2() {

    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setTitle(String title) {

    }


    @Override
    public void prepare(List<Danmaku> danmaku) {

    }

    @Override
    public void insert(Danmaku danmaku) {

    }

    /**
     * Returns false for any id, so a caller that checks a function before using it skips it.
     */
    @Override
    public boolean isFuncEnabled(int funcId) {
        return false;
    }

    @Override
    public void setFuncData(List<StreamInfo> list) {

    }

    @Override
    public void setupFuncButtons(int... functions) {

    }

    @Override
    public void setDoubleTapSupportEnable(boolean enable) {

    }

    @Override
    public boolean isDoubleTapSupportEnable() {
        return false;
    }

    @Override
    public void showDoubleTapGuide() {

    }

    @Override
    public void hideDoubleTapGuide() {

    }

    @Override
    public void setGuideListener(DoubleTapController.GuideListener listener) {

    }

    @Override
    public void setGuideText(String text) {

    }

    @Override
    public void setGuideText(String text, int guideDuration) {

    }

    @Override
    public void setGuideImage(String imagePath) {

    }

    @Override
    public void setGuideDuration(int duration) {

    }

    @Override
    public void setGuideOffset(int offset) {

    }

    @Override
    public void setGuideListener(FuncButtonComp.FuncButtonListener listener) {

    }

    @Override
    public void setGuideListener(ExternalVideoComp.VideoInfo listener) {

    }

    @Override
    public void setGuideListener(ExternalProgressComp.ProgressListener listener) {

    }

    /**
     * Reports not showing regardless of earlier calls, since nothing is stored.
     */
    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setFullscreenState(boolean isFullScreen, boolean isLandscape) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void clearDanmakus() {

    }
}
