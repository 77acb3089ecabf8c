/*
 * Runs a timed floating-ad cycle over video playback as a singleton state machine. startAd hands
 * in the player and category and nudges the machine out of IDLE; if the video passes the checks,
 * REQ_COUNTING registers adListener and starts a one-second Handler loop that adds to elapsedTime
 * and calls advance on each tick. Crossing reqTimeThreshold moves to SHOW_COUNTING, which loads
 * the ad unless protection is active. Crossing showTimeThreshold moves to SHOWING, which hands the
 * ad to the view callback. Crossing showTimeThreshold plus showTime moves to HIDE, after which the
 * next tick returns to IDLE and clears the per-video state; closeAd2, stop and setViewCallback2
 * let the view cut into that cycle.
 */
package com.netease.newsreader.newarch.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.player.components.external.FloatAdComp.FloatAdListener;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem;
import com.netease.newsreader.newarch.ad.ChannelIdUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.config.ConfigDefault;

import java.util.HashMap;
import java.util.Map;

public class VideoFloatAdManager {
    private static final String TAG = "VideoFloatAdManager";
    /**
     * Ad last delivered by adListener for location; null until the server responds, and cleared on
     * each return to IDLE.
     */
    private AdItemBean ad;
    private FloatAdListener viewCallback;
    private VideoSource player;
    private StateMachine stateMachine;
    /**
     * Display length taken from the ad, never negative; SHOWING lasts until elapsedTime reaches
     * showTimeThreshold plus this value, with no unit conversion applied.
     */
    private long showTime;
    /**
     * Milliseconds counted by timerHandler since REQ_COUNTING began, in steps of 1000; every
     * threshold below is compared against it.
     */
    private long elapsedTime;

    /**
     * Config seconds times 1000; all three stay 0 when the server config is missing, and a zero
     * showTimeThreshold makes isValidDuration reject every video, so no cycle starts.
     */
    private long reqTimeThreshold;
    private long showTimeThreshold;
    private long videoMinLength;
    /**
     * Ad slot key passed to every addAdListener, removeAdListener, loadServerAd and getAdItem
     * call, so registration, load and lookup match.
     */
    private String location;
    private String category;
    /**
     * While true, ticks still run, but elapsedTime only grows once the machine is in SHOWING or
     * HIDE.
     */
    private boolean paused;

    private VideoFloatAdManager() {
        Logger.log(TAG, "VideoFloatAdManager()   构造方法，数据初始化");
        loadConfig();//加载服务器下发的配置
        stateMachine = new StateMachine();
    }

    /**
     * volatile so the double-checked locking in getInstance never hands a half-built instance to
     * another thread.
     */
    private static volatile VideoFloatAdManager instance;
    public static VideoFloatAdManager getInstance() {
        if(instance == null) {
            synchronized (VideoFloatAdManager.class) {
                if(instance == null) {
                    instance = new VideoFloatAdManager();
                }
            }
        }
        return instance;
    }

    private void loadConfig() {
        VideoFloatAdCfgItem.VideoFloatAdCfgBean videoFloatAdCfgBean = ServerConfigManager2.getInstance().getVideoFloatAd();

        if (videoFloatAdCfgBean != null) {
            reqTimeThreshold = videoFloatAdCfgBean.getVideoFloatRequestTime() * 1000L;
            showTimeThreshold = videoFloatAdCfgBean.getVideoFloatShowTime() * 1000L;
            videoMinLength = videoFloatAdCfgBean.getVideoFloatAdDuraion() * 1000L;
        }
        location = "71"; //写死，不从服务端取
        Logger.log(TAG, "initRowan()  mReqTimeThreshold: " + reqTimeThreshold + " mShowTimeThreshold: " + showTimeThreshold + " mVideoMinLength: " + videoMinLength + " Location: " + location);
    }

