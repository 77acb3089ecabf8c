/*
 * Hosts a web page in a fragment: it reads the page URL and title from the fragment arguments,
 * configures the WebView and its clients when the view is created, and loads the URL once the
 * activity exists. The WebView and Chrome clients forward page start, progress, finish, error and
 * SSL callbacks to overridable methods on the fragment. Those methods switch between a full
 * loading overlay, a thin progress bar and an error stub with a retry button. The progressEnabled,
 * pageLoading, pageLoadPending and loadError flags are shared by these callbacks and by back
 * handling, so a back press first stops a load in progress and only then walks history. Subclasses
 * adjust behaviour through hooks such as shouldSkipAutoLoad, getExtraHeaders, shouldOverrideUrl
 * and isPageBlocked.
 */
package com.netease.newsreader.common.base.fragment.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.base.fragment.old.BaseFragment0;
import com.netease.newsreader.common.base.fragment.web.recommend.RecommendLoader;
import com.netease.newsreader.common.base.fragment.web.recommend.URLRecommendInfoBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.recommend.RecommendView;
import com.netease.newsreader.common.base.view.webview.WebViewChromeClient;
import com.netease.newsreader.common.base.view.webview.WebViewClientEx;
import com.netease.newsreader.common.base.view.webview.WebViewEx;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.DefaultResponseListener;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.resource.R;

import java.util.Map;

public abstract class BaseWebFragment1 extends BaseFragment0 {

    /** 进度框容器运行时使用的id */
    private static final int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;

    /**
     * True once the loading overlay is hidden and the top progress bar follows progress callbacks;
     * only applyProgressVisibility assigns it, and onProgressUpdated ignores updates while it is
     * false.
     */
    protected boolean progressEnabled;

    /**
     * Set from progress callbacks (true for any value other than 100) while progressEnabled holds;
     * onBackPressed2 uses it to stop the load instead of navigating back.
     */
    protected boolean pageLoading;

    /**
     * When true, the overlay is shown from the start and again on page start until the first page
     * finishes; this class only reads it, so it stays false unless a subclass assigns it.
     */
    protected boolean shouldShowLoading;
    /** 进度框容器 */
    private View progressContainer;
    /** 进度条 */
    private ProgressBar progressBar;
    /** 无网络或异常时的空提示页面 */
    private StateViewStub emptyView;
    /** 页面容器 */
    private WebViewEx webView;
    /**
     * Bound to the looper of the thread that constructs the fragment; used to defer focusing the
     * WebView and exposed to subclasses through getHandler.
     */
    private final Handler handler = new Handler();
    /** 能否执行后退操作 */
    protected boolean backNavigationEnabled = true;
    /**
     * Posted rather than run inline so the WebView is offered focus after the current message
     * finishes; onDestroyView removes it so it cannot run after teardown.
     */
    private final Runnable focusWebViewRunnable = new Runnable() {
        @Override
        public void run() {
            // The fragment view may already be gone by the time the posted runnable runs.
            if (getView() != null) {
                ((ViewGroup) getView()).focusableViewAvailable(webView);
            }
        }
    };
    /** 首个页面是否还未加载完成 */
    private boolean pageLoadPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing arguments bundle counts as sliding back disabled.
        boolean webSlidingBackEnable = (args != null ? args.getBoolean("web_sliding_back_enable", false) : false);

        if (webSlidingBackEnable) {
            enableSlidingBack();
        } else {
            disableSlidingBack();
        }

        initOnCreate();
        requestRecommendInfo();

