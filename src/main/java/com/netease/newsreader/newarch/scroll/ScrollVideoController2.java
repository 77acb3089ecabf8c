/*
 * Drives one NTESVideoView that is laid over a list container. play() places the player over a
 * row, and a pre-draw listener then calls updateLayout every frame. Each frame the player either
 * follows the row or, while a non-ad video plays above the viewport top, is pinned to that top
 * with pausedByScroll set. Callers feed row positions through setViewportBounds, moveContainer and
 * onListPositionChanged into containerPosition; updateLayout, and animateLayout during its 300 ms
 * slides, turn them into layoutPosition. stop() first slides a pinned player back into the list
 * and only then releases it in onPlaybackStopped. Ads play muted in a separate control mode, while
 * other videos load danmaku through DanmakuPresenterImpl, which answers via showDanmakuList and
 * addDanmaku.
 */
package com.netease.newsreader.newarch.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.netease.meteor.Danmaku;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.NewsPlayerFailure;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.DanmakuComp;
import com.netease.newsreader.common.player.components.external.ExternalProgressComp;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSourceFactory;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.share.DanmakuContract;
import com.netease.newsreader.newarch.live.share.DanmakuPresenterImpl;
import com.netease.nr.biz.tie.comment.common.CommentUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 视频播放控制器，适用于列表持有一个播放器的场景
 * 具体行为是，滚出视口的时候悬浮到视口顶部，全屏播放的时候全屏
 */
public class ScrollVideoController2 implements DanmakuContract.DanmakuView {

    private FrameLayout rootView;
    private NTESVideoView videoView;
    private View headerView;
    private View footerView;
    private View backButton;

    private FrameLayout container;

    /**
     * One params instance is reused and reassigned by applyLayoutParams whenever the size or the
     * fullscreen flag changes.
     */
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
    private int videoWidth;         //视频宽度
    private int videoHeight;        //视频高度


    //播控生命周期
    private boolean playerShown;    //播控的显示与隐藏，和实际播放状态无直接关系
    private boolean started;        //当前控制器是否持有播放实体
    private boolean destroyed;      //播控是否被释放
    /**
     * Gates both kinds of slide and top pinning: shouldFloat, shouldReturnToList and
     * isPlayingAbove all require it.
     */
    private boolean scrollEnabled;


    /**
     * The item last passed to startPlayback; play compares its video id to skip a restart, and
     * onListPositionChanged matches its ref.
     */
    private VideoItem videoItem;
    /**
     * Keeps the source across onPause so that onResume can replay it; onPlaybackStopped hands it
     * to MediaInfoCache unless destroyed.
     */
    private BaseSource media;
    private boolean fullscreen;
    private boolean muted;

    private AdItemBean adItem;

    private boolean pausedByScroll; //播控处于悬浮在视口顶部的状态

    private int[] viewportBounds = new int[2];      //视口区域的顶部和底部坐标
    private int[] containerPosition = new int[2];   //容器位置
    private int[] layoutPosition = new int[2];      //播控布局位置

    private ValueAnimator slideAnimator;    //移动播控用的动画
    private boolean animating;      //解决动画和同步布局的冲突

    //评论相关
    private DanmakuPresenterImpl commentPresenter;
    /**
     * docId and docRef must both be set before play; otherwise startPlayback does not request
     * comments.
     */
    private String docId;
    private String docRef;

    //回调
    private PlayStateCallback callback;

    private boolean isAd;       //广告的播放模式
    private boolean pauseWhenCovered; //滚出视口的时候是否要暂停

    //事件处理
    private ClickHandler clickHandler;      //控件的点击，其他点击事件由内部控件分别处理
    private PlayerEventListener playerListener;  //播放事件

    //全屏下的显示
    private boolean systemUiSaved;          //系统UI是否已经隐藏或者缓存
    private int savedUiVisibility;          //系统UI的原始可见性

    /**
     * Captured once in attachView from the container's top and bottom; isInViewport compares
     * viewportBounds against these values.
     */
    private int parentTop;
    private int parentBottom;

