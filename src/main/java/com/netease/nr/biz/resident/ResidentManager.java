/*
 * Singleton that drives the ongoing resident notification. start4 and stop weigh the server
 * config, the user switch and the stored close count, then send ACTION_START or ACTION_STOP to
 * ResidentService, whose timer calls refresh. refresh clears both cached beans and fires a news
 * request and a weather request. Each successful response stores its bean and calls
 * showNotification, which posts only once both beans are present. The notification is built from
 * RemoteViews whose click PendingIntents go to ResidentReceiver, and images are loaded afterwards
 * into notification id 2000005, the same id that cancelNotification removes.
 */
package com.netease.nr.biz.resident;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.DeviceUtils;
import com.netease.cm.core.utils.ValidUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.notification.NotificationHelper;
import com.netease.newsreader.common.notification.template.base.BaseNotification;
import com.netease.newsreader.common.notification.template.params.RemoteViewParams;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.bean.WeatherBean;
import com.netease.newsreader.newarch.news.list.local.WeatherUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.compat.AndroidCodeCompat;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.push.newpush.PushHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 固定通知栏管理类
 */

public class ResidentManager {

    /**
     * Created lazily by getInstance; the cached beans and flags below live as long as this
     * instance.
     */
    private static ResidentManager instance;
    private static final LogTagBuilder log = LogTagBuilder.create(NTTagCategory.RESIDENT, "ResidentManager");

    /**
     * Changed only through setFirstStart. While it is true, start4 never starts the service.
     */
    private boolean firstStart = false;
    private WeatherBean weatherBean;
    private ResidentDataBean residentData;
    /**
     * Manufacturers whose notification hides the close button; each entry is compared
     * case-insensitively with the device manufacturer.
     */
    private ArrayList<String> vendorWhitelist = new ArrayList<>();

    public static final String ACTION_START = "com.netease.newsreader.RESIDENT_START";
    public static final String ACTION_STOP = "com.netease.newsreader.RESIDENT_STOP";

    public static final String ACTION_NEWS = "com.netease.newsreader.activity.resident.news";
    public static final String ACTION_WEATHER = "com.netease.newsreader.activity.resident.weather";
    public static final String ACTION_CLOSE = "com.netease.newsreader.activity.resident.close";

    public static final String ARGS_SCHEME = "args_scheme";
    public static final String ARGS_URL = "args_url";

    public static ResidentManager getInstance() {
        if (instance == null) {
            synchronized (ResidentManager.class) {
                if (instance == null) {
                    instance = new ResidentManager();
                }
            }
        }
        return instance;
    }

    private ResidentManager() {
        vendorWhitelist.add("Xiaomi");  // 白名单
    }

    /**
     * Returns early when the switch changed but the user switch is off. Otherwise it starts the
     * service when the switch changed, or when the server and user switches are on and the close
     * limit is not reached, and only while firstStart is false. Example: switch unchanged, server
     * on, user on, close count 3 with a maximum of 3 gives isUserClosed true, so nothing starts.
     */
    public void start4(Context context) {
        // This runs before isUserDismissed so that a new config id resets the close count before
        // the count is read.
        syncConfigId();  // 更新配置 通知栏id
        // 通知栏开关是否有更新
        boolean switchChanged = ConfigDefault.isResidentSwitchChanged();
        boolean isServerOpen = isServerEnabled();
        boolean isUserOpen = isEnabled();
        boolean isUserClosed = isUserDismissed();
        Logger.info(log, "start() ---- halley:" + isServerOpen + ", user:" + isUserOpen + ", hate:" + isUserClosed +
                ", firstStart:" + firstStart + ", switchChanged:" + switchChanged);

        if (switchChanged && !isUserOpen) {
            // 用户之前关闭, 并在此次开关有新的变化 就不展示
            return;
        }

        // 只有当开关有新的变化 或者 halley和用户端配置都开启的情况下 才启动
        if ((switchChanged || (isServerOpen && isUserOpen && !isUserClosed)) && !firstStart) {
            Intent intent = new Intent(context, ResidentService.class);
            intent.setAction(ResidentManager.ACTION_START);
            AndroidCodeCompat.startServiceSafely(context, intent);
        }
    }

