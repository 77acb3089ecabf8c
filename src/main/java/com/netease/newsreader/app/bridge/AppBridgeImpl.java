/*
 * Implements AppBridge by forwarding each call to app code. The calls start screens and build
 * intents, supply web view top bars, menus and JavaScript objects, answer location and city
 * queries, and pass report, share and publish events on. The class keeps no fields; each call
 * reads state from the helpers it calls, and several return a new object every time.
 * thirdLoginChangeUserInfo and gotoApplicationSettings add FLAG_ACTIVITY_NEW_TASK when the
 * starting context may not be an Activity.
 */
package com.netease.newsreader.app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.net.freeflow.FreeFlowUtil;
import com.netease.newsreader.framework.util.JsonUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.newarch.view.topbar.TopBarItemsKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.location.LocationService;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.base.web.comment.WebCommentBridge;
import com.netease.nr.base.web.jsbridge.WebJsBridge;
import com.netease.nr.biz.audio.miniplayer.MiniPlayerController;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.city.NewarchSelectCityFragment;
import com.netease.nr.biz.fb.ReportFragment;
import com.netease.nr.biz.reader.follow.FollowListLoader;
import com.netease.nr.biz.reader.publish.PublishCallback;
import com.netease.nr.biz.reader.publish.ReaderPublishFragment;
import com.netease.nr.biz.reader.publish.ReaderPublishManager;
import com.netease.nr.biz.tie.rank.TieRankFragment;
import com.netease.nr.biz.update.AppUpdateHelper;
import com.netease.nr.phone.main.pc.MilkGuideModifyInfoFragment;
import com.netease.thirdsdk.SdkManager;
import com.netease.util.scheme.UrlRouter;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The app side's AppBridge, registered with the router under "common_router_interface"
 * (META-INF/com.netease.router/services). Each operation hands on to the app's own code.
 */
public class AppBridgeImpl implements AppBridge {

    @Override
    public void changeMiniPlayerState(int state) {
        // Hands the state unchanged to the shared MiniPlayerController instance.
        MiniPlayerController.getInstance().changeMiniPlayerState(state);
    }

    @Override
    public void checkAddFreeFlowJSInterface(WebView webview) {
        // The object is added only to a non-null web view and only while free flow is available;
        // otherwise the page finds no "freeflow" object.
        if (webview != null && FreeFlowUtil.isFreeFlowAvailable()) {
            webview.addJavascriptInterface(new Object() {
                // Without this annotation the method is not callable from JavaScript on current
                // Android versions; the page calls freeflow.queryFreeFlowStatus().
                @JavascriptInterface
                public void queryFreeFlowStatus() {
                    FreeFlowUtil.queryFreeFlowStatus();
                }
            }, "freeflow");
        }
    }

    @Override
    public void updateFabricAttri(String tokenRet) {
        SdkManager.reportHistoryPath(tokenRet);
    }

    @Override
    public void updateFabricPatchAttri(String tokenRet) {
        SdkManager.reportPatchInfo(tokenRet);
    }

    @Override
    public Intent getInstallApkIntent(Context context, String filePath) {
        return AppUpdateHelper.createInstallApkIntent(context, filePath);
    }

    /**
     * After a third-party login the user is offered the page to change head, nickname and the rest.
     */
    @Override
    public void thirdLoginChangeUserInfo() {
        Intent intent = MilkGuideModifyInfoFragment.createIntent(CoreContext.getContext());
        // The start goes through the application context from CoreContext, which is not an
        // Activity, so the new task flag is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CoreContext.getContext().startActivity(intent);
    }

    @Override
    public Intent getAudioIntent(Context context, String docId, String fromText, String from, boolean fromSub) {
        return NewsJumper.buildAudioPlayIntent(context, docId, fromText, from, fromSub);
    }

    @Override
    public void gotoApplicationSettings(Context context) {
        // The package: uri makes the system open this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // An Activity can start the screen in its own task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Object getCommentReply() {
        // Returns a new WebCommentBridge on each call; this form has no fragment or container,
        // unlike the overload that takes them.
        return new WebCommentBridge();
    }

    @Override
    public Request2 getRequestNOSToken(String fileType, int fileSize) {
        return RequestBuilder.buildEncryptedFileRequest(fileType, fileSize);
    }

    @Override
    public Object getCommentReply(Fragment fragment, ViewGroup viewGroup) {
        return new WebCommentBridge(fragment, viewGroup);
    }

    @Override
    public Object getTransparentWebViewBar(Fragment fragment, View.OnClickListener back, View.OnClickListener share) {
        return TopBarFactoryKt.createBackMoreBar(fragment, back, share);
    }

