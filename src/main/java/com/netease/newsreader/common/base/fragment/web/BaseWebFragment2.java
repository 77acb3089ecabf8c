/*
 * Extends a web-view fragment with a two-way bridge between page scripts and native features.
 * Pages call in through a JavaScript interface object registered as "extra" and through custom URL
 * schemes caught in shouldOverrideUrl. Native code answers by loading "javascript:" URLs that call
 * page functions such as __newsapp_login_done. After each page load, onPageLoaded resets the
 * per-page comment and shake state and injects a script that reads marker elements and calls
 * __newsapp_init. Sharing is a round trip: share() seeds default fields, the page script fills
 * them through _newsapp_show_snsselectfragment, and provideArguments turns them into a channel
 * bundle. The arguments Bundle holds menu flags written by putArgument and read by the bottom
 * menu.
 */
package com.netease.newsreader.common.base.fragment.web;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.TokenToTicketBean;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.bean.CancelAccountFlowParamBean;
import com.netease.newsreader.common.account.flow.failure.LogoutFailure;
import com.netease.newsreader.common.account.fragment.base.TransferFragment;
import com.netease.newsreader.common.account.anim.AccountSessionHelper;
import com.netease.newsreader.common.account.anim.LoginRequests;
import com.netease.newsreader.common.account.manager.accountverify.AccountVerifyManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.AccountVerifyArgs;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.fragment.BaseDialogActionBean;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.web.bridge.WebActionCallback;
import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.environment.FileNameUtils;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.sns.ui.base.BaseActionMenuDialogWithShare;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.snap.ImageSize;
import com.netease.newsreader.common.utils.snap.SaveViewSnapTask;
import com.netease.newsreader.common.utils.ui.WaitingTask;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.location.LocationCallback;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.location.LocationService;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.sensor.GyroscopeManager;
import com.netease.newsreader.support.utils.sensor.ShakeDetector;
import com.netease.newsreader.support.utils.sensor.SoundLevelMeter;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.resource.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class BaseWebFragment2 extends BaseWebFragment1 implements View.OnClickListener, EpayCallBack,
        BaseActionMenuDialogWithShare.ActionClickListener<String>, SnsSelectFragment.ShareArgsProvider,
        LocationCallback, ShareCallbackRegistry.ShareCompleteListener, GyroscopeManager.GyroscopeListener, ShakeDetector.ShakeListener {
    /**
     * Created on first use by startDecibel and set back to null by stopDecibel, so a non-null
     * value means sampling is running; updateDecibel stops its loop once this is null.
     */
    private SoundLevelMeter decibelManager;

    /**
     * Read from argument "param_from_newspage_activity" in onCreate, which overwrites any earlier
     * value; when true, isTopBarVisible returns false and both createWebViewBar and
     * createWebViewMenu return null.
     */
    public boolean fromNewsPage = false;

    /**
     * Built in onCreate but only listening after the page calls __newsapp_shake_start; onShake
     * unregisters it after each shake, and onDestroy removes the listener and unregisters it.
     */
    private ShakeDetector shakeManager;
    private LocationService locationManager;
    /**
     * Created on demand by startGyro and set back to null by stopGyro and onDestroy, so each start
     * after a stop builds a fresh manager.
     */
    private GyroscopeManager gyroManager;

    /**
     * Either the fragment's own arguments or a new empty Bundle, so it is non-null after onCreate;
     * putArgument writes menu flags into it and the menu click listener passes it to
     * showBottomMenu.
     */
    private Bundle arguments;
    // 消息处理器
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is bound to the main looper, so loadUrlDelayed may post from any thread.
            // Message what 0 carries a URL string in obj, which is loaded only when it is
            // non-empty and a web view exists. onDestroy removes pending what-0 messages and nulls
            // the field.
            if (msg.what == 0) {
                String url = (String) msg.obj;
                if (!TextUtils.isEmpty(url) && getWebView() != null) {
                    getWebView().loadUrl(url);
                }
            }
        }
    };
    /**
     * Holds at most one running image save: startImageDownload cancels the previous task before
     * starting another, and onDestroyView cancels the current one.
     */
    private DownloadImageTask downloadTask;

    /**
     * Set by __newsapp_request_location and cleared by the first onLocated that follows. Location
     * updates the page did not ask for are ignored, and each request yields at most one
     * __newsapp_location call.
     */
    private boolean isLocationPending;
    /**
     * First taken from AppBridge in onAttach, then replaced in onViewCreated by one built for this
     * fragment and its reply container. shareMenuRunnable, onApplyTheme and the runnable in
     * __newsapp_update_comment all call it directly, so they require one of those lookups to have
     * produced a handler.
     */
    private WebActionHandler commentReplyHandler = null;

    /**
     * Obtained from AppBridge in onAttach; the alarm, payment and network-request bridge methods
     * in Js call it directly and require it to be set.
     */
    private WebActionCallback schemeJsKit = null;

    /**
     * Becomes true only when __newsapp_init receives shake "true" and is cleared on every page
     * load. It gates both registering the shake detector and forwarding a shake to the page.
     */
    private boolean isShakeEnabled;

    /**
     * URL of the last finished page. It is the default share link, the cookie source for payment,
     * the value checked before _newsapp_request_param runs, and the source of the share-event
     * tail.
     */
    private String currentUrl;
    /**
     * Set at page finish from argument "param_title", else the web view title, then overwritten by
     * non-empty share text from __newsapp_init. share() does nothing while it is empty, and
     * shareMenuRunnable enables the "menu_share" flag only when it is non-empty.
     */
    private String pageTitle;
    private String commentBoardId;
    private String commentReplyId;
    private String commentDocId;
    private String pkId;
    private String pkGroup;
    /**
     * pkFlag is true when the fourth pk segment is exactly "0". The share fields that follow are
     * seeded by share(), overwritten by _newsapp_show_snsselectfragment and read by
     * provideArguments.
     */
    private boolean pkFlag;
    // 分享的标题
    private String shareTitle;
    // 分享的图片
    private String shareImageUrl;
    // 分享的url
    private String shareWebUrl;
    // 微信分享的图片
    private String shareThumbUrl;
    // 微信分享用到的标题
    private String shareWxTitle;
    // 微信分享用到的副标题
    private String shareWxDigest;

    public static final String TAG = "BaseWebFragment2";

    /**
     * Builds an ACTION_VIEW intent and starts it only if SystemUtils reports an activity to handle
     * it. It returns true only when startActivity returned normally; an unhandled URL or a thrown
     * exception gives false.
     */
    public static boolean openExternalUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (SystemUtils.hasActivityToHandle(intent)) {
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Exposes the same listener the top bar receives, so an outside button opens the bottom menu
     * with this fragment's argument flags.
     */
    public View.OnClickListener getMenuClickListener() {
        return menuClickListener;
    }

    /**
     * Back first walks the web view's own history; goBack2 from the parent runs only when there is
     * no web view or no earlier page.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getWebView() != null && getWebView().canGoBack()) {
                getWebView().goBack();
            } else {
                goBack2();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The bridge is looked up by service name each time. The instanceof checks leave the
        // fields untouched when the bridge is null or returns another type.
        AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
        if (appBridge != null && appBridge.getCommentReply() instanceof WebActionHandler) {
            commentReplyHandler = (WebActionHandler) appBridge.getCommentReply();
        }

        if (appBridge != null && appBridge.getSchemeJsKit() instanceof WebActionCallback) {
            schemeJsKit = (WebActionCallback) appBridge.getSchemeJsKit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing arguments Bundle is replaced by an empty one, so the flag reads and
        // putArgument below can rely on a non-null Bundle.
        arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        fromNewsPage = arguments.getBoolean("param_from_newspage_activity", false);

        // 初始化摇一摇管理器
        shakeManager = new ShakeDetector(getActivity());
        shakeManager.addListener(this);
        AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
        LocationService locationService = appBridge.getLocationManager();
        if (appBridge != null && locationService instanceof LocationService) {
            locationManager = locationService;
        }
        if (locationManager != null) {
            // Registering here lets onLocated receive refreshes started by
            // __newsapp_request_location; onDestroy removes the callback.
            locationManager.addCallback(this);
        }
        // The share-complete registry is static, so this registration outlives the view; onDestroy
        // removes it so onComplete stops reaching a destroyed fragment.
        ShareCallbackRegistry.addCompleteListener(this);
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean isLogined) {
                if (isLogined) {
                    login(null);
                }
            }
        });
        // The EventBus finds onEvent(EpayEvent) by its method name, so payment results can arrive
        // by event as well as through result(); onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container may be absent, since findViewById returns null; the bridge then receives
        // null and the handler from onAttach is kept unless the bridge returns a new
        // WebActionHandler.
        View replyContainer = findReplyContainer(view);
        AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
        if (appBridge != null) {
            Object reply = appBridge.getCommentReply(this, (ViewGroup) replyContainer);
            if (reply instanceof WebActionHandler) {
                commentReplyHandler = (WebActionHandler) reply;
            }
        }
    }

    /**
     * Subclasses override this when their layout puts the reply area under another id.
     */
    protected View findReplyContainer(View view) {
        return view.findViewById(R.id.reply_container);
    }

    @Override
    public void onDestroyView() {
        // Pending share-menu work, the sound-level loop and any image save are all stopped before
        // the parent tears down the view, because each of them touches the view or web view.
        getHandler().removeCallbacks(shareMenuRunnable);
        stopDecibel();
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Every listener added in onCreate or by the page is removed here. Nulling gyroManager and
        // messageHandler makes any later stopGyro or loadUrlDelayed call a no-op.
        if (shakeManager != null) {
            shakeManager.removeListener(this);
            shakeManager.unregister();
        }
        if (locationManager != null) {
            locationManager.removeCallback(this);
        }
        ShareCallbackRegistry.removeCompleteListener(this);
        if (gyroManager != null) {
            gyroManager.removeListener(this);
            gyroManager.unregister();
            gyroManager = null;
        }
        EventBus.getDefault().unregister(this);
        if (messageHandler != null) {
            messageHandler.removeMessages(0);
            messageHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Posted from __newsapp_init so its UI work runs through getHandler() instead of on the
     * JavaScript bridge thread. It returns early if the view is gone, then publishes the
     * "menu_share" flag and passes the current board and doc ids to the reply handler.
     */
    private final Runnable shareMenuRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() == null) {
                return;
            }
            putArgument("menu_share", !TextUtils.isEmpty(pageTitle));
            commentReplyHandler.onUrlChanged(commentBoardId, commentDocId);
        }
    };

    /**
     * updateDecibel reposts this runnable every 70 ms, so the two form a sampling loop that only
     * stopDecibel or a missing view ends.
     */
    private final Runnable decibelRunnable = new Runnable() {
        @Override
        public void run() {
            updateDecibel();
        }
    };

    protected boolean isTopBarVisible() {
        return !fromNewsPage;
    }

    @Override
    protected void configureWebSettings(WebView webView) {
        super.configureWebSettings(webView);

        // Registering the object as "extra" is what every injected script tests with window.extra
        // before calling back, so pages without the interface see no call.
        webView.addJavascriptInterface(new Js(), "extra");
        AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
        if (appBridge != null) {
            // The bridge may attach its own JavaScript interface to the same web view.
            appBridge.checkAddFreeFlowJSInterface(getWebView());
        }
    }

    public class Js {
        @JavascriptInterface
        public void __newsapp_init(String shareText, String shareImage, String boardId,
                                   String replyId, String docId, String shake) {
            // Only non-empty arguments overwrite fields, so the empty strings the onPageLoaded
            // script sends for missing elements keep values from the arguments or the page title.
            if (!TextUtils.isEmpty(shareText)) {
                BaseWebFragment2.this.pageTitle = shareText;
            }

            if (!TextUtils.isEmpty(boardId)) {
                BaseWebFragment2.this.commentBoardId = boardId;
            }

            if (!TextUtils.isEmpty(replyId)) {
                BaseWebFragment2.this.commentReplyId = replyId;
            }

            if (!TextUtils.isEmpty(docId)) {
                BaseWebFragment2.this.commentDocId = docId;
            }

            // Only the exact string "true" enables shake; the page is then told it is ready
            // through __newsapp_shake_ready, and may call __newsapp_shake_start.
            if ("true".equals(shake)) {
                BaseWebFragment2.this.isShakeEnabled = true;
                WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_shake_ready();})()");
            }

            // Removing before posting keeps at most one pending share-menu update when the page
            // calls init several times in quick succession.
            getHandler().removeCallbacks(shareMenuRunnable);
            getHandler().post(shareMenuRunnable);
        }

        @JavascriptInterface
        public void __newsapp_update_comment(String boardId, String replyId, String docId) {
            // Called back by the script that handleCommentUrl injects. As in init, empty values
            // keep the previous ids.
            if (!TextUtils.isEmpty(boardId)) {
                BaseWebFragment2.this.commentBoardId = boardId;
            }

            if (!TextUtils.isEmpty(replyId)) {
                BaseWebFragment2.this.commentReplyId = replyId;
            }

            if (!TextUtils.isEmpty(docId)) {
                BaseWebFragment2.this.commentDocId = docId;
            }

            if (getWebView() != null) {
                getWebView().post(new Runnable() {

                    @Override
                    public void run() {
                        commentReplyHandler.onShare(commentBoardId, commentDocId, commentReplyId, pkId, pkGroup, pkFlag);
                    }

                });
            }
        }

        @JavascriptInterface
        public String __newsapp_encrypt(String json) {
            // Returns "" when there is no activity or no input. If the JSON has a "userid" field
            // it must equal the logged-in user id, so {"userid":"a"} while logged in as "b" gives
            // "". JSON without that field, or input that fails to parse, still reaches the
            // encryption below.
            if (getActivity() == null || TextUtils.isEmpty(json)) {
                return "";
            }

            try {
                JSONObject jobj = new JSONObject(json);
                if (jobj.has("userid")) {
                    String jsonUserId = jobj.getString("userid");
                    String localUserId = CommonManager.getInstance().getAccountManager().getData()
                            .getUserId();
                    if (TextUtils.isEmpty(localUserId) || !localUserId.equals(jsonUserId)) {
                        return "";
                    }
                }
            } catch (Exception e) {
                // ignore
            }

            return Encrypt.getEncryptedParams(json);
        }

        @JavascriptInterface
        public String __newsapp_encrypt_type(String json, String type) {
            // Same user-id check as __newsapp_encrypt but without the activity check. Type
            // "finance" selects mode 2, "underpants" selects mode 3, and any other type, including
            // null, uses 0.
            if (TextUtils.isEmpty(json)) {
                return "";
            }

            try {
                JSONObject jobj = new JSONObject(json);
                if (jobj.has("userid")) {
                    String jsonUserId = jobj.getString("userid");
                    String localUserId = CommonManager.getInstance().getAccountManager().getData()
                            .getUserId();
                    if (TextUtils.isEmpty(localUserId) || !localUserId.equals(jsonUserId)) {
                        return "";
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            int encryType = 0;
            if ("finance".equals(type)) {
                encryType = 2;
            }else if("underpants".equals(type)){
                encryType = 3;
            }
            return Encrypt.getEncryptedParams(json, encryType);
        }

        @JavascriptInterface
        public String __newsapp_deviceid() {
            // Returns "" once the fragment is detached; otherwise it returns the id from
            // SystemUtils.getGalaxyId.
            if (getActivity() == null) {
                return "";
            }

            return SystemUtils.getGalaxyId();
        }

        @JavascriptInterface
        public void __newsapp_shake_start() {
            // Starts listening only after the page has opted in through init; since onShake
            // unregisters, each start yields at most one __newsapp_shake.
            if (isShakeEnabled && shakeManager != null) {
                shakeManager.register();
            }
        }

        @JavascriptInterface
        public void __newsapp_shake_stop() {
            if (shakeManager != null) {
                shakeManager.unregister();
            }
        }

        @JavascriptInterface
        public void __newsapp_request_location() {
            // The pending flag is set before refresh so the update that refresh produces is
            // forwarded. Without a location manager the page never gets an answer.
            if (locationManager != null) {
                isLocationPending = true;
                locationManager.refresh();
            }
        }

        @JavascriptInterface
        public void _newsapp_show_snsselectfragment(final String tag, String title, String img,
                                                    String url, String thumb, String wxtitle, String wxDigest) {
            // Title, image and link arrive URL-encoded and are decoded. A missing link with an
            // image sets the link to "" for an image-only share; with neither, the currentUrl
            // seeded by share() stays. The thumb is decoded even when empty, and a decode failure
            // skips the rest of this block.
            try {
                if (!TextUtils.isEmpty(title)) {
                    shareTitle = UrlUtils.decode(title);
                }
                if (!TextUtils.isEmpty(img)) {
                    shareImageUrl = UrlUtils.decode(img);
                }
                if (!TextUtils.isEmpty(url)) {
                    shareWebUrl = UrlUtils.decode(url);
                } else {
                    if (!TextUtils.isEmpty(img)) {
                        shareWebUrl = "";
                    }
                }
                shareThumbUrl = UrlUtils.decode(thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The chat title and digest are stored as given, without decoding, and only when
            // non-empty.
            if (!TextUtils.isEmpty(wxtitle)) {
                shareWxTitle = wxtitle;
            }

            if (!TextUtils.isEmpty(wxDigest)) {
                shareWxDigest = wxDigest;
            }

            // shareToSns shows dialogs, so it is posted to the web view's thread with the tag the
            // page echoed back.
            if (getWebView() != null) {
                getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        shareToSns(tag);
                    }
                });
            }
        }

        /**
         * These alarm methods pass the page's values to the bridge kit, together with the web view
         * so the kit can answer the page itself.
         */
        @JavascriptInterface
        public void _newsapp_alarm_dialog(String title, String content, String okTxt, String cancelTxt, boolean isSingle) {
            schemeJsKit.scheduleTimedPush(getContext(), getWebView(), title, content, okTxt, cancelTxt, isSingle);
        }

        @JavascriptInterface
        public void _newsapp_alarm_check(String id) {
            schemeJsKit.checkAlarm(getWebView(), id);
        }

        @JavascriptInterface
        public void _newsapp_alert_update(String id, String displayType, String title, String des,
                                                  String btnName, String url, String btnUrl, int interval) {

            schemeJsKit.addRepeatAlarm(getWebView(), id, displayType, title, des, btnName, url, btnUrl,interval);
        }

        @JavascriptInterface
        public void _newsapp_alert_remove(String id) {
            schemeJsKit.addAlarm(getWebView(), id);
        }

        @JavascriptInterface
        public void __newsapp_nepay_param(String orderId, String signature) {
            String cookie = "";
            if (getWebView() != null) {
                cookie = CookieManager.getInstance().getCookie(currentUrl);
            }

            schemeJsKit.payWithEpay(getActivity(), cookie, orderId, signature, BaseWebFragment2.this);
        }

        @JavascriptInterface
        public void _newsapp_request_param(String type, String reqId) {
            // The request is dropped silently unless WebUrlUtils.isTrustedUrl accepts the last
            // finished page URL; in that case the page gets no reply.
            if (!WebUrlUtils.isTrustedUrl(currentUrl)) {
                return;
            }
            schemeJsKit.sendNetRequest(getWebView(), type, reqId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1002 is the request code used by handleLocation("switch"). City info is sent for any
        // result code, so a cancelled picker still reports the stored city.
        if (requestCode == 1002) {
            sendLocationInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View view) {
        super.onApplyTheme(themeApplier, view);
        // Keeps the comment reply UI in step with the fragment theme; it requires a reply handler
        // to be set.
        commentReplyHandler.applySkin(themeApplier);
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        Logger.d(TAG, "webview onPagefinished.start");
        super.onPageLoaded(view,url);
        // The title argument takes priority, falling back to the loaded page's title or "" without
        // a view; __newsapp_init may still replace it with page share text.
        pageTitle = getArguments() != null ? getArguments().getString("param_title") : null;
        if(TextUtils.isEmpty(pageTitle)){
            pageTitle = view != null ? view.getTitle() : "";
        }

        currentUrl = url;

        // Clearing per-page state keeps a previous page's comment ids and shake opt-in out of this
        // page; the script below refills them only if this page has the marker elements.
        commentBoardId = null;
        commentReplyId = null;
        commentDocId = null;

        isShakeEnabled = false;

        if (view != null) {
            // Missing marker elements leave empty strings, which __newsapp_init ignores. The
            // callback happens only when window.extra exists, so the comment ids stay cleared on
            // pages loaded without the interface.
            view.loadUrl(
                    "javascript:(function(){"
                            + "var shareText='';"
                            + "var shareImg='';"
                            + "var boardid='';"
                            + "var replyid='';"
                            + "var docid='';"
                            + "var shake='';"
                            + "var ele=document.getElementById('__newsapp_sharetext');"
                            + "if(ele){shareText=ele.innerHTML;}"
                            + "ele=document.getElementById('__newsapp_sharephotourl');"
                            + "if(ele){shareImg=ele.innerHTML;}"
                            + "ele=document.getElementById('__newsapp_comment');"
                            + "if(ele){boardid=ele.getAttribute('boardid');replyid=ele.getAttribute('replyid');docid=ele.getAttribute('docid');}"
                            + "ele=document.getElementById('__newsapp_shake');"
                            + "if(ele){shake=ele.getAttribute('shake');}"
                            + "if (window.extra){window.extra.__newsapp_init(shareText, shareImg, boardid, replyid, docid, shake);}"
                            + "})()");

            // Back and forward availability is stored through putArgument, which also dispatches
            // the updated Bundle.
            putArgument("menu_prev", view.canGoBack());
            putArgument("menu_next", view.canGoForward());
        }
        // Any sound-level sampling started by the previous page stops at each page finish.
        stopDecibel();
        Logger.d(TAG, "webview onPagefinished.finish");
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (getActivity() == null) {
            return true;
        }

        if (hasPrefix(url, "share://")) {
            share(url.replaceFirst("share://", ""));
            return true;
        } else if (hasPrefix(url, "comment://")) {
            if (getActivity() != null) {
                handleCommentUrl(url);
            }
            return true;
        } else if (hasPrefix(url, "userinfo://")) {
            sendUserInfo();
            return true;
        } else if (hasPrefix(url, "login://")) {
            login(url.replaceFirst("login://", ""));
            return true;
        } else if (hasPrefix(url, "loginredirectdone://")) {
            onLoginRedirectDone();
            return true;
        } else if (hasPrefix(url, "updateprofile://")) {
            handleUpdateProfile();
            return true;
        } else if (hasPrefix(url, "uploadimage://")) {
            onUploadImage(url);
            return true;
        } else if (hasPrefix(url, "uploadvideo://")) {
            onUploadVideo(url);
            return true;
        } else if (hasPrefix(url, "downloadimage://")) {
            downloadImage(url);
            return true;
        } else if (hasPrefix(url, "startdecibel://")) {
            startDecibel();
            return true;
        } else if (hasPrefix(url, "stopdecibel://")) {
            stopDecibel();
            return true;
        } else if (hasPrefix(url, "location://")) {
            handleLocation(url.replaceFirst("location://", ""));
            return true;
        } else if (hasPrefix(url, "startgyro://")) {
            startGyro();
            return true;
        } else if (hasPrefix(url, "stopgyro://")) {
            stopGyro();
            return true;
        } else if (hasPrefix(url, "cancelaccount://")) {
            cancelAccount();
            return true;
        } else if (hasPrefix(url, "verifyphone://")) {
            handleVerifyPhone(url);
            return true;
        } else if (NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface").handler(url, this)) {
            return true;
        }
        return false;
    }

    /**
     * Subclasses return true to stop injectLoginRedirect from acting on a given redirect value,
     * empty values included.
     */
    protected boolean shouldInterceptUrl(String url) {
        return false;
    }

    /**
     * The match is case-sensitive and rejects null or empty URLs.
     */
    private boolean hasPrefix(String url, String prefix) {
        return !TextUtils.isEmpty(url) && url.startsWith(prefix);
    }

    private void handleCommentUrl(String url) {
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }

        // The page is asked to resend the current comment ids through __newsapp_update_comment;
        // that script runs later, while the pk parsing below happens at once.
        webView.loadUrl("javascript:(function(){"
                + "ele=document.getElementById('__newsapp_comment');"
                + "if(ele){boardid=ele.getAttribute('boardid');replyid=ele.getAttribute('replyid');docid=ele.getAttribute('docid');}"
                + "if (window.extra){window.extra.__newsapp_update_comment(boardid, replyid, docid);}})()");

        // comment://pk/{pkid}/{group}/{isfirsttime}/
        String[] urlInfo = url.split("//");
        if (urlInfo.length > 1 && DataUtils.isNotEmpty(urlInfo[1])) {
            String[] segs = urlInfo[1].split("/");
            if (segs.length > 3 && "pk".equals(segs[0])) {
                pkId = segs[1];
                pkGroup = segs[2];
                this.pkFlag = segs[3].equals("0");
            }
        }
    }

    private void handleVerifyPhone(String url) {
        // An empty phone answers __newsapp_verifyphone_done(false) at once; otherwise the verify
        // screen's success flag is formatted by %s into true or false.
        String phone = url.replace("verifyphone://", "");
        if (TextUtils.isEmpty(phone)) {
            loadUrlInView(String.format("javascript:(function(){__newsapp_verifyphone_done(%s);})()", false));
        } else {
            AccountVerifyArgs args = new AccountVerifyArgs()
                    .phone(phone);
            AccountRouter.startVerifyForResult(BaseWebFragment2.this, args, new TransferFragment.OnResultCallback() {
                @Override
                public void onResult(boolean success, Intent data) {
                    loadUrlInView(String.format("javascript:(function(){__newsapp_verifyphone_done(%s);})()", success));
                }
            });
        }
    }


    private void cancelAccount() {
        // Cancellation uses the last verified phone and the current user id. Success logs out and
        // then reports (true, ''); a failure goes through LogoutFailureHandler, and its message is
        // placed inside single quotes as the second argument.
        AccountFlows2.cancelAccount().start(
                getLifecycle(),
                new CancelAccountFlowParamBean(
                        AccountVerifyManager.INSTANCE.getLastVerifyPhone(),
                        CommonManager.getInstance().getAccountManager().getData().getUserId()),
                "cancelAccount",
                new AccountFlow.ResultCallback2<Void>() {
                    @Override
                    public void onSuccess2(Void aVoid) {
                        AccountSessionHelper.logout();
                        loadUrlInView(String.format("javascript:(function(){__newsapp_cancelaccount_done(%s, '%s');})()", true, ""));
                    }

                    @Override
                    public void onFailure2(FlowResult.FlowFailure flowFailure) {
                        new LogoutFailure.LogoutFailureHandler(new LogoutFailure.LogoutFailureHandler.LogoutFailureCallback() {
                            @Override
                            public void onLogoutFailure(String error) {
                                loadUrlInView(String.format("javascript:(function(){__newsapp_cancelaccount_done(%s, '%s');})()", false, error));
                            }
                        }).handle(flowFailure);
                    }
                });
    }


    protected void downloadImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The file name is a millisecond timestamp, "_", and the URL's file name. A ".jpg" is
        // added unless it already ends in .jpg, .png or .gif, so "<millis>_photo.webp" becomes
        // "<millis>_photo.webp.jpg".
        String name = System.currentTimeMillis() + "_" + FileNameUtils.getFileName(url);
        if (!name.endsWith(".jpg") && !name.endsWith(".png") && !name.endsWith(".gif")) {
            name += ".jpg";
        }
        String imageUrl = url.replace("downloadimage://", "");
        try {
            // Only the scheme prefix is removed before UTF-8 decoding; the page later gets back
            // the original url string, prefix included, so it can match the reply to its request.
            imageUrl = URLDecoder.decode(imageUrl, "UTF-8");

            SaveViewSnapTask task = new SaveViewSnapTask(getActivity(), imageUrl, name,
                    new SaveViewSnapTask.OnSnapSavedListener() {
                        @Override
                        public void onSaved(SaveViewSnapTask snapTask, String imageSrc, String path) {
                            // A callback after the activity finishes is dropped. Otherwise success
                            // means a non-empty saved path.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_download_image_done("
                                    + !TextUtils.isEmpty(path) + ", '" + url + "');})()");
                        }
                    });

            // The loading indicator is turned off and the image is saved to the album.
            Bundle bundle = new Bundle();
            bundle.putBoolean(WaitingTask.KEY_SHOW_LOADING, false);
            task.putParams(bundle);
            task.setSaveToAlbum(true);

            // Width is the screen width and height Integer.MAX_VALUE, so height never limits the
            // decode; cropping is turned on only for .gif URLs.
            ImageSize imageSize = new ImageSize();
            imageSize.setWidth(SystemUtils.getScreenWidth());
            imageSize.setHeight(Integer.MAX_VALUE);

            imageSize.setCropped(imageUrl.endsWith(".gif"));

            task.setSizeOption(imageSize);
            task.exec();
        } catch (Exception e) {
            e.printStackTrace();
            WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_download_image_done(false, '" + url + "');})()");
        }
    }

    @Override
    public boolean handleEvent(int event, IEventData data) {
        // Event 201 starts a share and event 202 reloads. Every event also reaches the parent, and
        // the parent's result is returned.
        if (event == 201) {
            share(null);
        } else if (event == 202) {
            refreshPage();
        }
        return super.handleEvent(event, data);
    }

    @Override
    public void result(EpayEvent event) {
        onEvent(event);
    }

    public void onEvent(EpayEvent event) {
        if (event == null) {
            return;
        }
        // Only biztype 1 is forwarded. On success desp is inserted as a script expression, so JSON
        // text arrives as an object; on failure JSONObject.quote turns it into a string literal.
        if (event.biztype == 1) {
            if (event.isSucc) {
                WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_nepay_done(true, "+event.desp + ");})()");
            } else {
                WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_nepay_done(false, "+JSONObject.quote(event.desp) + ");})()");
                Logger.d(TAG, "RET_CODE_PAY_FAIL , msg = " + event.desp);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Both buttons send a
     * sendAppDap event with the URL's scheme plus "://": "1" for open and "0" for cancel. Open may
     * also finish the host activity.
     */
    public void showLeaveAppDialog(final String url, final boolean finishAfter, final String packageName) {

        DialogFactory.createSimpleDialog()
                .setTitle("将离开" + getString(R.string.app_name))
                .setPositiveText(getString(R.string.app_open))
                .setNegativeText(getString(R.string.cancel))
                .setListener(new SimpleDialogListener() {
                    //点击确定，跳转至
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        openThirdPartyApp(url, packageName);
                        GalaxyEventSender.sendAppDap(Uri.parse(url).getScheme() + "://", "1", true);
                        if (finishAfter) {
                            finishActivity();
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        GalaxyEventSender.sendAppDap(Uri.parse(url).getScheme() + "://", "0", true);
                        return false;
                    }
                }).setTargetFragment(this, 0).setCancelable(false).show(getActivity());
    }

    public boolean openThirdPartyApp(String url, String packageName) {
        // Returns false for a missing or finishing activity. The URL intent is tried first; if
        // nothing handles it and a package name is given, the package's launch intent is used,
        // which the platform returns as null when the package is absent. True only when
        // startActivity returned normally.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        if (!SystemUtils.hasActivityToHandle(intent) && !TextUtils.isEmpty(packageName)) {
            intent = CoreContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        }

        if (intent != null) {
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private void handleUpdateProfile() {
        if (getView() == null) {
            return;
        }

        // Runs only while the view exists and starts the profile refresh flow tied to this
        // lifecycle; nothing is reported back to the page from here.
        AccountFlows2.readProfile().start(getLifecycle(), null, null);
    }

    @Override
    public void onClick(View v) {
        // Only the view with id share reacts; it starts the same share flow as event 201.
        if (v.getId() == R.id.share) {
            share(null);
        }
    }

    private void startImageDownload(String url) {
        // Reached from bottom-menu action 4 with the page URL captured when the menu opened. It
        // needs a live web view and cancels any earlier task first.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebView webView = getWebView();
        if (webView != null) {
            if (downloadTask != null) {
                downloadTask.cancel(true);
                downloadTask = null;
            }
            downloadTask = new DownloadImageTask(getActivity(), url);
            CompatHelper.getExecutor().execute((android.os.AsyncTask) downloadTask);
        }
    }

    /**
     * Being a static nested class, the task holds no hidden reference to the fragment; it runs
     * through the compat executor, downloads in the background and reports by toast.
     */
    private static class DownloadImageTask extends WaitingTask {
        private final String url;

        protected Object onBackground(Void[] params) {
            return runInBackground(params);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((File) result);
        }

        /**
         * The waiting message uses the activity's "wait" string; the activity must be non-null
         * here.
         */
        private DownloadImageTask(FragmentActivity activity, String url) {
            super(activity);

            Bundle bundle = new Bundle();
            bundle.putString(KEY_WAIT_MSG, activity.getString(R.string.wait));
            putParams(bundle);

            this.url = url;
        }

        /**
         * Only lowercase ".jpg" and ".png" count; ".gif" and query-suffixed URLs give null. The
         * result decides both whether the menu offers saving and whether runInBackground copies
         * the file.
         */
        public static String getImageSuffix(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (url.endsWith(".jpg")) {
                return ".jpg";
            } else if (url.endsWith(".png")) {
                return ".png";
            }

            return null;
        }

        /**
         * The image manager's download().get() blocks this background thread until the file is
         * cached, and any error returns null. The file is copied to the download folder only when
         * getImageSuffix accepts the URL; if the copy throws, the cached file itself is returned.
         * For other suffixes null is returned, and showResult reports failure.
         */
        protected File runInBackground(Void... args) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            File tempFile;
            File newFile = null;
            try {
                File file = CommonManager.getInstance().getImageManager()
                        .load(CommonManager.getInstance().getImageManager().getRequestManager(), url, false)
                        .download().get();
                String filename = file == null ? null : file.getAbsolutePath();
                tempFile = TextUtils.isEmpty(filename) ? null : new File(filename);
            } catch (Exception e) {
                return null;
            }

            try {
                if (tempFile != null && tempFile.exists() && !TextUtils.isEmpty(getImageSuffix(url))) {
                    newFile = new File(FilePathProvider.getDownPicDir() + FileNameUtils.getFileName(url));
                    CacheUtils.copyFile(tempFile.toString(), newFile.toString());
                }
            } catch (Exception e) {
                newFile = tempFile;
            }

            return newFile;
        }


        /**
         * The parent's post-execute runs first. A media-scan broadcast makes an existing file
         * visible to gallery apps before the success toast; exceptions here are swallowed so a
         * failed toast cannot crash the callback.
         */
        protected void showResult(File file) {
            super.onPostExecute(file);

            try {
                if (file != null && file.exists()) {
                    Uri uri = CacheUtils.getFileUri(file);
                    if (uri != null) {
                        getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                    ToastHelper.showTextRes(getAppContext(), R.string.biz_pic_download_successed);
                } else {
                    ToastHelper.showTextRes(getAppContext(), R.string.biz_pic_download_failed);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Either immersive or hide-nav argument switches to the bridge's transparent bar, which
        // gets both the back and menu listeners; otherwise the standard bar is built.
        if (getArguments() != null && (getArguments().getBoolean("param_top_bar_immersive", false)
                || getArguments().getBoolean("param_top_hidenav", false))) {
            return (FragmentTopBar) NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface").getTransparentWebViewBar(this, backClickListener, menuClickListener);
        } else {
            return createWebViewBar();
        }
    }

    /**
     * Returns null when the top bar is hidden. The standard bar starts with an empty title and the
     * default menu built below.
     */
    protected FragmentTopBar createWebViewBar() {
        if (!isTopBarVisible()) {
            return null;
        }

        return (FragmentTopBar) NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface")
                .getWebViewBar(this, "", backClickListener, createWebViewMenu());
    }

    protected Function1<? super TopBarBuilder, Unit> createWebViewMenu() {
        if (!isTopBarVisible()) {
            return null;
        }
        return NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface")
                .getDefaultWebViewMenu(menuClickListener);
    }

    /**
     * The field Bundle is passed, not a fresh copy, so the menu sees the prev, next and share
     * flags stored by putArgument.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBottomMenu(arguments);
        }
    };

    /**
     * Does nothing once detached.
     */
    public void finishActivity() {
        if (getActivity() == null) {
            return;
        }

        getActivity().finish();
    }

    public void refreshPage() {
        WebView webView = getWebView();
        if (webView != null) {
            // Stopping first abandons any load still running before the page reloads.
            webView.stopLoading();
            webView.reload();
        }
    }

    private void openCurrentUrlExternal() {
        WebView webView = getWebView();
        if (webView != null) {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Uses the web view's current URL, which can differ from currentUrl while a new
                // page is loading.
                openExternalUrl(getActivity(), url);
            }
        }
    }

    private void reportCurrentPage() {
        WebView webView = getWebView();
        if (webView != null) {
            String url = webView.getUrl();
            // Sends the current URL and title to the bridge's report screen; the URL may be null
            // before any load.
            NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface").gotoReport(getContext(), url, webView.getTitle());
        }
    }

    //点击分享后处理逻辑
    public boolean share(String tag) {
        // Needs a page title and a web view. Defaults (page title, a fixed icon, currentUrl) are
        // set first so the share still has content if the page lacks marker elements. The tag is
        // inserted in quotes, so null becomes the string 'null'. True means the script was issued,
        // not that a share happened.
        if (TextUtils.isEmpty(pageTitle)) {
            return false;
        }
        WebView webView = getWebView();
        if (webView == null) {
            return false;
        }

        shareTitle = pageTitle;
        shareImageUrl = "http://img.newsapp.example/m/newsapp/shareicon.png";
        shareWebUrl = currentUrl;
        shareThumbUrl = null;
        shareWxTitle = pageTitle;
        shareWxDigest = pageTitle;
        // The thumb, title and digest elements are read only inside the block guarded by
        // __newsapp_sharewxurl, so pages without that element send empty chat fields and the
        // defaults above stay.
        webView.loadUrl(
                "javascript:(function(){"
                        + "shareTag='" + tag + "';"
                        + "shareText='';"
                        + "shareImg='';"
                        + "shareUrl='';"
                        + "shareThumbUrl='';"
                        + "shareTitle='';"
                        + "shareDigest='';"
                        + "var ele=document.getElementById('__newsapp_sharetext');"
                        + "if(ele){shareText=ele.innerHTML;}"
                        + "ele=document.getElementById('__newsapp_sharephotourl');"
                        + "if(ele){shareImg=ele.innerHTML;}"
                        + "ele=document.getElementById('__newsapp_sharewxurl');"
                        + "if(ele){shareUrl=ele.innerHTML;"
                        + "ele=document.getElementById('__newsapp_sharewxthumburl');"
                        + "if(ele){shareThumbUrl=ele.innerHTML;}"
                        + "ele=document.getElementById('__newsapp_sharewxtitle');"
                        + "if(ele){shareTitle=ele.innerHTML;}"
                        + "ele=document.getElementById('__newsapp_sharewxtext');"
                        + "if(ele){shareDigest=ele.innerHTML;}}"
                        + "if (window.extra){window.extra._newsapp_show_snsselectfragment(shareTag, shareText, shareImg, shareUrl, shareThumbUrl, shareTitle, shareDigest);}"
                        + "})()");


        return true;
    }

    private void shareToSns(String tag) {
        FragmentActivity activity = getActivity();
        // Requires an activity, a web view and a non-empty shareTitle. The "onekeyshare" tag only
        // refreshes the share fields, because showBottomMenu shows its own share row.
        if (!(activity == null || getWebView() == null || TextUtils.isEmpty(shareTitle))) {
            if ("onekeyshare".equals(tag)) {
                return;
            }
            // A tag that maps to a platform shares straight to it with this fragment as argument
            // provider; any other tag opens the picker without e-mail types, which also asks this
            // fragment for its bundle.
            String platform = ShareChannelManager.getPlatformFromCode(tag);
            if (!TextUtils.isEmpty(platform)) {
                SnsShareHelper.share(activity, platform, null, this, null);
            } else {
                new SnsSelectFragment.ShareDialogBuilder() {
                    @Override
                    public Bundle provideArguments(DialogFragment shareSelect, String type) {
                        return BaseWebFragment2.this.provideArguments(shareSelect, type);
                    }
                }.useTypesWithoutEmail().setTitle(getActivity().getString(R.string.biz_sns_normal_share)).setTargetFragment(this).show((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity());
            }
        }
    }

    public void login(String type) {
        // Logged out, it opens the login screen. Type "onlynetease" hides third-party options, and
        // the page title is added to the source label. A failed or cancelled login calls
        // __newsapp_login_canceled; a success reaches loadLoginToken through the login observer
        // set in onCreate.
        if (getActivity() == null) {
            return;
        }
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            String title = getArguments() != null ? getArguments().getString("param_title") : "";
            AccountLoginArgs args = new AccountLoginArgs()
                    .galaxyLoginPageFrom(String.format("浏览器_%s", title))
                    .hideThirdLogin("onlynetease".equals(type));
            AccountRouter.startLoginForResult(BaseWebFragment2.this, args, false, new TransferFragment.OnResultCallback() {
                @Override
                public void onResult(boolean success, Intent data) {
                    if (!success) {
                        notifyLoginCanceled();
                    }
                }
            });
        } else {
            loadLoginToken();
        }
    }

    private void loadLoginToken() {
        // Asks for a ticket for the "param_url" argument. A null response or an error both pass ""
        // on, so the page is always told login finished, with or without a redirect.
        ConfigRequest<TokenToTicketBean> request = LoginRequests.
                requestTicketLogin(getUrlArgument(), isTokenRequired(),
                        new ResponseListener<TokenToTicketBean>() {
                            @Override
                            public void onResponse(int requestType, TokenToTicketBean responseData) {
                                String token = responseData != null ? responseData.getToken() : "";
                                injectLoginRedirect(token);
                            }

                            @Override
                            public void onError(int requestType, VolleyError error) {
                                injectLoginRedirect("");
                            }
                        });
        if (request == null) {
            injectLoginRedirect("");
        } else {
            sendRequest(request);
        }
    }

    // 是否需要携带用户的token
    protected boolean isTokenRequired() {
        return false;
    }

    private void injectLoginRedirect(String redirectUrl) {
        if (shouldInterceptUrl(redirectUrl)) {
            return;
        }
        if (TextUtils.isEmpty(redirectUrl)) {
            onLoginRedirectDone();
        } else {
            String js = String.format(
                    "var iframe = document.createElement('iframe');"
                            + " iframe.id='__newsapp_loginredirect';"
                            + "iframe.style.display = 'none';"
                            + " iframe.src = '%s';"
                            + " document.body.appendChild(iframe);"
                            + "iframe.onload = iframe.onreadystatechange =function(){setTimeout(function(){document.body.removeChild(iframe)});location.href='loginredirectdone://';};",
                    redirectUrl);
            WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){" + js + "})()");
        }
    }

    protected String getUrlArgument() {
        // Gives null, not "", when the argument is missing or empty, and that is what the ticket
        // request receives.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String urlArg = bundle.getString("param_url");
            if (!TextUtils.isEmpty(urlArg)) {
                return urlArg;
            }
        }
        return null;
    }

    private void onLoginRedirectDone() {
        // Requires a page to be loaded. Cookies are synced before the page is told, so requests it
        // makes next carry the new session; sync errors are ignored so the notification still goes
        // out.
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(webView.getUrl())) {
            return;
        }
        try {
            CookieSyncManager.createInstance(CoreContext.getContext());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            // ignore
        }
        notifyLoginDone();
    }

    private void sendUserInfo() {
        if (getActivity() == null) {
            return;
        }
        // A logged-out user gives "", so the page function is called with no argument.
        String userInfo = buildUserInfo();
        WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_userinfo_done(" + userInfo + ");})()");
    }

    protected void onUploadVideo(String uploadVideoUrl) {
        //在这个类中无具体实现
    }

    protected void onUploadImage(String uploadImageUrl) {
        //在这个类中无具体实现
    }

    /**
     * Returns "" when no user id is stored. Each optional part starts by closing the previous
     * string value, and the ending adds the final quote and brace. Name u1, nickname N, level 3,
     * point 10, margin 0, no head or title, not third-party gives
     * {"name":"u1","nickname":"N","level":"3","point":10,"margin":0,"loginType":"netease"}.
     */
    public static String buildUserInfo() {
        String loginStatus = CommonManager.getInstance().getAccountManager().getData()
                .getUserId();
        String userinfo = "";
        if (!TextUtils.isEmpty(loginStatus)) {
            String nick = CommonManager.getInstance().getProfileManager().getData().getShowNickname();
            String head = CommonManager.getInstance().getProfileManager().getData().getHead();
            String level = String.valueOf(CommonManager.getInstance().getProfileManager().getData().getLevel());
            String point = String.valueOf(CommonManager.getInstance().getProfileManager().getData().getPoint());
            String margin = String.valueOf(CommonManager.getInstance().getProfileManager().getData().getMargin());
            String title = CommonManager.getInstance().getProfileManager().getData().getTitle();
            String odSource = CommonManager.getInstance().getAccountManager().getData()
                    .getLoginType();
            String loginType = null;
            // Accounts that are not third-party are "netease". Others are tested against the QQ,
            // Sina and Weixin checks in that order, and "other" is the fallback.
            if (!CommonManager.getInstance().getAccountManager().getData()
                    .isThirdPartyLogin()) {
                loginType = "netease";
            } else if (SnsShareHelper.isQq(odSource)) {
                loginType = "qq";
            } else if (SnsShareHelper.isSina(odSource)) {
                loginType = "sina";
            } else if (SnsShareHelper.isWeixin(odSource)) {
                loginType = "wechat";
            } else {
                loginType = "other";
            }

            userinfo = "{\"name\":\"" + escapeJson(loginStatus)
                    + (TextUtils.isEmpty(nick) ? "" : "\",\"nickname\":\"" + escapeJson(nick))
                    + (TextUtils.isEmpty(head) ? "" : "\",\"head\":\"" + escapeJson(head))
                    + (TextUtils.isEmpty(level) ? "" : "\",\"level\":\"" + level)
                    + (TextUtils.isEmpty(point) ? "" : "\",\"point\":" + point)
                    + (TextUtils.isEmpty(margin) ? "" : ",\"margin\":" + margin)
                    + (TextUtils.isEmpty(loginType) ? "" : ",\"loginType\":\"" + loginType)
                    + (TextUtils.isEmpty(title) ? "" : "\",\"title\":\"" + escapeJson(title)) + "\"}";
        }
        return userinfo;
    }

    // 转义字符串值，使其可安全放入JSON字符串中
    private static String escapeJson(String value) {
        // quote adds surrounding quotes and escapes the content; dropping the first and last
        // character leaves only the escaped body, so a"b becomes a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    private void handleLocation(String type) {
        // "current" sends the stored city at once. "switch" opens the bridge's city picker with
        // request code 1002, whose result onActivityResult turns into the same reply. Other types
        // are ignored.
        if (getView() == null || TextUtils.isEmpty(type)) {
            return;
        }

        if ("current".equals(type)) {
            sendLocationInfo();
        } else if ("switch".equals(type)) {
            AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            startActivityForResult(appBridge.getSelectCityIntent(getActivity()), 1002);
        }
    }

    private void sendLocationInfo() {
        if (getView() == null) {
            return;
        }
        AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
        // The bridge's city string is inserted as the script argument unchanged.
        String json = appBridge.getCityInfo();
        WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_location_done(" + json + ");})()");
    }

    @Override
    public Bundle provideArguments(DialogFragment shareSelect, String type) {
        // Only the last 37 characters of the current URL go with the share event; a 50-character
        // URL sends characters 13 to 49, and shorter URLs are sent whole.
        if (!TextUtils.isEmpty(currentUrl)) {
            String url = currentUrl;
            if (url.length() > 37) {
                url = url.substring(url.length() - 37);
            }
            NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface").sendShareEvent(type, url);
        }
        return buildShareBundle(shareSelect, type, shareTitle, shareImageUrl, shareWebUrl, shareThumbUrl, shareWxTitle, shareWxDigest);
    }

    /**
     * Returns null without a web view or when both title and digest are empty. share_content is
     * set only when the page title differs from title; a chat-type channel later rechecks it
     * against the digest. The picture is the image, else the thumb. Each channel group then adds
     * its own keys on top.
     */
    public Bundle buildShareBundle(DialogFragment shareSelect, String type, String title, String img, String url, String thumb, String wxTitle, String wxDigest) {
        WebView webView = getWebView();
        if (webView == null) {
            return null;
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(wxDigest)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("share_title", TextUtils.isEmpty(wxTitle) ? webView.getTitle() : wxTitle);
        if (webView.getTitle() != null && !webView.getTitle().equals(title)) {
            bundle.putString("share_content", TextUtils.isEmpty(wxDigest) ? title : wxDigest);
        }
        String thumbUrl = TextUtils.isEmpty(img) ? thumb : img;
        if (!TextUtils.isEmpty(thumbUrl)) {
            bundle.putString("share_pic", thumbUrl);
        }
        if (SnsShareHelper.isWeixin(type) || SnsShareHelper.isYixin(type) || "dashen_friend".equals(type) || SnsShareHelper.isLianxin(type)) {
            if (webView.getTitle() != null && !webView.getTitle().equals(wxDigest)) {
                bundle.putString("share_content", TextUtils.isEmpty(wxDigest) ? title : wxDigest);
            }
            // The link goes under a channel-specific key in a nested "share_other" Bundle, which
            // is attached even when the link is empty.
            Bundle other = new Bundle();
            if (!TextUtils.isEmpty(url)) {
                if (SnsShareHelper.isYixin(type)) {
                    other.putString("share_www_url", url);
                } else if ("dashen_friend".equals(type)) {
                    other.putString("dashen_web_url", url);
                } else {
                    other.putString("weixin_web_url", url);
                }
            }
            bundle.putBundle("share_other", other);
        } else if (SnsShareHelper.isQq(type)) {
            // When the page title equals the share title no separate description is passed. A
            // missing link falls back to a fixed default page URL, and ShareBundleBuilder returns
            // the bundle that replaces the current one.
            if (!TextUtils.isEmpty(webView.getTitle()) && webView.getTitle().equals(title)) {
                bundle = ShareBundleBuilder.buildPlatformShareBundle(getActivity(), type, wxTitle, null, thumbUrl, TextUtils.isEmpty(url) ? "http://m.newsapp.example/newsapp/" : url, bundle);
            } else {
                String content = bundle.getString("share_content");
                bundle = ShareBundleBuilder.buildPlatformShareBundle(getActivity(), type, wxTitle, TextUtils.isEmpty(content) ? title : content, thumbUrl, TextUtils.isEmpty(url) ? "http://m.newsapp.example/newsapp/" : url, bundle);
            }
            // With no link but a picture, this becomes an image share: type 5, the image URL and
            // force_img. For qzone the image URL is also the target.
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(thumbUrl)) {
                bundle.putInt("req_type", 5);
                bundle.putString("imageUrl", thumbUrl);
                bundle.putBoolean("force_img", true);
                if ("qzone".equals(type)) {
                    bundle.putString("targetUrl", thumbUrl);
                }
            }
        } else if (SnsShareHelper.isSina(type) || "dashen_timeline".equals(type)) {
            // The digest replaces a missing title. The Sina text is title, space and link, and is
            // kept only up to 140 characters: a 130-character title plus a 20-character link is
            // 151, so the title alone is used. dashen_timeline always uses the title alone.
            StringBuilder content;
            if (TextUtils.isEmpty(title)) {
                title = wxDigest;
            }
            content = new StringBuilder(title);
            content.append(" ").append(url);
            if ("dashen_timeline".equals(type)) {
                bundle.putString("share_content", title);
            } else if (content.length() <= 140) {
                bundle.putString("share_content", content.toString());
            } else {
                bundle.putString("share_content", title);
            }
        } else if ("ydnote".equals(type)) {
            bundle.putString("share_wap_url", url);
            bundle.putBoolean("sns_share_url_use_original", true);
        } else if ("more".equals(type)) {
            bundle.putString("share_content", ShareChannelManager.getShareMoreText(getContext(), R.string.biz_sns_share_more_text_prefix_web, title));
            bundle.putString("share_wap_url", url);
            bundle.putBoolean("sns_share_url_use_original", true);
        }
        // Any non-empty link is also recorded as content type 6 with the link as key, whatever the
        // channel.
        if (!TextUtils.isEmpty(url)) {
            bundle.putInt("share_content_type", 6);
            bundle.putString("share_content_key", url);
        }
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = getWebView();
        if (webView != null) {
            String url = webView.getUrl();
            // Only the exact live-page URL from UrlConfig is reloaded on resume; other pages keep
            // their state.
            if (UrlConfig.LIVE_PAGE_URL.equals(url)) {
                webView.reload();
            }
        }
    }

    @Override
    public void onShake() {
        // Shakes reach the page only after it opted in through init. The detector is unregistered
        // after any shake, so the page must call __newsapp_shake_start again for the next one.
        if (isShakeEnabled) {
            WebViewUtils.loadUrlSafely(getWebView(), "javascript:__newsapp_shake()");
        }
        if (shakeManager != null) {
            shakeManager.unregister();
        }
    }

    @Override
    public void onLocated(LocationInfo location) {
        // Keys are written as unquoted object keys. Latitude 30.5 and longitude 120.1 give
        // javascript:__newsapp_location({latitude:30.5,longitude:120.1}); a null location calls
        // __newsapp_location() with no argument.
        if (!isLocationPending) {
            return;
        }
        isLocationPending = false;
        StringBuilder json = new StringBuilder();
        json.append("javascript:__newsapp_location(");
        if (location != null) {
            json.append("{");
            json.append("latitude:").append(location.latitude);
            json.append(",longitude:").append(location.longitude);
            json.append("}");
        }
        json.append(")");
        WebViewUtils.loadUrlSafely(getWebView(), json.toString());
    }

    /**
     * 分享回调
     */
    @Override
    public void onComplete(String platform) {
        // The platform name is not passed on; the page only learns that a share finished, and
        // nothing happens without a web view.
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:if(__newsapp_share_done)__newsapp_share_done()");
    }

    public void notifyLoginCanceled() {
        // Called when the login screen returns without success.
        WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_login_canceled();})()");
    }

    private void notifyLoginDone() {
        // Sends the same user-info JSON as sendUserInfo, built after the cookie sync in
        // onLoginRedirectDone.
        if (getActivity() == null) {
            return;
        }
        String userInfo = buildUserInfo();
        WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_login_done(" + userInfo + ");})()");
    }

    // gyro
    private void startGyro() {
        // Needs a live view. The manager is created on first use; if it is still not registered
        // after register, the page hears __newsapp_gyro_not_available.
        if (getView() == null) {
            return;
        }
        if (gyroManager == null) {
            gyroManager = new GyroscopeManager(getActivity());
        }
        gyroManager.addListener(this);
        gyroManager.register();

        if (!gyroManager.isRegistered()) {
            WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_gyro_not_available();})()");
        }
    }

    private void stopGyro() {
        // Removing, unregistering and nulling means a later startGyro builds a new manager.
        if (gyroManager != null) {
            gyroManager.removeListener(this);
            gyroManager.unregister();
            gyroManager = null;
        }
    }

    @Override
    public void onRotationChanged(float yaw, float pitch, float roll) {
        // Ignores updates after the view or the manager is gone. The three floats are joined by
        // Java string conversion, giving for example __newsapp_update_gyro(1.5,-0.25,0.0).
        if (getView() == null || gyroManager == null) {
            return;
        }
        WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_update_gyro(" + yaw + "," + pitch + "," + roll + ");})()");
    }

    // decibel
    private void startDecibel() {
        // Needs a live view; the first sample is sent at once, and updateDecibel keeps the loop
        // going.
        if (getView() == null) {
            return;
        }
        if (decibelManager == null) {
            decibelManager = new SoundLevelMeter();
        }
        decibelManager.start();

        updateDecibel();
    }

    private void updateDecibel() {
        if (getView() == null || decibelManager == null) {
            return;
        }
        // Removing before reposting keeps a single pending runnable. With a 70 ms delay the page
        // receives about 14 levels per second (1000 / 70 ≈ 14.3).
        getHandler().removeCallbacks(decibelRunnable);
        decibelManager.sample();
        float decibelLevel = decibelManager.getLevel();

        WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_update_decibel(" + decibelLevel + ");})()");
        getHandler().postDelayed(decibelRunnable, 70L);
    }

    private void stopDecibel() {
        // Safe to call when sampling never started; onPageLoaded and onDestroyView both rely on
        // that.
        if (decibelManager != null) {
            decibelManager.stop();
            decibelManager = null;
        }
        getHandler().removeCallbacks(decibelRunnable);
    }

    private void showBottomMenu(Bundle bundle) {
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        ArrayList<BaseDialogActionBean> data = new ArrayList<BaseDialogActionBean>();
        // Action ids are 1 refresh, 3 report, 2 open in browser and 4 save image, and
        // onActionClick uses the same numbers.
        data.add(BaseDialogActionBean.createCommentDialogBean(1,
                getString(R.string.base_bottom_menu_refresh), R.drawable.news_webview_action_refresh_icon));
        data.add(BaseDialogActionBean.createCommentDialogBean(3,
                getString(R.string.base_bottom_menu_report), R.drawable.news_webview_action_report_icon));

        boolean hasPrev = bundle != null ? bundle.getBoolean("menu_prev", false) : false;
        boolean hasNext = bundle != null ? bundle.getBoolean("menu_next", false) : false;

        // The browser entry shows unless the Bundle explicitly sets "menu_browser" to false, and
        // also when there is no Bundle.
        if (bundle == null || bundle.getBoolean("menu_browser", true)) {
            data.add(BaseDialogActionBean.createCommentDialogBean(2,
                    getString(R.string.base_bottom_menu_browser), R.drawable.news_webview_action_brower_icon));
        }
        // Saving is offered only when the current URL itself ends in .jpg or .png.
        if (!TextUtils.isEmpty(DownloadImageTask.getImageSuffix(webView.getUrl()))) {
            data.add(BaseDialogActionBean.createCommentDialogBean(4,
                    getString(R.string.base_bottom_menu_save_img), R.drawable.news_base_menu_download));
        }

        // Refreshes the share fields from the page for the menu's share row; the "onekeyshare" tag
        // stops shareToSns from opening a second picker.
        share("onekeyshare");

        // The page URL is the menu's data, so action 4 downloads the URL shown when the menu
        // opened.
        new BaseActionMenuDialogWithShare.ShareDialogBuilder<String>()
                .withActions(data)
                .withData(webView.getUrl())
                .withActionListener(this)
                .withShareListener(this)
                .withTargetFragment(this)
                .show((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity());

    }

    @Override
    public void onActionClick(int action, View component, String data) {
        // Unknown action ids are ignored.
        switch (action) {
            case 1:
                refreshPage();
                break;
            case 2:
                openCurrentUrlExternal();
                break;
            case 3:
                reportCurrentPage();
                break;
            case 4:
                startImageDownload(data);
                break;
            default:
                break;
        }
    }

    public void putArgument(String key, boolean value) {
        // Empty keys and a missing Bundle are ignored. Each write dispatches the whole shared
        // Bundle through BaseWebFragmentCallbacks.
        if (arguments == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        arguments.putBoolean(key, value);
        BaseWebFragmentCallbacks.dispatchBundle(arguments);
    }

    public void loadUrlDelayed(String url) {
        // After onDestroy this does nothing. Otherwise the URL is posted to the main looper and
        // loads on a later loop pass, not after a fixed delay.
        if (messageHandler == null) {
            return;
        }
        messageHandler.obtainMessage(0, url).sendToTarget();
    }
}
