/*
 * Buffers performance timing events in local database tables and later turns them into one upload
 * payload. post queues each event on a background HandlerThread, where saveEvent writes it to one
 * of six tables chosen by its class id. flush queues a send, and sendEvents then reads the tables
 * back, joins rows that share a unique id into launch, pull-refresh, gallery-load and video-load
 * records, empties every table and uploads the result as JSON. Each derived record must pass span
 * checks built on isWithinSpan before it is kept, so incomplete or out-of-order timings are
 * dropped.
 */
package com.netease.nr.biz.gotg;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.netease.gotg.GotGManager;
import com.netease.gotg.beans.ActivityEvent;
import com.netease.gotg.beans.AdEvent;
import com.netease.gotg.beans.AppBootEvent;
import com.netease.gotg.beans.BaseEvent;
import com.netease.gotg.beans.LoadDataEvent;
import com.netease.gotg.beans.OtherEvent;
import com.netease.gotg.beans.SplashAdEvent;
import com.netease.gotg.cache.UniqueIdCache;
import com.netease.gotg.dispatch.EventSink;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.table.gotg.ActivityEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.ActivityEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.AdEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.AdEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.AppBootEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.AppBootEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.LoadDataEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.LoadDataEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.OtherEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.OtherEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.SplashAdEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.SplashAdEventTableDao;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.util.system.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;

public class PerformanceEventReporter implements EventSink {
    /**
     * saveEvent holds this while it submits a database write, and sendEvents holds it for the
     * whole collect, clear and upload pass.
     */
    private final Object lock = new Object();
    /**
     * Bound to the looper of the thread started in the constructor. post and flush are the only
     * senders, and both do nothing while it is null.
     */
    private Handler handler;

