/*
 * Shows one navigation activity entry as an image view. initData takes a NaviActivityBean, wires
 * the click that opens its URL and sends show and click events; refresh then loads either a day or
 * night image or a frame animation. For a frame animation, the first cached frame is shown while
 * FrameAnimUtil loads the frames, and the one-shot animation starts 2 seconds later through a
 * posted runnable. Window attach and detach drive doOnResume and doOnPause, which repost or cancel
 * that runnable; the shared pending, started and paused flags keep the frames from loading or
 * starting twice.
 */
package com.netease.nr.biz.navi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.misc.PlaceholderResolver;
import com.netease.util.file.FrameAnimUtil;

public class MainNaviActivityView extends NTESImageView2 {

    private NaviActivityBean mActivityBean;
    private AnimationDrawable mCachedAnimationDrawable;

    /**
     * Set once the first loaded animation is scheduled; after that, loadAnimationDrawable only
     * invalidates the view.
     */
    private boolean mAnimationStarted = false;

    /**
     * True from the moment frame loading begins until AnimationStarter runs. While it is true,
     * refresh does not load again and doOnResume reposts the start.
     */
    private boolean mPendingStartAnimation = false;

    /**
     * Set by doOnPause and cleared by doOnResume. A drawable that arrives while paused is cached
     * but not scheduled.
     */
    private boolean mIsPaused;

    public MainNaviActivityView(Context context) {
        this(context, null);
    }

