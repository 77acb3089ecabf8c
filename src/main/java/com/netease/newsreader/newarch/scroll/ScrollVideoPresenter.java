/*
 * Drives the video player inside a scrolling list. The host is bound first, then attachVideoView
 * installs player components, a custom end view and a danmaku presenter, and later player
 * callbacks arrive here. Item switches, progress ticks and state changes become updates to
 * function buttons, danmaku, guide text, the current holder's play state and its relative-video
 * panel. Almost every method reads the shared host reference and the current item through it, so
 * bindHost must come before other calls; onPlayerReset clears that reference and cancels
 * prefetches tagged with this instance. An inner listener handles rotation and double-tap guide
 * events.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.cm.core.utils.DataUtils;
import com.netease.meteor.Danmaku;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.DanmakuComp;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.external.SessionIdGenerator;
import com.netease.newsreader.common.player.components.external.decoration.DoubleTapController;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.net.NetUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.prefetch.Prefetcher;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.live.share.DanmakuContract;
import com.netease.newsreader.newarch.live.share.DanmakuPresenterImpl;
import com.netease.newsreader.newarch.video.detail.content.view.widget.VideoDetailEndView;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;
import com.netease.newsreader.newarch.video.router.VideoCoRouter;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.video.VideoUtils;

import java.util.List;

/**
 * Video side presenter for milk page
 */
