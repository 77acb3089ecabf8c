/*
 * Static helpers for ads on the news list and ad pages. The expose methods report monitor events
 * by passing an AdItemBean's ad info a MonitorAction, an extra tag and a number, which is 0 for
 * plain events and whole seconds for timed ones. The landing methods handle a click. They offer
 * the URL to the app router first, then try to open an external app or mini program through the
 * item's ToAppInfo, and otherwise open an in-app web page; each path reports the click and marks
 * the item as clicked. Other helpers read comment counts, extension parameters and extra actions,
 * and check whether a cache date is still within its window.
 */
package com.netease.newsreader.common.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils;
import com.netease.newad.bo.AdFeedbackItem;
import com.netease.newad.bo.RelatedActionLink;
import com.netease.newad.em.MonitorAction;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.ad.addownload.AdDownloadManageModel;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.bean.AdItemBean.ExtraAction;
import com.netease.newsreader.common.ad.bean.AdItemBean.LandingInfo;
import com.netease.newsreader.common.ad.bean.AdItemBean.ToAppInfo;
import com.netease.newsreader.common.ad.util.WxMiniProgramLauncher;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.web.BaseWebFragment;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem.AppInfoBean;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.resource.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Has no state of its own; the only mutable object passed between its methods is the
 * LandingOptions a caller supplies.
 */
public class AdHelper {

    /**
     * Every item gets the same localized detail label, taken from the app-wide context.
     */
    public static String getDetailText(AdItemBean adItemBean){
        return CoreContext.getContext().getString(ResourceIds.StringIds.biz_news_list_ad_detail);
    }

    /**
     * Returns true only when the device is connected, the date string is non-empty and parses, and
     * that date is either today or, according to NewsDateUtils, less than the allowed number of
     * days before now. Every other case returns false: offline, empty input, a parse failure, or
     * mobile data with mobileNetworkExpired set.
     */
    public static boolean isDateExpired(String adCacheDate, boolean mobileNetworkExpired){
        if(NetworkUtils.isConnected() && !TextUtils.isEmpty(adCacheDate)){
            // Default window on Wi-Fi. For example, a date three days ago is not seven days apart
            // from now, so the method returns true.
            int day = 7;
            if(!NetworkUtils2.isWifi(CoreContext.getContext())){
                // On mobile data this flag returns false at once, before any parsing.
                if(mobileNetworkExpired){
                    return false;
                }

                day = 2;// 非 wifi 时有效期为 2 天
            }

            try{
                // A new formatter is built on every call. A string that does not match yyyy-MM-dd
                // throws ParseException, which the catch below swallows, so the method returns
                // false.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(adCacheDate);
                // isToday matches the same calendar day even when fewer than 24 hours have passed,
                // so a date from today counts as valid under either window.
                return DateUtils.isToday(date.getTime()) || !NewsDateUtils.isAtLeastDaysApart(date.getTime(), System.currentTimeMillis(), day);
            } catch (ParseException e){
            }
        }
        return false;
    }

    /**
     * Both conditions are required, so a connected device on mobile data returns false.
     */
    public static boolean isAdAvailable(Context context) {
        return NetworkUtils.isConnected() && NetworkUtils2.isWifi(context);
    }

    /**
     * Each entry is treated as a cache key and deleted through CacheUtils. A null or empty list
     * does nothing.
     */
    public static void clearExpiredVideos(List<String> oldVideoUrls) {
        if (oldVideoUrls == null || oldVideoUrls.isEmpty()) return;
        for (String url : oldVideoUrls) {
            Logger.log("AdModel", "NR_AD: prefetchVideo clearExpiredVideos: " + url);
            CacheUtils.delete(url);
        }
    }