    public MainNaviActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainNaviActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("ConstantConditions")
    public void initData(NaviActivityBean activityBean, boolean refresh) {
        // A null bean or a bean in the no-data state clears the image and removes the click
        // listener, while the previous bean stays in mActivityBean.
        if (activityBean == null || activityBean.getType() == NaviActivityBean.NAVI_ACTIVITY_NO_DATA) {
            this.clearImageDrawable(false);
            this.setOnClickListener(null);
            return;
        }
        // Dropping the cached drawable makes the next refresh of a frame animation bean load its
        // frames again, unless a load is still pending.
        mCachedAnimationDrawable = null;

        mActivityBean = activityBean;

        String url = "";
        String tag = "";
        String name = "";
        boolean urlMacroReplace = false;
        View.OnClickListener clickListener = null;

        switch (mActivityBean.getType()) {
            case NaviActivityBean.NAVI_ACTIVITY_TYPE_IMAGE:
                NaviActivityBean.NaviActivityImageBean imageBean = (NaviActivityBean.NaviActivityImageBean) mActivityBean.getData();
                urlMacroReplace = imageBean.isUrlMacroReplace();
                url = imageBean.getUrl();
                tag = imageBean.getTag();
                name = imageBean.getName();
                clickListener = imageBean.getOnClickAction();
                setWithAnim(false);
                setPlaceholderSrc(R.drawable.ap7, true);
                setNightType(-1);
                setPlaceholderBgColor(Color.TRANSPARENT);
                break;
            case NaviActivityBean.NAVI_ACTIVITY_TYPE_FRAME_ANIM:
                NaviActivityBean.NaviActivityFrameAnimBean frameAnimBean = (NaviActivityBean.NaviActivityFrameAnimBean) mActivityBean.getData();
                urlMacroReplace = frameAnimBean.isUrlMacroReplace();
                // For a frame animation, the skip URL becomes the click target and the id becomes
                // the event tag. The name stays empty and no extra click action is set.
                url = frameAnimBean.getSkipUrl();
                tag = frameAnimBean.getId();
                setWithAnim(false);
                setNightType(1);
                setPlaceholderBgColor(Color.TRANSPARENT);
                break;
            default:
                break;
        }

        // The click opens the URL after placeholder replacement when the bean asks for it, while
        // the click event reports the unreplaced url. The bean's own click action runs between the
        // two.
        final String urlV2 = urlMacroReplace ? PlaceholderResolver.replacePlaceholders(url) : url;
        final View.OnClickListener onClickListener = clickListener;

        final String tagV2 = tag;
        final String nameV2 = name;
        final String urlV3 = url;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumper.openUrl(getContext(), urlV2);
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                GalaxyEventSender.sendEntryClickExtra(tagV2, nameV2, urlV3);
            }
        });

        if (refresh) {
            refresh();
        }

        GalaxyEventSender.sendEntryShowExtra(tag, name, url);
    }

    public void refresh() {
        if (mActivityBean == null) {
            return;
        }
        switch (mActivityBean.getType()) {
            case NaviActivityBean.NAVI_ACTIVITY_TYPE_IMAGE:
                NaviActivityBean.NaviActivityImageBean imgBean = (NaviActivityBean.NaviActivityImageBean) mActivityBean.getData();
                // The night theme uses only imgurlNight and the day theme only imgurl. An empty
                // URL for the current theme clears the image rather than falling back to the other
                // URL.
                if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
                    if (!TextUtils.isEmpty(imgBean.getImgurlNight())) {
                        loadImage(imgBean.getImgurlNight());
                    } else {
                        clearImageDrawable(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(imgBean.getImgurl())) {
                        loadImage(imgBean.getImgurl());
                    } else {
                        clearImageDrawable(true);
                    }
                }
                break;
            case NaviActivityBean.NAVI_ACTIVITY_TYPE_FRAME_ANIM:

                // A cached drawable is reused. Otherwise the first frame is shown as a still image
                // while the full frame set loads, and a null result from the loader leaves that
                // still image in place.
                if (mCachedAnimationDrawable != null) {
                    loadAnimationDrawable(mCachedAnimationDrawable);
                } else if (!mPendingStartAnimation) {
                    // load the frame animation only once while it is pending
                    mPendingStartAnimation = true;
                    NaviActivityBean.NaviActivityFrameAnimBean bean = (NaviActivityBean.NaviActivityFrameAnimBean) mActivityBean.getData();
                    loadImage(FrameAnimUtil.firstFramePath(bean.getCachedFrameAnimDir()));
                    FrameAnimUtil.loadFrameAnim(bean.getSkipUrl(), bean.getCachedFrameAnimDir(), new FrameAnimUtil.FrameAnimCallback<AnimationDrawable>() {
                        @Override
                        public void onResult(@Nullable AnimationDrawable animationDrawable) {
                            if (animationDrawable != null) {
                                loadAnimationDrawable(animationDrawable);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing before the superclass detach cancels the delayed start; resuming after the
        // superclass attach reposts it if the animation has not run yet.
        doOnPause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        doOnResume();
    }

    public void doOnPause() {
        mIsPaused = true;
        if (mAnimationRunnable != null) {
            removeCallbacks(mAnimationRunnable);
        }
    }

    public void doOnResume() {
        mIsPaused = false;
        if (mPendingStartAnimation) {
            doAnimationDelayed(mCachedAnimationDrawable);
        }
    }

    /**
     * Posts the starter 2000 ms later, and only when a drawable is cached. The runnable is created
     * on first use and then reused for every later post.
     */
    private void doAnimationDelayed(AnimationDrawable animationDrawable) {
        if (mCachedAnimationDrawable != null) {
            if (mAnimationRunnable == null) {
                mAnimationRunnable = new AnimationStarter(animationDrawable);
            }
            postDelayed(mAnimationRunnable, 2000L);
        }
    }

    private void loadAnimationDrawable(AnimationDrawable drawable) {
        if (!mAnimationStarted) {
            mCachedAnimationDrawable = drawable;
            // One-shot means the animation plays through once and then stops.
            mCachedAnimationDrawable.setOneShot(true);
            // do not start the animation while paused; doOnResume starts it later
            if (!mIsPaused) {
                mAnimationStarted = true;
                doAnimationDelayed(mCachedAnimationDrawable);
            }
        } else {
            invalidate();
        }
    }

    /**
     * Runs on the view's handler: it swaps in the animation drawable, clears the pending flag so
     * refresh and doOnResume stop retrying, starts playback and records the current time through
     * ConfigDefault.
     */
    private class AnimationStarter implements Runnable {
        private AnimationDrawable drawable;

        AnimationStarter(AnimationDrawable animationDrawable) {
            drawable = animationDrawable;
        }

        @Override
        public void run() {
            setImageDrawable(drawable);
            mPendingStartAnimation = false;
            drawable.start();
            ConfigDefault.setLastTmall20180618TabShowTime(System.currentTimeMillis());
        }
    }

    private Runnable mAnimationRunnable;
}
