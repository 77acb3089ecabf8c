/*
 * An Android View that implements every PlayerView and FullPlayerComp method with an empty body.
 * It can therefore stand in wherever either type is expected while still taking up layout space.
 * Calls are accepted and dropped, and the boolean queries return false. Callers therefore see
 * double tap and function buttons as off and the component as not showing. No state is kept, so no
 * call changes a later answer. The view sizes itself to match its parent when it is constructed.
 */
package com.netease.newsreader.common.player.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.netease.meteor.Danmaku;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.components.external.ExternalProgressComp;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.external.FullPlayerComp;
import com.netease.newsreader.common.player.components.external.decoration.DoubleTapController;
import com.netease.newsreader.common.player.model.StreamInfo;

import java.util.List;

public class ComponentView extends View implements FullPlayerComp, PlayerContract.PlayerView {

    /**
     * Plain ViewGroup params rather than FrameLayout ones, so no gravity or margins apply; both
     * dimensions match the parent.
     */
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    public ComponentView(Context context) {
        super(context);
        setLayoutParams(layoutParams);
    }

    /**
     * Does not change the View's own visibility, so the view stays in layout whatever value is
     * passed.
     */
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
     * Reports every function id as disabled.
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
     * Returns false even while the View itself is attached and visible.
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

    public void setCloseBtnVisibility(boolean visibility) {

    }

    public void setCountDownVisibility(boolean visibility) {

    }

    public void setProgressBarDrawable(Drawable drawable) {

    }
}