    /**
     * Every expose method follows this pattern: a null item or null ad info is dropped silently,
     * and an untimed event sends 0 as its number.
     */
    public static void exposePlayStart(AdItemBean adItem, String extraTag) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.PLAY_START, extraTag, 0);
    }
    /**
     * The single-argument overloads here and below pass an empty extra tag.
     */
    public static void exposePlayStart(AdItemBean adItem) {
        exposePlayStart(adItem, "");
    }

    public static void exposeContinue(AdItemBean adItem) {
        exposeContinue(adItem,"");
    }
    public static void exposeContinue(AdItemBean adItem, String extraTag) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.CONTINUE, extraTag, 0);
    }

    public static void exposeShow(AdItemBean adItem) {
        exposeShow(adItem,"");
    }

    public static void exposeShow(AdItemBean adItem, String extraTag) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.SHOW, extraTag, 0);
    }

    /**
     * Converts the zero-based pane index to the one-based key used by buildPaneKey, so index 0
     * reports "pane1". A negative index yields an empty tag, which reports a plain show.
     */
    public static void exposeShowPane(AdItemBean adItem, int paneIndex) {
        exposeShow(adItem, buildPaneKey(paneIndex + 1));
    }


    /**
     * playTime is in milliseconds and goes to the three-argument form unchanged.
     */
    public static void exposeVideoQuit(AdItemBean adItem,long playTime) {
        exposeVideoQuit(adItem,"",playTime);
    }

    /**
     * A negative interval is dropped. Otherwise milliseconds are truncated to whole seconds, so
     * 2500 becomes 2.
     */
    public static void exposeVideoQuit(AdItemBean adItem, String extraTag, long interval) {
        if (adItem == null || adItem.getAdInfo() == null || interval < 0) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.VIDEO_QUIT_INTERVAL,extraTag,interval/1000);
    }

    public static void exposePlayPause(AdItemBean adItem,long playTime) {
        exposePlayPause(adItem,"",playTime);
    }

    /**
     * Same conversion as the quit event: 1999 ms is sent as 1 second, and a negative value sends
     * nothing.
     */
    public static void exposePlayPause(AdItemBean adItem, String extraTag, long interval) {
        if (adItem == null || adItem.getAdInfo() == null || interval < 0) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.PLAY_PAUSE,extraTag,interval/1000);
    }

    public static void exposePlayEnd(AdItemBean adItem) {
        exposePlayEnd(adItem,"");
    }

    /**
     * A play end that also reports how long the ad played, in whole seconds.
     */
    public static void exposePlayComplete(AdItemBean adItem, long playTime) {
        // Truncation means a play time under 1000 ms reports 0. A negative time sends nothing.
        if (adItem == null || adItem.getAdInfo() == null || playTime < 0) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.PLAY_END, "", playTime / 1000);
    }

    /**
     * Reports the same PLAY_END action as exposePlayComplete, but with a caller tag and 0 in place
     * of a duration.
     */
    public static void exposePlayEnd(AdItemBean adItem,String extraTag) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.PLAY_END,extraTag,0);
    }

    public static void exposeSkipInterval(AdItemBean adItemBean,long time) {
        exposeSkipInterval(adItemBean,"",time);
    }

    /**
     * time is in milliseconds and is sent as whole seconds. A negative time sends nothing.
     */
    public static void exposeSkipInterval(AdItemBean adItemBean,String extraTag,long time) {
        if (adItemBean == null || adItemBean.getAdInfo() == null || time < 0) {
            return;
        }
        adItemBean.getAdInfo().expose(MonitorAction.SKIP_INTERVAL,extraTag,time / 1000);
    }

    /**
     * Unlike the other timed events, time is passed to expose without dividing by 1000, so it
     * arrives in whatever unit the caller uses.
     */
    public static void exposeCloseFubiao(AdItemBean adItemBean, String extraTag,long time) {
        if (adItemBean == null || adItemBean.getAdInfo() == null || time < 0) {
            return;
        }
        adItemBean.getAdInfo().expose(MonitorAction.CLOSE_FUBIAO,extraTag,time);
    }

    public static void exposeSeen(AdItemBean adItem) {
        exposeSeen(adItem,"");
    }
    /**
     * SEEN is an event separate from SHOW; callers decide when each one applies.
     */
    public static void exposeSeen(AdItemBean adItem, String extraTag) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.SEEN, extraTag, 0);
    }

    public static void exposeDownloadPause(AdItemBean adItem){
        exposeDownloadPause(adItem,"");
    }

    /**
     * The download-lifecycle events below (pause, install, open, finish, setup, restart, continue)
     * all send 0 with the caller's tag.
     */
    public static void exposeDownloadPause(AdItemBean adItem,String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.DOWNLOAD_PAUSE, extraTag, 0);
    }

    public static void exposeInstallCompletion(AdItemBean adItem){
        exposeInstallCompletion(adItem,"");
    }

    public static void exposeInstallCompletion(AdItemBean adItem,String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.INSTALL_COMPLETION, extraTag, 0);
    }

    public static void exposeDownloadOpen(AdItemBean adItem){
        exposeDownloadOpen(adItem,"");
    }

    public static void exposeDownloadOpen(AdItemBean adItem,String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.DOWNLOAD_OPEN, extraTag, 0);
    }

    public static void exposeClickCall(AdItemBean adItem){
        exposeClickCall(adItem,"");
    }

    /**
     * The click-call, click-form, click-detail and map events share the same null guards and send
     * 0.
     */
    public static void exposeClickCall(AdItemBean adItem, String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.CLICK_CALL, extraTag, 0);
    }

    public static void exposeClickForm(AdItemBean adItem){
        exposeClickForm(adItem,"");
    }

    public static void exposeClickForm(AdItemBean adItem, String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.CLICK_FORM, extraTag, 0);
    }

    public static void exposeClickDetail(AdItemBean adItem){
        exposeClickDetail(adItem,"");
    }

    public static void exposeClickDetail(AdItemBean adItem, String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.CLICK_DETAIL, extraTag, 0);
    }

    public static void exposeViewMapLbs(AdItemBean adItem){
        exposeViewMapLbs(adItem,"");
    }

    public static void exposeViewMapLbs(AdItemBean adItem, String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.VIEWMAP_LBS, extraTag, 0);
    }

    /**
     * Has no tagless overload. handleLandingActionBean2 calls it, with the options' tag, when an
     * external app or mini program opens.
     */
    public static void exposeCallApp(AdItemBean adItem, String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.CALLAPP, extraTag, 0);
    }

    public static void exposePlayStartAgain(AdItemBean adItem) {
        exposePlayStartAgain(adItem, "");
    }

    /**
     * Sends the same PLAY_START action as exposePlayStart. Only the method name differs, so both
     * look the same in reports.
     */
    public static void exposePlayStartAgain(AdItemBean adItem, String extraTag) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.PLAY_START, extraTag, 0);
    }

    public static void exposeClick(AdItemBean adItem) {
        exposeClick(adItem, "");
    }

    /**
     * handleLandingActionBean2 calls this after every landing path that reaches it, so one click
     * is recorded per handled landing.
     */
    public static void exposeClick(AdItemBean adItem, String extraTag) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.CLICK, extraTag, 0);
    }

    /**
     * Always sends an empty tag; there is no tagged variant.
     */
    public static void exposeFeedback(AdItemBean adItem) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.FEEDBACK, "", 0);
    }

    public static void exposeDownload(AdItemBean adItem) {
        exposeDownload(adItem, "");
    }

    public static void exposeDownload(AdItemBean adItem, String extraTag) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.DOWNLOAD, extraTag, 0);
    }

    public static void exposeDownloadFinish(AdItemBean adItem){
        exposeDownloadFinish(adItem,"");
    }

    public static void exposeDownloadFinish(AdItemBean adItem,String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.DOWNLOAD_FINISH, extraTag, 0);
    }

    public static void exposeDownloadSetup(AdItemBean adItem){
        exposeDownloadSetup(adItem,"");
    }

    public static void exposeDownloadSetup(AdItemBean adItem,String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.DOWNLOAD_SETUP, extraTag, 0);

    }

    public static void exposeDownloadRestart(AdItemBean adItem){
        exposeDownloadRestart(adItem,"");
    }

    public static void exposeDownloadRestart(AdItemBean adItem,String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.DOWNLOAD_RESTART, extraTag, 0);

    }

    public static void exposeDownloadContinue(AdItemBean adItem){
        exposeDownloadContinue(adItem,"");
    }

    public static void exposeDownloadContinue(AdItemBean adItem,String extraTag){
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().expose(MonitorAction.DOWNLOAD_CONTINUE, extraTag, 0);
    }

    /**
     * The reason list goes to the ad info as given. Only a null item or null ad info is filtered
     * here.
     */
    public static void reportFeedback2(AdItemBean adItem, List<AdFeedbackItem> feedbackReasons) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        adItem.getAdInfo().reportFeedback(feedbackReasons);
    }

    /**
     * Uses default options: empty tag, index 0, media type 0 and not muted.
     */
    public static void doLandingAction3(Context context, AdItemBean adItem) {
        doLandingAction2(context, adItem, new LandingOptions());
    }

    /**
     * Entry point for an ad with a single landing target. It checks the inputs and the landing
     * info, then delegates.
     */
    public static void doLandingAction2(Context context, AdItemBean adItem, LandingOptions options) {
        if (context == null || adItem == null) {
            Logger.log("AdModel", "doLandingAction()  数据为null ， return");
            return;
        }
        LandingInfo actionBean = adItem.getLandingInfo();
        if (actionBean == null) {
            Logger.log("AdModel", "doLandingAction()  actionBean为null ， return");
            return;
        }
        handleLandingActionBean2(context, adItem, options, actionBean);
    }

    /**
     * Tries three routes in order: the app router, then an external app or mini program, then an
     * in-app web page. Once a non-empty URL is reached, every route ends with handleSuccess set,
     * so the click is always reported and the item marked as clicked.
     */
    private static void handleLandingActionBean2(Context context, AdItemBean adItem, LandingOptions options, LandingInfo actionLinkBean) {
        if (context == null || adItem == null || options == null || actionLinkBean == null) {
            Logger.log("AdModel", "handleLandingActionBean() , 数据为null  ,return");
            return;
        }
        // An empty landing URL ends the method before any event is reported or the clicked flag is
        // set.
        String actionValue = actionLinkBean.getLandingUrl();
        if (TextUtils.isEmpty(actionValue)) {
            Logger.log("AdModel", "handleLandingActionBean() ,landingInfo.getLandingUrl()为null  ,return");
            return;
        }
        boolean handleSuccess = false;

        Bundle bundle = new Bundle();
        bundle.putBoolean("param_from_ad", true);
        // The router gets its own bundle marked as coming from an ad. If the router takes the URL,
        // none of the app or web fallbacks below run.
        if (NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface").handleUrl(context, actionValue, bundle)) {
            handleSuccess = true;
        }

        if (!handleSuccess) {
            Bundle landingBundle = new Bundle();
            // Media type 1 adds the ad's category, location and mute state to the bundle, which
            // the web page receives if the app route fails.
            if (options.mediaType == 1) {
                landingBundle.putString("video_ad_category", adItem.getCategory());
                landingBundle.putString("video_ad_location", adItem.getLocation());
                landingBundle.putBoolean("video_ad_mute", options.muted);
            }


            // Success here reports a call-app event first and then, at the end, a click event, so
            // an app launch produces both.
            if (tryOpenToApp(context, actionLinkBean, options, landingBundle)) {
                handleSuccess = true;
                exposeCallApp(adItem, options.extraTag);
            } else {
                // The web page is the final fallback and is treated as success without checking
                // whether the activity started.
                openLandingPage(context, actionLinkBean, options, landingBundle, actionValue);
                handleSuccess = true;
            }
        }
        if (handleSuccess) {
            exposeClick(adItem, options.extraTag);
        }

        // Set on every path past the empty-URL check, whichever route handled the click.
        adItem.getCustomParams().setClicked(true);
    }

    /**
     * Opens the sub-landing at options.index, which is zero-based, from the multi-landing list. A
     * missing list, an out-of-range index or a null entry logs and returns without reporting
     * anything.
     */
    public static void doMultiLandingAction2(Context context,AdItemBean adItem,LandingOptions options){
        if (context == null || adItem == null || adItem.getLandingInfo() == null) {
            Logger.log("AdModel", "doMultiLandingAction()  数据为null ， return");
            return;
        }
        List<AdItemBean.LandingInfo> actionList = adItem.getLandingInfo().getMultiLandingList();
        if(actionList == null || actionList.isEmpty() || options.index < 0 || options.index >= actionList.size()){
            Logger.log("AdModel", "doMultiLandingAction()  subActionList数据为null 或 index 越界 return ,index: " + options.index);
            return;
        }
        AdItemBean.LandingInfo actionBean = actionList.get(options.index);

        if (actionBean == null) {
            Logger.log("AdModel", "doMultiLandingAction()  index对应位置的actionBean 为null return ");
            return;
        }
        // Overwrites the caller's extraTag with the pane key, so index 0 is tagged "pane1". The
        // options object is changed in place.
        options.setExtraTag(buildPaneKey(options.index + 1));
        handleLandingActionBean2(context, adItem, options, actionBean);
    }

    /**
     * Adds the URL and ad flags to the bundle it is given, which may already hold video extras,
     * then starts the web page.
     */
    private static void openLandingPage(Context context, LandingInfo actionBean, LandingOptions options, Bundle bundle,String actionUrl){
        bundle.putString("param_url",actionUrl);
        bundle.putBoolean("param_from_ad",true);
        // Whether the landing info asks for the opener to close is passed on to the web page as
        // param_ad_close.
        bundle.putBoolean("param_ad_close", CollectionUtils.isNotNull(actionBean) && actionBean.isCloseOpener());
        // 广告页面一律不弹隐私协议弹窗
        bundle.putBoolean("show_privacy_dialog", false);


        Intent intent;

        // Media type 1 opens the media web fragment. Any other type opens the plain web fragment,
        // and only that branch applies the full-screen theme for immersive landings.
        if(options.mediaType == 1){
            intent = FragmentLauncher.createIntent(context, AdMediaWebFragment.class.getName(), "AdMediaWebFragment", bundle);
        } else {
            intent = FragmentLauncher.createIntent(context, BaseWebFragment.class.getName(), "BaseWebFragment", bundle);
            if(actionBean.isImmersive()){
                intent.putExtra("theme", FragmentLauncher.themeFullScreen);
            }
        }

        context.startActivity(intent);
    }

    /**
     * ToAppInfo type "1" means an app deep link and "2" means a mini program. Any other type, or a
     * missing type, returns false so the caller opens the web page.
     */
    private static boolean tryOpenToApp(Context mContext, LandingInfo landingInfo, LandingOptions options, Bundle bundle) {
        if (landingInfo == null || landingInfo.getToAppInfo() == null) {
            return false;
        }
        String openMode = landingInfo.getToAppInfo().getType();
        String path = landingInfo.getToAppInfo().getPath();

        if (TextUtils.isEmpty(openMode)) {
            return false;
        }

        if ("1".equals(openMode)) {
            // The whitelist lookup and the launch both use the ToAppInfo path; the landing URL is
            // kept only for the dialog's fallback page.
            return tryOpenApp(mContext, landingInfo, options, bundle, landingInfo.getLandingUrl(), path);
        } else if ("2".equals(openMode)) {
            return openWeixinMiniProgram(landingInfo.getToAppInfo());
        }
        return false;
    }

    /**
     * Looks up the path in the server whitelist. If the app is installed at or above the required
     * versionCode it launches directly. If it is installed but older, a confirmation dialog is
     * shown. Both cases return true. A missing match or an app that is not installed returns
     * false, which leads to the web page.
     */
    private static boolean tryOpenApp(Context mContext, LandingInfo landingInfo, LandingOptions options, Bundle bundle, String landingUrl, String path) {
        if (TextUtils.isEmpty(path))
            return false;

        AppInfoBean appInfo = findAppInfo(path);
        if (CollectionUtils.isNotNull(appInfo)) {

            String packageName = appInfo.getPackageName();
            PackageInfo packageInfo = SystemUtils.getPackageInfo2(packageName);
            boolean isInstalled = CollectionUtils.isNotNull(packageInfo);

            boolean verCheck = false;
            // For example, with a required versionCode of 100 and 99 installed, verCheck stays
            // false and the dialog path is taken.
            if (isInstalled && packageInfo.versionCode >= appInfo.getVersionCode()) {
                verCheck = true;
            }
            // Returning true for the dialog stops the caller from opening the web page at once;
            // the dialog's cancel button opens it instead.
            if (isInstalled && verCheck) {
                launchApp(mContext, path, packageName);
                return true;
            } else if (isInstalled) {
                showLeaveAppDialog(mContext, landingInfo, options, bundle, landingUrl, path, packageName);
                return true;
            }
        }
        return false;
    }

    /**
     * Tries a VIEW intent on the path first. If no activity handles it and a package name is
     * known, it falls back to the package's launch intent. Errors from startActivity are caught
     * and printed, so a failed launch does not reach the caller.
     */
    private static void launchApp(Context mContext, String path, String packageName) {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        boolean needLaunchApp = false;

        if (!SystemUtils.hasActivityToHandle(it)) {
            if (!TextUtils.isEmpty(packageName)) {
                needLaunchApp = true;
            }
        }

        if (needLaunchApp) {
            PackageManager pm = CoreContext.getContext().getPackageManager();
            // The leanback lookup runs first on API 21 and above. When that returns null, the
            // regular launcher intent is tried next.
            if (Build.VERSION.SDK_INT >= 21) {
                it = pm.getLeanbackLaunchIntentForPackage(packageName);
            }
            if (it == null) {
                it = pm.getLaunchIntentForPackage(packageName);
            }
        }

        if (it != null) {
            try {
                mContext.startActivity(it);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context must be a FragmentActivity because show casts it. The positive button launches
     * the app, and the negative button opens the landing page with the prepared bundle.
     */
    private static void showLeaveAppDialog(final Context context, final LandingInfo landingInfo, final LandingOptions options,
                                           final Bundle bundle, final String landingUrl, final String path, final String packageName) {
        // The title joins a fixed leave prompt with the localized app name.
        DialogFactory.createSimpleDialog()
                .setTitle("将离开" + context.getString(ResourceIds.StringIds.app_name))
                .setPositiveText(context.getString(ResourceIds.StringIds.app_open))
                .setNegativeText(context.getString(ResourceIds.StringIds.cancel))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
                        launchApp(context, path, packageName);
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
                        openLandingPage(context, landingInfo, options, bundle, landingUrl);
                        return false;
                    }
                })
                .show((FragmentActivity) context);
    }

    /**
     * Requires the host app package to be installed and a non-empty mini-program user name. The
     * path may be empty, and the program type is converted to an int by CollectionUtils.toInt.
     * Returns true once the launch is requested, whatever the launcher then does.
     */
    private static boolean openWeixinMiniProgram(ToAppInfo toAppInfo) {
        if (!SystemUtils.isPackageInstalled("com.tencent.mm")) {
            return false;
        }

        if (toAppInfo == null) {
            return false;
        }

        int type = CollectionUtils.toInt(toAppInfo.getPrgType());
        if (TextUtils.isEmpty(toAppInfo.getPrgUserName())) {
            return false;
        }
        WxMiniProgramLauncher.getInstance().launchMiniProgram(toAppInfo.getPrgUserName(), toAppInfo.getPath(), type);
        return true;
    }

    /**
     * Takes a one-based index: 3 gives "pane3". Zero or a negative index gives an empty key, which
     * means no pane tag.
     */
    private static String buildPaneKey(int index) {
        if (index <= 0)
            return "";
        return "pane" + String.valueOf(index);
    }

    /**
     * Returns null when the item or its landing info is missing.
     */
    public static String getLandingUrl2(AdItemBean adItem) {
        if (adItem == null || adItem.getLandingInfo() == null) {
            return null;
        }
        return adItem.getLandingInfo().getLandingUrl();
    }

    /**
     * The index is zero-based and bounds-checked. An out-of-range index, an empty list or a null
     * entry returns null rather than throwing.
     */
    public static String getMultiLandingUrl(AdItemBean adItem, int index) {
        if (adItem == null || adItem.getLandingInfo() == null) {
            return null;
        }
        List<AdItemBean.LandingInfo> list = adItem.getLandingInfo().getMultiLandingList();
        if (list == null || list.isEmpty() || index < 0 || index >= list.size()) {
            return null;
        }
        AdItemBean.LandingInfo info =  list.get(index);
        if (info == null) {
            return null;
        }
        return info.getLandingUrl();
    }

    public static ExtraAction getRightBottomAction(AdItemBean bean) {
        return getExtraActionAt(bean, RelatedActionLink.ActionShowPosition.ActionShowPositionRightBottom.getShowPosition());
    }

    /**
     * Converts the int position to the enum key used by the action map. Returns null for a null
     * bean or when the map check fails.
     */
    public static ExtraAction getExtraActionAt(AdItemBean bean, int pos) {
        if (bean == null) {
            return null;
        }
        Map<RelatedActionLink.ActionShowPosition, ExtraAction> map = bean.getActionGroups();
        if (!CollectionUtils.isNotNull((Object) map)) {
            return null;
        }

        return map.get(RelatedActionLink.ActionShowPosition.getActionShowPosition(pos));
    }

    /**
     * Returns a new list of the map's values, in the map's iteration order, so callers can change
     * the list without touching the bean.
     */
    public static List<ExtraAction> getExtraActions(AdItemBean bean) {
        if (bean == null) {
            return null;
        }
        Map<RelatedActionLink.ActionShowPosition, ExtraAction> map = bean.getActionGroups();
        if (!CollectionUtils.isNotNull((Object) map)) {
            return null;
        }
        return new ArrayList<ExtraAction>(map.values());
    }

    /**
     * A null action never matches, whatever the expected position.
     */
    public static boolean isActionAtPosition(int expectedPosition, ExtraAction action) {
        if (action == null) {
            return false;
        }
        return action.getPos() == expectedPosition;
    }

    /**
     * Returns the URL only when the action's type equals the requested type exactly. A null bean,
     * an empty type or a mismatch gives null.
     */
    public static String getActionUrl(ExtraAction bean, String type) {
        if (bean != null && !TextUtils.isEmpty(type)) {
            if (type.equals(bean.getActionType())) {
                return bean.getActionUrl();
            }
        }
        return null;
    }

    /**
     * The three getters below differ only in the fixed action type they request.
     */
    public static String getDownloadUrl(ExtraAction bean) {
        return getActionUrl(bean, "download");
    }

    public static String getClickCallUrl(ExtraAction bean) {
        return getActionUrl(bean, "click_call");
    }

    public static String getClickFormUrl(ExtraAction bean) {
        return getActionUrl(bean, "click_form");
    }


    /**
     * Returns -1 when no comments info exists, which callers can tell apart from a real count of
     * zero.
     */
    public static int getCommentsNum2(AdItemBean adItem) {
        if (adItem == null || adItem.getAdCommentsInfo() == null) {
            return -1;
        }
        return adItem.getAdCommentsInfo().getCommentsNum();
    }

    public static String getAvatarUrl(AdItemBean adItem) {
        if (adItem == null) {
            return null;
        }
        return adItem.getAvatar();
    }

    public static String getPostId2(AdItemBean adItem) {
        if (adItem == null || adItem.getAdCommentsInfo() == null) {
            return null;
        }
        return adItem.getAdCommentsInfo().getPostId();
    }

    /**
     * Uses the same -1 sentinel as getCommentsNum2 when comments info is missing.
     */
    public static int getSupportNum2(AdItemBean adItem) {
        if (adItem == null || adItem.getAdCommentsInfo() == null) {
            return -1;
        }
        return adItem.getAdCommentsInfo().getSupportNum();
    }

    /**
     * The item must be non-null. An extension value of "1" under "clip" maps to 6, and anything
     * else, including a missing key, maps to -1.
     */
    public static int getClipMode(AdItemBean adItem){
        String ret = adItem.getExtParam("clip");
        if("1".equals(ret)){
            return 6;
        }
        return -1;
    }

    /**
     * True only for the exact string "1"; the item must be non-null.
     */
    public static boolean isFullAd(AdItemBean adItem){
        return "1".equals(adItem.getExtParam("fullad"));
    }

    /**
     * Re-exposure on list slide is on only when "reexpo_strategy" equals "listslide_on".
     */
    public static boolean isListSlideReexpose(AdItemBean adItem){
        String ret = adItem.getExtParam("reexpo_strategy");
        return "listslide_on".equals(ret);
    }

    /**
     * Builds download info only from a "download" action that has a non-empty extension map.
     * Package and app names are copied as they are and may be null.
     */
    public static AdDownloadManageModel.AdDownloadInfo parseDownloadInfo(ExtraAction bean) {

        if (bean == null) {
            return null;
        }

        if (!"download".equals(bean.getActionType())) {
            return null;
        }

        Map<String, String> map = bean.getExtParam();

        if (map == null || map.size() == 0) {
            return null;
        }

        AdDownloadManageModel.AdDownloadInfo info = new AdDownloadManageModel.AdDownloadInfo();

        info.packageName = map.get("package_name");
        info.appName = map.get("app_name");
        try {
            // A malformed size such as "abc" throws NumberFormatException, and a missing key makes
            // Float.valueOf throw NullPointerException. The catch turns both into 0, while "12.5"
            // gives 12.5f.
            info.packageSize = Float.valueOf(map.get("package_size"));
        } catch (Exception e) {
            info.packageSize = 0f;
        }

        return info;
    }

    /**
     * Returns the first whitelist entry whose deeplink is a prefix of the given string, so the
     * order of the server list decides ties. No list, or no match, returns null.
     */
    public static AppInfoBean findAppInfo(String landingUrl) {
        List<AppInfoBean> list = ServerConfigManager2.getInstance().getInvokeAppWhiteList();

        if (CollectionUtils.isEmpty((Collection<?>) list)) {
            return null;
        }

        for (AppInfoBean bean : list) {
            if (CollectionUtils.isNotNull(bean)) {
                if (CollectionUtils.isNotNull(bean.getDeeplink())) {
                    if (matchesDeeplink(landingUrl, bean.getDeeplink()))
                        return bean;
                }
            }
        }
        return null;
    }

    /**
     * An empty landing string never matches; otherwise this is a plain prefix test.
     */
    private static boolean matchesDeeplink(String landingUrl, String deeplink) {
        if (TextUtils.isEmpty(landingUrl))
            return false;
        return landingUrl.startsWith(deeplink);
    }

    /**
     * A mutable fluent holder that AdHelper reads directly through its package-visible fields.
     * Each setter returns the same instance so calls can be chained.
     */
    public static class LandingOptions {
        String extraTag = "";
        /**
         * Zero-based index into the multi-landing list, used only by doMultiLandingAction2.
         */
        int index = 0;
        /**
         * A value of 1 selects the media web page and the video bundle extras; any other value
         * uses the plain web page.
         */
        int mediaType = 0;
        boolean muted = false;

        public LandingOptions setExtraTag(String extraTag) {
            this.extraTag = extraTag;
            return this;
        }

        public LandingOptions setIndex(int index) {
            this.index = index;
            return this;
        }

        public LandingOptions setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public LandingOptions setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }
    }

}
