/*
 * Sets up a player with control, bottom progress, gesture and custom-view components plus function
 * buttons, and reports ad exposure for the current AdItemBean. adListener, attached to the
 * FuncButtonComp, reports continue or pause as play state flips. An item switch reports play
 * start, and both resume and state 4 report play end. State 4 also releases the player.
 * canPlayItem and isReady always return false, so this listener never starts playback from a
 * scroll pass.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.patch.BaseSource;

public class AdFuncScrollHelper implements ScrollPlayerContract.ScrollPlayerListener {

    /**
     * Bound by bindHost and nulled by onPlayerReset; onStateChanged, onDetach and getAdItem
     * dereference it unchecked.
     */
    private ScrollPlayerContract.ScrollPlayerHost host;

    @Override
    public void bindHost(ScrollPlayerContract.ScrollPlayerHost host) {
        this.host = host;
    }

    @Override
    public void onPlayerReset() {
        host = null;
    }

    @Override
    public void attachVideoView(@NonNull Context context, @NonNull NTESVideoView videoView) {
        // Fills slots 6, 7, 8 and 11; the function button and control components are then looked
        // up by class.
        videoView.setComponent(6, ComponentFactory.createControl(context));
        videoView.setComponent(7, ComponentFactory.createBottomProgress(context));
        videoView.setComponent(8, ComponentFactory.createGesture(context));
        videoView.setComponent(11, ComponentFactory.createCustomView(context));

        // Hides the buttons first, then configures button 10, with adListener receiving its play
        // state changes.
        videoView.getComponent(FuncButtonComp.class).setGuideListener(adListener);
        videoView.getComponent(FuncButtonComp.class).hide();
        videoView.getComponent(FuncButtonComp.class).setupFuncButtons(10);

        ControlComponent controlComponent = videoView.getComponent(ControlComponent.class);
        // The control component is hidden as a whole, then only views 1 and 2 are shown.
        controlComponent.hide();
        controlComponent.showViews(new int[]{1, 2});
    }

    @Override
    public void onItemSwitched(ScrollPlayerContract.ScrollItem item, BaseSource source, boolean init) {

        // Reports play start on every switch, whether or not it is the first one.
        AdHelper.exposePlayStart(getAdItem());
    }

    @Override
    public void onProgress(long progress, long duration) { }

    @Override
    public void onPause() { }

    @Override
    public void onResume() {
        AdHelper.exposePlayEnd(getAdItem());
    }

    @Override
    public void onStateChanged(int state) {
        // State 4 both asks the host to release the player and reports play end.
        if(state == 4) {
            host.onPlayerRelease();

            AdHelper.exposePlayEnd(getAdItem());
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onScale(float range, float alpha) { }

    @Override
    public void onDestroy() { }

    @Override
    public void onDetach() {
        host.onPlayerRelease();
    }

    @Override
    public boolean onFullscreenBack(boolean isBackPressedWhenFullscreen) {
        return false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean canPlayItem(ScrollPlayerContract.ScrollItem item, int position) {
        return false;
    }

    @Override
    public boolean isPlayingNow() {
        return true;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    private AdItemBean getAdItem() {
        // Null when there is no current item or its bean is not an AdItemBean.
        if(host.getCurrentItem() != null && host.getCurrentItem().getItemBean() instanceof AdItemBean) {
            return (AdItemBean) host.getCurrentItem().getItemBean();
        }
        return null;
    }

    /**
     * Created with the object, so it exists before attachVideoView registers it. Playing reports
     * continue; not playing reports pause with the progress handed in.
     */
    private PlayerListenerAdapter adListener = new PlayerListenerAdapter() {
        @Override
        public void onPlayStateChanged(boolean isPlaying, long progress) {
            if(isPlaying) {
                AdHelper.exposeContinue(getAdItem());
            } else {
                AdHelper.exposePlayPause(getAdItem(), progress);
            }
        }
    };

}