    private WeakReference<Fragment> fragmentRef;
    /**
     * Registered on the container's ViewTreeObserver by play and onResume, and removed by onPause
     * and onPlaybackStopped. Returning true lets every frame draw after updateLayout repositions
     * the player.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            updateLayout();
            return true;
        }
    };


    /**
     * Returns early, leaving every view field null, when the fragment is detached or has no
     * context. The public methods guard on videoView being null, so such an instance does nothing.
     * Only a weak reference to the fragment is kept.
     */
    public ScrollVideoController2(@NonNull FrameLayout parent, @NonNull Fragment fragment) {
        if (fragment.isDetached() || fragment.getContext() == null) {
            return;
        }

        //1、设置容器、宿主、播控皮肤的视图布局
        container = parent;
        fragmentRef = new WeakReference<>(fragment);
        rootView = inflateView();

        //2、设置初始状态
        destroyed = false;

        //3、将播控视图加入到界面布局里面
        attachView();

    }


    /**
     * Returns null when the fragment is gone or has no context; attachView and setupPlayer then
     * skip all work.
     */
    protected FrameLayout inflateView() {
        Context context = getContext3();
        if (context == null) {
            return null;
        }
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.eo, null);
        videoView = (NTESVideoView) view.findViewById(R.id.bsi);
        headerView = view.findViewById(R.id.iw);
        footerView = view.findViewById(R.id.bp);
        backButton = view.findViewById(R.id.bu);