        // The router service is looked up under the "common_router_interface" key and may be
        // absent, so it registers the hosting activity only when found.
        AppBridge router = NRSupport.getInstance().getServiceManager()
                .getService(AppBridge.class, "common_router_interface");
        if(router != null){
            router.setPublishListener(getActivity());
        }
    }

    /**
     * Sends a request only when ExpertUtils.isExpert() and isRecommendEnabled() both hold; the
     * response goes to the listener from createRecommendListener.
     */
    protected void requestRecommendInfo(){
        if(!ExpertUtils.isExpert()){
            return;
        }
        if(!isRecommendEnabled()){
            return;
        }
        RecommendLoader loader = new RecommendLoader();
        // getArguments() is non-null here because isRecommendEnabled returns true only when
        // arguments exist.
        sendRequest(loader.requestRecommend(getArguments().getString(WebRouterImpl.WEB_INTENT_URL_KEY), createRecommendListener(loader)));
    }

    protected boolean isRecommendEnabled(){
        // On by default: false only without arguments or when the not-check flag is set to true.
        return getArguments() != null && !getArguments().getBoolean(WebRouterImpl.WEB_INTENT_NOT_CHECK_RECOMMEND);
    }

    @NonNull
    protected DefaultResponseListener<BaseDataBean<URLRecommendInfoBean>> createRecommendListener(final RecommendLoader loader) {
        return new DefaultResponseListener<BaseDataBean<URLRecommendInfoBean>>(){
            @Override
            public void onResponse(int i, BaseDataBean<URLRecommendInfoBean> baseDataBean) {
                // showRecommend is handed the context and the bottom RecommendView found in this
                // fragment's layout, together with the loader that made the request.
                loader.showRecommend(BaseWebFragment1.this.getContext(),
                        (RecommendView) ViewUtils.findView(BaseWebFragment1.this.getView(), R.id.web_view_bottom_recommend));
            }
        };
    }

    /*
     * 页面标识中返回网站URL
     */
    @Override
    protected String getTrackPageName() {
        // With arguments the name is "url=" followed by the page URL; if the URL key is absent the
        // result reads "url=null".
        Bundle args = getArguments();
        if (args != null) {
            return "url=" + args.getString(WebRouterImpl.WEB_INTENT_URL_KEY);
        }
        return super.getTrackPageName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // WebView.onResume and onPause are public only from API 11, hence the guard.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onPause();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the returned view to the container.
        return inflater.inflate(R.layout.biz_base_webview_layout, container, false);
    }

    /*
     * 初始化Webview的一些视图
     */
    final void initViews(View view) {
        // Runs from onViewCreated, before onActivityCreated calls loadUrl2, which returns early
        // while webView is still null.
        progressBar = (ProgressBar) view.findViewById(R.id.webViewPb);
        progressContainer = view.findViewById(R.id.progressContainer);//只是用来做loading显示/隐藏
        if (progressContainer != null) {
            // A fixed runtime id lets onApplyTheme find the container with findViewById.
            progressContainer.setId(INTERNAL_PROGRESS_CONTAINER_ID);
        }

        webView = (WebViewEx)view.findViewById(R.id.webView);
        if (webView != null) {
            configureWebSettings(webView);
            bindWebViewClients(webView);
            // force matters when shouldShowLoading is true: stopLoading is then false, which
            // equals the initial progressEnabled, and the unforced path would return without
            // showing the overlay.
            applyProgressVisibility(!shouldShowLoading, false, true);
            handler.post(focusWebViewRunnable);
        }

        // Error page built lazily over a ViewStub with the network-error image, title and button
        // text; its button retries the current URL.
        emptyView = new StateViewStub((ViewStub) view.findViewById(R.id.webview_error_view_stub),
                R.drawable.news_base_empty_error_net_img, R.string.news_base_empty_error_net_title,
                R.string.news_base_empty_error_net_btn_text, new StateViewStub.SimpleStateListener(){
            @Override
            public void onButtonClick(View view) {
                // Clearing the flag before reloading lets onPageLoaded reveal the WebView and hide
                // the stub when the retry finishes.
                loadError = false;
                getWebView().loadUrl(getWebView().getUrl());
            }
        });
        onEmptyViewCreated(emptyView);
        //历史返回 需要隐藏掉错误信息框 显示webview
        webView.setOnBackForwardListener(new WebViewEx.OnBackForwardListener() {
            @Override
            public void onBackForward() {
                if(emptyView.isVisible()){
                    emptyView.setVisible(false);
                    getWebView().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Empty hook called once from initViews with the new error stub, for subclasses to adjust it.
     */
    protected void onEmptyViewCreated(StateViewStub emptyView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Nothing is loaded or titled if the activity is finishing or there are no arguments.
        if (getActivity().isFinishing() || args == null) {
            return;
        }

        String url = args.getString(WebRouterImpl.WEB_INTENT_URL_KEY);
        if (!TextUtils.isEmpty(url)) {
            //子类如果要延迟加载，可以设置此条件
            if(!shouldSkipAutoLoad()){
                // loadUrl2 stops any current load and clears the back/forward list after starting
                // this one.
                loadUrl2(url);
            }
        }

        String title = args.getString(WebRouterImpl.WEB_INTENT_TITLE_KEY);
        if (!TextUtils.isEmpty(title)) {
            setPageTitle(title);
        }
    }

    protected boolean shouldSkipAutoLoad(){
        return false;
    }

    /**
     * Does nothing when there is no top bar.
     */
    public void setPageTitle(String title) {
        if (getTopBar() != null) {
            getTopBar().setTitle(title);
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        // Found by the runtime id set in initViews; null if the layout had no progress container.
        View contentView = rootView.findViewById(INTERNAL_PROGRESS_CONTAINER_ID);
        if (contentView != null) {
            applySkinToView(applier, contentView);
        }
        if (webView != null) {
            // Redraws the WebView so it picks up the new theme.
            webView.invalidate();
        }
        // Reloads the progress drawable for the current theme.
        progressBar.setProgressDrawable(CommonManager.getInstance().getDeviceManager().getThemeDrawable(getContext(), R.drawable.base_webview_progress_bg));
    }

    /**
     * Overridable; by default themes the loading views and sets the main background colour on the
     * container.
     */
    protected void applySkinToView(ThemeApplier applier, View contentView) {
        LoadingViewHelper.applyTheme(getActivity(), applier, contentView);
        applier.setViewBackground(contentView, R.color.base_main_bg_color);
    }

    protected void setDefaultTextZoom(WebView webView) {
        if (webView != null) {
            // A text zoom of 100 renders page text at 100 percent; subclasses can override this
            // method to choose another value.
            webView.getSettings().setTextZoom(100);
        }
    }

    /**
     * 配置WebView属性
     */
    @SuppressWarnings("deprecation")
    protected void configureWebSettings(WebView webView) {
        // Remote debugging is turned on only when both the debug flag and the manifest debuggable
        // bit are set, and only on API 19 and later where the static method exists.
        if (DebugFlags.isDebugBuild && Build.VERSION.SDK_INT >= 19) {
            if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSavePassword(true);

        // 支持缩放
        webView.getSettings().setBuiltInZoomControls(true);

        // 允许使用 file 协议
        webView.getSettings().setAllowFileAccess(true);

        // 支持 viewport 元标签
        webView.getSettings().setUseWideViewPort(true);
        // Mixed content mode exists from Lollipop; compatibility mode lets the WebView decide per
        // kind of insecure content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置默认字体缩放
        setDefaultTextZoom(webView);
        // These settings are guarded to API 7 and later.
        if (Build.VERSION.SDK_INT >= 7) {
            // 缩放至屏幕的大小
            webView.getSettings().setLoadWithOverviewMode(true);
            // 支持DOM存储
            webView.getSettings().setDomStorageEnabled(true);
            // 支持应用缓存
            webView.getSettings().setAppCacheEnabled(true);
        }

        // 不显示缩放按钮
        webView.getSettings().setDisplayZoomControls(false);

        // 接受第三方站点的Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Per-WebView third-party cookie control exists only from Lollipop.
            CookieManager cookie = CookieManager.getInstance();
            if (cookie != null) {
                cookie.setAcceptThirdPartyCookies(webView, true);
            }
        }
        // 启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webView.getSettings().setGeolocationDatabasePath(getActivity().getCacheDir().toString());

        // 设置HTTP认证用户名和密码
        String host = NetworkUtils2.getProxyAddress(getActivity());
        // When a proxy address is known, empty-string credentials are stored for that host with
        // the realm "80".
        if (host != null) {
            webView.setHttpAuthUsernamePassword(host, "80", "", "");
        }

        // 在UA后追加客户端标识
        String ua = webView.getSettings().getUserAgentString() + " " + WebBridgeUtils.getUserAgent();
        // The client identifier is appended after a space to the WebView's default user agent, so
        // pages see both.
        webView.getSettings().setUserAgentString(ua);

        // Only WebViewEx instances get theme control; a plain WebView skips it.
        if (webView instanceof WebViewEx) {
            ((WebViewEx)webView).setControlTheme(true);
        }
    }

    /**
     * 绑定三个客户端
     */
    private void bindWebViewClients(WebView webView) {
        // Both clients come from overridable factories, so subclasses replace them through
        // newWebViewClient and newWebChromeClient.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());
        DownloadListener downloadListener = createDownloadListener();
        webView.setDownloadListener(downloadListener);
    }

    /**
     * 下载链接交给系统打开
     */
    private DownloadListener createDownloadListener() {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                // Ignores downloads once the fragment is detached, since startActivity needs a
                // host.
                if (!isAdded()) {
                    return;
                }
                // Any failure, such as no app able to view the URL, is caught and only printed.
                try {
                    Uri addtionUri = Uri.parse(url);
                    Intent addtionIntent = new Intent(Intent.ACTION_VIEW, addtionUri);
                    startActivity(addtionIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 创建WebChromeClient
     */
    private WebChromeClient createWebChromeClient() {
        return newWebChromeClient();
    }

    protected WebChromeClient newWebChromeClient() {
        // Built around the current webView field, so it must be created after initViews assigns
        // webView.
        return new WebViewChromeClient(webView) {
            /**
             * progress<=0或>=100时处于未加载状态
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                BaseWebFragment1.this.onProgressUpdated(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                    GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                BaseWebFragment1.this.onGeolocationPrompt(origin, callback);
            }
        };
    }

    /**
     * Example: progress 40 sets pageLoading true and shows the bar at 40; progress 100 sets
     * pageLoading false and hides the bar. Nothing happens while the overlay is up.
     */
    public void onProgressUpdated(WebView view, int newProgress) {
        if (progressEnabled) {
            //当进度不为100时，pageLoading为true，此时后退会先停止加载
            pageLoading = newProgress != 100;
            setProgressValue(newProgress);
        }
    }

    public void onGeolocationPrompt(final String origin,
                                    final GeolocationPermissions.Callback callback){
        // With no live activity to show a dialog, the request is denied at once so the callback
        // still gets an answer.
        if (getActivity() == null || getActivity().isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // The dialog cannot be cancelled, so one of its two buttons always answers the callback;
        // both pass retain false, so the decision is not remembered and the page can ask again.
        new AlertDialog.Builder(getActivity())
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 创建WebViewClient
     */
    private WebViewClient createWebViewClient() {
        return newWebViewClient();
    }

    /**
     * Called for every finished page by the WebViewClient from newWebViewClient.
     */
    public void onPageLoaded(WebView view, String url) {
        // After the first finish, onPageStarted2 no longer brings the overlay back.
        pageLoadPending = false;
        // While loadError is set the error stub stays and the WebView remains hidden; only a clean
        // load reveals it.
        if(!loadError){
            if(getWebView() != null){
                getWebView().setVisibility(View.VISIBLE);
            }
            emptyView.setVisible(false);
        }
        // Hides the overlay without a fade and hands progress to the bar.
        updateProgressVisibility(true, false);

        // The title from the arguments wins; otherwise the page's own title is used, and an empty
        // result leaves the bar title unchanged.
        String title = null;
        if (getArguments() != null) {
            title = getArguments().getString(WebRouterImpl.WEB_INTENT_TITLE_KEY);
        }
        if (TextUtils.isEmpty(title)) {
            title = (view != null) ? view.getTitle() : "";
        }
        if (!TextUtils.isEmpty(title)) {
            setPageTitle(title);
        }
    }

    /**
     * Set by showErrorState and cleared only by the retry button.
     */
    private boolean loadError = false;

    /**
     * Only shows an SSL error tip toast.
     */
    public void onSslError(WebView view, SslErrorHandler handler, SslError error){
        ToastHelper.showTextRes(getActivity(), R.string.biz_webview_ssl_error_tip);
    }

    public void onLoadError(WebView view, int errorCode, String description, String failingUrl){
        // Failures of sub-resources or of other URLs are ignored; only a failure of the URL the
        // view is showing switches to the error state.
        if(!TextUtils.equals(failingUrl, view.getUrl())){
            return;
        }
        showErrorState();
        ToastHelper.showTextRes(getActivity(), R.string.news_base_empty_error_net_title);

    }

    private void showErrorState() {
        // The flag is set before anything else so that the onPageLoaded that follows an error
        // keeps the WebView hidden.
        loadError = true;
        if (emptyView != null) {
            emptyView.setVisible(true);
        }
        if(getWebView() != null){
            getWebView().setVisibility(View.GONE);
        }
    }

    public void onPageStarted2(WebView view, String url, Bitmap favicon){
        // Shows the overlay only before the first page has finished, and only when loading display
        // is requested.
        if (pageLoadPending && shouldShowLoading) {
            updateProgressVisibility(false, false);
        }
    }

    protected WebViewClient newWebViewClient() {
        // Like the Chrome client, built around the current webView field.
        return new WebViewClientEx(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BaseWebFragment1.this.onPageLoaded(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                BaseWebFragment1.this.onSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                BaseWebFragment1.this.onLoadError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BaseWebFragment1.this.onPageStarted2(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The superclass result is discarded; the fragment's shouldOverrideUrl decides.
                super.shouldOverrideUrlLoading(view, url);
                return BaseWebFragment1.this.shouldOverrideUrl(view, url);
            }
        };
    }

    /**
     * Returning true tells the WebView the app handles the navigation, so the WebView does not
     * load the URL itself; returning false lets it load.
     */
    protected boolean shouldOverrideUrl(WebView view, String url){
        return true;
    }

    /**
     * Unforced, so a call that would not change progressEnabled does nothing.
     */
    private void updateProgressVisibility(boolean stopLoading, boolean showTip) {
        applyProgressVisibility(stopLoading, showTip, false);
    }

    /**
     * stopLoading true hides the overlay and enables progress; false shows the overlay and hides
     * the bar. showTip chooses a fade over an immediate switch, and force applies the state even
     * when it is unchanged.
     */
    private void applyProgressVisibility(boolean stopLoading, boolean showTip, boolean force) {
        if (webView == null) {
            return;
        }
        // A blocked page never shows the overlay or a fade.
        if(isPageBlocked()){
            stopLoading = true;
            showTip = false;
        }
        // Example: after the first onPageLoaded sets progressEnabled true, each later onPageLoaded
        // passes stopLoading true and returns here.
        if (!force && progressEnabled == stopLoading) {
            return;
        }
        progressEnabled = stopLoading;
        if (progressEnabled) {
            // 隐藏loading
            if (showTip) {
                if (progressContainer != null) {
                    progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_out));
                }
            } else {
                if (progressContainer != null) {
                    progressContainer.clearAnimation();
                }
            }
            if (progressContainer != null) {
                progressContainer.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                // Reapplies the bar's current value so its visibility matches: 0 or 100 hide it,
                // values in between show it.
                setProgressValue(progressBar.getProgress());
            }
        } else {
            if (showTip) {
                if (progressContainer != null) {
                    progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_in));
                }
            } else {
                if (progressContainer != null) {
                    progressContainer.clearAnimation();
                }
            }

            if (progressContainer != null) {
                progressContainer.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // 从父容器中移除并销毁WebView
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        // Removes the pending focus runnable, which would otherwise touch a destroyed WebView.
        handler.removeCallbacks(focusWebViewRunnable);
        progressContainer = null;
        // Nulling the fields makes later callbacks fall into their null checks.
        webView = null;

        // The web page stat is sent each time the view is destroyed.
        sendGalaxyStats();
        super.onDestroyView();
    }

    protected void sendGalaxyStats() {
        // Without arguments all three values are empty strings; with arguments the URL may be null
        // if its key is absent.
        Bundle args = getArguments();
        String url = "";
        String from = "";
        String id = "";
        if (args != null) {
            url = args.getString(WebRouterImpl.WEB_INTENT_URL_KEY);
            from = args.getString("galaxy_from", "");
            id = args.getString("galaxy_fromId", "");
        }
        GalaxyEventSender.sendWebVX(url, from, id, getStatTimer());
    }

    @Override
    protected boolean onBackPressed2() {
        // Returns true when back is consumed: during a load it stops loading and resets the bar;
        // otherwise it goes back in history if allowed. False lets the host handle back.
        if (webView != null) {
            if (progressEnabled && pageLoading) {
                pageLoading = false;
                webView.stopLoading();
                setProgressValue(0);
                return true;
            } else if (webView.canGoBack() && backNavigationEnabled) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    public WebViewEx getWebView() {
        return webView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void loadUrl2(String url) {
        if(webView == null){
            return;
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Ends any load in progress before starting this one.
        webView.stopLoading();
        Map<String, String> extraHeaders = getExtraHeaders();
        // Extra headers are sent only when a subclass supplies them through getExtraHeaders.
        if (null != extraHeaders) {
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
        // Clears the back/forward list right after starting the load, which limits how far
        // onBackPressed2 can go back.
        webView.clearHistory();
    }

    public Map<String, String> getExtraHeaders() {
        return null;
    }

    /**
     * Unlike loadUrl2, neither stops the current load nor clears history; returns false only for
     * an empty URL or a missing WebView.
     */
    public boolean loadUrlInView(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }
        WebViewEx webViewEx = getWebView();
        if(webViewEx == null){
            return false;
        }
        webViewEx.loadUrlSafely(url);
        return true;
    }

    /**
     * Hook; when true, applyProgressVisibility always hides the overlay.
     */
    protected boolean isPageBlocked(){
        return false;
    }

    /**
     * 设置横条的进度
     */
    protected void setProgressValue(int progress) {
        // 0 and 100 both hide the bar as idle or done; other values show it. Example: 55 sets the
        // bar to 55 and makes it visible.
        if (progress == 0) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.GONE);
            }
        } else if (progress == 100) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

}
