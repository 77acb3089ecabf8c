/*
 * Drives a live-room red-packet float layer through its phases: waiting, a one-minute countdown,
 * grabbing with a rotating lottery marquee, and a finished style. Timing runs on a private
 * HandlerThread whose handler receives five message codes. Each phase step posts its view update
 * to a main-thread handler and queues the next code, so the phases chain through delayed messages.
 * start() must run first: it creates both handlers, sorts the packets, caches their parsed start
 * dates and picks the current packet. scheduleCurrentPacket re-picks from the wall clock after a
 * lottery ends or the screen turns on, and release() stops the thread and cancels requests.
 */
package com.netease.newsreader.newarch.live.studio.hongbao;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.hongbao.bean.LotteryBean;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The SimpleDateFormat lint warning is suppressed because both formats are built without an
 * explicit locale; handleMessage runs on the worker thread, while the view is only touched inside
 * Runnables posted to uiHandler.
 */
@SuppressLint("SimpleDateFormat")
public class RedPacketPresenter implements Handler.Callback, HongbaoContract.Presenter {
    private static final String TAG = "PluginRedPacketPresenter";

    /**
     * handleMessage dispatches on these codes; each phase method queues the next code, either at
     * once or with a delay.
     */
    private static final int MSG_SCHEDULE_START = 1; //暂未开始，启动定时器
    private static final int MSG_TICK_COUNTDOWN = 2; //倒计时还没结束，继续
    private static final int MSG_START_GRAB = 3; //红包正在疯抢
    private static final int MSG_GRAB_FINISHED = 4; //已抢完，展示结束样式
    private static final int MSG_RUN_LOTTERY = 5;//展示红包跑马灯

    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_SECOND = 1000;
    /**
     * findRunningDuration counts a packet as running from 1200 ms before its start. Example: a
     * 30,700 ms countdown truncates to 30 one-second ticks and reaches zero 700 ms early, which is
     * still inside this margin.
     */
    private static final long OFFSET = 1200;

    private HongbaoContract.FloatLayerHolder model;
    private HongbaoContract.HongbaoView view;
    private HandlerThread handlerThread;
    /**
     * workHandler runs on handlerThread and owns all phase timing; uiHandler posts to the main
     * looper for every view call.
     */
    private Handler workHandler, uiHandler;
    /**
     * Sorted by start time in start(); scheduling and lookups take the first match in this order.
     */
    private List<LivePageData.RedPacket> redPackets;
    /**
     * The start URL is shown only while grabbing; the end URL is used while waiting, counting
     * down, when finished and after the lottery ends.
     */
    private String floatStartUrl, floatEndUrl;
    /**
     * Replaced by each successful lottery response, which also sets lotteryIndex back to 0;
     * resetState clears both.
     */
    private LotteryBean lotteryBean;
    private int lotteryIndex;//跑马灯当前索引
    /**
     * Set true on the worker whenever another lottery tick is queued, and false on the main thread
     * when the last tick hides the float.
     */
    private boolean lotteryRunning;

    /**
     * Parses server start times and formats wall-clock times for the logs.
     */
    private final SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm"); //时间只显示时分即可，无需显示秒

    /**
     * An empty packet list makes scheduleCurrentPacket return before touching this flag, so it
     * keeps its previous value.
     */
    private boolean idle = true; //如果当前实际没有最新红包数据，则认为空闲

    /**
     * True only after registration succeeded with a non-null host context, which keeps register
     * and unregister paired.
     */
    private boolean receiverRegistered = false;

