/*
 * Hosts a web page in a fragment and links it to the app. onCreate may hand the URL to a native
 * route and finish the activity. onViewReady binds the DefaultWebView and installs a JavaScript
 * object named extra, and onActivityCreated loads the URL. Page scripts call back through that
 * object and through registered scheme handlers, filling ShareInfo, which the action menu, share
 * dialogs and buildShareBundle later read to build per-channel share bundles. Bridge methods are
 * invoked off the main thread, so they hand UI work to the Handler or to webView.post. Protocol
 * objects attach through setters and addProtocolListener and receive activity results and
 * permission events fanned out from here.
 */
package com.netease.newsreader.common.base.fragment.neweb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.AccountSessionHelper;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.bean.CancelAccountFlowParamBean;
import com.netease.newsreader.common.account.flow.failure.LogoutFailure;
import com.netease.newsreader.common.account.fragment.base.TransferFragment;
import com.netease.newsreader.common.account.manager.accountverify.AccountVerifyManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.fragment.BaseDialogActionBean;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.a.AppSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.ActivityResultListener;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.PageListener;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.ReminderBridge;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.ResultDispatcher;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.ToggleListener;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools.NEDownloadImageProtocolImpl;
import com.netease.newsreader.common.base.fragment.web.BaseWebFragmentCallbacks;
import com.netease.newsreader.common.base.fragment.web.WebActionHandler;
import com.netease.newsreader.common.base.fragment.web.recommend.RecommendLoader;
import com.netease.newsreader.common.base.fragment.web.recommend.URLRecommendInfoBean;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.view.recommend.RecommendView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.environment.FileNameUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.sns.ui.base.BaseActionMenuDialogWithShare;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.snap.ImageSize;
import com.netease.newsreader.common.utils.snap.SaveViewSnapTask;
import com.netease.newsreader.common.utils.ui.WaitingTask;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.framework.volley.DefaultResponseListener;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodCode;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.resource.R;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.h5default.DefaultWebView;
import com.netease.sdk.view.WebViewContainer;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;
import com.netease.sdk.web.scheme.SchemeJsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BaseWebFragmentH5 extends BaseFragment
        implements WebFragmentContract.WebContainerProvider, BaseActionMenuDialogWithShare.ActionClickListener<String>, SnsSelectFragment.ShareArgsProvider,
        DefaultWebView.PageUpdater {

    /**
     * The fragment's arguments as captured in onCreate, or a fresh empty Bundle when none were
     * set; updateBooleanArgument writes into this object and showActionMenu reads the menu_browser
     * flag from it.
     */
    private Bundle arguments;
    private DefaultWebView webView;
    private String title;

    private String url;
    private String galaxyCode;

    /**
     * Created in onCreate and paired with onShow there and onHide in onDestroyView; supplies the
     * AppSchemeService used by sendCommentDone and registers the page schemes in registerHandlers.
     */
    private WebFragmentContract.WebSchemeHost pageController;
    /**
     * Bound to the looper of the thread that creates the fragment; JavaScript bridge calls, which
     * arrive on another thread, post updateMenuTask through it.
     */
    private final Handler handler = new Handler();
    private PageListener shakeController;
    private ReminderBridge alarmController;
    /**
     * Created on the first addProtocolListener call and null until then, so every reader checks
     * for null; entries keep insertion order, duplicates are allowed and null entries are skipped
     * when dispatching.
     */
    private LinkedList<ResultDispatcher> protocolListeners;
    private ToggleListener loginCallback;
    private ActivityResultListener activityResultListener;

    /**
     * Runs after a page reports its comment ids: turns the share menu flag on only when a page
     * title is known and points the reply handler at the new board and document. The view check
     * stops it from touching UI after onDestroyView, which also removes any pending run.
     */
    private final Runnable updateMenuTask = new Runnable() {
        @Override
        public void run() {
            if (getView() == null) {
                return;
            }
            updateBooleanArgument("menu_share", !TextUtils.isEmpty(shareInfo.getTitle()));
            replyView.onUrlChanged(shareInfo.getBoardId(), shareInfo.getDocId());
        }
    };

    public void setShakeController(PageListener m) {
        shakeController = m;
    }

    public void setAlarmController(ReminderBridge n) {
        alarmController = n;
    }

    @Override
    public void onPageUpdate(final String url) {
        if (webView != null) {
            shareInfo.setShareUrl(url);
            shareInfo.setTitle(webView.getTitle());
            webView.loadJs("javascript:(function(){" + "var boardid='';var replyid='';" + "var docid='';var shake='';" +
                    "ele=document.getElementById('__newsapp_comment');" + "if(ele){" + "boardid=ele.getAttribute('boardid');" +
                    "replyid=ele.getAttribute('replyid');" + "docid=ele.getAttribute('docid');" + "}" +
                    "if (window.extra){window.extra.__newsapp_init(boardid, replyid, docid);}})()");
        }
    }

    /**
     * Mutable share and comment state written by the bridge methods and by showShareMenu, then
     * read by provideArguments, buildShareBundle and the reply handler.
     */
    private ShareInfo shareInfo = new ShareInfo();
    /**
     * A handler without a view, so early calls have a target; onViewCreated replaces it with one
     * bound to the reply input container.
     */
    private WebActionHandler replyView = CommonManager.getBizHelper().getWebHelper().createActionHandler();


    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Reports a finished comment back to the page in whichever style the comment protocol
     * registered: the new protocol gets a map with a content key, the older one gets a call to
     * __newsapp_comment_done. Nothing happens before onCreate has created pageController.
     */
    public void sendCommentDone(final String content) {
        if (pageController != null) {
            AppSchemeService appSchemeService = (AppSchemeService) pageController.findService(AppSchemeService.class);
            if (appSchemeService.getCommentCallback().isNewProtocol()) {
                if (appSchemeService.getCommentCallback().getProtocolCallback() != null) {
                    HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("content", content);
                    appSchemeService.getCommentCallback().getProtocolCallback().onSuccess(dataMap);
                }
            } else if (appSchemeService.getCommentCallback().getJsCallback() != null) {
                // 内容放进 JS 单引号字符串前先转义
                String escaped = content != null ? content.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r") : null;
                // Backslashes are doubled first so the escapes added for quotes and line breaks
                // are not doubled again; for example it's becomes it\'s inside the quoted
                // argument.
                appSchemeService.getCommentCallback().getJsCallback().evaluate("javascript:__newsapp_comment_done('" + escaped + "')");
            }
        }
    }

    public void setActivityResultListener(ActivityResultListener q) {
        this.activityResultListener = q;
    }

    /**
     * Log tag in the web H5 category, used for the routing debug line in onCreate.
     */
    public static final LogTagBuilder LOG = LogTagBuilder.create(NTTagCategory.WEB_H5, "BaseWebFragmentH5");

    public BaseWebFragmentH5() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isTitleBarShown()) {
            final Bundle arguments = getArguments();
            if (arguments != null) {
                String url = arguments.getString("param_url");
                String motifId = arguments.getString("motifId");
                if (!TextUtils.isEmpty(url)) {
                    Logger.debug(LOG, "url:" + url);

                    Bundle bundle = new Bundle();
                    bundle.putString("motifId", motifId);
                    if (NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface").handleUrl(getContext(), url, bundle)) {
                        getActivity().finish();
                    }
                }
            }
        }
        super.onCreate(savedInstanceState);
        // Must precede the onShow call and registerHandlers, which both use this controller.
        pageController = new WebSchemeHostImpl(this, this);
        pageController.onShow();
        // The field falls back to an empty Bundle so updateBooleanArgument and showActionMenu
        // always have a bundle to read or write; title stays null in that case.
        arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("param_title");
        } else {
            arguments = new Bundle();
        }
        Bundle args = getArguments();
        // web_sliding_back_enable counts as false when missing, so without arguments
        // reopenHostPage is taken.
        if (args != null ? args.getBoolean("web_sliding_back_enable", false) : false) {
            closeHostPage();
        } else {
            reopenHostPage();
        }
        loadRecommendInfo();

        // The router service is null-checked here before the activity is registered as its publish
        // listener.
        AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
        if (appBridge != null) {
            appBridge.setPublishListener(getActivity());
        }
    }

    /**
     * Requests recommendation info for param_url only for expert users and when
     * shouldCheckRecommend allows it; the request is tracked through addRequest and its callback
     * later fills the bottom recommend view.
     */
    protected void loadRecommendInfo() {
        if (ExpertUtils.isExpert() && shouldCheckRecommend()) {
            RecommendLoader loader = new RecommendLoader();
            addRequest(
                    loader.requestRecommend(
                            getArguments().getString("param_url"),
                            createRecommendCallback(loader)
                    )
            );
        }
    }

    /**
     * True only when arguments exist and not_check_recommend_info is absent or false.
     */
    protected boolean shouldCheckRecommend() {
        return getArguments() != null && !getArguments().getBoolean("not_check_recommend_info");
    }

    @NonNull
    protected DefaultResponseListener<BaseDataBean<URLRecommendInfoBean>> createRecommendCallback(RecommendLoader loader) {
        return new DefaultResponseListener<BaseDataBean<URLRecommendInfoBean>>(){
            @Override
            public void onResponse(int requestId, BaseDataBean<URLRecommendInfoBean> response) {
                loader.showRecommend(getContext(), (RecommendView) ViewUtils.findView(getView(), R.id.web_view_bottom_recommend));
            }
        };
    }

    @Override
    protected String getPageName() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return "url=" + arguments.getString("param_url");
        }
        return super.getPageName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.base_webview_h5_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View inputContainer = view.findViewById(R.id.reply_container);
        replyView = CommonManager.getBizHelper().getWebHelper().createActionHandler(this, (ViewGroup) inputContainer);

        super.onViewCreated(view, savedInstanceState);

        CommonManager.getBizHelper().getWebHelper().attach(getActivity());

        registerHandlers();
    }

    private boolean enableWebFlag = false;

    @Override
    protected void onViewReady(View root) {
        webView = (DefaultWebView) root.findViewById(R.id.webview);
        webView.setTitle(title);

        webView.addJavascriptInterface(new SchemeJsBridge() {

            @JavascriptInterface
            public void __newsapp_init(String boardid, String replyid, String docid) {
                com.netease.sdk.utils.Logger.error("scheme.JS", "__newsapp_init");
                if (!TextUtils.isEmpty(boardid)) {
                    shareInfo.setBoardId(boardid);
                }
                if (!TextUtils.isEmpty(docid)) {
                    shareInfo.setDocId(docid);
                }
                if (!TextUtils.isEmpty(replyid)) {
                    shareInfo.setReplyId(replyid);
                }

                handler.removeCallbacks(updateMenuTask);
                handler.post(updateMenuTask);
            }

            @JavascriptInterface
            public String __newsapp_encrypt(String args) {
                return WebBridgeUtils.encryptParams(args, "");
            }

            @JavascriptInterface
            public String __newsapp_encrypt_type(final String args, final String type) {
                if (TextUtils.isEmpty(args)) {
                    return "";
                }
                return WebBridgeUtils.encryptParams(args, type);
            }

            @JavascriptInterface
            public String __newsapp_deviceid() {
                if (BaseWebFragmentH5.this.getActivity() == null) {
                    return "";
                }
                return SystemUtils.getGalaxyId();
            }

            @JavascriptInterface
            public void __newsapp_shake_start() {
                if (shakeController != null) {
                    shakeController.onIndex(1);
                }
            }

            @JavascriptInterface
            public void __newsapp_shake_stop() {
                if (shakeController != null) {
                    shakeController.onReset();
                }
            }

            @JavascriptInterface
            public void __newsapp_request_location() {
                com.netease.sdk.utils.Logger.error("scheme.JS", "__newsapp_request_location");
            }

            /**
             * shareTag 分享渠道标签
             * hideLogin 为 true 时分享点击交由页面处理
             * shareText 分享文本
             * shareImg 分享图片
             * shareWxUrl 分享跳转链接
             * shareWxThumbUrl 分享缩略图
             * shareWxTitle 分享标题
             * shareWxThumbTitle 分享摘要
             */
            @JavascriptInterface
            public void _newsapp_show_snsselectfragment(final String shareTag ,final boolean hideLogin ,
                                                          final String shareText, final String shareImg,
                                                          final String shareWxUrl, final String shareWxThumbUrl, final String shareWxTitle,
                                                          final String shareWxThumbTitle) {

                // hideLogin is kept for provideArguments, which hands channel taps to the page
                // instead of building a bundle when it is true; showShareMenu fills it with
                // whether the page defines handleMessageFromNative.
                shareInfo.setHideLogin(hideLogin);
                if (!TextUtils.isEmpty(shareImg)) {
                    shareInfo.setShareImage(shareImg);
                }

                // With an image but no link the WeChat URL becomes the empty string, so
                // buildShareBundle takes that empty value instead of the page URL and shares the
                // picture without a link; for QQ that yields the image-only request type 5. With
                // neither, the previous value stays.
                if (!TextUtils.isEmpty(shareWxUrl)) {
                    shareInfo.setShareWxUrl(shareWxUrl);
                } else if (!TextUtils.isEmpty(shareImg)) {
                    shareInfo.setShareWxUrl("");
                }

                // A missing title falls back to the web view title, and missing text falls back to
                // that resolved title, so the text is empty only when no title is known either.
                if (!TextUtils.isEmpty(shareWxTitle)) {
                    shareInfo.setShareWxTitle(shareWxTitle);
                } else {
                    shareInfo.setShareWxTitle(webView.getTitle());
                }

                if (!TextUtils.isEmpty(shareText)) {
                    // Text and thumbnail URL arrive URL-encoded from the page and are decoded; the
                    // thumbnail is overwritten even when empty, while the digest keeps its
                    // previous value unless a new one is given.
                    shareInfo.setShareText(UrlUtils.decode(shareText));
                } else {
                    shareInfo.setShareText(shareInfo.getShareWxTitle());
                }

                shareInfo.setShareThumbUrl(UrlUtils.decode(shareWxThumbUrl));
                if (!TextUtils.isEmpty(shareWxThumbTitle)) {
                    shareInfo.setShareDigest(shareWxThumbTitle);
                }

                // shareToPlatform shows dialogs, so it is posted to the web view's thread rather
                // than run on the bridge thread.
                if (BaseWebFragmentH5.this.getWebView() != null) {
                    BaseWebFragmentH5.this.getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            shareToPlatform(shareTag);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void _newsapp_alarm_dialog(String id, String title, String message, String time, boolean confirmOnly) {
                if (alarmController != null) {
                    alarmController.notifyStatus(time, title, message, id, confirmOnly);
                }
            }

            @JavascriptInterface
            public void _newsapp_alarm_check(String id) {
                // Asks the reminder bridge about the alarm with this id, again only when one is
                // set.
                if (alarmController != null) {
                    alarmController.notifyMessage(id);
                }
            }

            @JavascriptInterface
            public void _newsapp_alert_update(String id, String title, String message, String time, String doc_type, String doc_id,
                    String allow_cancel, int count) {
                if (alarmController != null) {
                    alarmController.notifyDetail(id, title, message, time, doc_type, doc_id, allow_cancel, count);
                }
            }

            @JavascriptInterface
            public void _newsapp_alert_remove(String id) {
                if (alarmController != null) {
                    alarmController.notifyError(id);
                }
            }

            @JavascriptInterface
            public void __newsapp_nepay_param(String oldorder, String order) {
                com.netease.sdk.utils.Logger.error("scheme.JS", "__newsapp_nepay_param");
            }

            @JavascriptInterface
            public void _newsapp_request_param(String param, String callback) {
                com.netease.sdk.utils.Logger.error("scheme.JS", "_newsapp_request_param");
            }

            @JavascriptInterface
            public void __newsapp_update_comment(String boardid, String replyid, String docid) {
                if (!TextUtils.isEmpty(boardid)) {
                    shareInfo.setBoardId(boardid);
                }
                if (!TextUtils.isEmpty(replyid)) {
                    shareInfo.setReplyId(replyid);
                }
                if (!TextUtils.isEmpty(docid)) {
                    shareInfo.setDocId(docid);
                }
                if (BaseWebFragmentH5.this.getWebView() != null) {
                    BaseWebFragmentH5.this.getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            replyView.onShare(shareInfo.getBoardId() ,shareInfo.getDocId() , shareInfo.getReplyId(), shareInfo.getWapUrl() ,
                                    shareInfo.getTargetUrl() , shareInfo.isShareFlag());
                        }
                    });
                }
            }

        }, "extra");

        // The toolbar's right button opens the action menu with the bundle captured in onCreate;
        // setRightButtonAction may later replace this listener.
        webView.setToolBarRightEvent(new DefaultWebView.ToolBarRightEventListener() {
            @Override
            public void onEvent() {
                showActionMenu(arguments);
            }
        });


        // url is the field set in onActivityCreated, so it is null if that has not run yet;
        // onPageUpdate later overwrites the share URL with the loaded page's URL.
        shareInfo.setShareUrl(url);
        // An explicit param_title leaves shareInfo's title untouched here; only without one is the
        // web view's current title copied in.
        String sharetitle = getArguments() != null ? getArguments().getString("param_title") : null;
        if (TextUtils.isEmpty(sharetitle)) {
            sharetitle = webView != null ? webView.getTitle() : "";
            shareInfo.setTitle(sharetitle);
        }

        // Registers this fragment so onPageUpdate runs whenever the page changes.
        webView.setPageUpdater(this);
    }

    public void hideNavigation() {
        if (webView != null) {
            webView.hideNav();
        }
    }

    @Deprecated
    public boolean showShareMenu(final String select) {
        WebViewContainer webView = getWebView();
        if (webView == null) {
            return false;
        }
        shareInfo.setShareText(shareInfo.getTitle());
        shareInfo.setShareImage("http://img.cdn.example/m/app/shareicon.png");
        shareInfo.setShareWxUrl(shareInfo.getShareUrl());
        shareInfo.setShareWxTitle(shareInfo.getTitle());
        shareInfo.setShareDigest(shareInfo.getTitle());

        // select is spliced into the script between single quotes; with onekeyshare the resulting
        // shareToPlatform call returns early, so that tag only refreshes shareInfo from the page.
        webView.executeJavascript(
                "javascript:(function(){" + "shareTag='" + select + "';" + "shareText='';shareImg='';shareUrl='';shareThumbUrl='';shareTitle='';shareDigest='';" +
                        "var handlerAvailable = !!window.handleMessageFromNative;" +
                        "var ele=document.getElementById('__newsapp_sharetext');" + "if(ele){" + "shareText=ele.innerHTML;" + "}" +
                        "ele=document.getElementById('__newsapp_sharephotourl');" + "if(ele){" + "shareImg=ele.innerHTML;" + "}" +
                        "ele=document.getElementById('__newsapp_sharewxurl');" + "if(ele){" + "shareUrl=ele.innerHTML;" +
                        "ele=document.getElementById('__newsapp_sharewxthumburl');" + "if(ele){" + "shareThumbUrl=ele.innerHTML;" + "}" +
                        "ele=document.getElementById('__newsapp_sharewxtitle');" + "if(ele){" + "shareTitle=ele.innerHTML;" + "}" +
                        "ele=document.getElementById('__newsapp_sharewxtext');" + "if(ele){" + "shareDigest=ele.innerHTML;" + "}}" +
                        "if (window.extra){window.extra._newsapp_show_snsselectfragment(shareTag, handlerAvailable, shareText, shareImg, shareUrl, shareThumbUrl, shareTitle, shareDigest);}})()");
        return true;
    }

    @Deprecated
    private void shareToPlatform(String shareTag) {
        final FragmentActivity activity = getActivity();
        if (activity == null || getWebView() == null) {
            return;
        }

        if (TextUtils.isEmpty(shareInfo.getShareText())) {
            return;
        }

        if ("onekeyshare".equals(shareTag)) {
            return;
        }

        String platform = ShareChannelManager.getPlatformFromCode(shareTag);
        if (!TextUtils.isEmpty(platform)) {
            SnsShareHelper.share(activity, platform, null, this, null);
        } else {
            new SnsSelectFragment.ShareDialogBuilder() {
                @Override
                public Bundle provideArguments(DialogFragment dialog, String shareType) {
                    return BaseWebFragmentH5.this.provideArguments(dialog, shareType);
                }
            }.useTypesWithoutEmail().setTitle(getActivity().getString(R.string.biz_sns_normal_share)).setTargetFragment(this)
                    .show((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity());
        }
    }

    private void showActionMenu(Bundle bundle) {
        // Builds the bottom menu; the action ids 1 refresh, 3 report, 2 open in browser and 4 save
        // image match the cases in onActionClick. The browser entry is shown unless menu_browser
        // is set to false, and save image only when the current URL ends with .jpg or .png.
        if (webView == null) {
            return;
        }
        ArrayList<BaseDialogActionBean> list = new ArrayList<>();
        list.add(BaseDialogActionBean.createCommentDialogBean(1, getString(R.string.base_bottom_menu_refresh), R.drawable.news_webview_action_refresh_icon));
        list.add(BaseDialogActionBean.createCommentDialogBean(3, getString(R.string.base_bottom_menu_report), R.drawable.news_webview_action_report_icon));
        if (bundle == null || bundle.getBoolean("menu_browser", true)) {
            list.add(BaseDialogActionBean.createCommentDialogBean(2, getString(R.string.base_bottom_menu_browser), R.drawable.news_webview_action_brower_icon));
        }
        if (!TextUtils.isEmpty(getImageSuffix(webView.getUrl()))) {
            list.add(BaseDialogActionBean.createCommentDialogBean(4, getString(R.string.base_bottom_menu_save_img), R.drawable.news_base_menu_download));
        }

        // Injects the share script with onekeyshare so shareInfo is refreshed from the page; this
        // fragment is the dialog's share listener, so the values reach it through
        // provideArguments. The current URL is passed as data and comes back as onActionClick's
        // data argument.
        showShareMenu("onekeyshare");
        new BaseActionMenuDialogWithShare.ShareDialogBuilder<>()
                .withActions(list)
                .withData(webView.getUrl())
                .withActionListener(this)
                .withShareListener(this)
                .withTargetFragment(this)
                .show((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity());
    }

    /**
     * Case-sensitive suffix check on the whole string: a.jpg gives .jpg, while a.JPG or a.png?x=1
     * give null, as do null and empty input.
     */
    public static String getImageSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.endsWith(".jpg")) {
            return ".jpg";
        }
        if (url.endsWith(".png")) {
            return ".png";
        }
        return null;
    }

    @Override
    public void onActionClick(int action, View view, String data) {
        switch (action) {

            case 1:
                webView.reTryUrl();
                break;
            case 2:
                openExternalUrl(getActivity(), webView.getUrl());
                break;
            case 3:
                String url = webView.getUrl();
                NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface").gotoReport(
                        getContext(), url, webView.getTitle()
                );
                break;
            case 4:
                downloadImage(data, null);
                break;
        }
    }

    public void downloadImage(String url, final NEDownloadImageProtocolImpl.DownloadCallback downloadCallback) {

        String fileName = System.currentTimeMillis() + "_" + FileNameUtils.getFileName(url);
        try {
            SaveViewSnapTask task = new SaveViewSnapTask(getActivity(), url, fileName, new SaveViewSnapTask.OnSnapSavedListener() {

                @Override
                public void onSaved(SaveViewSnapTask task, String url, String fileName) {
                    if (downloadCallback != null) {
                        if (TextUtils.isEmpty(fileName)) {
                            downloadCallback.onError();
                        } else {
                            downloadCallback.onSuccess();
                        }
                    }
                }
            });
            Bundle bundleSaveSnap = new Bundle();
            bundleSaveSnap.putBoolean(WaitingTask.KEY_SHOW_LOADING, false);
            task.putParams(bundleSaveSnap);
            task.setSaveToAlbum(true);
            ImageSize size = new ImageSize();
            // Width is capped at the screen width while Integer.MAX_VALUE leaves height unbounded;
            // cropping is turned on only for .gif URLs.
            size.setWidth(SystemUtils.getScreenWidth());
            size.setHeight(Integer.MAX_VALUE);
            size.setCropped(url.endsWith(".gif") ? true : false);
            task.setSizeOption(size);
            task.exec();
        } catch (Exception e) {
            e.printStackTrace();
            if (downloadCallback != null) {
                downloadCallback.onError();
            }
        }
    }

    /**
     * Writes key into the fragment's argument bundle and broadcasts the whole bundle through
     * BaseWebFragmentCallbacks; an empty key is ignored. For example updateMenuTask sets
     * menu_share to false when the page title is empty.
     */
    public void updateBooleanArgument(String key, boolean reset) {
        if (arguments == null || TextUtils.isEmpty(key)) {
            return;
        }
        arguments.putBoolean(key, reset);
        BaseWebFragmentCallbacks.dispatchBundle(arguments);
    }


    @Override
    public Bundle provideArguments(final DialogFragment dialog, final String shareType) {
        if (shareInfo.isHideLogin()) {
            if (webView != null) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("tag", ShareChannelManager.getCodeFromPlatform(shareType));
                webView.sendMessageOnly("handleShareTap", map1);
            }
            return null;
        }
        return buildShareBundle(shareType, shareInfo.getShareText(), shareInfo.getShareImage(), shareInfo.getShareWxUrl(),
                shareInfo.getShareThumbUrl(), shareInfo.getShareWxTitle(), shareInfo.getShareDigest());
    }

    private void registerHandlers() {
        webView.registerHandleOther(new BridgeHandler() {
            @Override
            public boolean handle(String device, String msg, String callinfo, JsCallback callback) {
                return CommonManager.getBizHelper().getWebHelper().handleProtocol(device, msg, callback, BaseWebFragmentH5.this, "other");
            }
        });

        webView.registerHandle("loginredirectdone://", redirectHandler);
        pageController.registerSchemes();
    }

    private BridgeHandler redirectHandler = new BridgeHandler() {
        @Override
        public boolean handle(String msg, String device, String callinfo, JsCallback call) {
            if (loginCallback != null) {
                loginCallback.refresh();
            }
            return true;
        }
    };

    private BaseActionMenuDialogWithShare.ActionClickListener menuCallback = new BaseActionMenuDialogWithShare.ActionClickListener<String>() {
        @Override
        public void onActionClick(int action, View view, String data) {
        }
    };

    /**
     * Always intercepts a channel choice and forwards its code to the page as handleShareTap, so
     * showSharePanel never builds a share bundle itself.
     */
    private SnsSelectFragment.ShareInterceptor shareSelectCallback = new SnsSelectFragment.ShareInterceptor() {
        @Override
        public boolean shouldIntercept(String type) {
            if (webView != null) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("tag", ShareChannelManager.getCodeFromPlatform(type));
                webView.sendMessageOnly("handleShareTap", map1);
            }
            return true;
        }
    };

    @Override
    public void onDestroyView() {
        if (webView != null) {
            reportGalaxy();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        pageController.onHide();
        if (protocolListeners != null) {
            protocolListeners.clear();
        }
        handler.removeCallbacks(updateMenuTask);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (getActivity().isFinishing() || args == null) {
            return;
        }
        url = args.getString("param_url");
        if (!TextUtils.isEmpty(url)) {
            recordGalaxyCode(url);
            loadUrl3(url);
        }
        // 隐藏导航栏
        if (args.getBoolean("param_top_hidenav", false)) {
            hideNavigation();
        }
    }

    @Override
    public void onDestroy() {
        // Pops only a code that recordGalaxyCode pushed.
        if (CollectionUtils.isValid(galaxyCode)) {
            GalaxyTracker.popPage(galaxyCode);
        }
        super.onDestroy();
    }

    /**
     * Reads the __nb_cd query parameter, for example abc from a URL ending in ?__nb_cd=abc, and
     * pushes it as the current tracker page; without one nothing is recorded and onDestroy has
     * nothing to pop.
     */
    private void recordGalaxyCode(@NonNull String url) {
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("__nb_cd");
        if (TextUtils.isEmpty(code)) {
            return;
        }
        galaxyCode = code;
        GalaxyTracker.pushPage(galaxyCode);
    }

    /**
     * Ignores calls before the web view is bound or with an empty URL; the night theme flag lets
     * the page load in the matching theme.
     */
    public void loadUrl3(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url, ThemeManager.getInstance().isNightTheme());
    }


    @Override
    protected void onApplyTheme(ThemeApplier applier, View container) {
        super.onApplyTheme(applier, container);
        webView.applyTheme(applier.isNightTheme());
        replyView.applySkin(applier);
    }

    @Override
    protected boolean handleBackPressed() {
        return webView.backPressed() || super.handleBackPressed();
    }

    @Override
    public WebViewContainer getWebView() {
        return webView.getWebVeiwContainer();
    }

    /**
     * Repoints the reply handler at the given ids and returns it so the caller can drive the
     * comment view.
     */
    public WebActionHandler bindCommentView(String index, String token) {
        replyView.onUrlChanged(index, token);
        return replyView;
    }

    /**
     * Starts login for a result, labelling the source with the page title in the galaxy page-from
     * field; onlyEmailMode hides third-party login. The result toggles the login callback on or
     * off.
     */
    public void gotoLoginPage(boolean onlyEmailMode) {
        String title = getArguments() != null ? getArguments().getString("param_title") : "";
        AccountRouter.startLoginForResult(this, new AccountLoginArgs().galaxyLoginPageFrom(String.format("浏览器_%s", title))
                .hideThirdLogin(onlyEmailMode), false, new TransferFragment.OnResultCallback() {
            @Override
            public void onResult(boolean ok, Intent i) {
                loginCallback.setEnabled(ok);
            }
        });
    }

    /**
     * Returns the URL the fragment was opened with, not the page currently shown; null when
     * missing or empty.
     */
    public String getCurrentUrl() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString("param_url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    /**
     * Posts to the web view so callers on a bridge thread can change the title; does nothing
     * before the view is bound.
     */
    public void setTitle2(final String newTitle) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.setTitle(newTitle);
                }
            });
        }
    }

    /**
     * Only two values act: the refresh label turns the right button into one that calls the page's
     * __newsapp_browser_actionbutton, and a single space removes the button action. Other values,
     * and calls before the view exists, change nothing.
     */
    public void setRightButtonAction(final String action) {
        if (!TextUtils.isEmpty(action) && webView != null) {
            if (TextUtils.equals("刷新", action)) {
                webView.setRightFreshAction();
                webView.setToolBarRightEvent(new DefaultWebView.ToolBarRightEventListener() {
                    @Override
                    public void onEvent() {
                        if (webView != null) {
                            webView.loadJs("javascript:(function(){__newsapp_browser_actionbutton();})()");
                        }
                    }
                });
            } else if (TextUtils.equals(" ", action)) {
                webView.setRightNoAction();
            }
        }
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        if (protocolListeners != null && protocolListeners.size() > 0) {
            for (ResultDispatcher item : protocolListeners) {
                if (item != null) {
                    item.onResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends without checking for duplicates, so adding the same dispatcher twice delivers each
     * event to it twice.
     */
    public void addProtocolListener(ResultDispatcher n) {
        if (protocolListeners == null) {
            protocolListeners = new LinkedList<>();
        }
        protocolListeners.add(n);
    }

    public void setLoginCallback(ToggleListener m) {
        loginCallback = m;
    }

    // ---- other names the protocols register under ----

    public void addPageListener(PageListener m) {
        setShakeController(m);
    }

    public void addResultDispatcher(ResultDispatcher n) {
        addProtocolListener(n);
    }

    /**
     * This overload takes a ResultDispatcher and adds it to the listener list, while the
     * ActivityResultListener overload stores the single 1002 listener instead.
     */
    public void setActivityResultListener(ResultDispatcher n) {
        addProtocolListener(n);
    }

    public void setLoginListener(ToggleListener m) {
        setLoginCallback(m);
    }

    public void showLeaveDialog(final String openUrl, final boolean closePage,
            final String packageName) {

        DialogFactory.createSimpleDialog()
                .setMessage("将离开" + getString(R.string.app_name))
                .setPositiveText(getString(R.string.app_open))
                .setNegativeText(getString(R.string.cancel))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        openExternalApp(openUrl, packageName);
                        GalaxyEventSender.sendAppDap(Uri.parse(openUrl).getScheme() + "://", "1", true);
                        if (closePage) {
                            finishActivity();
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        GalaxyEventSender.sendAppDap(Uri.parse(openUrl).getScheme() + "://", "0", true);
                        return false;
                    }
                })
                .setTargetFragment(this, 0)
                .setCancelable(false)
                .show(getActivity());
    }

    /**
     * Posts the load to the web view so bridge threads can trigger it; unlike loadUrl3 it passes
     * no theme flag.
     */
    public void loadPageUrl(final String url) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Opens url with ACTION_VIEW only when some activity can handle it; a start failure is printed
     * and reported as false.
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
     * Prefers a view intent for openUrl and falls back to the launch intent of packageName when no
     * activity handles the URL and a package is named. Returns false when the activity is gone or
     * finishing, when no intent could be made, or when starting it throws.
     */
    public boolean openExternalApp(String openUrl, String packageName) {

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        } else {

            Intent intent = null;
            if (!TextUtils.isEmpty(openUrl)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            }

            if (!SystemUtils.hasActivityToHandle(intent) && !TextUtils.isEmpty(packageName)) {
                PackageManager pm = CoreContext.getContext().getPackageManager();
                // 跳转到Package Name的intent
                intent = pm.getLaunchIntentForPackage(packageName);
            }

            // getLaunchIntentForPackage returns null for a package without a launch activity, so
            // this check also covers an app that is not installed.
            if (intent != null) {
                try {
                    startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Opens the share selection dialog without email; its argument provider returns null and
     * shareSelectCallback intercepts each choice, so the page performs the share.
     */
    public void showSharePanel() {
        new ArrayList<>();

        new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialog, String shareType) {
                return null;
            }
        }.useTypesWithoutEmail().setTitle(getActivity().getString(R.string.biz_sns_normal_share)).setTargetFragment(this).setShareInterceptor(shareSelectCallback)
                .show((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity());
    }

    /**
     * Builds the share bundle for one channel. The link is wxUrl, or the page's share URL when
     * both wxUrl and photoUrl are empty; the share event is sent before the null checks, so it
     * fires even when no bundle results. Null is returned when the web view is gone or both text
     * and digest are empty.
     */
    public Bundle buildShareBundle(String shareType, String shareText, String photoUrl, String wxUrl, String wxThumbUrl, String wxTitle,
            String wxTextDigest) {
        String originalUrl;
        if (TextUtils.isEmpty(wxUrl) && TextUtils.isEmpty(photoUrl)) {
            originalUrl = shareInfo.getShareUrl();
        } else {
            originalUrl = wxUrl;
        }
        if (!TextUtils.isEmpty(originalUrl)) {
            // Only the last 37 characters of the link are reported: a 50-character URL is sent
            // from index 13 on, a 30-character one whole.
            String shareUrl = originalUrl.length() > 37 ? originalUrl.substring(originalUrl.length() - 37) : originalUrl;
            NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface").sendShareEvent(shareType, shareUrl);
        }

        if (webView == null) {
            return null;
        }

        if (TextUtils.isEmpty(shareText) && TextUtils.isEmpty(wxTextDigest)) {
            return null;
        }
        Bundle data = new Bundle();
        data.putString("share_title", TextUtils.isEmpty(wxTitle) ? webView.getTitle() : wxTitle);
        // Content is set only when the page title is known and differs from the share text,
        // preferring the digest over the text.
        if (webView.getTitle() != null && !webView.getTitle().equals(shareText)) {
            data.putString("share_content", TextUtils.isEmpty(wxTextDigest) ? shareText : wxTextDigest);
        }
        String thumbUrl = null;
        // The picture comes from photoUrl when present, else from the thumbnail URL.
        if (TextUtils.isEmpty(photoUrl)) {
            thumbUrl = wxThumbUrl;
        } else {
            thumbUrl = photoUrl;
        }
        if (!TextUtils.isEmpty(thumbUrl)) {
            data.putString("share_pic", thumbUrl);
        }

        // The Weixin, Yixin, Lianxin and dashen_friend channels repeat the content rule against
        // the digest and add the link under a channel key: share_www_url for Yixin, dashen_web_url
        // for dashen_friend and weixin_web_url otherwise; share_other is added even when it stays
        // empty.
        if (SnsShareHelper.isWeixin(shareType) || SnsShareHelper.isYixin(shareType) || "dashen_friend".equals(shareType)
                || SnsShareHelper.isLianxin(shareType)) {
            if (webView.getTitle() != null && !webView.getTitle().equals(wxTextDigest)) {
                data.putString("share_content", TextUtils.isEmpty(wxTextDigest) ? shareText : wxTextDigest);
            }
            Bundle other = new Bundle();
            if (!TextUtils.isEmpty(originalUrl)) {
                if (SnsShareHelper.isYixin(shareType)) {
                    other.putString("share_www_url", originalUrl);
                } else if ("dashen_friend".equals(shareType)) {
                    other.putString("dashen_web_url", originalUrl);
                } else {
                    other.putString("weixin_web_url", originalUrl);
                }
            }
            data.putBundle("share_other", other);
        } else if (SnsShareHelper.isQq(shareType)) {
            // QQ channels pass the resolved content, or shareText when none was set, to
            // ShareBundleBuilder when the page title is empty or differs from the text, and no
            // text when it equals the title; a fixed fallback link is used without one.
            if (TextUtils.isEmpty(webView.getTitle()) || !webView.getTitle().equals(shareText)) {
                String contentTemp = data.getString("share_content");
                shareText = TextUtils.isEmpty(contentTemp) ? shareText : contentTemp;
                data = ShareBundleBuilder.buildPlatformShareBundle(getActivity(), shareType, wxTitle, shareText, thumbUrl,
                        TextUtils.isEmpty(originalUrl) ? "http://m.news.example/app/" : originalUrl, data);
            } else {
                data = ShareBundleBuilder.buildPlatformShareBundle(getActivity(), shareType, wxTitle, null, thumbUrl, TextUtils.isEmpty(originalUrl) ? "http://m.news.example/app/" : originalUrl, data);
            }

            // With no link but a picture, the bundle becomes an image share: request type 5 with
            // imageUrl and force_img, and for qzone the picture doubles as target URL.
            if (TextUtils.isEmpty(originalUrl) && !TextUtils.isEmpty(thumbUrl)) {
                data.putInt("req_type", 5);
                data.putString("imageUrl", thumbUrl);
                data.putBoolean("force_img", true);
                if ("qzone".equals(shareType)) {
                    data.putString("targetUrl", thumbUrl);
                }
            }
        } else if (SnsShareHelper.isSina(shareType) || "dashen_timeline".equals(shareType)) {
            // Sina and dashen_timeline use the digest when the text is empty. Sina appends a space
            // and the link only if the result fits 140 characters: a 100-character text and a
            // 30-character link give 131 and are joined, a 120-character text with the same link
            // gives 151 and the text goes alone.
            if (TextUtils.isEmpty(shareText)) {
                shareText = wxTextDigest;
            }
            StringBuilder sb = new StringBuilder(shareText);
            sb.append(" ").append(originalUrl);

            // dashen_timeline always takes the bare text, never the link.
            if ("dashen_timeline".equals(shareType)) {
                data.putString("share_content", shareText);
            } else {
                if (sb.toString().length() <= 140) {
                    data.putString("share_content", sb.toString());
                } else {
                    data.putString("share_content", shareText);
                }
            }
        } else if ("ydnote".equals(shareType)) {
            // ydnote and more share the original link as wap URL and mark it to be used unchanged;
            // more also wraps the text with the web share prefix.
            data.putString("share_wap_url", originalUrl);
            data.putBoolean("sns_share_url_use_original", true);
        } else if ("more".equals(shareType)) {
            data.putString("share_content", ShareChannelManager.getShareMoreText(getContext(), R.string.biz_sns_share_more_text_prefix_web, shareText));
            data.putString("share_wap_url", originalUrl);
            data.putBoolean("sns_share_url_use_original", true);
        }


        // Any link marks the bundle as content type 6 keyed by that link, whichever channel branch
        // ran.
        if (!TextUtils.isEmpty(originalUrl)) {
            data.putInt("share_content_type", 6);
            data.putString("share_content_key", originalUrl);
        }
        return data;
    }

    /**
     * Runs the cancel-account flow with the last verified phone and the current user id, tied to
     * the fragment's lifecycle. On success the session is logged out and a JsCallback gets
     * __newsapp_cancelaccount_done(true, ''); on failure LogoutFailureHandler resolves a message
     * that goes to a JsCallback as done(false, msg) or to a ResultCallback2 as onError. Other
     * callback types are not notified.
     */
    public void cancelAccount(Object callback) {
        AccountFlows2.cancelAccount().start(
                getLifecycle(),
                new CancelAccountFlowParamBean(
                        AccountVerifyManager.INSTANCE.getLastVerifyPhone(),
                        CommonManager.getInstance().getAccountManager().getData().getUserId()
                ),
                "cancelAccount",
                new AccountFlow.ResultCallback2<Void>() {
                    @Override
                    public void onSuccess2(Void o) {
                        AccountSessionHelper.logout();
                        if (callback instanceof JsCallback) {
                            ((JsCallback) callback).evaluate(String.format("javascript:(function(){__newsapp_cancelaccount_done(%s, '%s');})()", true, ""));
                        }
                    }

                    @Override
                    public void onFailure2(FlowResult.FlowFailure failure) {
                        new LogoutFailure.LogoutFailureHandler(new LogoutFailure.LogoutFailureHandler.LogoutFailureCallback() {
                            @Override
                            public void onLogoutFailure(String msg) {
                                if (callback instanceof JsCallback) {
                                    ((JsCallback) callback).evaluate(String.format("javascript:(function(){__newsapp_cancelaccount_done(%s, '%s');})()", false, msg));
                                } else if (callback instanceof ResultCallback2) {
                                    ((ResultCallback2) callback).onError(msg);
                                }
                            }
                        }).handle(failure);
                    }
                }
        );
    }

    public String getPageTitle() {
        // Empty string before the web view is bound.
        return webView != null ? webView.getTitle() : "";
    }


    /**
     * Permission results are fanned out to each protocol listener in order: a camera grant calls
     * onEventStart on every one.
     */
    @MethodPriority(priority = 4)
    protected void grantedCameraPermission(String... s) {
        if (protocolListeners != null && protocolListeners.size() > 0) {
            for (ResultDispatcher item : protocolListeners) {
                if (item != null) {
                    item.onEventStart(s);
                }
            }
        }
    }

    /**
     * A camera denial calls onEventEnd on each listener.
     */
    @MethodOrder(order = 4)
    protected void deniedCameraPermission(String... s) {
        if (protocolListeners != null && protocolListeners.size() > 0) {
            for (ResultDispatcher item : protocolListeners) {
                if (item != null) {
                    item.onEventEnd(s);
                }
            }
        }
    }

    /**
     * A storage grant calls onEventCancel on each listener; the annotations pair value 3 with
     * storage and 4 with camera.
     */
    @MethodPriority(priority = 3)
    protected void grantedStoragePermission(String... s) {
        if (protocolListeners != null && protocolListeners.size() > 0) {
            for (ResultDispatcher item : protocolListeners) {
                if (item != null) {
                    item.onEventCancel(s);
                }
            }
        }
    }

    /**
     * A storage denial calls onEventError on each listener.
     */
    @MethodOrder(order = 3)
    protected void deniedStoragePermission(String... s) {
        if (protocolListeners != null && protocolListeners.size() > 0) {
            for (ResultDispatcher item : protocolListeners) {
                if (item != null) {
                    item.onEventError(s);
                }
            }
        }
    }

    /**
     * The storage rationale takes the same onEventError path as a storage denial.
     */
    @MethodCode(code = 3)
    protected void rationaleStoragePermission(String... s) {
        if (protocolListeners != null && protocolListeners.size() > 0) {
            for (ResultDispatcher item : protocolListeners) {
                if (item != null) {
                    item.onEventError(s);
                }
            }
        }
    }

    /**
     * The camera rationale takes the same onEventEnd path as a camera denial.
     */
    @MethodCode(code = 4)
    protected void rationaleCameraPermission(String... s) {
        if (protocolListeners != null && protocolListeners.size() > 0) {
            for (ResultDispatcher item : protocolListeners) {
                if (item != null) {
                    item.onEventEnd(s);
                }
            }
        }
    }


    /**
     * Sends the web visit event with the launch URL, source and source id from the arguments,
     * using empty strings when missing, plus the fragment's stat timer.
     */
    private void reportGalaxy() {
        String url = "";
        String galaxyFrom = "";
        String galaxyFromId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("param_url");
            galaxyFrom = bundle.getString("galaxy_from", "");
            galaxyFromId = bundle.getString("galaxy_fromId", "");
        }
        GalaxyEventSender.sendWebVX(url, galaxyFrom, galaxyFromId, getStatTimer());
    }

    /**
     * The base fragment intercepts no URL; the method is public and non-final, so subclasses can
     * override it.
     */
    public boolean shouldInterceptUrl(String url) {
        return false;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // No top bar configuration is supplied here.
        return null;
    }

    /**
     * Returning true makes onCreate try native routing of param_url first.
     */
    public boolean isTitleBarShown() {
        return true;
    }

    public boolean isLoginRequired() {
        return false;
    }

    /**
     * Plain mutable holder with three groups: comment ids (board, reply, doc) set by the bridge,
     * share payload fields set by the share script and its defaults, and flags such as hideLogin.
     * Bridge methods write it on their own thread while posted tasks read it on the main thread.
     */
    public static class ShareInfo {
        private String title;
        private String boardId;
        private String replyId;
        private String docId;
        private String shareUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBoardId(String boardId) {
            this.boardId = boardId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getTitle() {
            return title;
        }

        public String getBoardId() {
            return boardId;
        }

        public String getReplyId() {
            return replyId;
        }

        public String getDocId() {
            return docId;
        }

        private String shareText;
        private String shareImage;
        private String shareWxUrl;
        private String shareThumbUrl;
        private String shareWxTitle;
        private String shareDigest;


        /**
         * Read by __newsapp_update_comment when it calls onShare; in this class only their setters
         * write them.
         */
        private String wapUrl;
        private String targetUrl;
        private boolean shareFlag;

        private boolean hideLogin;

        public ShareInfo() {
        }

        public String getShareText() {
            return shareText;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        public String getShareImage() {
            return shareImage;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }

        public String getShareWxUrl() {
            return shareWxUrl;
        }

        public void setShareWxUrl(String shareWxUrl) {
            this.shareWxUrl = shareWxUrl;
        }

        public String getShareThumbUrl() {
            return shareThumbUrl;
        }

        public void setShareThumbUrl(String shareThumbUrl) {
            this.shareThumbUrl = shareThumbUrl;
        }

        public String getShareWxTitle() {
            return shareWxTitle;
        }

        public void setShareWxTitle(String shareWxTitle) {
            this.shareWxTitle = shareWxTitle;
        }

        public String getShareDigest() {
            return shareDigest;
        }

        public void setShareDigest(String shareDigest) {
            this.shareDigest = shareDigest;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public boolean isHideLogin() {
            return hideLogin;
        }

        public void setHideLogin(boolean hideLogin) {
            this.hideLogin = hideLogin;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public boolean isShareFlag() {
            return shareFlag;
        }

        public void setShareFlag(boolean shareFlag) {
            this.shareFlag = shareFlag;
        }
    }

}