    public PerformanceEventReporter() {
        // Every save and send runs on this single background thread, so messages are handled one
        // at a time, in the order their delays expire.
        HandlerThread thread = new HandlerThread(GotGManager.TAG);
        thread.start();
        handler = new Handler(thread.getLooper()) {

            // what 0 triggers a send, any other value carries an event to save
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    sendEvents();
                } else {
                    saveEvent((BaseEvent) msg.obj);
                }
            }
        };

    }

    @Override
    public void post(BaseEvent event) {
        if (null != handler && null != event) {
            // The event id becomes Message.what and the event travels as obj, and handleMessage
            // saves any message whose what is not 0. post and flush both wait 2 * 1000 = 2000 ms,
            // so a flush issued right after a burst of posts is handled after those posts.
            handler.sendMessageDelayed(handler.obtainMessage(event.getEventId(), event), 2 * 1000);
        }
    }

    private void saveEvent(final BaseEvent event) {
        // A null event returns before anything is logged or queued.
        if (null == event) {
            return;
        }
        Log.i(GotGManager.TAG, "doSave>>" + event.toString());
        synchronized (lock) {
            try {
                // The switch runs inside the database manager's execute. Class ids 0 to 5 pick the
                // table, and any other id writes nothing. Each branch casts the event to its
                // concrete subclass, so the class id must agree with the event's real type.
                CommonManager.getInstance().getGreenDaoManager().execute(new Runnable() {
                    @Override
                    public void run() {
                        switch (event.getEventClassId()) {
                            case 0:
                                saveAppBootEvent(event);
                                break;
                            case 1:
                                saveActivityEvent(event);
                                break;
                            case 2:
                                saveAdEvent(event);
                                break;
                            case 3:
                                saveSplashAdEvent(event);
                                break;
                            case 4:
                                saveLoadDataEvent(event);
                                break;
                            case 5:
                                saveOtherEvent(event);
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                // A failure here is printed and the event is dropped, with no retry.
                e.printStackTrace();
            }
        }
    }

    private void saveAppBootEvent(BaseEvent ev) {
        AppBootEvent event = (AppBootEvent) ev;
        AppBootEventTable table = new AppBootEventTable();
        // eventId and uniqueId are copied into every table; uniqueId is the key the collectors use
        // to join rows across tables.
        table.setEventId(event.getEventId());
        table.setUniqueId(event.getUniqueId());
        // The boot mode is read back in toAppBootEvent, where it decides between skipping the row,
        // "cold" and "hot".
        table.setSystemBootMode(event.getSystemBootMode());
        table.setStartTimeMills(event.getStartTimeMills());
        table.setEndTimeMills(event.getEndTimeMills());
        CommonManager.getInstance().getGreenDaoManager().insert(table, AppBootEventTable.Uris.CONTENT_URI);
    }

    private void saveActivityEvent(BaseEvent ev) {
        ActivityEvent event = (ActivityEvent) ev;
        ActivityEventTable table = new ActivityEventTable();
        table.setEventId(event.getEventId());
        table.setUniqueId(event.getUniqueId());
        // fillFrameworkStart reads these rows back and matches them on the activity name.
        table.setActivtyName(event.getActivtyName());
        table.setSignTimeMills(event.getSignTimeMills());
        table.setSignType(event.getSignType());
        CommonManager.getInstance().getGreenDaoManager().insert(table, ActivityEventTable.Uris.CONTENT_URI);
    }

    private void saveAdEvent(BaseEvent ev) {
        AdEvent event = (AdEvent) ev;
        AdEventTable table = new AdEventTable();
        table.setEventId(event.getEventId());
        table.setUniqueId(event.getUniqueId());
        // fillTtAds reads ad rows back by sign tag and sign type, and prefers REFRESH timings over
        // CACHE timings.
        table.setSignTag(event.getSignTag());
        table.setSignTimeMills(event.getSignTimeMills());
        table.setSignType(event.getSignType());
        CommonManager.getInstance().getGreenDaoManager().insert(table, AdEventTable.Uris.CONTENT_URI);
    }

    private void saveSplashAdEvent(BaseEvent ev) {
        SplashAdEvent event = (SplashAdEvent) ev;
        SplashAdEventTable table = new SplashAdEventTable();
        table.setEventId(event.getEventId());
        table.setUniqueId(event.getUniqueId());
        table.setSignTag(event.getSignTag());
        table.setSignTimeMills(event.getSignTimeMills());
        table.setSignType(event.getSignType());
        // fillAppBootAds turns the hasAd flag of the REFRESH_END row into ads_show.
        table.setHasAd(event.isHasAd());
        CommonManager.getInstance().getGreenDaoManager().insert(table, SplashAdEventTable.Uris.CONTENT_URI);
    }

    private void saveLoadDataEvent(BaseEvent ev) {
        LoadDataEvent event = (LoadDataEvent) ev;
        LoadDataEventTable table = new LoadDataEventTable();
        table.setEventId(event.getEventId());
        table.setUniqueId(event.getUniqueId());
        table.setSignTag(event.getSignTag());
        table.setSignTimeMills(event.getSignTimeMills());
        table.setSignType(event.getSignType());
        table.setRefresh(event.isRefresh());
        // fillRequestTimings takes the trace id only from a NET_END row.
        table.setTraceId(event.getTraceId());
        CommonManager.getInstance().getGreenDaoManager().insert(table, LoadDataEventTable.Uris.CONTENT_URI);
    }

    private void saveOtherEvent(BaseEvent ev) {
        OtherEvent event = (OtherEvent) ev;
        OtherEventTable table = new OtherEventTable();
        // Other rows feed several collectors, told apart by event id: 67 and 68 for pull refresh,
        // 34 for pictures, 35 for video, and 65 and 66 for content start and end.
        table.setEventId(event.getEventId());
        table.setUniqueId(event.getUniqueId());
        table.setSignTag(event.getSignTag());
        table.setSignTimeMills(event.getSignTimeMills());
        CommonManager.getInstance().getGreenDaoManager().insert(table, OtherEventTable.Uris.CONTENT_URI);
    }

    @Override
    public void flush() {
        if (null != handler) {
            // Message what 0 routes to sendEvents after the same 2000 ms delay that post uses.
            handler.sendMessageDelayed(handler.obtainMessage(0), 2 * 1000);
        }
    }

    /**
     * 合并数据并发送
     */
    private void sendEvents() {
        synchronized (lock) {
            try {
                GotGSendEvent event = new GotGSendEvent();
                // Common and app blocks are read fresh on every send.
                event.common = buildCommon();
                event.app = buildApp();
                event.events = collectEvents();
                // The tables are emptied right after reading and before upload, so stored rows are
                // removed whether or not they were used and whether or not the upload later
                // succeeds.
                clearTables();
                Log.i(GotGManager.TAG, "doSend>>" + GsonUtils.toJson(event));
                // When every collector rejected or found nothing, no request is made, but the
                // tables have already been cleared.
                if (null != event.events && !event.events.isEmpty()) {
                    Log.d(GotGManager.TAG, "doSend>>" + GsonUtils.toJson(event));
                    upload(event);
                }
            } catch (Exception e) {
                // Any exception abandons this pass. Whether the tables were cleared depends on
                // which step threw.
                e.printStackTrace();
            }
        }
    }

    private GotGSendEvent.Common buildCommon() {
        GotGSendEvent.Common common = new GotGSendEvent.Common();
        common.system = PlayerUtils.buildUserAgent();
        common.network = NetworkUtils2.getNetworkType();
        common.deviceId = SystemInfo.getDeviceId();
        return common;
    }

    /**
     * productId and build are fixed literals here; version and channel are read when the payload
     * is built.
     */
    private GotGSendEvent.App buildApp() {
        GotGSendEvent.App app = new GotGSendEvent.App();
        app.productId = "0";
        app.version = SystemInfo.getAppVersion();
        app.channel = SystemUtils.getChannel();
        app.build = "";
        return app;
    }

    /**
     * Joins the four collectors' output in a fixed order: launch, pull refresh, gallery, video. A
     * collector returns null when it finds no rows, which is why each result is null-checked
     * before it is added.
     */
    private List<GotGSendEvent.Event> collectEvents() {
        List<GotGSendEvent.Event> eventList = new ArrayList<>();
        List<GotGSendEvent.Event> tempEvents = null;

        tempEvents = collectAppBootEvents();
        if (null != tempEvents && tempEvents.size() > 0) {
            eventList.addAll(tempEvents);
        }

        tempEvents = collectPullRefreshEvents();
        if (null != tempEvents && tempEvents.size() > 0) {
            eventList.addAll(tempEvents);
        }

        tempEvents = collectLoadPicsEvents();
        if (null != tempEvents && tempEvents.size() > 0) {
            eventList.addAll(tempEvents);
        }

        tempEvents = collectLoadVideoEvents();
        if (null != tempEvents && tempEvents.size() > 0) {
            eventList.addAll(tempEvents);
        }

        return eventList;
    }

    /**
     * For each stored boot row, builds a launch record and skips it if UniqueIdCache rejects its
     * unique id. It then fills the record from the other tables that share that id. The result is
     * null when there are no boot rows, and can be an empty list when every row is rejected.
     */
    private List<GotGSendEvent.Event> collectAppBootEvents() {
        List<GotGSendEvent.Event> bootEventList = null;
        List<AppBootEventTable> list = CommonManager.getInstance().getGreenDaoManager().query(AppBootEventTable.class, true, AppBootEventTableDao.Properties.ID, 50, null);
        if (null != list && !list.isEmpty()) {
            bootEventList = new ArrayList<>();
            for (AppBootEventTable ev : list) {
                GotGSendEvent.AppBootEvent bootEvent = toAppBootEvent(ev);
                if (null == bootEvent) {
                    continue;
                }

                String uid = ev.getUniqueId();
                if (!UniqueIdCache.isValid(uid)) {
                    continue;
                }

                // Each fill writes its own fields, so the order of these calls does not change the
                // result. AppBootEvent is accepted where a PullRefreshEvent is expected, so
                // fillRequestTimings and fillContentStart fill its inherited local, request and
                // content fields, and true lets a content end stand in for a missing content
                // start.
                fillAppBootAds(bootEvent, uid);
                fillFrameworkStart(bootEvent, uid);
                fillRequestTimings(bootEvent, uid);
                fillTtAds(bootEvent, uid);
                fillContentStart(bootEvent, uid, true);

                // Only the sysinit, local and framework-to-content spans are required; the ad and
                // ttads fields are optional.
                if (isValidAppBoot(bootEvent)) {
                    bootEventList.add(bootEvent);
                }
            }
        }
        return bootEventList;
    }

    /**
     * Returns null for an invalid span or boot mode 1. Example: mode 2 with start 1000 and end
     * 1800 gives label "cold" and sysinit 1000..1800, while mode 0 gives "hot". Start 1000 with
     * end 40000 returns null, because 39000 exceeds 30000.
     */
    private GotGSendEvent.AppBootEvent toAppBootEvent(AppBootEventTable ev) {
        long startTime = ev.getStartTimeMills();
        long endTime = ev.getEndTimeMills();
        if (!isValidSpan(startTime, endTime)) {
            return null;
        }

        int mode = ev.getSystemBootMode();
        if (1 == mode) {
            return null;
        }

        GotGSendEvent.AppBootEvent bootEvent = new GotGSendEvent.AppBootEvent();
        bootEvent.eventId = "performance_launch";
        bootEvent.label = (2 == mode) ? "cold" : "hot";
        bootEvent.sysinit_start = startTime;
        bootEvent.sysinit_end = endTime;

        return bootEvent;
    }

    private List<GotGSendEvent.Event> collectPullRefreshEvents() {
        List<GotGSendEvent.Event> refreshEventList = null;
        // Pull-refresh records start from OtherEventTable rows with event id 67 or 68; their sign
        // time becomes gesture_start.
        WhereCondition condition = OtherEventTableDao.Properties.EventId.in(67, 68);
        List<OtherEventTable> list = CommonManager.getInstance().getGreenDaoManager().query(OtherEventTable.class, true, OtherEventTableDao.Properties.ID, 50, condition);
        if (null != list && !list.isEmpty()) {
            refreshEventList = new ArrayList<>();
            for (OtherEventTable ev : list) {
                GotGSendEvent.PullRefreshEvent rrefreshEvent = toPullRefreshEvent(ev);
                if (null == rrefreshEvent) {
                    continue;
                }

                String uid = ev.getUniqueId();
                if (!UniqueIdCache.isValid(uid)) {
                    continue;
                }

                fillRequestTimings(rrefreshEvent, uid);
                // The false flag means a missing content start is not replaced by a content end,
                // so such a record later fails isValidPullRefresh.
                fillContentStart(rrefreshEvent, uid, false);

                if (isValidPullRefresh(rrefreshEvent)) {
                    refreshEventList.add(rrefreshEvent);
                }
            }
        }
        return refreshEventList;
    }

    private GotGSendEvent.PullRefreshEvent toPullRefreshEvent(OtherEventTable ev) {
        long gestureTime = ev.getSignTimeMills();
        int evId = ev.getEventId();
        GotGSendEvent.PullRefreshEvent refreshEvent = new GotGSendEvent.PullRefreshEvent();
        // Because the query only returns ids 67 and 68, every row that is not 67 is 68 and is
        // labelled pull down.
        refreshEvent.eventId = (67 == evId) ? "pull_up_refresh" : "pull_down_refresh";
        refreshEvent.gesture_start = gestureTime;
        return refreshEvent;
    }

    private List<GotGSendEvent.Event> collectLoadPicsEvents() {
        List<GotGSendEvent.Event> picEventList = null;
        // Rows with event id 34 are grouped by unique id, and for each id the first
        // firstscreen_start, firstscreen_end and firstpic_end times are kept.
        WhereCondition condition = OtherEventTableDao.Properties.EventId.eq(34);
        List<OtherEventTable> list = CommonManager.getInstance().getGreenDaoManager().query(OtherEventTable.class, true, OtherEventTableDao.Properties.ID, 50, condition);
        if (null != list && !list.isEmpty()) {
            Map<String, GotGSendEvent.LoadPicsEvent> map = new HashMap<>();
            for (OtherEventTable ev : list) {
                String uid = ev.getUniqueId();
                if (!UniqueIdCache.isValid(uid)) {
                    continue;
                }
                if (!map.containsKey(uid)) {
                    map.put(uid, new GotGSendEvent.LoadPicsEvent());
                }

                GotGSendEvent.LoadPicsEvent picsEvent = map.get(uid);
                // Once all three times are set for an id, its remaining rows are skipped.
                if (picsEvent.firstscreen_start > 0
                        && picsEvent.firstscreen_end > 0
                        && picsEvent.firstpic_end > 0) {
                    continue;
                }

                // The else-if chain lets one row fill at most one field, and a repeated tag is
                // ignored once its field is set.
                if (0 == picsEvent.firstscreen_start
                        && "firstscreen_start".equals(ev.getSignTag())) {
                    picsEvent.firstscreen_start = ev.getSignTimeMills();
                } else if (0 == picsEvent.firstscreen_end
                        && "firstscreen_end".equals(ev.getSignTag())) {
                    picsEvent.firstscreen_end = ev.getSignTimeMills();
                } else if (0 == picsEvent.firstpic_end
                        && "firstpic_end".equals(ev.getSignTag())) {
                    picsEvent.firstpic_end = ev.getSignTimeMills();
                }
            }

            // HashMap iteration leaves the order across ids undefined, and eventId is set only on
            // records that pass. Example: 1000, 1500 and 2500 pass, but a firstpic_end of 1400
            // fails because it comes before firstscreen_end.
            if (map.size() > 0) {
                picEventList = new ArrayList<>();
                Set<String> keys = map.keySet();
                for (String k : keys) {
                    GotGSendEvent.LoadPicsEvent pics = map.get(k);
                    if (isValidLoadPics(pics)) {
                        pics.eventId = "atlas_load";
                        picEventList.add(pics);
                    }
                }
            }
        }
        return picEventList;
    }

    private List<GotGSendEvent.Event> collectLoadVideoEvents() {
        List<GotGSendEvent.Event> videoEventList = null;
        // Same grouping as the gallery collector, for event id 35 with firstscreen_start and
        // content_start. A record is kept when content_start comes within 30000 ms after
        // firstscreen_start.
        WhereCondition condition = OtherEventTableDao.Properties.EventId.eq(35);
        List<OtherEventTable> list = CommonManager.getInstance().getGreenDaoManager().query(OtherEventTable.class, true, OtherEventTableDao.Properties.ID, 50, condition);
        if (null != list && !list.isEmpty()) {
            Map<String, GotGSendEvent.LoadVideoEvent> map = new HashMap<>();
            for (OtherEventTable ev : list) {
                String uid = ev.getUniqueId();
                if (!UniqueIdCache.isValid(uid)) {
                    continue;
                }
                if (!map.containsKey(uid)) {
                    map.put(uid, new GotGSendEvent.LoadVideoEvent());
                }

                GotGSendEvent.LoadVideoEvent videoEvent = map.get(uid);
                if (videoEvent.firstscreen_start > 0
                        && videoEvent.content_start > 0) {
                    continue;
                }

                if (0 == videoEvent.firstscreen_start
                        && "firstscreen_start".equals(ev.getSignTag())) {
                    videoEvent.firstscreen_start = ev.getSignTimeMills();
                } else if (0 == videoEvent.content_start
                        && "content_start".equals(ev.getSignTag())) {
                    videoEvent.content_start = ev.getSignTimeMills();
                }
            }
            if (map.size() > 0) {
                videoEventList = new ArrayList<>();
                Set<String> keys = map.keySet();
                for (String k : keys) {
                    GotGSendEvent.LoadVideoEvent video = map.get(k);
                    if (isValidLoadVideo(video)) {
                        video.eventId = "video_load";
                        videoEventList.add(video);
                    }
                }
            }
        }
        return videoEventList;
    }

    /**
     * Takes the first REFRESH_START and first REFRESH_END splash rows for this unique id, and
     * hasAd comes from the end row. The ad fields are written only when the pair forms a valid
     * span of at most 30000 ms.
     */
    private void fillAppBootAds(GotGSendEvent.AppBootEvent bootEvent, String uid) {
        WhereCondition condition = SplashAdEventTableDao.Properties.uniqueIdColumn.eq(uid);
        List<SplashAdEventTable> list = CommonManager.getInstance().getGreenDaoManager().query(SplashAdEventTable.class, condition);
        if (null != list && !list.isEmpty()) {
            long adsStart = 0;
            long adsEnd = 0;
            boolean hasAds = false;
            for (SplashAdEventTable ev : list) {
                // Rows after both times are found are not inspected.
                if (adsStart > 0 && adsEnd > 0) {
                    break;
                }
                if (adsStart == 0
                        && "REFRESH_START".equals(ev.getSignType())) {
                    adsStart = ev.getSignTimeMills();
                } else if (adsEnd == 0
                        && "REFRESH_END".equals(ev.getSignType())) {
                    adsEnd = ev.getSignTimeMills();
                    hasAds = ev.getIsHasAd();
                }
            }
            if (isValidSpan(adsStart, adsEnd)) {
                bootEvent.ads_start = adsStart;
                bootEvent.ads_end = adsEnd;
                bootEvent.ads_show = hasAds ? 1 : 0;
            }
        }
    }

    private void fillFrameworkStart(GotGSendEvent.AppBootEvent bootEvent, String uid) {
        WhereCondition whereCondition = ActivityEventTableDao.Properties.UniqueId.eq(uid);
        List<ActivityEventTable> activityEventTableList = CommonManager.getInstance().getGreenDaoManager().query(ActivityEventTable.class, whereCondition);
        if (null != activityEventTableList && !activityEventTableList.isEmpty()) {
            for (ActivityEventTable ev : activityEventTableList) {
                // The first row for the main activity class name sets framework_start. With no
                // match the field is left untouched, and isValidAppBoot needs it to be positive.
                if ("com.netease.nr.phone.main.MainActivity".equals(ev.getActivtyName())) {
                    bootEvent.framework_start = ev.getSignTimeMills();
                    break;
                }
            }
        }
    }

    /**
     * Considers only rows tagged NewarchHeadlineNewsListFragment and keeps the first time of each
     * of the four sign types. The loop stops once all four are set.
     */
    private void fillRequestTimings(GotGSendEvent.PullRefreshEvent pullRefreshEvent, String uid) {
        WhereCondition condition = LoadDataEventTableDao.Properties.UniqueId.eq(uid);
        List<LoadDataEventTable> list = CommonManager.getInstance().getGreenDaoManager().query(LoadDataEventTable.class, condition);
        if (null != list && !list.isEmpty()) {
            long localStart = 0;
            long localEnd = 0;
            long requestStart = 0;
            long requestEnd = 0;
            String traceId = null;
            for (LoadDataEventTable ev : list) {
                if (localStart > 0 && localEnd > 0 && requestStart > 0 && requestEnd > 0) {
                    break;
                }

                if (!"NewarchHeadlineNewsListFragment".equals(ev.getSignTag())) {
                    continue;
                }
                if (localStart == 0
                        && "LOCAL_START".equals(ev.getSignType())) {
                    localStart = ev.getSignTimeMills();
                } else if (localEnd == 0
                        && "LOCAL_END".equals(ev.getSignType())) {
                    localEnd = ev.getSignTimeMills();
                } else if (requestStart == 0
                        && "NET_START".equals(ev.getSignType())) {
                    requestStart = ev.getSignTimeMills();
                } else if (requestEnd == 0
                        && "NET_END".equals(ev.getSignType())) {
                    requestEnd = ev.getSignTimeMills();
                    traceId = ev.getTraceId();
                }
            }
            // 必须前后相邻
            if (isValidSpan(localStart, localEnd)) {
                pullRefreshEvent.local_start = localStart;
                pullRefreshEvent.local_end = localEnd;
            }
            // 必须前后相邻
            if ((0 == localStart || isValidSpan(localStart, requestStart))
                    // 时间差需要在规定范围内
                    && isWithinSpan(requestStart, requestEnd, 12000L)
                    // 必须有traceId
                    && !TextUtils.isEmpty(traceId)) {
                pullRefreshEvent.request_start = requestStart;
                pullRefreshEvent.request_end = requestEnd;
                pullRefreshEvent.trace_id = traceId;
            }
        }
    }

    /**
     * Uses the same tag filter as fillRequestTimings. Refresh and cache types are tracked in
     * separate if chains, and the loop stops as soon as both refresh times are found.
     */
    private void fillTtAds(GotGSendEvent.AppBootEvent bootEvent, String uid) {
        WhereCondition condition = AdEventTableDao.Properties.UniqueId.eq(uid);
        List<AdEventTable> list = CommonManager.getInstance().getGreenDaoManager().query(AdEventTable.class, condition);
        if (null != list && !list.isEmpty()) {
            long refreshStart = 0;
            long refreshEnd = 0;
            long cacheStart = 0;
            long cacheEnd = 0;
            for (AdEventTable ev : list) {
                if (refreshStart > 0 && refreshEnd > 0) {
                    break;
                }
                if (!"NewarchHeadlineNewsListFragment".equals(ev.getSignTag())) {
                    continue;
                }
                if (refreshStart == 0
                        && "REFRESH_START".equals(ev.getSignType())) {
                    refreshStart = ev.getSignTimeMills();
                } else if (refreshEnd == 0
                        && "REFRESH_END".equals(ev.getSignType())) {
                    refreshEnd = ev.getSignTimeMills();
                }
                if (cacheStart == 0
                        && "CACHE_START".equals(ev.getSignType())) {
                    cacheStart = ev.getSignTimeMills();
                } else if (cacheEnd == 0
                        && "CACHE_END".equals(ev.getSignType())) {
                    cacheEnd = ev.getSignTimeMills();
                }
            }
            // 优先使用联网广告起止时间
            if (isWithinSpan(refreshStart, refreshEnd, 12000L)) {
                bootEvent.ttads_start = refreshStart;
                bootEvent.ttads_end = refreshEnd;
            }
            // 若无联网广告则使用缓存广告时间
            else if (isValidSpan(cacheStart, cacheEnd)) {
                bootEvent.ttads_start = cacheStart;
                bootEvent.ttads_end = cacheEnd;
            }
        }
    }

    /**
     * Among tagged rows for this unique id, event 65 gives the content start and event 66 gives
     * the content end. The loop stops at the first start, so an end is only picked up if it
     * appears before that start.
     */
    private void fillContentStart(GotGSendEvent.PullRefreshEvent pullRefreshEvent, String uid, boolean isSelfLog) {
        WhereCondition condition = OtherEventTableDao.Properties.UniqueId.eq(uid);
        List<OtherEventTable> list = CommonManager.getInstance().getGreenDaoManager().query(OtherEventTable.class, condition);
        if (null != list && !list.isEmpty()) {
            long contentStart = 0;
            long contentEnd = 0;
            for (OtherEventTable ev : list) {
                if (contentStart > 0) {
                    break;
                }
                if (!"NewarchHeadlineNewsListFragment".equals(ev.getSignTag())) {
                    continue;
                }
                if (contentStart == 0
                        && 65 == ev.getEventId()) {
                    contentStart = ev.getSignTimeMills();
                }
                if (contentEnd == 0
                        && 66 == ev.getEventId()) {
                    contentEnd = ev.getSignTimeMills();
                }
            }

            if (contentStart > 0) {
                pullRefreshEvent.content_start = contentStart;
            } else if (isSelfLog && contentEnd > 0) {
                pullRefreshEvent.content_start = contentEnd;
            }
        }
    }

    private boolean isValidAppBoot(GotGSendEvent.AppBootEvent event) {
        // Example: framework_start 5000 with content_start 70000 fails, because 65000 exceeds the
        // 60000 ms limit.
        return isValidSpan(event.sysinit_start, event.sysinit_end)
                && isValidSpan(event.local_start, event.local_end)
                && isWithinSpan(event.framework_start, event.content_start, 60000L);
    }

    private boolean isValidPullRefresh(GotGSendEvent.PullRefreshEvent event) {
        // Checks the chain gesture, then request start, request end and content start. Each step
        // must move forward within its limit, and a trace id is required.
        return isValidSpan(event.gesture_start, event.request_start)
                && isWithinSpan(event.request_start, event.request_end, 12000L)
                && isValidSpan(event.request_end, event.content_start)
                && !TextUtils.isEmpty(event.trace_id);
    }

    private boolean isValidLoadPics(GotGSendEvent.LoadPicsEvent event) {
        // The three picture times must rise in order, with each gap at most 30000 ms.
        return isValidSpan(event.firstscreen_start, event.firstscreen_end)
                && isValidSpan(event.firstscreen_end, event.firstpic_end);
    }

    private boolean isValidLoadVideo(GotGSendEvent.LoadVideoEvent event) {
        return isValidSpan(event.firstscreen_start, event.content_start);
    }

    private boolean isValidSpan(long spanStart, long spanEnd) {
        // The default limit for a span is 30000 ms.
        return isWithinSpan(spanStart, spanEnd, 30000L);
    }

    /**
     * Both times must be positive, so an unset 0 always fails; a limit of 0 means no upper bound,
     * and an end before the start fails.
     */
    private boolean isWithinSpan(long spanStart, long spanEnd, long maxSpanMills) {
        // Example: (1000, 13500, 12000) fails because 12500 exceeds 12000, while (1000, 13000,
        // 12000) passes at exactly the limit.
        return spanStart > 0 && spanEnd > 0 && spanEnd >= spanStart && (0 == maxSpanMills || (spanEnd - spanStart) <= maxSpanMills);
    }

    private void clearTables() {
        // Like saves, the deletes go through the manager's execute. A null Uri is passed to each
        // delete, and all six tables are emptied.
        CommonManager.getInstance().getGreenDaoManager().execute(new Runnable() {
            @Override
            public void run() {
                CommonManager.getInstance().getGreenDaoManager().delete(AppBootEventTable.class, (Uri) null);
                CommonManager.getInstance().getGreenDaoManager().delete(ActivityEventTable.class, (Uri) null);
                CommonManager.getInstance().getGreenDaoManager().delete(AdEventTable.class, (Uri) null);
                CommonManager.getInstance().getGreenDaoManager().delete(SplashAdEventTable.class, (Uri) null);
                CommonManager.getInstance().getGreenDaoManager().delete(LoadDataEventTable.class, (Uri) null);
                CommonManager.getInstance().getGreenDaoManager().delete(OtherEventTable.class, (Uri) null);
            }
        });
    }

    private void upload(GotGSendEvent event) {
        // The whole payload is serialized to JSON, and a null request from the factory means
        // nothing is sent.
        Request2 request2 = PerformanceRequestFactory.buildRequest(GsonUtils.toJson(event));
        if (null == request2) {
            return;
        }

        ConfigRequest<String> configRequest = new ConfigRequest<>(request2, new StringResponseParser());
        // The listener only logs the outcome. Nothing is retried, and the source rows have already
        // been deleted.
        configRequest.setListener(new ResponseListener<String>() {

            @Override
            public void onResponse(int reqId, String response) {
                Log.i(GotGManager.TAG, "doSend>>onResponse:" + response);
            }

            @Override
            public void onError(int reqId, VolleyError error) {
                Log.i(GotGManager.TAG, "doSend>>onErrorResponse:" + error.getMessage());
            }

        });

        VolleyManager.add(configRequest);
    }
}
