/*
 * Sets up list video playback for the live "acme" list: it configures the player view's ratio and
 * components, and starts muted playback. Auto-play, marked by fromAction false, is refused when
 * the key is already active or the device is not on Wi-Fi. After a successful start it attaches a
 * VideoInfo to the external component. The listener built in createListener keeps the playing2
 * flag that isPlaying reports, leaves full screen on state 4, and switches the ratio when rotation
 * permission changes. Stopping first cancels any pending header play of a hosting
 * LiveAcmeListFragment, then hides the view.
 */
package com.netease.newsreader.newarch.news.list.live.biz.acme;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.scroll.ListVideoControllerBase;

public class LiveAcmeVideoController extends ListVideoControllerBase {
    public LiveAcmeVideoController(@NonNull View playerHost, @NonNull Fragment fragment) {
        super(playerHost, fragment);
    }

    @Override
    protected void bindVideoView(NTESVideoView videoView) {
        // Components are registered under keys 6, 7, 8 and 10 before FuncButtonComp is looked up
        // on the view below, so these calls must stay ahead of the getComponent calls.
        Context context = getFragment().getContext();
        videoView.setRatio(16f / 9f);
        videoView.setComponent(6, ComponentFactory.createControl(context));
        videoView.setComponent(7, ComponentFactory.createBottomProgress(context));
        videoView.setComponent(8, ComponentFactory.createGesture(context));
        videoView.setComponent(10, ComponentFactory.createExternalComponent());


        videoView.getComponent(FuncButtonComp.class).setGuideListener(getListener());
        videoView.getComponent(FuncButtonComp.class).setupFuncButtons(10, 14);
    }

    @Override
    @Deprecated
    public boolean startPlayback(View anchor, BaseSource source) {
        // Sources that are not VideoSource return false without playing; a VideoSource is treated
        // as a user action with an empty cover URL.
        return source.isTypeOf(VideoSource.class) && startPlayback(anchor, (VideoSource) source, true, "");
    }

    public boolean startPlayback(View anchor, VideoSource source, boolean fromAction, String coverUrl) {

        String vid = source.getVid();

        // Both checks apply only to auto-play, so a user tap still plays a video whose key is
        // active or plays off Wi-Fi.
        if (!fromAction) {
            if (isKeyActive(vid)) {
                return false;
            }

            if (!NetworkUtils2.isWifi(CoreContext.getContext())) {
                return false;
            }
        }

        // Playback always starts muted, for auto-play and user action alike.
        getVideoView().setMute(true);

        // VideoInfo is attached only after the base start succeeds, with autoPlay set to the
        // inverse of fromAction; for example, a tap gives autoPlay false.
        if (super.startPlayback(anchor, source)) {
            ExternalVideoComp.VideoInfo videoInfo = new ExternalVideoComp.VideoInfo("列表", vid)
                    .setAutoPlay(!fromAction)
                    .setCoverUrl(coverUrl)
                    .setSource(GalaxyManager.getCurrentFrom());
            getVideoView().getComponent(ExternalVideoComp.class).setGuideListener(videoInfo);
            return true;
        }

        return false;
    }

    @Override
    protected boolean shouldTrackKeys() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        // Reports the listener-maintained flag rather than the base class state: it turns true on
        // a player name change and false on reset.
        return playing2;
    }

    @Override
    public void stopPlayer(boolean bActive) {
        // A pending header play of the hosting list fragment is cancelled before the base stop
        // runs; afterwards the view is hidden.
        if (getFragment() instanceof LiveAcmeListFragment) {
            ((LiveAcmeListFragment) getFragment()).cancelPendingHeaderPlay();
        }
        super.stopPlayer(bActive);
        getVideoView().setVisibility(View.GONE);
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();

        // Detaching the view also stops playback, after the base class handles the detach.
        stopPlayback();
    }

    boolean playing2;

    @Override
    protected PlayerEventListener createListener() {
        return new PlayerEventListener() {
            @Override
            public void onPlayerNameChanged(String name) {
                super.onPlayerNameChanged(name);
                playing2 = true;
            }

            @Override
            public void onPlayerReset() {
                super.onPlayerReset();
                playing2 = false;
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                super.onPlaybackStateChanged(state);

                if(state == 4){
                    tryExitFullScreen();
                }
            }

            @Override
            public void onRotationAllowedChanged(boolean allowed) {
                super.onRotationAllowedChanged(allowed);
                // 动态调整比例，允许旋转的情况下可以设定为0，否则需要设定为实际大小
                getVideoView().setRatio(allowed ? 0 : 16f / 9f);
            }
        };
    }
}