    /**
     * ACTION_STOP is sent only when both the server and user switches are on. The service only
     * stops its timer; the notification already shown is removed separately by cancelNotification.
     */
    public void stop(Context context) {
        boolean isServerOpen = isServerEnabled();
        boolean isUserOpen = isEnabled();
        Logger.info(log, "end() ---- halley:" + isServerOpen + ", user:" + isUserOpen);

        if (isServerOpen && isUserOpen) {
            Intent intent = new Intent(context, ResidentService.class);
            intent.setAction(ResidentManager.ACTION_STOP);
            // 通过 ACTION_STOP 让 Service 自行停止定时刷新
            AndroidCodeCompat.startServiceSafely(context, intent);
        }
    }

    public void refresh(Context context) {
        // Clearing both beans makes showNotification wait for both new responses instead of mixing
        // a fresh half with a stale one.
        clearCache();
        requestNewsInfo(context,false);
        requestWeatherInfo(context,false);
    }

    private void clearCache() {
        weatherBean = null;
        residentData = null;
    }

    /**
     * showAlone is only logged. Every successful response leads to the same showNotification call.
     */
    void requestNewsInfo(final Context context,boolean showAlone) {
        Logger.info(log, "requestNewsInfo, isAlone="+showAlone);
        VolleyRequest<ResidentDataBean> request = new ConfigRequest<>(RequestBuilder.buildResidentRequest(), ResidentDataBean.class);
        request.setListener(new ResponseListener<ResidentDataBean>() {
            @Override
            public void onResponse(int id, ResidentDataBean data) {
                // Only valid data replaces the cached bean. On invalid data or an error,
                // residentData keeps its value, which is null right after refresh, so nothing is
                // posted.
                if (ValidUtils.isValid(data)) {
                    residentData = data;
                    showNotification(context);
                } else {
                    Logger.info(log, "requestNewsInfo onResponse ResidentInfo --- null");
                }
            }

            @Override
            public void onError(int id, VolleyError error) {
                Logger.info(log, "requestNewsInfo onErrorResponse");
            }
        });
        VolleyManager.add((Request) request);
    }

    void requestWeatherInfo(final Context context,boolean showAlone) {
        Logger.info(log, "requestWeatherInfo, isAlone="+showAlone);
        // Without a current city no weather request is made. After a refresh weatherBean then
        // stays null and showNotification never posts.
        BeanCity beanCity = CityHelper.getCurrentCity();
        if (beanCity == null) {
            return;
        }

        String adCode = beanCity.getAdCode();
        // When the city has no ad code, the code is looked up by the city name instead.
        if (TextUtils.isEmpty(adCode)) {
            adCode = com.netease.nr.base.db.cache.CityHelper.getAdCode(beanCity.getName());
        }
        // The ad code fills the placeholder in WEATHER_PAGE_URL, and the location is sent as
        // "province|name".
        String requestUrl = String.format(UrlConfig.WEATHER_PAGE_URL, adCode);
        String location = beanCity.getProvince() + "|" + beanCity.getName();
        VolleyManager.add((Request) new WeatherUtils.WeatherRequest(BaseApplication.getInstance(), requestUrl, location,
                new ResponseListener<List<WeatherBean>>() {
                    @Override
                    public void onResponse(int id, List<WeatherBean> data) {
                        if (ValidUtils.isValid(data)) {
                            // Only the first bean of the returned list is kept.
                            weatherBean = data.get(0);
                            showNotification(context);
                        } else {
                            Logger.info(log, "requestWeatherInfo onResponse WeatherInfo --- null");
                        }
                    }

                    @Override
                    public void onError(int id, VolleyError error) {
                        Logger.info(log, "requestWeatherInfo onErrorResponse");
                    }
                }));
    }

