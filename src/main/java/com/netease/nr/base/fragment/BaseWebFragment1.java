/*
 * Abstract fragment base that hosts one WebView. When its view is created it obtains the WebView,
 * adds it to a container, configures its settings and binds its clients. Once the activity exists,
 * it reads the url and title from the arguments and loads the page. WebViewClient and
 * WebChromeClient events are forwarded to overridable hooks (onPageStarted2, onPageFinished2,
 * onReceivedError2, onProgressChanged2), and these hooks drive shared state: the loading flag, the
 * progress bar, the loading overlay and the error view. The loading and pageLoading flags also
 * decide how the back key is handled. Subclasses change behaviour through shouldDeferLoad,
 * getExtraHeaders, isLoadingDisabled, shouldOverrideUrl and the create methods.
 */
package com.netease.nr.base.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.news.lite.config.AppConfig;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.util.NetworkUtils;
import com.netease.newsreader.newarch.base.dialog.CommonDialog;
import com.netease.nr.base.view.ThemeViewHelper;
import com.netease.nr.base.view.webview.BaseWebChromeClient;
import com.netease.nr.base.view.webview.BaseWebViewClient;
import com.netease.nr.base.view.webview.WebViewEx;
import com.netease.nr.biz.main.MainActivity;
import com.netease.nr.biz.pc.account.AccountWebViewHelper;
import com.netease.nr.biz.score.BackEventManager;
import com.netease.util.device.DeviceInfo;
import com.netease.util.net.ProxyHelper;
import com.netease.util.theme.ThemeManager;

import java.util.Map;

public abstract class BaseWebFragment1 extends BaseFragment
{

    /**
     * Set only in updateLoadingView. True means the overlay is gone and the progress bar is live.
     * onProgressChanged2 tracks progress only while it is true, and handleBackPressed reads it
     * with pageLoading.
     */
    protected boolean loading;
    /**
     * Becomes true for any progress below 100 while loading is true. handleBackPressed clears it
     * when it stops the page.
     */
    protected boolean pageLoading;
    /**
     * When a subclass sets this, the first layout shows the overlay, and onLoadStart shows it
     * again until the first page finishes.
     */
    protected boolean keepLoadingView;
    private ProgressBar progressBar;
    /**
     * 正在加载遮罩
     **/
    private View loadingView;
    /**
     * 错误页面
     **/
    private View errorView;
    private ImageView errorImage;
    private TextView errorText;
    private TextView retryButton;
    /**
     * Written only by onReceivedError2 and never reset. A title-based error therefore reuses the
     * last code, which starts at 0.
     */
    private int errorCode;
    /**
     * Url used for loading and for retry. It starts as the param_url argument, and onPageStarted2
     * replaces it with each page that starts.
     */
    private String url;
    /**
     * Set once from the arguments and, unlike url, not changed by navigation.
     */
    private String currentUrl;
    private WebView webView;

    /**
     * Bound to the thread that constructs the fragment. It posts focusRunnable, which
     * onDestroyView removes.
     */
    private final Handler handler = new Handler();

    /**
     * When false, back never walks WebView history or leaves the page; only stopping a running
     * load still consumes the key.
     */
    protected boolean backNavigationEnabled = true;

    /**
     * Set when an error page is shown and cleared by onLoadStart.
     */
    private boolean hasError = false;
    /**
     * onPageFinished2 uses this value as a title candidate ahead of the WebView's own title.
     * onPageStarted2 resets it to empty for each new page.
     */
    private String userAgent = "";