    /**
     * Strips underscores from the category before it serves as the listener key, then makes one
     * advance step; from IDLE this starts the cycle only when canRequest passes, otherwise the
     * machine stays idle until the next call.
     */
    public void startAd(VideoSource player, String category) {
        this.category = ChannelIdUtils.stripUnderscores(category);
        this.player = player;
        stateMachine.advance();
    }

    public void setPlayer(VideoSource player) {
        this.player = player;
    }

    /**
     * Unlike HIDE, going straight to IDLE at once removes the pending tick, unregisters the
     * listener and drops the ad and the view callback.
     */
    public void stop() {
        //强制重置成空闲状态
        stateMachine.resetToIdle();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        Logger.log(TAG, "setPause()   暂停？:" + this.paused);
    }

    /**
     * Hides the ad on the outgoing view before swapping, then lets tryContinue2 re-deliver the ad
     * to the new view if the machine is in SHOWING; passing the same callback again does nothing.
     */
    public void setViewCallback2(FloatAdListener viewCallback) {
        Logger.log(TAG, "setViewCallback()   更新广告Comp");
        if (this.viewCallback != viewCallback) {
            if (this.viewCallback != null) {//存在之前的Callback
                this.viewCallback.onAdVisibility(false);//隐藏之前View
                Logger.log(TAG, "setViewCallback()   隐藏之前View的广告");
            }
            this.viewCallback = viewCallback;
            tryContinue2();
        }
    }

    /**
     * Does nothing without a context or a loaded ad; the landing action carries the same expose
     * tag as the show report.
     */
    public void clickAd2(Context context) {
        if (context == null || ad == null) {
            return;
        }
        AdHelper.doLandingAction2(context, ad, new AdHelper.LandingOptions().setExtraTag(getExposeTag2()));
        Logger.log(TAG, "clickAd()   点击广告 ");
    }

    /**
     * Reports on-screen time in whole seconds: elapsedTime minus showTimeThreshold, e.g. 14000 -
     * 10000 gives 4, clamped at 0. Protection is armed and HIDE entered before the close report;
     * HIDE keeps ad, so the report still sees it, and the next tick then moves to IDLE.
     */
    public void closeAd2() {
        long showDuration = (elapsedTime - showTimeThreshold) / 1000;
        if (showDuration <= 0) {
            showDuration = 0;
        }
        Logger.log(TAG, "closeAd()   关闭广告 ,展示时长：" + showDuration);
        triggerProtect2();
        stateMachine.enterHide();
        AdHelper.exposeCloseFubiao(ad, getExposeTag2(), showDuration);
    }


    /**
     * Type 2 sources get the details tag and any other source gets the list tag; the same tag is
     * used for the show, click and close reports.
     */
    private String getExposeTag2() {
        String exposeTag;
        // 2: 详情页
        if (VideoSourceHelper.matchesType(player, new int[]{2})) {
            exposeTag = "video_play_details";
        } else {
            exposeTag = "video_section_list";
        }
        Logger.log(TAG, "getExposeTag()   获取曝光的tag值：" + exposeTag);
        return exposeTag;
    }

    /**
     * 是否在保护时间内
     */
    private boolean isInProtectTime() {
        // True while now is earlier than the stored expiry written by triggerProtect2; once that
        // moment has passed, requests go through again.
        long currentTimeInMillis = System.currentTimeMillis();
        long videoFloatAdProtectTime = ConfigDefault.getVideoFloatAdProtectTime();
        Logger.log(TAG, "checkProtect()   检查保护时间, 当前时间：" + currentTimeInMillis + " 保护时间: " + videoFloatAdProtectTime);
        return currentTimeInMillis < videoFloatAdProtectTime;
    }