    /**
     * 显示固定通知栏
     */
    private void showNotification(Context context) {
        // Both beans are required. After a refresh, the first of the two responses returns here
        // and the second one posts the notification.
        if (!ValidUtils.isValid(residentData) || !ValidUtils.isValid(weatherBean)) {
            Logger.info(log, "showResidentNotification(), resident or weather data is invalid.");
            return;
        }
        Logger.info(log, "showResidentNotification(), data valid, start...");

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.gk);
        //根据厂商删除 关闭按钮
        String vendor = DeviceUtils.getManufacturer();
        // On a whitelisted manufacturer the close button view fc is removed; the loop stops at the
        // first match.
        for (String value : vendorWhitelist) {
            if (value.equalsIgnoreCase(vendor)) {
                hideView(contentView, R.id.fc);
                break;
            }
        }

        // The flag returned by galaxyStart is handed to galaxyEnd so that the pair brackets the
        // show event.
        boolean startFlag = PushHelper.galaxyStart(false);
        GalaxyEventSender.sendPushResident("show");
        PushHelper.galaxyEnd(startFlag);

        List<ResidentItemDataBean> infoList;
        if (ValidUtils.isValid(residentData) && ValidUtils.isValid(residentData.getContentList())) {
            infoList = residentData.getContentList();
            // Style "1" shows the two-headline block and binds items 0 and 1 with request codes 1
            // and 2. Style "2" shows the single title instead. With any other style neither branch
            // runs and both views stay as the layout defines them.
            if ("1".equals(residentData.getStyle())) {  // 固定栏样式1
                showView(contentView, R.id.oz);
                hideView(contentView, R.id.bb5);
                // 子标题1
                bindNewsItem(context, contentView, R.id.bb1, R.id.p4, 1, infoList, 0);
                // 子标题2
                bindNewsItem(context, contentView, R.id.bb3, R.id.p5, 2, infoList, 1);
            } else if ("2".equals(residentData.getStyle())) {  // 固定栏样式2
                showView(contentView, R.id.bb5);
                hideView(contentView, R.id.oz);
                // 单标题
                bindNewsItem(context, contentView, R.id.bb5, R.id.bb5, 1, infoList, 0);
            }
        }