public class ScrollVideoPresenter implements
        DanmakuContract.DanmakuView,
        ScrollPlayerContract.ScrollPlayerListener,
        VideoDetailEndView.EndViewListener{

    /**
     * Host set by bindHost and cleared by onPlayerReset; most methods dereference it directly, and
     * canPlayItem is the only one that checks it for null.
     */
    private ScrollPlayerContract.ScrollPlayerHost view;
    /**
     * Created in attachVideoView with this instance as its view; onItemSwitched attaches it and
     * onStop detaches it, and both check for null in case the switch or stop happens before
     * attachVideoView.
     */
    private DanmakuPresenterImpl danmu;
    /**
     * Created in attachVideoView with its countdown paused and the auto-play switch hidden;
     * updateEndView later shows the switch and binds the current and next video.
     */
    private VideoDetailEndView endView;

    @Override
    public void bindHost(ScrollPlayerContract.ScrollPlayerHost host) {
        this.view = host;
    }

    @Override
    public void onPlayerReset() {
        view = null;
        // Cancels the next-video preload that onPause submits under this same tag, so no preload
        // outlives the reset.
        Prefetcher.cancelByTag(this);
    }

    @Override
    public void attachVideoView(@NonNull Context context, @NonNull NTESVideoView videoView) {
        // Each factory component goes into its own integer slot; the code below looks components
        // up by class rather than by slot number.
        videoView.setComponent(6, ComponentFactory.createControl(context));
        videoView.setComponent(7, ComponentFactory.createBottomProgress(context));
        videoView.setComponent(9, ComponentFactory.createBulletScreen(context));
        videoView.setComponent(8, ComponentFactory.createGesture(context));
        videoView.setComponent(10, ComponentFactory.createExternalComponent());
        videoView.setComponent(11, ComponentFactory.createVideoDecoration(context));
        videoView.setComponent(12, ComponentFactory.createFloatAd(context));

        // One shared playerListener receives both screen-mode and double-tap guide callbacks.
        videoView.getComponent(ScreenModeComponent.class).addListener(playerListener);
        videoView.getComponent(DoubleTapController.class).setGuideListener(playerListener);
        videoView.getComponent(DoubleTapController.class).setDoubleTapSupportEnable(true);

        danmu = new DanmakuPresenterImpl(this);
        // Uses the host's context and video view rather than the parameters, so the host must
        // already be bound and hold this video view.
        endView = new VideoDetailEndView(view.getHostContext());
        endView.setCallback(this);
        endView.pauseCountDown();
        endView.setAutoPlaySwitchVisible(false);
        view.getHostVideoView().getComponent(ControlComponent.class).setCustomEndView(endView);
    }

    @Override
    public boolean isReady() {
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

    /**
     * Hides the buttons before setting them up again; the rich set passes ids 10 and 11, the plain
     * set only 10.
     */
    private void updateFuncButtons(boolean isRich) {
        if (view.getHostVideoView() == null) {
            return;
        }

        view.getHostVideoView().getComponent(FuncButtonComp.class).hide();
        if (isRich) {
            view.getHostVideoView().getComponent(FuncButtonComp.class).setupFuncButtons(10, 11);
        } else {
            view.getHostVideoView().getComponent(FuncButtonComp.class).setupFuncButtons(10);
        }
    }

    @Override
    public void onItemSwitched(ScrollPlayerContract.ScrollItem item, BaseSource source, boolean isPlay) {
        // On each switch the buttons return to the rich set, stale danmaku are cleared, and the
        // holder state is 1 if the control is showing, else 0. The video info is rebuilt with
        // isPlay as its auto-play flag.
        if (view.getHostVideoView() != null) {
            updateFuncButtons(true);
            view.getHostVideoView().getComponent(DanmakuComp.class).clearDanmakus();
            notifyHolderState(view.getHostVideoView().getComponent(ControlComponent.class).isShowing() ? 1 : 0);
            updateVideoInfo(isPlay);
        }

        if (item instanceof MilkVideoItemHolder2) {
            MilkVideoItemHolder2 holder = ((MilkVideoItemHolder2) item);
            holder.startEnterAnimation();
        }

        // Reattached even when the host has no video view, pairing with the detach in onStop.
        if (danmu != null) {
            danmu.onAttach();
        }
    }

    /**
     * The cover field gets the vid of the first relative video if there is one, else the current
     * vid: current "A" with relatives ["B","C"] gives "B"; no relatives gives "A".
     */
    private void updateVideoInfo(boolean isPlay) {
        if (view.getHostVideoView() == null) {
            return;
        }

        BaseVideoBean video = getCurrentVideo();
        if (video == null) {
            return;
        }

        String nextCover = video.getVid();
        List<BaseVideoBean> relativeBeans = video.getRelativeVideo();
        if (DataUtils.getItemData(relativeBeans, 0) != null) {
            nextCover = relativeBeans.get(0).getVid();
        }

        ExternalVideoComp.VideoInfo info = new ExternalVideoComp.VideoInfo(view.getRef(), video.getVid())
                .setAutoPlay(isPlay)
                .setCoverUrl(nextCover)
                .setSource(GalaxyManager.getCurrentColumn());
        ExternalVideoComp comp = view.getHostVideoView().getComponent(ExternalVideoComp.class);
        comp.setGuideListener(info);
    }

    @Override
    public void onManualSkip() {
        // A manual skip closes the list fragment's menu; other host fragments are left alone.
        if (view.getHostFragment() instanceof ViperVideoListFragment) {
            ((ViperVideoListFragment)view.getHostFragment()).dismissMenu();
        }
    }

    @Override
    public void onAutoSkip() {

    }

    /**
     * Refreshes danmaku and buttons, then preloads the relative video one index past the current
     * one, e.g. posInRelativeVideo 2 preloads index 3; nothing is submitted when that index yields
     * no item.
     */
    @Override
    public void onPause() {
        updateDanmu();
        if (view.getHostVideoView() != null) {
            view.getHostVideoView().setPlayWhenReady(true);
        }
        if (view.isFloating()) {
            view.getHostVideoView().getComponent(DoubleTapController.class).hideDoubleTapGuide();
        }
        if (getCurrentVideo() != null) {
            BaseVideoBean preload = DataUtils.getItemData(getCurrentVideo().getRelativeVideo(), getCurrentVideo().getPosInRelativeVideo() + 1);
            if (preload != null) {
                Prefetcher.forScope2().withAction100().withTag(this).submit(preload);
            }
        }
    }

    /**
     * State 1 sends holder state 1; states 2 and 3 send 0 when a video view exists and is set to
     * play when ready, else 1; state 4 sends 2, expands the relative panel and refreshes the end
     * view; other states are ignored.
     */
    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 1:
                notifyHolderState(1);
                break;
            case 2:
            case 3:
                notifyHolderState(view.getHostVideoView() != null && view.getHostVideoView().getPlayWhenReady() ? 0 : 1);
                break;
            case 4:
                notifyHolderState(2);
                showRelativeVideo(true);
                updateEndView();
                break;
            default:
                break;
        }
    }

    /**
     * Needs both the current and the next video. The auto-play switch is hidden on a mobile
     * network, and the length is multiplied by 1000, so 90 is passed as 90000. Without a next
     * video, the control component is shown instead.
     */
    private void updateEndView() {
        BaseVideoBean video = getCurrentVideo();
        BaseVideoBean next = getNextVideo();
        if (video != null && next != null) {
            boolean hideSwitch = NetUtils.isMobileNetwork(view.getHostContext());
            endView.setAutoPlaySwitchVisible(!hideSwitch);
            endView.bindVideo(video.getVid(), video.getCover(), next.getCover(), next.getTitle(), video.getLength() * 1000);
            view.getHostVideoView().getComponent(ControlComponent.class).setCustomEndView(endView);
        } else {
            view.getHostVideoView().getComponent(ControlComponent.class).show();
        }
    }

    @Override
    public void onProgress(long position, long duration) {
        updateCopyWrite(position, duration);
        updateTitleTip(position, duration);
        maybeShowRelativeVideo(position, duration);
    }

    @Override
    public void onResume() {
        notifyHolderState(2);
    }

    /**
     * Tells the shared session id generator to reuse its id.
     */
    @Override
    public void onDestroy() {
        SessionIdGenerator.getInstance().setReuse(true);
    }

    @Override
    public void onStop() {
        notifyHolderState(2);
        if (danmu != null) {
            danmu.onDetach();
        }
    }

    @Override
    public void onDetach() {
        view.onPlayerRelease();
    }

    /**
     * Releases the player once the next scale exceeds 0.25: 0.3 releases, 0.2 does not.
     */
    @Override
    public void onScale(float lastValue, float nextValue) {
        if (nextValue > 0.25) {
            view.onPlayerRelease();
        }
    }

    /**
     * Rejects items whose bean is not a video, videos that should not auto-play, item views
     * failing the 75 visibility check, and an unbound host; otherwise asks the host to play the
     * item at index i and returns true.
     */
    @Override
    public boolean canPlayItem(ScrollPlayerContract.ScrollItem holder, int i) {
        if (!(BaseVideoBean.class.isInstance(holder.getItemBean()))) {
            return false;
        }

        if(!VideoUtils.shouldAutoPlay((BaseVideoBean) holder.getItemBean())) {
            return false;
        }

        if (!ViewUtils.isAreaVisible(holder.getItemView2(), 75)) {
            return false;
        }

        if (view == null) {
            return false;
        }

        view.playItem(holder, i, true);
        return true;
    }

    @Override
    public boolean onFullscreenBack(boolean force) {
        return false;
    }

    /**
     * When danmaku are enabled for the current video, requests comments for its reply id from the
     * host position; otherwise switches to the plain buttons and prepares a null list to clear the
     * layer.
     */
    private void updateDanmu() {
        if (view.getHostVideoView() == null) {
            return;
        }

        BaseVideoBean video = getCurrentVideo();
        if (video != null && video.enableDanmu()) {
            danmu.loadComments(video.getReplyid(), view.getPosition());
             updateFuncButtons(true);
        } else {
             updateFuncButtons(false);
             view.getHostVideoView().getComponent(DanmakuComp.class).prepare((List<Danmaku>) null);
        }
    }

    /**
     * The enabled flag decides between the rich buttons with the given list and the plain buttons
     * with an empty layer; nothing happens without a video view.
     */
    @Override
    public void showDanmakuList(List<Danmaku> list, boolean enabled, int position) {
        if (view.getHostVideoView() != null) {
            if (enabled) {
                updateFuncButtons(true);
                view.getHostVideoView().getComponent(DanmakuComp.class).prepare(list);
            } else {
                updateFuncButtons(false);
                view.getHostVideoView().getComponent(DanmakuComp.class).prepare((List<Danmaku>) null);
            }
        }
    }

    @Override
    public void bindHost(Danmaku danmaku) {
        // ignore
    }

    /**
     * Only values passing DataUtils.valid are toasted, using the application context, so this
     * works without the host.
     */
    @Override
    public void onValue(String value) {
        if (DataUtils.valid(value)) {
            ToastHelper.showText(BaseApplication.getInstance(), value);
        }
    }

    private void updateCopyWrite(long position, long duration) {
        if (view.getHostVideoView() == null) {
            return;
        }

        BaseVideoBean video = getCurrentVideo();
        if (video == null) {
            return;
        }

        view.getHostVideoView().getComponent(DoubleTapController.class)
                .setGuideText(video.getCoCopyWrite());

    }

    /**
     * Remaining time is rounded up to whole seconds and must equal exactly 5: duration 60000 and
     * position 55200 leave 4.8, which rounds to 5 and shows the tip, while position 54900 leaves
     * 5.1, which rounds to 6 and skips it.
     */
    private void updateTitleTip(long position, long duration) {
        if (view.getHostVideoView() == null || 5L != (long) Math.ceil((duration - position) / 1000f)) {
            return;
        }

        if (isVideoListBusy()) {
            return;
        }

        // 显示下一个视频提醒文案
        BaseVideoBean next = getNextVideo();
        if (next != null) {
            view.getHostVideoView().getComponent(DoubleTapController.class)
                    .setGuideText(next.getTitle(), next.getSizeSD());
        }
    }

    /**
     * Only a list fragment with its menu showing counts as busy; other hosts never do.
     */
    private boolean isVideoListBusy() {
        if (view.getHostFragment() instanceof ViperVideoListFragment) {
            return ((ViperVideoListFragment)view.getHostFragment()).isMenuShowing();
        }
        return false;
    }

    /**
     * With relatives, returns the one after the current relative position; without them, returns
     * the bean's next video only when the server config enables list auto-play; otherwise null.
     */
    private BaseVideoBean getNextVideo() {
        BaseVideoBean current = getCurrentVideo();
        if (current == null) {
            return null;
        }

        if (current.hasRelativeVideo()) {
            return DataUtils.getItemData(current.getRelativeVideo(), current.getPosInRelativeVideo() + 1);
        } else if (ServerConfigManager2.getInstance().isVideoListAutoPlay()) {
            return current.getNext();
        }
        return null;
    }

    /**
     * A positive threshold applies to remaining time and a negative one to elapsed time; zero
     * never shows the panel. With duration 60000, a threshold of 10000 shows it from position
     * 50000, and -20000 shows it from position 20000.
     */
    private void maybeShowRelativeVideo(long currTime, long duration) {
        BaseVideoBean video = getCurrentVideo();
        if (video == null) {
            return;
        }

        long remainTime = duration - currTime;
        long dynamicTime = video.getShowRelativeVideoTime(duration);
        if (dynamicTime > 0) {
            if (remainTime <= dynamicTime) {
                showRelativeVideo(true);
            }
        } else if (dynamicTime < 0) {
            // Runs on every later tick too; showRelativeVideo returns early once the panel is
            // visible, so the panel is not rebound.
            if (currTime >= Math.abs(dynamicTime)){
                showRelativeVideo(true);
            }
        }
    }

    // --------- Utils --------- //

    private BaseVideoBean getCurrentVideo() {
        // Null when there is no current item or its bean is not a video.
        ScrollPlayerContract.ScrollItem item = view.getCurrentItem();
        Object data = item != null ? view.getCurrentItem().getItemBean() : null;
        return data instanceof BaseVideoBean ? (BaseVideoBean) data : null;
    }

    private MilkVideoItemHolder2 getCurrentHolder() {
        return view.getCurrentItem() instanceof MilkVideoItemHolder2 ? (MilkVideoItemHolder2) view.getCurrentItem() : null;
    }

    /**
     * Only MilkVideoItemHolder2 items receive play-state updates.
     */
    private void notifyHolderState(int state) {
        if (getCurrentHolder() != null) {
            getCurrentHolder().updatePlayState(state);
        }
    }

    private void showRelativeVideo(boolean expanded) {
        MilkVideoItemHolder2 holder = getCurrentHolder();
        BaseVideoBean video = getCurrentVideo();
        if (video == null || holder == null || !video.hasRelativeVideo()) {
            return;
        }

        // The bean is flagged before the visibility check, so the flag is set even when the panel
        // is already showing.
        video.setShowRelativeVideo(true);
        if (holder.isRelativeVisible()) {
            return;
        }

        holder.bindRelativeVideos(video);
        holder.setExpanded(expanded);
    }

    /**
     * Hides the control component, which holds the custom end view, and restarts playback.
     */
    @Override
    public void onNextClick() {
        if (view.getHostVideoView() != null) {
            view.getHostVideoView().getComponent(ControlComponent.class).hide();
            view.getHostVideoView().play();
        }
    }

    /**
     * Shared with ScreenModeComponent and DoubleTapController, registered in attachVideoView.
     */
    private PlayerListenerAdapter playerListener = new PlayerListenerAdapter() {

        @Override
        public void onRotationAllowedChanged(boolean allowed) {
            super.onRotationAllowedChanged(allowed);
            if (getCurrentHolder() == null) {
                return;
            }

            // The holder's paused flag mirrors whether rotation is allowed; when it is not, a
            // visible relative panel scrolls back to the current position and shows the bean's
            // stored play state.
            getCurrentHolder().setPaused(allowed);
            if (!allowed && getCurrentVideo() != null && getCurrentVideo().hasRelativeVideo()) {
                if (getCurrentHolder().isRelativeVisible()) {
                    int pos = getCurrentVideo().getPosInRelativeVideo();
                    getCurrentHolder().scrollRelativeTo(pos);
                    getCurrentHolder().updatePlayState(getCurrentVideo().getPlayState());
                }
            }
        }

        @Override
        public void onGuideDismissed() {
            BaseVideoBean bean = getCurrentVideo();
            if (bean != null) {
                // Opens the video through its schema or H5 URL and sends an entry-click event with
                // its vid.
                VideoCoRouter.open(view.getHostContext(), bean.getCoSchema(), bean.getCoH5Url());
                GalaxyEventSender.sendEntryClick("查看完整视频", bean.getVid(), "");
            }
        }

        @Override
        public void onGuideHidden() {
            if (getCurrentHolder() != null) {
                // Hiding the guide triggers the holder's support click.
                getCurrentHolder().performSupportClick();
            }
        }

        @Override
        public void onGuideShown() {
            // Showing the guide closes the list fragment's menu.
            if (view.getHostFragment() instanceof ViperVideoListFragment) {
                ((ViperVideoListFragment)view.getHostFragment()).dismissMenu();
            }
        }

    };
}