    /**
     * The raw Function1 is passed on as it is, which is why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object getWebViewBar(Fragment fragment, String defaultLeftClick, View.OnClickListener onClickListener, Function1 webViewMenuFactory) {
        return TopBarFactoryKt.createCommentBar(fragment, defaultLeftClick, onClickListener, webViewMenuFactory);
    }

    @Override
    public LocationInfo getCurrLocation() {
        // Goes through getLocationManager, so it uses whatever LocationService NRSupport holds at
        // the time of the call.
        return getLocationManager().getLocation();
    }

    @Override
    public void gotoReaderPublishPageByTargetId(Context context, String targetId, String source, String targetName) {
        NewsJumper.openReaderPublish(context, targetId, source, targetName);
    }

    @Override
    public void gotoReaderPublishPageByLinkUrl(Context context, String s) {
        ReaderPublishFragment.startByLinkUrl(context, s);
    }

    @Override
    public String[] getProvinceAndCity() {
        BeanCity city = CityHelper.getCurrentCity(false);
        // Always two entries, province then city name, or two nulls when no current city is known.
        return city == null ? new String[2] : new String[]{city.getProvince(), city.getName()};
    }

    @Override
    public Intent getSelectCityIntent(FragmentActivity ctx) {
        return FragmentLauncher.createIntent(ctx, NewarchSelectCityFragment.class.getName(),
                NewarchSelectCityFragment.class.getSimpleName(), null);
    }

    /**
     * The current city as the page's location callback takes it: a JSON object, or "" when none is known.
     */
    @Override
    public String getCityInfo() {
        BeanCity city = CityHelper.getCurrentCity(false);
        if (city == null) {
            // The escaped return is the two-character JSON literal "", not an empty Java string,
            // so the text stays valid JSON in both cases.
            return "\"\"";
        }
        // Gives {"province":..., "city":...}; a HashMap fixes no key order, which JSON readers
        // ignore.
        Map<String, String> map = new HashMap<>();
        map.put("province", city.getProvince());
        map.put("city", city.getName());
        return JsonUtils.toJson(map);
    }

    @Override
    public boolean handleUrl(Context context, String url, Bundle extras) {
        return UrlRouter.openUrl(context, url, extras);
    }

    /**
     * A url a web page wants to open, routed to the app's own screen when one matches; the object is
     * the page's fragment (or a context).
     */
    @Override
    public boolean handler(String name, Object object) {
        // A Fragment yields its activity, which is null when the fragment is not attached. A
        // Context is used as it is, and anything else gives null, which is passed to
        // UrlRouter.open unchanged.
        Context context = object instanceof Fragment ? ((Fragment) object).getActivity()
                : object instanceof Context ? (Context) object : null;
        return UrlRouter.open(context, name);
    }

    @Override
    public LocationService getLocationManager() {
        return NRSupport.getInstance().getLocation();
    }

    @Override
    public void gotoMyRank(Context context) {
        // The fragment's class name fills both the class argument and the name argument of the
        // launcher intent.
        context.startActivity(FragmentLauncher.createIntent(context, TieRankFragment.class.getName(),
                TieRankFragment.class.getName(), null));
    }

    /**
     * Callers hand the page's url and title.
     */
    @Override
    public void gotoReport(Context context, String userId, String userIcon) {
        // userIcon is passed second, and userId both fourth and fifth, with a fixed source label
        // third; the remaining arguments are null and false.
        ReportFragment.launch(context, userIcon, "网页", userId, userId, null, false, false);
    }

    /**
     * Callers hand the share platform and the tail of the shared url.
     */
    @Override
    public void sendShareEvent(String shareId, String shareType) {
        // Sends a fixed "web" source, shareType as the second argument and shareId as the fourth;
        // the other slots are null.
        GalaxyEventSender.sendShareEvent("web", shareType, null, shareId, null);
    }

    @Override
    public void setPublishListener(Context context) {
        // Only a FragmentActivity can host the publish callback; any other context leaves the
        // current listener in place.
        if (context instanceof FragmentActivity) {
            ReaderPublishManager.getInstance().setPublishListener(new PublishCallback((FragmentActivity) context));
        }
    }

    @Override
    public Object createStatusPresenter() {
        // Returns a new FollowListLoader for each caller.
        return new FollowListLoader();
    }

    /**
     * The web page's js kit (WebActionCallback) is nr.base.web.jsbridge.WebJsBridge, which is left
     * out of the build; without it the page has none.
     */
    @Override
    public Object getSchemeJsKit() {
        return new WebJsBridge();
    }

    @Override
    public Function1 getDefaultWebViewMenu(View.OnClickListener onShareMenuClickListener) {
        // Returns the more-button initializer from TopBarItemsKt, built around the given share
        // click listener.
        return TopBarItemsKt.createMoreButtonInit(onShareMenuClickListener);
    }
}