        // 天气模块 (需要求当前时间天气)
        if (ValidUtils.isValid(weatherBean)) {
            // The temperature text is chosen for the current hour of the day.
            contentView.setTextViewText(R.id.bth, WeatherUtils.getTemperatureText(weatherBean, new Date().getHours()));
            contentView.setTextViewText(R.id.bte, weatherBean.getClimate() + " " + weatherBean.getWind());
            Intent weatherIntent = new Intent(context, ResidentReceiver.class);
            weatherIntent.setAction(ACTION_WEATHER);
            weatherIntent.putExtra(ARGS_URL, weatherBean.getChinaWeatherUrl());
            // Each click target uses its own request code: 1 and 2 for news, 10 for weather and 20
            // for close. With FLAG_UPDATE_CURRENT, a repost replaces the extras of the matching
            // existing PendingIntent, so a new weather URL takes effect.
            contentView.setOnClickPendingIntent(R.id.p8, PendingIntent.getBroadcast(context, 10, weatherIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // 关闭
        Intent closeIntent = new Intent(context, ResidentReceiver.class);
        closeIntent.setAction(ACTION_CLOSE);
        contentView.setOnClickPendingIntent(R.id.a4t, PendingIntent.getBroadcast(context, 20, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // An ongoing notification cannot be swiped away by the user, so the close button and
        // ResidentReceiver are the user's way to remove it.
        RemoteViewParams buildParams = new RemoteViewParams(null, contentView,"").setOngoing(true)
                .setChannelId("channel_resident_toolbar").setPriority(2);
        // The id 2000005 is shared with the image targets below and with cancelNotification, so
        // they all address this one notification.
        BaseNotification builder = NotificationHelper.createNotificationBuilder(2000005, buildParams)
                .setSmallIcon2(R.drawable.biz_notification_icon);
        builder.getBuilder().setLargeIcon(null);
        // The Notification object is kept after show because the images load asynchronously
        // afterwards. Each target updates contentView and reposts this notification when its
        // bitmap is ready.
        Notification notification = builder.build2();
        builder.show();

        // 加载icon
        if (ValidUtils.isValid(residentData)) {
            // The icon and slogan pass false for hideIconOnError, so a missing source leaves those
            // views as the layout defines them.
            loadIconUrl(context, residentData.getIconSrc(), contentView, R.id.am7, notification,false);
            loadIconUrl(context, residentData.getSloganSrc(), contentView, R.id.am6, notification, false);

            infoList = residentData.getContentList();
            if (infoList != null && "1".equals(residentData.getStyle())) {  // 固定栏样式1
                // 子标题1 icon
                if (infoList.size() > 0 && infoList.get(0) != null) {
                    // Tag icons pass true for hideIconOnError, so an item without a tag source
                    // hides its tag view.
                    loadIconUrl(context, infoList.get(0).getTagSrc(), contentView, R.id.bb2, notification, true);
                }

                // 子标题2 icon
                if (infoList.size() > 1 && infoList.get(1) != null) {
                    loadIconUrl(context, infoList.get(1).getTagSrc(), contentView, R.id.bb4, notification, true);
                }
            }
        }
        // 天气模块icon
        if (ValidUtils.isValid(weatherBean)) {
            // The weather icon is chosen for the current hour, like the temperature text above.
            int weatherIconRes = WeatherUtils.getWeatherIconSmallRes(weatherBean, new Date().getHours());
            loadIconRes(context, weatherIconRes, contentView, R.id.btf, notification, false);
        }
    }


    /**
     * When the list has no item at infoIndex, the title is hidden; for example, style 1 with a
     * one-item list hides the second title, since size 1 <= index 1. A null item leaves the title
     * shown but unfilled. An empty scheme leaves the view with no click intent.
     */
    private void bindNewsItem(Context context, RemoteViews contentView, int titleResId, int linkResId, int requestCode, List<ResidentItemDataBean> infoList, int infoIndex) {
        if (!ValidUtils.isValid(contentView) || infoList == null || infoList.size() <= infoIndex) {
            hideView(contentView, titleResId);
            return;
        }
        showView(contentView, titleResId);
        ResidentItemDataBean itemDataBean = infoList.get(infoIndex);
        if (itemDataBean == null) {
            return;
        }
        contentView.setTextViewText(titleResId, itemDataBean.getDesc());

        String schemeText = itemDataBean.getScheme();
        if (!TextUtils.isEmpty(schemeText)) {
            Intent itemIntent = new Intent(context, ResidentReceiver.class);
            itemIntent.setAction(ACTION_NEWS);
            itemIntent.putExtra(ARGS_SCHEME, schemeText);
            contentView.setOnClickPendingIntent(linkResId, PendingIntent.getBroadcast(context, requestCode, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * A null view or notification, a non-positive id or an empty URL skips loading and hides the
     * view only when asked to. Otherwise the view is made visible first and NotificationTarget
     * fills it and reposts id 2000005 once Glide delivers the bitmap.
     */
    private void loadIconUrl(Context context, String url, RemoteViews remoteViews, int imgViewId, Notification notification, boolean hideIconOnError) {
        if (remoteViews == null || notification == null || imgViewId <= 0 || TextUtils.isEmpty(url)) {
            if (hideIconOnError) {
                hideView(remoteViews, imgViewId);
            }
            return;
        }
        showView(remoteViews, imgViewId);
        Glide.with(context).load(url).asBitmap().into(
                new NotificationTarget(context, remoteViews, imgViewId, notification, 2000005));
    }

    private void loadIconRes(Context context, int drawable, RemoteViews remoteViews, int imgViewId, Notification notification, boolean hideIconOnError) {
        // A non-positive resource id is handled the same way as an empty URL in loadIconUrl.
        if (remoteViews == null || notification == null || imgViewId <= 0 || drawable <= 0) {
            if (hideIconOnError) {
                hideView(remoteViews, imgViewId);
            }
            return;
        }
        showView(remoteViews, imgViewId);
        Glide.with(context).load(drawable).asBitmap().into(
                new NotificationTarget(context, remoteViews, imgViewId, notification, 2000005));
    }

    private void showView(RemoteViews remoteViews, int viewId) {
        // A null view set or a non-positive id is ignored, which lets callers pass guarded ids
        // without checking them first.
        if (remoteViews == null || viewId <= 0) {
            return;
        }
        remoteViews.setViewVisibility(viewId, View.VISIBLE);
    }

    private void hideView(RemoteViews remoteViews, int viewId) {
        if (remoteViews == null || viewId <= 0) {
            return;
        }
        remoteViews.setViewVisibility(viewId, View.GONE);
    }

    public boolean isEnabled() {
        // The user switch reads as off when it has never been stored.
        return ConfigDefault.getResidentNotificationEnable(false);
    }

    public boolean isServerEnabled() {
        // With no server config the feature counts as disabled.
        ResidentCfgItem.ResidentCfgInfoBean residentCfgInfo = ServerConfigManager2.getInstance().getResidentCfg();
        if (residentCfgInfo != null) {
            return residentCfgInfo.isEnable();
        }
        return false;
    }

    /**
     * 同步后台配置id
     */
    private void syncConfigId() {
        ResidentCfgItem.ResidentCfgInfoBean residentCfgInfoBean = ServerConfigManager2.getInstance().getResidentCfg();
        if (residentCfgInfoBean != null) {
            Logger.info(log, "halley config: [" + residentCfgInfoBean.toString() + "]");
        }
        if (residentCfgInfoBean != null && !TextUtils.isEmpty(residentCfgInfoBean.getId())) {
            String newId = residentCfgInfoBean.getId();
            String lastId = ConfigDefault.getResidentNotificationId();
            Logger.info(log, "dealIfNewResidentCategory, newId=" + newId + ", lastId=" + lastId);
            // A new id resets the stored close count to 0 and stores the new id. The same id keeps
            // the count, so a user who reached the limit stays dismissed.
            if (!newId.equals(lastId)) {  // 新的配置 (重置用户关闭次数，和 lastID)
                ConfigDefault.setResidentNotificationCloseNum(0);
                ConfigDefault.setResidentNotificationId(newId);
            }
        }
    }

    /**
     *  获取请求间隔
     */
    public long getRequestInterval() {
        // The default is 30 minutes, and a positive server value overrides it; for example, 15
        // gives 15 * 60000 = 900000 ms. The long literal keeps the multiplication in long
        // arithmetic.
        int duration = 30;
        ResidentCfgItem.ResidentCfgInfoBean residentCfgInfoBean = ServerConfigManager2.getInstance().getResidentCfg();
        if (residentCfgInfoBean != null && residentCfgInfoBean.getRequestDuration() > 0) {
            duration = residentCfgInfoBean.getRequestDuration();
        }
        return duration * 60000L;
    }

    private boolean isUserDismissed() {
        int currentCloseTime = ConfigDefault.getResidentNotificationCloseNum();  // 当前id已关闭的次数
        Logger.info(log, "currentCloseTime=" + currentCloseTime);
        return isCloseLimitReached(currentCloseTime);  // 用户关闭达到最大次数
    }

    /**
     * The default maximum is 3 and a positive server value overrides it. The check is n >= max, so
     * with max 3 a count of 3 is already at the limit.
     */
    public boolean isCloseLimitReached(int n) {
        int maxTimes = 3;
        ResidentCfgItem.ResidentCfgInfoBean residentCfgInfoBean = ServerConfigManager2.getInstance().getResidentCfg();
        if (residentCfgInfoBean != null && residentCfgInfoBean.getMaxCloseTimes() > 0) {
            maxTimes = residentCfgInfoBean.getMaxCloseTimes();
        }
        return n >= maxTimes;
    }

    public void cancelNotification() {
        NotificationHelper.cancelNotification(2000005);
    }

    public void setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }
}