    /**
     * Tells the root view group that the WebView can take focus. It does nothing once the
     * fragment's view is gone.
     */
    private final Runnable focusRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (getView() != null)
            {
                ((ViewGroup) getView()).focusableViewAvailable(webView);
            }
        }

    };
    /**
     * True until the first onPageFinished2. Together with keepLoadingView, it limits onLoadStart's
     * overlay to the first load.
     */
    private boolean firstLoad = true;
    private boolean useCustomTitle = false;//上层设置的自定义title
    private String customTitle;
    private String defaultValue = com.netease.newsreader.newarch.constant.NewsConstants.DEFAULT_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initThemeSupport();
    }

    protected String getCurrentUrl()
    {
        return currentUrl;
    }

    @Override
    protected String getPageName()
    {
        // Builds "url=" followed by the param_url argument; for example, "x" gives "url=x". A
        // missing key gives "url=null", because StringBuilder appends null as text.
        String pageName;
        Bundle params = getArguments();
        if (params != null)
        {
            String paramUrl = params.getString("param_url");
            StringBuilder builder = new StringBuilder();
            builder.append("url=");
            builder.append(paramUrl);
            pageName = builder.toString();
        }
        else
        {
            pageName = super.getPageName();
        }
        return pageName;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // WebView.onResume and onPause exist from API 11, so the calls are guarded. They resume
        // and pause the WebView together with the fragment.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            webView.onResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            webView.onPause();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated layout must contain the ids that initViews and initErrorViews look up.
        return inflater.inflate(R.layout.d6, container, false);
    }

    /**
     * Wires the layout in order: progress bar, overlay, error views, then the WebView, which is
     * added to the container, configured, bound to its clients and given its first overlay state.
     * Any exception is only logged, so fields assigned after the failing step stay null.
     */
    final void initViews(View view)
    {
        try
        {
            progressBar = (ProgressBar) view.findViewById(R.id.lk);
            loadingView = view.findViewById(R.id.kn);

            if (loadingView != null)
            {
                // Gives the overlay this fixed id so that onApplyTheme can find it in the view
                // tree.
                loadingView.setId(16711682);
            }

            initErrorViews(view);

            FrameLayout container = (FrameLayout) view.findViewById(R.id.ju);
            webView = createWebView();

            if (webView != null)
            {
                container.addView(webView);
                // Requests focus on each touch down and up, so the WebView holds focus while the
                // page handles input. Returning false lets the WebView still process the event.
                webView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_UP:
                                if (!v.hasFocus())
                                {
                                    v.requestFocus();
                                }
                                break;
                        }
                        return false;
                    }
                });

                configureWebView(webView);
                bindWebClients(webView);
                // A forced update: keepLoadingView false passes true and hides the overlay, while
                // keepLoadingView true passes false and shows it. Forcing applies the state even
                // when loading already equals the target.
                updateLoadingView(!keepLoadingView, false, true);
                // Posted so that the focus hint runs on a later turn of the message loop, after
                // setup finishes.
                handler.post(focusRunnable);
            }
            else
            {
                Logger.d("BaseWebFragment1", "ensureView function: mWebView Object is Null.");
            }
        }
        catch (Exception e)
        {
            Logger.d("BaseWebFragment1", "ensureView function Exception:" + e.toString());
        }
    }

    private void initErrorViews(View view)
    {
        this.errorView = view.findViewById(R.id.kw);
        // showLoading(false) only hides errorView, so it can run as soon as errorView is found.
        showLoading(false);
        this.errorImage = (ImageView) view.findViewById(R.id.kx);
        this.errorText = (TextView) view.findViewById(R.id.ky);
        this.retryButton = (TextView) view.findViewById(R.id.kz);
        this.retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retry reloads url, which may now be the last started page. When there is no
                // network, url is empty, or a subclass defers loading, nothing happens and the
                // error view stays.
                if (NetworkUtils.isNetworkAvailable(getActivity()) && !TextUtils.isEmpty(url) && !shouldDeferLoad())
                {
                    onLoadStart();
                    loadUrl(url);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Must be called before onActivityCreated for the custom title to replace param_title.
     * onPageFinished2 uses it only for urls ending in task.html.
     */
    public void setCustomTitle(boolean flag, String title)
    {
        useCustomTitle = flag;
        customTitle = title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Bundle params = getArguments();
        // Nothing loads when the activity is finishing or there are no arguments. url and
        // currentUrl are stored before the deferral check, so retry and getCurrentUrl still see
        // them when loading is deferred.
        if (!getActivity().isFinishing() && params != null)
        {
            url = params.getString("param_url");
            currentUrl = url;
            if (!TextUtils.isEmpty(url) && !shouldDeferLoad())
            {
                // Clears the error state, and may show the overlay, before the load starts.
                onLoadStart();
                loadUrl(url);
            }
            String title = params.getString("param_title");

            if (useCustomTitle)
            {
                title = customTitle;
            }

            if (!TextUtils.isEmpty(title))
            {
                setTitle(title);
            }

            // The param_from_popup_tasklist flag opens a notice dialog over the page.
            boolean fromPopupTaskList = params.getBoolean("param_from_popup_tasklist");
            if (fromPopupTaskList)
            {
                showPopupDialog(getActivity());
            }
        }
    }

    private static void showPopupDialog(FragmentActivity activity)
    {
        CommonDialog.builder().setTitle((CharSequence) "").setMessage(activity.getString(R.string.e5)).setCancelable(false)
                .setPositiveButton(activity.getString(R.string.e6)).show(activity);
    }

    /**
     * 子类重写此方法，增加是否推迟加载的逻辑，在onActivityCreated()方法中调用
     */
    protected boolean shouldDeferLoad()
    {
        return false;
    }

    /**
     * Sets the action bar title only when this fragment owns a visible title bar; otherwise the
     * title is dropped.
     */
    public void setTitle(String title)
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isTitleBarVisible())
        {

            setActionBarTitle(title, actionBar);
        }
    }

    public boolean isTitleBarVisible()
    {
        // False when action bar option 4 is set or the fragment has a parent fragment, so a nested
        // web fragment never changes the title.
        return !hasActionBarOption(4) && getParentFragment() == null;
    }

    @Override
    protected void onApplyTheme(ThemeManager themeHelper, View rootView)
    {
        super.onApplyTheme(themeHelper, rootView);
        // Looks up the overlay by the id set in initViews rather than through the field.
        View loadingPager = rootView.findViewById(16711682);
        if (loadingPager != null)
        {
            applyThemeToLoading(themeHelper, loadingPager);
        }
        View emptyView = rootView.findViewById(android.R.id.empty);
        if (emptyView != null)
        {
            applyThemeToEmpty(themeHelper, emptyView);
        }

        // Invalidates the WebView so it redraws under the new theme.
        if (webView != null)
        {
            this.webView.invalidate();
        }
    }

    protected void applyThemeToLoading(ThemeManager themeHelper, View loadingView)
    {
        ThemeViewHelper.applyTheme(getActivity(), themeHelper, loadingView);
        themeHelper.setBackground(loadingView, R.color.aq);
    }

    protected void applyThemeToEmpty(ThemeManager themeHelper, View emptyView)
    {
        // findViewById also returns the view itself when its own id matches, so the image may be
        // the empty view itself or a child with that id.
        ImageView imgEmpty = (ImageView) emptyView.findViewById(android.R.id.empty);
        themeHelper.setImageDrawable(imgEmpty, R.drawable.qr);
    }

    protected void applyTextZoom(WebView webView)
    {
        if (webView != null)
        {
            // Fixes text zoom at 100 percent so the system font size does not scale page text.
            // Subclasses override this to change that.
            webView.getSettings().setTextZoom(100);
        }
    }

    /**
     * Runs from initViews before bindWebClients, so every setting is in place before any page
     * loads. An override that skips super loses JavaScript, storage, the cache mode, the user
     * agent and the account hook.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    protected void configureWebView(WebView webView)
    {
        // Remote debugging is turned on only in debug builds, and only from API 19, where the call
        // exists.
        if (AppConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Compatibility mode allows some insecure subresources, such as images, on secure
            // pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        applyTextZoom(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
        {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDomStorageEnabled(true);
            // 开启或者关闭Application Cache功能，缺省为关闭状态。
            webView.getSettings().setAppCacheEnabled(false);
        }
        // LOAD_NO_CACHE sends every load to the network instead of using the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // API11 ，是否显示缩放按钮。
        webView.getSettings().setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null)
            {
                // Third-party cookie acceptance is set per WebView and can only be configured from
                // API 21.
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
        }

        webView.getSettings().setGeolocationEnabled(true);
        // Geolocation permission data is kept in the app cache directory; onGeolocationPermission
        // handles the prompts.
        String dir = getActivity().getCacheDir().toString();
        webView.getSettings().setGeolocationDatabasePath(dir);

        // When a proxy host is configured, stores empty HTTP auth credentials for that host under
        // realm "80".
        String username = ProxyHelper.getProxyHost(getActivity());
        if (username != null)
        {
            webView.setHttpAuthUsernamePassword(username, "80", "", "");
        }

        // If the default agent is "X" and param_user_agent is "Y", the result is "X", an app tag
        // with DeviceInfo.getAppVersion(), then " Y". An empty argument adds nothing.
        String userAgentString = webView.getSettings().getUserAgentString() + " NewsApp-lite/"
                + DeviceInfo.getAppVersion();

        Bundle bundle = getArguments();
        String arguments = null;
        if (bundle != null)
        {
            arguments = bundle.getString("param_user_agent");
        }
        if (!TextUtils.isEmpty(arguments))
        {
            userAgentString += " " + arguments;
        }
        webView.getSettings().setUserAgentString(userAgentString);

        AccountWebViewHelper.attach(webView);

        // Only WebViewEx supports theme control; a plain WebView is left as is.
        if (webView instanceof WebViewEx) {
            ((WebViewEx) webView).setControlTheme(true);
        }
    }

    /**
     * Goes through the private getters, so subclasses plug in by overriding createWebViewClient
     * and createChromeClient.
     */
    private void bindWebClients(WebView webView)
    {
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getChromeClient());
        webView.setDownloadListener(reportPage());
    }

    /**
     * Hands each download to another app through ACTION_VIEW on the download url. Downloads are
     * ignored while the fragment is detached, and an exception such as a missing handler activity
     * is caught and printed.
     */
    private DownloadListener reportPage()
    {
        return new DownloadListener()
        {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                if (!isAdded())
                {
                    return;
                }
                try
                {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    private WebChromeClient getChromeClient()
    {
        return createChromeClient();
    }

    /**
     * An override that does not call onProgressChanged2, onGeolocationPermission and setTitle
     * loses the progress bar, location prompts and page titles.
     */
    protected WebChromeClient createChromeClient()
    {
        return new BaseWebChromeClient(webView)
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                onProgressChanged2(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
            {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                onGeolocationPermission(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title))
                {
                    // Below API 23, where onReceivedHttpError is not delivered, a title containing
                    // 404, 500 or Error is treated as an error. For example, "Error 404" shows the
                    // error view instead of becoming the title.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains("404")
                            || title.contains("500")
                            || title.contains("Error")))
                    {
                        hasError = true;
                        showErrorPage();
                    }
                    else
                    {
                        setTitle(title);
                    }
                }
            }
        };
    }

    /**
     * Progress is tracked only while loading is true. For example, 40 sets pageLoading and shows
     * the bar at 40, while 100 clears pageLoading and hides the bar.
     */
    public void onProgressChanged2(WebView v, int progress)
    {
        if (loading)
        {
            pageLoading = progress != 100;
            updateProgress(progress);
        }
    }

    /**
     * Denies the request at once when the fragment is detached. Otherwise each dialog button
     * answers once, with retain false so the choice is not remembered, and back cannot dismiss the
     * dialog.
     */
    public void onGeolocationPermission(final String origin, final GeolocationPermissions.Callback callback)
    {
        if (getActivity() == null || !isAdded())
        {
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    private WebViewClient getWebViewClient()
    {
        return createWebViewClient();
    }

    /**
     * True hides the overlay and shows the error view. False only hides the error view and leaves
     * the overlay as it is.
     */
    private void showLoading(boolean isError)
    {
        if (isError)
        {
            if (loadingView != null)
            {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
            }
            if (errorView != null)
            {
                errorView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (errorView != null)
            {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public void onHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            int statusCode = errorResponse.getStatusCode();
            String url = request.getUrl().toString();
        }
    }

    public void setUserAgent(String userAgent)
    {
        this.userAgent = userAgent;
    }


    public String getUserAgent()
    {
        return userAgent;
    }

    /**
     * Picks the title in priority order: customTitle when it is enabled and the url ends with
     * task.html, then the value stored by setUserAgent, then the WebView's title. It then marks
     * the first load done, hides the error view and hides the overlay.
     */
    public void onPageFinished2(WebView view, String url)
    {
        String pageTitle = "";
        if(useCustomTitle && url.endsWith("task.html"))
        {
            pageTitle = customTitle;
        }

        if(TextUtils.isEmpty(pageTitle))
        {
            pageTitle = getUserAgent();
        }
        if (TextUtils.isEmpty(pageTitle))
        {
            if (view != null) {
                pageTitle = view.getTitle();
            } else {
                pageTitle = "";
            }
        }

        if (!TextUtils.isEmpty(pageTitle))
        {
            setTitle(pageTitle);
            onTitleChanged(pageTitle);
        }

        firstLoad = false;
        showLoading(false);
        // Passing true hides the overlay and re-applies the bar's current progress.
        toggleLoadingView(true, false);
    }

    protected void onTitleChanged(String title)
    {

    }

    /**
     * The default cancels the load on every SSL error. Subclasses override this to choose
     * otherwise.
     */
    public void onSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        handler.cancel();
    }

    /**
     * Posted with no delay, so the views change after the current callback returns. Error codes
     * -6, -2 and -5 pick one image and text; every other code, including title-based errors, picks
     * the other.
     */
    private void showErrorPage()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showLoading(true);

                int imgId = R.drawable.a80;
                int textId = R.string.a4f;
                if (errorCode == -6 || errorCode == -2 || errorCode == -5)
                {
                    imgId = R.drawable.a7z;
                    textId = R.string.a4e;
                }
                // Skipped when the fragment is detached, because the resources come from the
                // activity; the error view has already been shown.
                if(getActivity() != null){
                    errorImage.setImageDrawable(getActivity().getResources().getDrawable(imgId));
                    errorText.setText(getActivity().getResources().getString(textId));
                }
            }
        }, 0);
    }

    /**
     * Records the code for showErrorPage and marks the error before showing the page.
     */
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl)
    {
        this.errorCode = errorCode;
        this.hasError = true;
        showErrorPage();
    }

    /**
     * Each page start updates url for retry and clears the title stored through setUserAgent.
     */
    public void onPageStarted2(WebView view, String url, Bitmap favicon)
    {
        this.url = url;
        setUserAgent("");
    }

    /**
     * onActivityCreated and the retry button call this before loadUrl. It clears the error flag
     * and view, and on the first load with keepLoadingView it shows the overlay.
     */
    public void onLoadStart()
    {
        hasError = false;
        showLoading(false);
        if (firstLoad && keepLoadingView)
        {
            toggleLoadingView(false, false);
        }
    }

    /**
     * The default true stops the WebView from loading any link itself; subclasses override this to
     * load or route urls.
     */
    protected boolean shouldOverrideUrl(WebView view, String url)
    {
        return true;
    }

    protected WebViewClient createWebViewClient()
    {
        return new BaseWebViewClient(webView)
        {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
            {
                super.onReceivedHttpError(view, request, errorResponse);
                // Forwards to onHttpError so subclasses can react.
                onHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                onPageFinished2(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // super is not called, so onSslError alone decides whether to proceed or cancel.
                BaseWebFragment1.this.onSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                onReceivedError2(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                onPageStarted2(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // The base result is ignored; the fragment's shouldOverrideUrl decides.
                super.shouldOverrideUrlLoading(view, url);
                return BaseWebFragment1.this.shouldOverrideUrl(view, url);
            }
        };
    }

    /**
     * The unforced form: it acts only when the requested state differs from loading.
     */
    private void toggleLoadingView(boolean visible, boolean animate)
    {
        updateLoadingView(visible, animate, false);
    }

    /**
     * Does nothing without a WebView, and isLoadingDisabled forces the hidden-overlay state
     * without animation. When forced or changed, true hides the overlay (fading out if animate)
     * and re-applies the bar's progress, while false shows it (fading in if animate) and hides the
     * bar. For example, with loading true, a call with false shows the overlay, and a second
     * identical call does nothing.
     */
    private void updateLoadingView(boolean visible, boolean animate, boolean force)
    {

        if (webView != null)
        {
            boolean isLoadingDisabled = isLoadingDisabled();
            if (isLoadingDisabled)
            {
                visible = true;
                animate = false;
            }
            if (force || loading != visible)
            {
                loading = visible;
                if (loading)
                {
                    if (animate)
                    {
                        if (loadingView != null)
                        {
                            loadingView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                        }
                    }
                    else
                    {
                        if (loadingView != null)
                        {
                            loadingView.clearAnimation();
                        }
                    }
                    if (loadingView != null)
                    {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (progressBar != null)
                    {
                        updateProgress(progressBar.getProgress());
                    }
                }
                else
                {
                    if (animate)
                    {
                        if (loadingView != null)
                        {
                            loadingView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                        }
                    }
                    else
                    {
                        if (loadingView != null)
                        {
                            loadingView.clearAnimation();
                        }
                    }
                    if (loadingView != null)
                    {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    if (progressBar != null)
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * True hides the overlay and false shows it, without animation.
     */
    public void setLoadingVisible(boolean visible)
    {
        toggleLoadingView(visible, false);
    }


    /**
     * Removes the WebView from its parent and destroys it before super runs. It also drops the
     * pending focus post and clears the fields, so the destroyed WebView and overlay are not
     * touched again.
     */
    @Override
    public void onDestroyView()
    {
        if (webView != null)
        {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null)
            {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        handler.removeCallbacks(focusRunnable);
        loadingView = null;
        webView = null;
        super.onDestroyView();
    }

    /**
     * Consumes back in this order: a load in progress with the overlay hidden is stopped and the
     * bar reset; otherwise the WebView goes back in history; otherwise on the main task tab, back
     * is forwarded to MainActivity or the activity finishes. With backNavigationEnabled false,
     * only the first case applies; anything else returns false to the host.
     */
    @Override
    protected boolean handleBackPressed()
    {
        boolean returnVal = false;

        if (webView != null)
        {
            if (loading && pageLoading)
            {
                pageLoading = false;
                webView.stopLoading();
                updateProgress(0);
                returnVal = true;
            }
            else if (backNavigationEnabled)
            {
                if (webView.canGoBack())
                {
                    webView.goBack();
                    returnVal = true;
                }
                else if (BackEventManager.getInstance().isMainTaskTab())
                {
                    // 处理最后一个web view退到首页的逻辑
                    if (getActivity() instanceof MainActivity)
                    {
                        ((MainActivity) getActivity()).onBackPressed();
                    }
                    else
                    {
                        getActivity().finish();
                    }
                    returnVal = true;
                }
            }
        }

        return returnVal;
    }

    public WebView getWebView()
    {
        return webView;
    }

    /**
     * Above API 18, unless server config disables reuse, WebViewProvider supplies a cached
     * WebView; otherwise a new one is built for this activity. A null result makes initViews skip
     * all WebView setup.
     */
    public WebView createWebView()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                && !com.netease.nr.base.config.serverconfig.ServerConfigManager.getInstance().isWebViewReuseDisabled())
        {
            return WebViewProvider.getInstance().obtainCachedWebView();
        }
        else
        {
            return WebViewProvider.getInstance().createWebView(getActivity());
        }
    }

    /**
     * Subclasses can post on the same thread here; onDestroyView removes only focusRunnable.
     */
    public Handler getHandler()
    {
        return handler;
    }

    /**
     * Without network it shows the error view with whatever image and text were last set. With
     * network and a non-empty url it stops the current load, loads with extra headers when
     * getExtraHeaders returns non-null, then clears history. A null WebView or empty url does
     * nothing.
     */
    public void loadUrl(String url)
    {
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
        {
            showLoading(true);
        }
        else
        {
            if (webView != null && !TextUtils.isEmpty(url))
            {
                webView.stopLoading();
                Map<String, String> extraHeaders = getExtraHeaders();
                if (extraHeaders == null)
                {
                    webView.loadUrl(url);
                }
                else
                {
                    webView.loadUrl(url, extraHeaders);
                }
                webView.clearHistory();
            }
        }
    }

    /**
     * 加载URL的时候，可以添加自定义的HTTP HEADER
     */
    public Map<String, String> getExtraHeaders()
    {
        // The null default makes loadUrl use the single-argument load.
        return null;
    }

    /**
     * Returning true keeps the overlay hidden, because updateLoadingView then treats every request
     * as content shown, without animation.
     */
    protected boolean isLoadingDisabled()
    {
        return false;
    }

    /**
     * 0 and 100 set the value and hide the bar; any other value sets it and shows the bar. For
     * example, handleBackPressed passes 0 to reset it, and updateLoadingView re-applies the
     * current value, which shows the bar only mid-load.
     */
    protected void updateProgress(int progress)
    {
        if (progress == 0)
        {
            if (progressBar != null)
            {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.GONE);
            }
        }
        else if (progress == 100)
        {
            if (progressBar != null)
            {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.GONE);
            }
        }
        else
        {
            if (progressBar != null)
            {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