    /**
     * Handler delays count uptime, which does not advance in deep sleep, so when the screen turns
     * on the schedule is rebuilt from the wall clock on the worker thread.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    Logger.i(TAG, "直播室红包---->开屏");
                    // Local copy because release() may null the field; the Runnable checks the
                    // field again before sending.
                    final Handler handler = workHandler;
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // When no packet is pending, counting down or running, the
                                // finished style is shown.
                                if (scheduleCurrentPacket() == null && workHandler != null) {
                                    workHandler.obtainMessage(MSG_GRAB_FINISHED).sendToTarget();
                                }
                            }
                        });
                    }
                }
            }

        }
    };

    /**
     * Only stores the holder and view; the phase methods use workHandler and uiHandler, which
     * start() creates.
     */
    public RedPacketPresenter(@NonNull HongbaoContract.FloatLayerHolder model, @NonNull HongbaoContract.HongbaoView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void start() {
        handlerThread = new HandlerThread("RedPacket Thread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper(), this);
        uiHandler = new Handler(Looper.getMainLooper());

        // Without a float layer this returns after the thread exists but before scheduling or
        // receiver registration; release() still quits the thread.
        LivePageData.FloatLayer floatLayer = model.floatLayer;
        if (!DataUtils.isNotNull(floatLayer)) {
            return;
        }

        floatStartUrl = floatLayer.getFloatStartUrl();
        floatEndUrl = floatLayer.getFloatEndUrl();
        Logger.i(TAG, "floatStartUrl: =" + floatStartUrl + ";floatEndUrl:= " + floatEndUrl);

        try {
            // Sorting must come before scheduleCurrentPacket, which takes the first matching
            // packet in list order. A packet whose start time fails to parse is left without a
            // date, and it is then skipped everywhere.
            redPackets = floatLayer.getRedPacket();
            sortRedPackets(redPackets);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "解析时间失败：" + e.toString());
        }
        // The result is ignored here, so nothing is shown when no packet is current, unlike the
        // screen-on path.
        scheduleCurrentPacket();
        registerScreenReceiver();
    }

    /**
     * True when the last scheduling pass found no pending, counting-down or running packet.
     */
    public boolean isIdle() {
        return idle;
    }

    @Override
    public void release() {
        unregisterScreenReceiver();
        if (workHandler != null) {
            final Handler handler = workHandler;
            final HandlerThread thread = handlerThread;
            // Removing messages at once stops further phases; the posted Runnable then runs after
            // any step already executing and clears anything that step queued before quitting the
            // looper.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    // Nulls the field only if a later start() has not already replaced the
                    // handler.
                    if (workHandler == handler) {
                        workHandler = null;
                    }
                    if (thread != null) {
                        thread.quit();
                    }
                }
            });
        }
        // The field is dropped at once; the posted Runnable keeps its own reference to quit the
        // thread.
        if (handlerThread != null) {
            handlerThread = null;
        }
        // Cancels lottery requests tagged with this presenter.
        VolleyManager.cancelByTag(this);
    }

    /**
     * Returns true for every code, unknown ones included, so the Handler's own handleMessage is
     * never reached.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCHEDULE_START:
                scheduleStart((Date) msg.obj);
                break;
            case MSG_TICK_COUNTDOWN:
                tickCountdown(msg.arg1);
                break;
            case MSG_START_GRAB:
                startGrab(msg.arg1);
                break;
            case MSG_GRAB_FINISHED:
                showGrabFinished();
                break;
            case MSG_RUN_LOTTERY:
                runLottery(msg.arg1);
                break;
            default:
                break;
        }
        return true;
    }

    public boolean isLotteryRunning() {
        return lotteryRunning;
    }

    /**
     * 展示跑马灯
     *
     * @param leftCount 当前时刻，还剩多少秒
     */
    private void runLottery(final int leftCount) {

        // 没有数据或已轮播到最后一条时重新请求
        if (lotteryBean == null || CollectionUtils.isEmpty(lotteryBean.getData()) || lotteryIndex >= lotteryBean.getData().size() - 1) {
            // The request is asynchronous, so the marquee posted below still uses the current
            // bean; new entries appear on later ticks.
            requestLottery();
        }

        // On the main thread the index advances before it is read and wraps by modulo. Example:
        // with 3 entries, index 2 becomes 3 % 3 = 0; with no data the view gets a null entry with
        // the count.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<LotteryBean.DataBean> lotteryBeans = lotteryBean == null ? null : lotteryBean.getData();
                LotteryBean.DataBean dataBean = null;
                if (!CollectionUtils.isEmpty(lotteryBeans)) {
                    lotteryIndex++;
                    lotteryIndex %= lotteryBeans.size();
                    dataBean = lotteryBeans.get(lotteryIndex);
                }
                if (view != null) {
                    view.showLottery(leftCount, dataBean);
                }
            }
        });

        // One tick per second from leftCount down to 0, so leftCount N produces N + 1 marquee
        // updates. Example: 3 shows 3, 2, 1, 0, and the tick at 0 computes -1 and ends the
        // lottery.
        int count = leftCount - 1;
        if (count >= 0) {
            Message msg = workHandler.obtainMessage(MSG_RUN_LOTTERY, count, 0);
            workHandler.sendMessageDelayed(msg, ONE_SECOND);
            lotteryRunning = true;
        } else {
            // On the last tick the float is hidden with the end URL, then the worker re-picks the
            // next packet; resetState inside it also hides the float.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        lotteryRunning = false;
                        view.showUrl(floatEndUrl);
                        view.setFloatVisible(false);
                    }
                }
            });

            // When no further packet is due, the finished style is shown.
            if (scheduleCurrentPacket() == null) {
                workHandler.obtainMessage(MSG_GRAB_FINISHED).sendToTarget();
            }

        }

    }

    /**
     * Any exception from the sort propagates to start(), which logs it; the date-caching loop
     * below then never runs, so every packet lacks a date and is skipped.
     */
    private void sortRedPackets(List<LivePageData.RedPacket> redPackets) throws Exception {
        if (CollectionUtils.isEmpty(redPackets)) {
            return;
        }
        // Both start strings are parsed again on every comparison; the dates are stored only after
        // sorting.
        Collections.sort(redPackets, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                return compareStartTime((LivePageData.RedPacket) o1, (LivePageData.RedPacket) o2);
            }

            public int compareStartTime(LivePageData.RedPacket o1, LivePageData.RedPacket o2) {
                // Null packets and unparsable times compare equal to anything, so their place in
                // the order does not follow time.
                if (o1 == null || o2 == null) {
                    return 0;
                }
                try {
                    Date startDate1 = fullTimeFormat.parse(o1.getStartTime());
                    Date startDate2 = fullTimeFormat.parse(o2.getStartTime());
                    if (startDate1.before(startDate2)) {
                        return -1;
                    } else if (startDate1.after(startDate2)) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "后台时间格式有误：" + e.toString());
                }
                return 0;
            }
        });

        // Dates are cached after sorting so scheduling does not parse again. A packet whose start
        // time fails to parse is left without a date.
        for (LivePageData.RedPacket redPacket : redPackets) {
            if (redPacket == null) {
                continue;
            }
            String startTime = redPacket.getStartTime();
            try {
                // A null or malformed start time throws inside parse and is caught, leaving that
                // packet without a date.
                redPacket.setDate(fullTimeFormat.parse(startTime));
            } catch (Exception e) {
                Logger.e(TAG, "解析时间失败：" + e.toString());
            }
        }
    }

    /**
     * 找到当前正在进行中的直播室红包，如果有则返回其持续时间(秒为单位)
     *
     * @return 若无则返回-1
     */
    private int findRunningDuration(List<LivePageData.RedPacket> redPackets) {

        // -1 is the sentinel that tickCountdown checks for.
        int result = -1;

        if (CollectionUtils.isEmpty(redPackets)) {
            return result;
        }

        long currentTime = System.currentTimeMillis();

        for (LivePageData.RedPacket r : redPackets) {

            if (r != null && r.getDate() != null) {

                long startTime = r.getDate().getTime();
                final int duration = r.getDuration();
                // Running window is from start minus 1200 ms to start plus duration. Example:
                // start 12:00:00, duration 30 covers 11:59:58.8 through 12:00:30. The full
                // duration is returned, not the time left.
                if (currentTime + OFFSET >= startTime && currentTime <= startTime + duration * ONE_SECOND) {
                    return duration;
                }
            }
        }
        return result;
    }

    /**
     * 安排当前需执行的红包任务
     *
     * @return 若无任务安排则返回null
     */
    private LivePageData.RedPacket scheduleCurrentPacket() {

        // An empty list returns before resetState, so pending messages, requests and the idle flag
        // stay untouched.
        if (CollectionUtils.isEmpty(redPackets)) {
            return null;
        }
        // Every pending message and lottery request is cancelled and the float hidden before a new
        // phase is chosen, so only one chain is active at a time.
        resetState();
        long currentTime = System.currentTimeMillis();

        idle = true;
        // The first packet in sorted order that is upcoming, counting down or running wins;
        // packets fully in the past fall through all branches.
        for (LivePageData.RedPacket r : redPackets) {

            if (r != null && r.getDate() != null) {

                Date date = r.getDate();
                long startTime = date.getTime();
                final int duration = r.getDuration();

                long diff = startTime - currentTime;
                // More than a minute away: scheduleStart later queues the countdown one minute
                // before the start.
                if (diff > ONE_MINUTE) { //未开始状态
                    Logger.i(TAG, "未开始状态----> 当前系统时间：" + fullTimeFormat.format(new Date(currentTime)) + "; 红包开始时间：" + fullTimeFormat.format(new Date(startTime)));
                    workHandler.obtainMessage(MSG_SCHEDULE_START, date).sendToTarget();
                    idle = false;
                    return r;
                } else if (diff >= 0 && diff <= ONE_MINUTE) {
                    Logger.i(TAG, "倒计时状态----> 当前系统时间：" + fullTimeFormat.format(new Date(currentTime)) + "; 红包开始时间：" + fullTimeFormat.format(new Date(startTime)));
                    int seconds = (int) (diff / ONE_SECOND);
                    workHandler.obtainMessage(MSG_TICK_COUNTDOWN, seconds, 0).sendToTarget();
                    idle = false;
                    return r;
                } else if (diff <= 0 && (currentTime - startTime) <= duration * ONE_SECOND) {
                    Logger.i(TAG, "抢红包状态----> 当前系统时间：" + fullTimeFormat.format(new Date(currentTime)) + "; 红包开始时间：" + fullTimeFormat.format(new Date(startTime)));
                    int runningSec = (int) ((currentTime - startTime) / ONE_SECOND);
                    workHandler.obtainMessage(MSG_START_GRAB, duration - runningSec, 0).sendToTarget();
                    idle = false;
                    return r;
                }
            }
        }
        return null;
    }

    private void resetState() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        VolleyManager.cancelByTag(this);
        lotteryBean = null;
        lotteryIndex = 0;
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setFloatVisible(false);
                    }
                }
            });
        }
    }

    /**
     * 当前红包还未开始，倒计时
     */
    public void tickCountdown(final int seconds) {
        Logger.i(TAG, "直播室红包---->倒计时: " + seconds);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // The title is a string resource formatted with the seconds left.
                    String title = String.format(BaseApplication.getInstance().getString(R.string.hj), seconds);
                    view.showUrl(floatEndUrl);
                    view.showTitle(title);
                }
            }
        });
        // Each tick queues the next one second later, so a countdown from 59 reaches 0 after 59
        // seconds.
        if (seconds > 0) {
            Message message = workHandler.obtainMessage(MSG_TICK_COUNTDOWN, seconds - 1, 0);
            workHandler.sendMessageDelayed(message, ONE_SECOND);
        } else {
            // At zero the running packet is looked up again instead of reusing the one that was
            // counted down.
            int runningDuration = findRunningDuration(redPackets);
            if (runningDuration != -1) {
                workHandler.obtainMessage(MSG_START_GRAB, runningDuration, 0).sendToTarget();
            } else {// 没有找到进行中的红包，按最后一个红包的时长处理
                Logger.i(TAG, "错误状态--------红包数据：" + GsonUtils.toJson(redPackets) + "; 当前系统时间：" + fullTimeFormat.format(new Date(System.currentTimeMillis())));
                int duration;
                // The fallback uses the duration of the last packet in sorted order; with no
                // usable last packet the finished style is shown.
                if (!CollectionUtils.isEmpty(redPackets) && redPackets.get(redPackets.size() - 1) != null) {
                    duration = redPackets.get(redPackets.size() - 1).getDuration();
                    workHandler.obtainMessage(MSG_START_GRAB, duration, 0).sendToTarget();
                } else {
                    workHandler.obtainMessage(MSG_GRAB_FINISHED).sendToTarget();
                }
            }
        }
    }

    /**
     * Registration is skipped without a host context, leaving the flag false so unregistering does
     * nothing.
     */
    private void registerScreenReceiver() {
        if (!receiverRegistered) {
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            if (view != null && view.getHostContext() != null) {
                view.getHostContext().registerReceiver(screenReceiver, screenFilter);
                receiverRegistered = true;
            }
        }
    }

    /**
     * If unregistering throws, the error is logged and the flag stays true.
     */
    private void unregisterScreenReceiver() {
        if (receiverRegistered) {
            try {
                if (view != null && view.getHostContext() != null) {
                    view.getHostContext().unregisterReceiver(screenReceiver);
                    receiverRegistered = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "直播室红包---->反注册广播错误：" + e.getMessage());
            }
        }
    }

    /**
     * 当前红包已经开始，展示开始样式
     */
    public void startGrab(final int seconds) {
        Logger.i(TAG, "直播室红包---->开始");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    String title = BaseApplication.getInstance().getString(R.string.hl);
                    view.showUrl(floatStartUrl);
                    view.showTitle(title);
                }
            }
        });
        Message message = workHandler.obtainMessage(MSG_RUN_LOTTERY, seconds, 0);
        workHandler.sendMessageDelayed(message, ONE_SECOND);
    }

    /**
     * 当前场次红包已经展示完毕，展示静态end样式
     */
    public void showGrabFinished() {
        Logger.i(TAG, "直播室红包---->已抢完");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    String title = BaseApplication.getInstance().getString(R.string.hk);
                    view.showUrl(floatEndUrl);
                    view.showTitle(title);
                }
            }
        });
    }

    /**
     * 安排红包开始任务
     */
    public void scheduleStart(Date startDate) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    String dateStr = hourMinuteFormat.format(startDate);
                    String title = String.format(BaseApplication.getInstance().getString(R.string.hi), dateStr);
                    Logger.i(TAG, "直播室红包---->未开始: " + title);
                    view.showUrl(floatEndUrl);
                    view.showTitle(title);
                }
            }
        });
        // The countdown starts from 59 one minute before the start. Example: start 10:00:00 and
        // now 09:50:00 gives a 540,000 ms delay, so ticks run from 09:59:00 and reach 0 at
        // 09:59:59, within OFFSET.
        Message message = workHandler.obtainMessage(MSG_TICK_COUNTDOWN, 59, 0);
        long triggerAtMillis = startDate.getTime() - System.currentTimeMillis() - ONE_MINUTE;
        workHandler.sendMessageDelayed(message, triggerAtMillis);
    }

    private void requestLottery() {
        ConfigRequest<LotteryBean> request = new ConfigRequest<>(RequestBuilder.buildDeviceListRequest(), LotteryBean.class);
        request.setListener(new ResponseListener<LotteryBean>() {
            @Override
            public void onResponse(int id, LotteryBean response) {
                // A response replaces the bean and restarts the index; errors are ignored, so the
                // old or null bean stays and a later tick requests again.
                lotteryBean = response;
                lotteryIndex = 0;
            }

            @Override
            public void onError(int id, VolleyError volleyError) {

            }
        });
        // The tag lets resetState and release cancel this request.
        request.setRequestTag(this);
        VolleyManager.add(request);
    }

}