    /**
     * Stores now plus the ad's user protect time as the expiry, so later SHOW_COUNTING entries
     * skip loadServerAd until that moment; without an ad nothing is stored.
     */
    private void triggerProtect2() {
        if (ad != null) {
            //触发保护机制
            long protectTime = StringUtils.parseLongOrZero(ad.getUserProtectTime());
            long protectExpiryTime = System.currentTimeMillis() + protectTime;
            ConfigDefault.setVideoFloatAdProtectTime(protectExpiryTime);
            Logger.log(TAG, "triggerProtect()   触发保护时间,保护时长: " + protectTime + "  保护到期时间：" + protectExpiryTime);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * all ticks and the state changes they drive run there.
     */
    private Handler timerHandler = new Handler() {//通过Handler每秒计时
        @Override
        public void handleMessage(Message msg) {
            // In IDLE the loop ends, because no next message is scheduled.
            if (stateMachine.isIdle()) return;
            // Scheduled before advance so that, when this tick moves HIDE to IDLE,
            // IdleState.onEnter removes this very message and the loop stops.
            timerHandler.sendEmptyMessageDelayed(0, 1000);
            // While paused, time only accrues in SHOWING or HIDE, so the pre-show countdown
            // freezes but a showing ad still runs out.
            if (!paused || stateMachine.isAdVisible()) {
                elapsedTime += 1000;
            }
            stateMachine.advance();
        }
    };

    /**
     * Invoked by the ad manager it is registered with in REQ_COUNTING; keeps whatever ad the
     * provider holds for location, which may be null, and starts caching its GIF early.
     */
    private AdProvider.Callback adListener = new AdProvider.Callback() {
        @Override
        public void onUpdate(AdProvider adProvider) {
            if (adProvider == null) return;
            ad = adProvider.getAdItem(location);
            if (ad != null) {
                // Negative show times become 0, and ShowingState.onEnter skips the display when
                // showTime is 0.
                showTime = ad.getShowTime() > 0 ? ad.getShowTime() : 0;
                tryCacheGif();
                Logger.log(TAG, "onAdUpdate()   取到广告数据,更新展示时间 : " + showTime);
            } else {
                Logger.log(TAG, "onAdUpdate()   取到广告数据 null : mCurCategory " + category + "  mLocation: " + location);
            }
        }
    };

    /**
     * Re-delivers the current ad to a newly attached view only in SHOWING; in other states the
     * view waits for ShowingState.onEnter to deliver it.
     */
    private void tryContinue2() {
        if (stateMachine.isIdle()) {
            Logger.log(TAG, "tryContinue()   不续播");
            return;
        }
        if (!stateMachine.isShowing()) return; //不在展示期时，直接返回
        if (viewCallback != null) {
            viewCallback.onAdLoaded(ad);
            Logger.log(TAG, "tryContinue()   续播");
        }
    }

    private void tryCacheGif() {
        // Only ads with style 18 are pre-downloaded, at IMMEDIATE priority, and only when the GIF
        // is not already in the image cache.
        if(ad != null && ad.getNormalStyle() == 18 &&  !ImageCacheUtils.isCached(ad.getGifUrl())) {
            Logger.log(TAG, "tryToCacheGif()  缓存Gif图 ");
            CoreContext.image().load(ad.getGifUrl()).priority(Priority.IMMEDIATE).build().download().execute();
        }
    }

    /**
     * Phases in cycle order; HIDE leads back to IDLE on the next advance.
     */
    private enum AdState {
        IDLE,
        REQ_COUNTING,
        SHOW_COUNTING,
        SHOWING,
        HIDE
    }

    private class IdleState implements State {

        @Override
        public AdState getStatus() {
            return AdState.IDLE;
        }

        @Override
        public void onEnter() {
            Logger.log(TAG, "切换到 IDLE , 重置数据: ");
            // Drops any pending tick so the timer loop stops here.
            timerHandler.removeMessages(0);
            if (viewCallback != null) {
                viewCallback.onAdVisibility(false);
            }

            // Must run before category is reset below, because removal is keyed by the same
            // category and location used in addAdListener.
            AdEventReporter adManager = CommonManager.getInstance().getAdManager();
            if (adManager != null) {
                adManager.removeAdListener(category, location, adListener);
            }

            // Per-video state is cleared so the next startAd begins counting from 0.
            showTime = 0;
            elapsedTime = 0;
            paused = false;
            ad = null;
            viewCallback = null;
            category = "";
        }

        @Override
        public State next() {
            // Entering REQ_COUNTING starts the timer; otherwise the machine stays idle until
            // another advance.
            if (canRequest()) {
                return stateMachine.enter(AdState.REQ_COUNTING);
            }
            return this;
        }

        /**
         * 检查是否满足可以请求的条件
         */
        private boolean canRequest() {
            // A null player blocks requests; only type 2 and 3 sources qualify.
            if (player == null) return false;
            // 2: 详情页, 3: 视频列表
            if (!VideoSourceHelper.matchesType(player, new int[]{2, 3})) {
                Logger.log(TAG, "IDLE   检查不通过 ，不是来自于详情页 、 视频列表 ");
                return false;
            }

            // Length times 1000 for comparison with the millisecond thresholds; e.g. a 60 s video
            // gives 60000.
            long duration = player.getLength() * 1000L;
            if (!isValidDuration(duration)) {
                return false;
            }
            Logger.log(TAG, "IDLE   检查 通过  ");
            return true;
        }

        /**
         * 检查从服务器拿过来的几个数据是否合法
         */
        private boolean isValidDuration(long duration) {
            // Worked case: req 5000, show 10000, min 30000 and duration 60000 pass; a duration of
            // 8000 fails the min check, and with min 0 it would still fail since show 10000 >=
            // 8000. The last check also needs req below show so REQ_COUNTING ends before SHOWING
            // begins.
            if (reqTimeThreshold < 0 || showTimeThreshold <= 0 || videoMinLength < 0 || duration <= 0) {
                Logger.log(TAG, "checkNumValid()   时间<0 无效");
                return false;
            } else if (duration < videoMinLength) {
                Logger.log(TAG, "IDLE   检查不通过 ，视频源无效或视频时长过短 ");
                return false;
            } else if (reqTimeThreshold >= duration || showTimeThreshold >= duration || reqTimeThreshold >= showTimeThreshold) {
                Logger.log(TAG, "checkNumValid()   时间顺序不对 无效");
                return false;
            }
            return true;
        }
    }

    private class ReqCountingState implements State {
        @Override
        public AdState getStatus() {
            return AdState.REQ_COUNTING;
        }

        @Override
        public void onEnter() {
            Logger.log(TAG, "切换到 REQ_COUNTING  ");
            AdEventReporter adManager = CommonManager.getInstance().getAdManager();
            if (adManager != null) {
                Logger.log(TAG, "REQ_COUNTING 注册浮标广告，当前栏目: " + category);
                // Registered here, ahead of the loadServerAd call in SHOW_COUNTING, so the
                // response has a listener to reach.
                adManager.addAdListener(category, location, adListener);
            }
            // Starts the one-second loop; no other state schedules the first message.
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public State next() {
            // e.g. with req 5000 this passes on the fifth unpaused tick.
            if (elapsedTime >= reqTimeThreshold) {
                return stateMachine.enter(AdState.SHOW_COUNTING);
            }
            return this;
        }
    }

    private class ShowCountingState implements State {
        @Override
        public AdState getStatus() {
            return AdState.SHOW_COUNTING;
        }

        @Override
        public void onEnter() {
            Logger.log(TAG, "切换到 SHOW_COUNTING  ");

            // Under protection no load is issued, so unless adListener receives an ad anyway,
            // SHOWING has nothing to display, though the cycle still runs on to IDLE.
            if (isInProtectTime()) {
                Logger.log(TAG, "SHOW_COUNTING 保护时间内,不请求广告: ");
                return; //保护时间内不请求
            }

            AdEventReporter adManager = CommonManager.getInstance().getAdManager();
            if (adManager != null) {
                adManager.loadServerAd(category, location);
                Logger.log(TAG, "SHOW_COUNTING 请求广告 Category: " + category + " Location: " + location);
            }
        }

        @Override
        public State next() {
            // SHOWING is entered even when no ad arrived; its onEnter decides whether anything
            // appears.
            if (elapsedTime >= showTimeThreshold) {
                return stateMachine.enter(AdState.SHOWING);
            }
            return this;
        }
    }

    private class ShowingState implements State {
        @Override
        public AdState getStatus() {
            return AdState.SHOWING;
        }

        @Override
        public void onEnter() {
            Logger.log(TAG, "切换到 SHOWING ");
            // Needs an ad, a view to show it in and a positive showTime; the show is reported only
            // when the ad is actually handed to the view.
            if (ad != null && viewCallback != null && showTime > 0) {
                viewCallback.onAdLoaded(ad);
                AdHelper.exposeShow(ad, getExposeTag2());
                Logger.log(TAG, "SHOWING 展示广告,上报SHOW事件");
            }
        }

        @Override
        public State next() {
            // e.g. show 10000 and showTime 5000 hide the ad once elapsedTime reaches 15000.
            if (elapsedTime >= showTimeThreshold + showTime) {
                return stateMachine.enter(AdState.HIDE);
            }
            return this;
        }
    }

    private class HideState implements State {
        @Override
        public AdState getStatus() {
            return AdState.HIDE;
        }

        @Override
        public void onEnter() {
            Logger.log(TAG, "切换到 HIDE ");
            // HIDE only hides the view; ad and callback are kept until the next tick's move to
            // IDLE.
            if (viewCallback != null) {
                viewCallback.onAdVisibility(false);//隐藏广告
                Logger.log(TAG, "HIDE  隐藏广告");
            }
        }

        @Override
        public State next() {
            // No condition: the tick after HIDE enters IDLE, which ends the timer loop.
            return stateMachine.enter(AdState.IDLE);
        }
    }

    /**
     * next returns the state to make current, either itself or the result of stateMachine.enter.
     */
    private interface State {
        AdState getStatus();

        void onEnter();

        State next();
    }

    private class StateMachine {
        private State current;
        private AdState currentStatus;
        /**
         * One instance per AdState, made lazily by obtainState and reused on every later entry.
         */
        private Map<AdState, State> states = new HashMap<>();

        public StateMachine() {
            // The initial IDLE entry runs IdleState.onEnter before any cycle has started.
            current = enter(AdState.IDLE);
        }

        private State obtainState(AdState state) {
            State target = states.get(state);
            if (target == null) {
                target = createState(state);
                states.put(state, target);
            }
            return target;
        }

        private State createState(AdState state) {
            switch (state) {
                case REQ_COUNTING:
                    return new ReqCountingState();
                case SHOW_COUNTING:
                    return new ShowCountingState();
                case SHOWING:
                    return new ShowingState();
                case HIDE:
                    return new HideState();
            }
            // IDLE and any unlisted value fall through to IdleState.
            return new IdleState();
        }

        /**
         * currentStatus changes before onEnter runs, while current is only assigned by the caller
         * once enter returns.
         */
        private State enter(AdState status) {
            State target = obtainState(status);
            currentStatus = target.getStatus();
            target.onEnter();
            return target;
        }

        private void resetToIdle() {
            current = enter(AdState.IDLE);
        }

        private void enterHide() {
            current = enter(AdState.HIDE);
        }

        /**
         * Makes one step per call; a state change does not chain a second next() within the same
         * tick.
         */
        private void advance() {
            current = current.next();
        }

        private boolean isIdle() {
            return currentStatus == AdState.IDLE;
        }

        /**
         * HIDE counts as visible, so elapsedTime keeps growing there while paused.
         */
        private boolean isAdVisible() {
            return currentStatus == AdState.SHOWING || currentStatus == AdState.HIDE;
        }

        private boolean isShowing() {
            return currentStatus == AdState.SHOWING;
        }
    }
}