        ViewUtils.show(headerView);
        return view;
    }

    /**
     * Order matters: the view must be in the container before the player is set up and hidden. The
     * viewport starts equal to the container's own top and bottom, so isInViewport holds when both
     * are non-negative.
     */
    private void attachView() {
        if (container == null || rootView == null) {
            return;
        }

        container.addView(rootView);
        rootView.setClickable(true);

        setupPlayer();
        hidePlayer();

        setScrollEnabled(true);
        setPauseWhenCovered(false);

        parentTop = container.getTop();
        parentBottom = container.getBottom();
        setViewportBounds(parentTop, parentBottom);
    }

    //初始化播放引擎
    private void setupPlayer() {
        // A null videoView means inflation failed, and then no listeners, click handler or comment
        // presenter are created.
        if (videoView == null) {
            return;
        }
        // Components are installed into slots 6 to 10 before getComponent is used on them below.
        videoView.setComponent(6, ComponentFactory.createControl(getContext3()));
        videoView.setComponent(7, ComponentFactory.createBottomProgress(getContext3()));
        videoView.setComponent(8, ComponentFactory.createGesture(getContext3()));
        videoView.setComponent(9, ComponentFactory.createBulletScreen(getContext3()));
        videoView.setComponent(10, ComponentFactory.createExternalComponent());
        videoView.getComponent(FuncButtonComp.class).setupFuncButtons(10);

        //事件监听
        playerListener = new PlayerEventListener();
        // One listener instance is registered on the video view, the function buttons and the
        // screen mode component, so all their events reach PlayerEventListener.
        videoView.addListener(playerListener);
        videoView.getComponent(FuncButtonComp.class).addListener(playerListener);
        videoView.getComponent(ScreenModeComponent.class).addListener(playerListener);

        clickHandler = new ClickHandler();
        ViewUtils.setClickListener(headerView, clickHandler);
        ViewUtils.setClickListener(backButton, clickHandler);

        //评论访问
        commentPresenter = new DanmakuPresenterImpl(this);
    }

    /**
     * 播放一个视频
     *
     * @param item        视频项目
     * @param x           视频开始播放的x坐标
     * @param y           视频开始播放的y坐标
     * @param videoWidth  视频宽度，不可小于等于0
     * @param videoHeight 视频高度，不可小于等于0
     */
    public void play(final VideoItem item, final int x, final int y, final int videoWidth, final int videoHeight) {
        // A second call with the same video id is ignored only while started; after stop the same
        // video plays again.
        if (videoView == null || item == null) {
            return;
        }

        //同一个内容正在播放时不做处理
        if (videoItem != null && DataUtils.isEqual(videoItem.getVideoId(), item.getVideoId())) {
            if (started) {
                return;
            }
        }

        //1、使播控刷新的时候跟随容器滚动
        if (container != null) {
            // Removes the listener before adding it so repeated play calls never register it
            // twice.
            container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            container.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        //2、从视口更新容器位置
        setContainerPosition(x, y);

        // The container position stored above can change while a return slide runs, so the
        // deferred branch reads containerPosition at the end and the direct branch uses these
        // copies.
        final int startX = x;
        final int startY = y;

        //3、正在悬浮播放别的视频，先让它回到列表，再播放新的
        if (started && shouldReturnToList()) {
            // The player is pinned at the top for another video, so it slides back into the list
            // first and the new video starts when the slide ends.
            animateLayout(1, new AnimationEndCallback() {
                @Override
                public void onEnd() {
                    startPlayback(item, containerPosition[0], containerPosition[1], videoWidth, videoHeight);
                }
            });
        } else {
            //4、没有动画，直接播放新的
            startPlayback(item, startX, startY, videoWidth, videoHeight);
        }
    }

    //开始真正的播放逻辑
    private void startPlayback(VideoItem item, int x, int y, int width, int height) {
        // The steps continue the numbering begun in play.
        if (item == null) {
            return;
        }


        // Set before the source is built, so videoItem changes even when media creation fails
        // below.
        videoItem = item;

        //5、更新播放器视图尺寸
        setVideoSize(width, height);

        //6、更新容器和播控的坐标
        setContainerPosition(x, y);
        setLayoutPosition(x, y);

        //7、设定播放模式和播放的内容
        if (isAd != item.isAdVideo()) {
            isAd = item.isAdVideo();
            updatePlayerMode();
        }
        // Ads always play muted and other videos unmuted.
        muted = isAd;

        //创建播放内容
        if (isAd) {
            media = new AdSource(item.getVideoBean().getMp4());
        } else {
            media = VideoSourceFactory.createSource(item.getVideoBean(), 5);
        }
        if (media == null) {
            return;
        }

        //8、开始播放
        videoView.release();
        videoView.setMedia(media);
        videoView.play();
        videoView.setMute(muted);
        showPlayer();
        started = true;

        //9、需要悬浮的时候执行悬浮到顶部的动画
        if (shouldFloat()) {
            animateLayout(2, null);
        }

        //10、初始评论状态
        updateControls(false);

        //11、播放状态的回调
        if (callback != null) {
            // Reports false here even though playback has just started; the true value comes later
            // from the player's own onPlayingChanged event.
            callback.onPlayingChanged(false);
        }


        //12、非广告开始加载评论
        if (!isAd && CommentUtils2.areBothNonEmpty(docRef, docId)) {
            commentPresenter.loadComments(docId, 0);
        }

        if (isAd) {
            AdHelper.exposePlayStart(adItem);
        }

        // Non-ad videos register guide info built from a fixed label and the video id.
        if (!isAd && videoView.getComponent(ExternalVideoComp.class) != null) {
            videoView.getComponent(ExternalVideoComp.class).setGuideListener(new ExternalVideoComp.VideoInfo("正文",item.getVideoId()));
        }
    }


    /*
     * 根据是否广告调整播控视图
     */
    private void updatePlayerMode() {
        // Switches the external progress, function buttons and control views between the ad set
        // and the non-ad set; each component is hidden before its set is changed.
        if (videoView == null) {
            return;
        }

        if (isAd) {
            videoView.getComponent(ExternalProgressComp.class).pause();

            videoView.getComponent(FuncButtonComp.class).hide();
            videoView.getComponent(FuncButtonComp.class).setupFuncButtons(10, 14);

            videoView.getComponent(ControlComponent.class).hide();
            videoView.getComponent(ControlComponent.class).showViews(1, 2, 3, 4);
        } else {
            videoView.getComponent(ExternalProgressComp.class).start();

            videoView.getComponent(FuncButtonComp.class).hide();
            videoView.getComponent(FuncButtonComp.class).setupFuncButtons(10);

            videoView.getComponent(ControlComponent.class).hide();
            videoView.getComponent(ControlComponent.class).hideViews(1, 2, 3, 4);
        }
    }


    private void setVideoSize(int width, int height) {
        //无效的宽高直接无视
        if (width <= 0 || height <= 0) {
            return;
        }

        videoWidth = width;
        videoHeight = height;

        applyLayoutParams();
    }

    private void applyLayoutParams() {
        if (rootView == null) {
            return;
        }

        // In fullscreen the player fills the container; otherwise it uses the stored video size.
        layoutParams.width = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : videoWidth;
        layoutParams.height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : videoHeight;
        rootView.setLayoutParams(layoutParams);
    }

    private void showPlayer() {
        ViewUtils.show(rootView);
        playerShown = true;
    }


    private void hidePlayer() {
        ViewUtils.gone(rootView);
        playerShown = false;
    }

    private boolean hasValidSize() {
        return videoHeight > 0 && videoWidth > 0;
    }

    private boolean isInViewport() {
        // Example: with parentTop 0 and parentBottom 1800, viewport bounds of 100 and 1700 count
        // as inside, while a top of -10 or a bottom of 1900 does not. When this is false,
        // updateLayout and animateLayout do nothing.
        return parentTop >= 0 && parentBottom >= 0 && viewportBounds[0] >= parentTop && viewportBounds[1] <= parentBottom;
    }

    private boolean isOffscreen() {
        //不在视口区域上和视口区域下视为离开了屏幕
        return isInViewport() && (containerPosition[1] + videoHeight < viewportBounds[0] || containerPosition[1] > viewportBounds[1]);
    }

    /**
     * @return 返回true表示应该发生悬浮的动画
     */
    private boolean shouldFloat() {
        //不是广告、支持滚动，且容器向上超过视口顶部，且没有处于悬浮状态
        return !isAd && scrollEnabled && containerPosition[1] < viewportBounds[0] && !pausedByScroll;
    }

    /**
     * @return 返回true表示应该发生回到列表的动画
     */
    private boolean shouldReturnToList() {
        //不是广告、支持滚动，处于悬浮状态，且控制器未被释放
        return !isAd && scrollEnabled && pausedByScroll && !destroyed;
    }

    /**
     * @return 返回true表示容器在视口顶部之上，且正在播放或已处于悬浮状态，播控需要悬浮在顶部
     */
    private boolean isPlayingAbove() {
        // A player that is already pinned stays pinned even after it stops playing, so pausing
        // does not drop it back into the list while the row is still above the viewport.
        return scrollEnabled && !isAd && containerPosition[1] < viewportBounds[0] && videoView != null && (videoView.getPlayWhenReady() || pausedByScroll);
    }

    private void updateLayout() {
        //以下几种情况不更新播控布局
        if (rootView == null || videoView == null || !isInViewport() || !hasValidSize() || !playerShown || fullscreen) {
            return;
        }

        //广告视频离开屏幕的时候直接停止
        if (isAd && isOffscreen()) {
            // An ad that scrolls out of the viewport is stopped entirely instead of being pinned
            // or paused.
            stop();
            return;
        }

        if (!fullscreen) {
            checkLayoutParams();
        }

        // During a slide the animator owns layoutPosition; without this return the branches below
        // would overwrite the animated y on every frame.
        if (animating) {
            //动画过程中位置由动画计算
            rootView.layout(layoutPosition[0], layoutPosition[1], layoutPosition[0] + videoWidth, layoutPosition[1] + videoHeight);
            return;
        }

        if (isPlayingAbove()) {
            //悬浮到视口顶部
            setLayoutPosition(containerPosition[0], viewportBounds[0]);
            // Pinning sets pausedByScroll; that flag then keeps isPlayingAbove true and is what
            // shouldReturnToList checks later.
            pausedByScroll = true;
        } else {
            setLayoutPosition(containerPosition[0], containerPosition[1]);
            pausedByScroll = false;
            //在列表模式下滚出屏幕范围
            if (pauseWhenCovered && isOffscreen()) {
                videoView.setPlayWhenReady(false);
                videoView.getComponent(FuncButtonComp.class).setVisible(true);
            }
        }

        // The player is laid out directly at the computed position with the stored video size,
        // bypassing the container's own layout pass.
        rootView.layout(layoutPosition[0], layoutPosition[1], layoutPosition[0] + videoWidth, layoutPosition[1] + videoHeight);
    }

    private void checkLayoutParams() {
        //布局参数和视频尺寸不一致的时候重新设置
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // onListPositionChanged can change the video size without applying it, so the mismatch is
        // corrected here. Example: params of 1080x600 against a new 1080x608 are reapplied.
        if (lp.width != videoWidth || lp.height != videoHeight) {
            applyLayoutParams();
        }
    }


    //mode：1 - 回到列表的动画，2 - 悬浮到顶部的动画
    private void animateLayout(final int mode, final AnimationEndCallback endCallback) {
        // When this guard fails nothing runs, including endCallback.
        if (isInViewport() && hasValidSize()) {
            if (slideAnimator != null) {
                // Cancelling a running slide still delivers its onAnimationEnd, so its end
                // callback and its pausedByScroll update still run.
                slideAnimator.cancel();
            }

            // Example: with the viewport top at 100, a row at y -150 and video height 400, the
            // distance is min(250, 400) = 250.
            final int distance = Math.min(Math.abs(viewportBounds[0] - containerPosition[1]), videoHeight);
            // A single value animates from 0 up to distance over 300 ms.
            slideAnimator = ValueAnimator.ofInt(distance);
            slideAnimator.setDuration(300);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (mode == 1) {
                        // Mode 1 moves y from the viewport top upward by distance, for example 100
                        // down to -150. Mode 2 runs the other way, from -150 up to 100. The value
                        // is only stored here; updateLayout's animating branch applies it on the
                        // next pre-draw.
                        layoutPosition[1] = viewportBounds[0] - value;
                    } else {
                        layoutPosition[1] = viewportBounds[0] - distance + value;
                    }
                }
            });
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    //悬浮动画结束后处于悬浮状态，回到列表后不是
                    pausedByScroll = (mode == 2);
                    if (endCallback != null) {
                        endCallback.onEnd();
                    }
                }
            });
            slideAnimator.start();
        }
    }


    /**
     * 停止播放，释放控制器资源
     */
    public void stop() {
        if (videoView == null) {
            return;
        }
        // Returns when not started, so repeated stop calls, for example from the header click and
        // a playback state event, release only once.
        if (!started) {
            return;
        }

        // Cleared before the slide so play and later stop calls see the player as stopped while it
        // is still sliding.
        started = false;

        //强制退出全屏
        collapseFullscreen();

        // A pinned player slides back to its row first and is released when the slide ends;
        // otherwise it is released at once.
        if (shouldReturnToList()) {
            animateLayout(1, new AnimationEndCallback() {
                @Override
                public void onEnd() {
                    onPlaybackStopped();
                }
            });
        } else {
            onPlaybackStopped();
        }
    }

    /**
     * Releases the player, hides the view, notifies the callback, reports the item's ref and
     * removes the pre-draw listener, so the player no longer follows the list.
     */
    private void onPlaybackStopped() {
        if (videoView == null) {
            return;
        }


        //广告播放的结束
        if (isAd) {
            AdHelper.exposePlayEnd(adItem);
        }

        videoView.stop();
        videoView.release();
        // After onDestroy the source is not cached.
        if (!destroyed && media != null) {
            MediaInfoCache.getInstance().cacheMedia(media);
        }

        //隐藏播控视图
        hidePlayer();
        if (callback != null) {
            callback.onPlayingChanged(false);
            if (videoItem != null) {
                callback.onVideoReported(videoItem.getRef());
            }
        }

        if (container != null) {
            container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }


    //配置播控组件
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * 滚出屏幕的时候是否暂停播放
     */
    public void setPauseWhenCovered(boolean pauseWhenCovered) {
        this.pauseWhenCovered = pauseWhenCovered;
    }


    /**
     * 缓存外面算好的视口位置
     */
    public void setViewportBounds(int top, int bottom) {
        this.viewportBounds[0] = top;
        this.viewportBounds[1] = bottom;
    }


    //缓存容器的x、y坐标
    private void setContainerPosition(int x, int y) {
        containerPosition[0] = x;
        containerPosition[1] = y;
    }

    //设置播控所在的真实的坐标
    private void setLayoutPosition(int x, int y) {
        layoutPosition[0] = x;
        layoutPosition[1] = y;
    }


    //设置播放回调
    public void setCallback(PlayStateCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置文档ID 和 文档引用类型
     * 需要播放前设置好，否则不会加载评论
     */
    public void setDocIds(String docId, String docRef) {
        this.docId = docId;
        this.docRef = docRef;
    }

    /**
     * 移动缓存的容器位置
     *
     * @param direction 1 - 容器向上移动，2 - 容器向下移动
     * @param offset    移动的像素距离
     */
    public void moveContainer(int direction, int offset) {
        // Offsets of 0 or less and directions other than 1 and 2 are ignored. Example: y 300 with
        // direction 1 and offset 120 becomes 180.
        if (offset <= 0) {
            return;
        }
        if (direction == 1) {
            containerPosition[1] -= offset;
        } else if (direction == 2) {
            containerPosition[1] += offset;
        }
    }

    /**
     * 布局高度发生变化，或者滚动条的位置发生变化，都需要调整播控的布局
     *
     * @param position 容器顶端在布局中的y坐标
     */
    public void onListPositionChanged(String ref, int position, int bottom, int width, int height) {
        // Updates are ignored unless a video is started, and in fullscreen.
        if (videoItem == null || !started) {
            return;
        }

        if (fullscreen) {
            //全屏的情况下不接受滚动影响
            return;
        }

        //判断是否是同一个视频
        if (TextUtils.equals(videoItem.getRef(), ref)) {
            // The position is always stored, but the size and an immediate layout are applied only
            // when bottom, width and height are all positive; otherwise the next pre-draw uses the
            // new position.
            containerPosition[1] = position;
            if (bottom > 0 && width > 0 && height > 0) {
                videoWidth = width;
                videoHeight = height;
                updateLayout();
            }
        }
    }


    //非广告时通过评论presenter发送内容
    public void updateComments(String lastBinggo) {
        if (commentPresenter == null || isAd) {
            return;
        }
        commentPresenter.sendMessage(lastBinggo);
    }


    //返回键被按下的回调，如果全屏先收起来
    public boolean onBackPressed() {
        // Consumes the back press while in fullscreen. The flag itself changes only when the
        // player reports the mode change, so isFullscreen may still return true right after this.
        if (fullscreen) {
            collapseFullscreen();
            return true;
        }
        return false;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public NTESVideoView getVideoView() {
        return videoView;
    }

    /**
     * Reports whether the controller holds playback, not whether the video is currently advancing.
     */
    public boolean isPlaying() {
        return started;
    }

    /**
     * Returns 0 when there is no player or playback is not started.
     */
    public long getCurrentPosition() {
        if (videoView != null && started) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }


    //生命周期回调

    public void onResume() {
        // Re-registers the pre-draw listener that onPause removed.
        if (container != null) {
            container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            container.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        // playerShown is not cleared by onPause, so it tells whether the player was visible before
        // the pause; ads are excluded because onPause fully stops them.
        if (rootView != null && playerShown && !isAd && videoView != null && media != null) {
            videoView.play();
            showPlayer();
        }
    }

    public void onPause() {
        // Ads are stopped completely on pause and are not resumed later.
        if (isAd) {
            stop();
            return;
        }
        if (videoView != null) {
            //保留播放数据源，释放播放器
            media = videoView.getMedia();
            videoView.release();
        }
        ViewUtils.gone(rootView);
        if (container != null) {
            container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

    public void onDestroy() {
        // Set before stop so that shouldReturnToList is false and playback ends at once without a
        // slide, and so the source is not cached.
        destroyed = true;
        stop();

        if (commentPresenter != null) {
            commentPresenter.detach();
        }

        if (slideAnimator != null) {
            // Listeners are removed before cancel so the cancel does not run an end callback that
            // would release or replay the player.
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }
        if (container != null && rootView != null) {
            container.removeView(rootView);
        }

        //断开回调的引用
        callback = null;
    }


    /**
     * 退出全屏
     */
    private void collapseFullscreen() {
        // Requests screen mode 1 only while fullscreen; the resulting screen mode event updates
        // the header, footer, system UI and flag.
        if (videoView != null && fullscreen) {
            // The fullscreen flag itself is updated by the player listener once the mode changes.
            videoView.getComponent(ScreenModeComponent.class).setScreenMode(1);
        }
    }


    public void setFullscreen(boolean fullscreen) {
        // Repeated values are ignored, so the layout and the callback change only on a real
        // transition.
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        applyLayoutParams();
        if (callback != null) {
            callback.onFullscreenChanged(fullscreen);
        }
    }


    /**
     * 恢复系统状态栏
     */
    private void restoreSystemUi() {
        // Below KitKat the decor view is set visible unconditionally; from KitKat on, the saved
        // visibility is restored only when hideSystemUi stored one, and the saved flag is then
        // cleared.
        if (getActivity6() == null) {
            return;
        }
        View decorView = getDecorView3();
        if (decorView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                //Android 4.4之前可以用0恢复为全屏之前
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && systemUiSaved) {
                //用原始状态恢复
                decorView.setSystemUiVisibility(savedUiVisibility);
                systemUiSaved = false;
            }
        }
    }

    private void hideSystemUi() {
        if (getActivity6() == null) {
            return;
        }
        // A second entry must not overwrite savedUiVisibility with the already hidden state.
        if (systemUiSaved) {
            //重复进入就不需要再保存系统UI的状态了
            return;
        }
        View decorView = getDecorView3();
        if (decorView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Below KitKat a fixed flag value is set and nothing is saved, so restore cannot
                // rely on a saved value there.
                decorView.setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                savedUiVisibility = decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                systemUiSaved = true;
            }
        }
    }

    public Fragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }

    private View getDecorView3() {
        // Goes from the fragment through its activity to the window's decor view; it is null only
        // when the fragment reference is gone.
        return getFragment() == null ? null : getFragment().getActivity().getWindow().getDecorView();
    }

    private Activity getActivity6() {
        return getFragment() == null ? null : getFragment().getActivity();
    }

    private Context getContext3() {
        return getFragment() == null ? null : getFragment().getContext();
    }

    @Override
    public void onValue(String s) {
    }

    /**
     * 外部用于感知播放状态的一些回调
     */
    public interface PlayStateCallback {
        void onPlayingChanged(boolean playing);

        void onVideoReported(String ref);

        void onFullscreenChanged(boolean isFullscreen);
    }

    /**
     * The video id drives the same-content check in play, the ref matches list updates and is
     * reported on stop, the ad flag picks the mode, and the bean supplies the source and
     * orientation.
     */
    public interface VideoItem {
        String getVideoId();

        String getRef();

        boolean isAdVideo();

        BaseVideoBean getVideoBean();
    }


    @Override
    public void showDanmakuList(List<Danmaku> danmakus, boolean success, int status) {
        if (videoView == null || isAd) {
            return;
        }

        if (success) {
            videoView.getComponent(DanmakuComp.class).prepare(danmakus);
        }

        updateControls(success);

        if (callback != null) {
            boolean danmakuSettings = PlayerSettings.isVideoDanmakuSwitch();
            // Reports playing only while started and set to play when ready.
            callback.onPlayingChanged(started && videoView.getPlayWhenReady());

        }
    }

    @Override
    public void addDanmaku(Danmaku danmaku) {
        if (videoView != null) {
            videoView.getComponent(DanmakuComp.class).insert(danmaku);
        }
    }

    private void updateControls(boolean danmakuAvailable) {
        if (videoView == null) {
            return;
        }

        //功能按钮
        if (!isAd) {
            videoView.getComponent(FuncButtonComp.class).hide();
            if (danmakuAvailable) {
                videoView.getComponent(FuncButtonComp.class).setupFuncButtons(11, 10);
            } else {
                videoView.getComponent(FuncButtonComp.class).setupFuncButtons(10);
            }
        }

        // Danmaku is shown only for non-ad videos whose comments loaded.
        videoView.getComponent(DanmakuComp.class).setVisible(!isAd && danmakuAvailable);
    }



    /*
     * 播放事件监听
     */
    private class PlayerEventListener extends PlayerListenerAdapter {

        @Override
        public void onPlayFlowReady(PlayFlow flow) {
            if (videoView == null) {
                return;
            }

            //广告流播放
            if (isAd) {
                videoView.seekTo(0);
                videoView.setPlayWhenReady(true);
            }
        }


        @Override
        public void onError(NewsPlayerFailure failure) {
            super.onError(failure);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            super.onLoadingChanged(isLoading);

            // The loading footer is toggled only in fullscreen non-ad playback, where
            // onFullscreenChanged makes it visible.
            if (fullscreen && !isAd) {
                ViewUtils.setVisibility(footerView, isLoading ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onFullscreenChanged(boolean isFullscreen) {
            super.onFullscreenChanged(isFullscreen);

            // The header stays visible for ads and outside fullscreen; the footer appears only for
            // non-ad fullscreen.
            ViewUtils.setVisibility(headerView, isAd || !isFullscreen ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(footerView, !isAd && isFullscreen ? View.VISIBLE : View.GONE);

            if (isFullscreen) {
                hideSystemUi();
            } else {
                restoreSystemUi();
            }

            //只有竖版视频才更新全屏布局
            boolean isPortrait = videoItem != null && videoItem.getVideoBean().isPortrait();
            if (isPortrait) {
                setFullscreen(isFullscreen);
            } else {
                fullscreen = isFullscreen;
            }
        }

        @Override
        public void onPlayStateChanged(boolean playing, long position) {
            super.onPlayStateChanged(playing, position);

            if (isAd) {
                if (playing) {
                    AdHelper.exposeContinue(adItem);
                } else {
                    AdHelper.exposePlayPause(adItem, position);
                }
            } else {
                // Non-ad playback that starts while the row is above the viewport slides the
                // player to the top.
                if (playing && shouldFloat()) {
                    //开始播放了：播放器悬浮到顶部
                    animateLayout(2, null);
                }
            }

        }

        //用于正文视频感知播放暂停
        @Override
        public void onPlayingChanged(boolean isPlaying, long position) {
            super.onPlayingChanged(isPlaying, position);

            // Only non-ad playing changes reach the callback.
            if (callback != null && !isAd) {
                callback.onPlayingChanged(isPlaying);
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            super.onPlaybackStateChanged(state);
            // Playback state 4 stops the controller through stop, which also returns a pinned
            // player to the list.
            if (state == 4) {
                stop();
            }
        }
    }

    /**
     * Header和back按钮的简单点击事件
     * 其他点击事件由播控模块自己处理
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iw:
                    // Clicking the header stops playback.
                    stop();
                    break;
                //返回按钮退出全屏
                case R.id.bu:
                    collapseFullscreen();
                    break;
            }
        }
    }

    /**
     * 布局动画结束的回调
     */
    interface AnimationEndCallback {
        /**
         * Run after a slide ends, once animating has been cleared and pausedByScroll set.
         */
        void onEnd();
    }
}
