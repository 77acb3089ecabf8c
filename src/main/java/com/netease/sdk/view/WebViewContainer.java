/*
 * Hosts one web view inside a frame layout and feeds its page, progress and error callbacks to an
 * optional UIUpdater. The constructor reads the preInit attributes. initWebView then obtains a
 * pooled view or creates one, installs the clients, a download listener and a script interface
 * named "extra", and registers the built-in "request", "render" and "updateFailType" assets on a
 * CompositeUrlHandler. loadUrl and reload reset progress state and start a background timeout that
 * reports error -6 if progress is not 100. A shared loadToken counter lets later loads, finished
 * pages and destroy cancel that timeout. Page script calls reach the handler, and sendMessage
 * pushes JSON back through handleMessageFromNative.
 */
package com.netease.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.netease.cm.core.CoreContext;
import com.netease.sdk.AppConfig;
import com.netease.sdk.bridge.AssetCallback;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.c.CompositeUrlHandler;
import com.netease.sdk.c.IntentUrlHandler;
import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.event.weview.NESetFailCodeBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.offline.pretask.PreRequestAction;
import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.utils.JsonUtils;
import com.netease.sdk.utils.Logger;
import com.netease.sdk.utils.ScreenUtils;
import com.netease.sdk.web.SdkWebResources;
import com.netease.sdk.web.WebChromeClientImpl;
import com.netease.sdk.web.WebClientImpl;
import com.netease.sdk.web.WebViewFactory;
import com.netease.sdk.web.scheme.ClassProvider;
import com.netease.sdk.web.scheme.ResultCallback2;
import com.netease.sdk.web.scheme.SchemeJsBridge;
import com.netease.sdk.web.scheme.model.NEResponseMessage;
import com.netease.sdk.web.webinterface.WebClient;
import com.netease.sdk.web.webinterface.WebViewWrapper;

import java.util.Map;

public class WebViewContainer extends FrameLayout implements WebChromeClientImpl.WebChromeClientCallback,
        WebViewFactory.PreInitCallback, SchemeJsBridge.InvocationListener, WebClient.ClientListener {

    /**
     * Optional receiver set through setUIUpdate; most callbacks skip their UI step when it is
     * null.
     */
    private UIUpdater progressUpdater;
    /**
     * Shared by all instances: 15 * 1000 = 15000 ms before a load counts as timed out.
     */
    private static int timeoutMs = 15 * 1000;

    private WebViewWrapper webView;

    /**
     * Set by loadUrl and overwritten by onPageLoading with the callback URL; getUrl returns it,
     * and reload loads it when the view has no URL.
     */
    private String currentUrl;
    /**
     * Set only by loadUrl; the request asset uses it as the key when looking up pre-request tasks.
     */
    private String loadingUrl;
    private WebChromeClientImpl chromeClient;
    private WebClient webViewClient;

    /**
     * Tracked in onVisibilityChanged; progressActive is only recomputed while this is true.
     */
    private boolean visible;
    /**
     * True while visible and the last progress was neither 0 nor 100; goBackOrExit then stops
     * loading instead of navigating.
     */
    private boolean progressActive;

    /**
     * Latest timeout thread; startTimeout and destroy interrupt it so it wakes before the full
     * delay.
     */
    private Thread timeoutThread;

    /**
     * Created once in initJsBridge and kept across recreateWebView, because it is only built when
     * null.
     */
    private CompositeUrlHandler bridge;

    private boolean preInit;
    private String preInitType;

    /**
     * Last progress accepted by onProgress. It is the start value for animations and a monotonic
     * guard, so lower values are dropped until a load resets it to 0.
     */
    private int progress;
    /**
     * Counts onPageFailed calls since the last onPageLoading; the second call re-injects the API
     * list.
     */
    private int pageCommitCount = 0;

    /**
     * Set by onError and cleared by loadUrl, reload and onPageLoaded; while set, onPageLoading
     * never treats the page as done.
     */
    private boolean hasError = false;
    /**
     * Each startTimeout call, each successful onPageLoading and destroy increment this. A timeout thread
     * acts only if the value still equals the token it captured.
     */
    private int loadToken = 0;
    /**
     * Stays true from the first 100 until the fade-out ends, so only one fade runs at a time.
     */
    private boolean progressCompleted = false;
    /**
     * Marks that the fade started for the current load; together with STATE_LOADED it stops a
     * repeated 100 from being handled again.
     */
    private boolean progressFinished = false;

    /**
     * Non-empty while markFailed has recorded a code; loadUrl consumes it and resets it to empty.
     */
    private String pendingFailCode = "";

    private static final int STATE_PRE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;
    /**
     * loadUrl and reload set STATE_PRE, onPageLoaded sets STATE_LOADING and onPageLoading sets
     * STATE_LOADED; onProgress and onPageLoaded read it.
     */
    private int loadState = STATE_PRE;

    public WebViewContainer(Context context) {
        this(context, null);
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters. The attributes are read first because initWebView checks preInit. The layout
     * is inflated before the web view is added, so the web view becomes the last child and draws
     * above it. chromeClient must exist before initWebView calls setCallback on it.
     */
    public WebViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, SdkWebResources.Styleable.WebViewContainer);
        preInit = typedArray.getBoolean(SdkWebResources.Styleable.WebViewContainer_preInit, false);
        preInitType = typedArray.getString(SdkWebResources.Styleable.WebViewContainer_preInitType);
        typedArray.recycle();

        inflate(getContext(), SdkWebResources.Layout2.neweb_sdk_webview_container, this);

        initChromeClient();

        initWebView(context);
    }

    /**
     * A client created here after construction is attached only by the next initWebView, for
     * example from recreateWebView.
     */
    public void initChromeClient() {
        this.chromeClient = new WebChromeClientImpl();
    }

    /**
     * 创建或获取预初始化的WebView，并配置client、下载监听和JS桥
     */
    private void initWebView(Context context) {
        // Start of the native setup interval; the time until the end of this method is reported
        // through setNativeLoadTime.
        long start = System.currentTimeMillis();
        // Either the XML attribute or the global AppConfig flag selects the pooled path.
        if (preInit || AppConfig.getInstance().isWebViewPreInit()) {
            this.webView = WebViewFactory.obtain(this, preInitType, context.getApplicationContext());
            int width = ScreenUtils.getScreenWidth(context);
            int height = ScreenUtils.getScreenHeight(context);
            // Lays the obtained view out at the full screen width and height before it is added to
            // this container.
            this.webView.getWebView().layout(0, 0, width, height);
        } else {
            this.webView = WebViewFactory.create(this, context);
        }
        this.webView.setEventTrackerStart(start);
        // Both postInvocation overloads forward to bridge.dispatchAsset, and the one-argument form
        // passes an empty string as data. Calls made while bridge is null are dropped.
        this.webView.addJavascriptInterface(new SchemeJsBridge() {
            @Override
            @JavascriptInterface
            public void postInvocation(String schemeCallback, String schemeData) {
                if (bridge != null) {
                    bridge.dispatchAsset(webView, schemeData, schemeCallback);
                }
            }

            @Override
            @JavascriptInterface
            public void postInvocation(String schemeCallback) {
                if (bridge != null) {
                    bridge.dispatchAsset(webView, "", schemeCallback);
                }
            }


            @Override
            @JavascriptInterface
            public String getSupportedWebViewAPI() {
                return WebViewContainer.this.getSupportedWebViewAPI();
            }
        }, "extra");

        // Keeps a client the wrapper already carries and only creates a WebClientImpl when it has
        // none.
        webViewClient = webView.getIWebViewClient();
        if (webViewClient == null) {
            webViewClient = new WebClientImpl();
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(webView.getWebView(), params);

        // This container receives the client's page callbacks (onPageLoading, onPageLoaded,
        // onPageFailed) from here on.
        webViewClient.setClientListener(this);
        webView.setIWebViewClient(webViewClient);
        webView.setDownloadListener(createDownloadListener());
        chromeClient.setCallback(this);
        webView.setIWebChromeClient(chromeClient);

        // Must run after webViewClient is assigned, because it installs bridge as that client's
        // resource handler.
        initJsBridge();

        this.webView.setNativeLoadTime(System.currentTimeMillis() - start);
    }

    /**
     * Extra bridges get this container as invocation listener so their calls arrive in dispatch;
     * nothing happens if webView or jsBridge is null.
     */
    public void addJavascriptBridge(SchemeJsBridge jsBridge, String name) {
        if (webView != null && jsBridge != null) {
            jsBridge.setInvocationInner(this);
            webView.addJavascriptInterface(jsBridge, name);
        }
    }

    @Override
    public void dispatch(String schemePath, String schemeParam) {
        if (bridge != null) {
            bridge.dispatchAsset(webView, schemePath, schemeParam);
        }
    }

    @Override
    public String getSupportedWebViewAPI() {
        if (bridge != null) {
            return bridge.getCachedValue();
        }
        return "[]";
    }

    public void loadUrl(final String url) {
        if (this.webView != null) {
            recordUrl(url);
            // A code left by markFailed is applied as "1005" with a release before the new load.
            // Clearing it lets the next markFailed record again.
            if (!TextUtils.isEmpty(pendingFailCode)) {
                this.webView.setFailCode("1005");
                this.webView.release();
                pendingFailCode = "";
            }
        }
        // Resetting to 0 reopens the monotonic guard in onProgress, and STATE_PRE with
        // progressFinished false lets this load's 100 trigger the fade again.
        this.progress = 0;
        this.loadState = STATE_PRE;
        this.progressFinished = false;
        if (progressUpdater != null) {
            progressUpdater.setProgress(this.progress);
            progressUpdater.setProgressVisibility(VISIBLE);
            progressUpdater.setProgressAlpha(1.0f);
        }
        this.currentUrl = url;
        this.loadingUrl = url;
        // Started even without a web view; the thread then sees null and returns without
        // reporting.
        startTimeout();
        Logger.info("WebViewContainer", "开始加载url: " + url);
        if (this.webView != null) {
            this.webView.loadUrl(url);
            // Cleared after loadUrl is issued, so an error from an earlier load no longer blocks
            // onPageLoading from reporting success.
            hasError = false;

            // 通知宿主APP页面加载一条新的Url
            CoreContext.getTaskExecutor().createTask(new Runnable() {
                @Override
                public void run() {
                    Intent messageIntent = new Intent();
                    messageIntent.setAction("com.netease.sdk.web.LOAD_URL_ACTION");
                    messageIntent.putExtra("LOAD_URL_KEY", url);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(messageIntent);
                }
            }).execute();
        }
    }

    /**
     * Same progress reset as loadUrl. It reloads when the view has a URL, otherwise it loads
     * currentUrl. The timeout starts only when a web view exists.
     */
    public void reload() {
        this.progress = 0;
        this.loadState = STATE_PRE;
        this.progressFinished = false;
        if (progressUpdater != null) {
            progressUpdater.setProgress(this.progress);
            progressUpdater.setProgressVisibility(VISIBLE);
            progressUpdater.setProgressAlpha(1.0f);
        }
        if (this.webView != null) {
            this.webView.stopLoading();
            if (this.webView != null) {
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    this.webView.reload();
                } else {
                    this.webView.loadUrl(currentUrl);
                }
            }
            this.hasError = false;
            startTimeout();
        }
    }

    /**
     * Each call bumps loadToken and captures it, then interrupts the previous thread, which wakes
     * and exits on the token mismatch. Example: a load at 0 s finishes at 8 s, and onPageLoading
     * bumps the token when an updater is set, so the check at 15 s returns without reporting.
     */
    public synchronized void startTimeout() {
        this.loadToken += 1;
        final int token = this.loadToken;
        if (timeoutThread != null) {
            timeoutThread.interrupt();
        }
        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits on the Runnable's own monitor, which nothing notifies, so only the
                    // delay or an interrupt ends it; the interrupt is caught and falls through to
                    // the token check.
                    synchronized (this) {
                        wait(timeoutMs);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (WebViewContainer.this.webView == null || WebViewContainer.this.loadToken != token) {
                    return;
                }
                // The final check runs on the view's UI thread and re-reads progress, so a page
                // that reached 100 without a token change is not reported.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (WebViewContainer.this.webView.getProgress() != 100) {
                            Logger.debug("Webview", "time out");
                            WebViewContainer.this.webView.stopLoading();
                            WebViewContainer.this.onError(-6, "The connection to the server was timeout.");
                        }
                    }
                });
            }
        };
        timeoutThread = new Thread(timeoutTask);
        timeoutThread.start();
    }

    /**
     * The argument is replaced by the wrapper's own progress whenever a web view exists.
     */
    @Override
    public void onProgress(int progress) {
        if (webView != null) {
            progress = webView.getProgress();
        }

        if (visible) {
            progressActive = progress != 100 && progress != 0;
        }

        // Drops equal or lower values; with this.progress at 70, a callback of 60 is ignored.
        if (this.progress >= progress) {
            return;
        }
        if (loadState == STATE_LOADED && progress == 100 && progressFinished) {
            return;
        }
        if (progressUpdater != null) {
            // The first 100 sets the bar and fades out from the previous value: with a previous
            // value of 80, the bar runs from 80 to 100 while its alpha goes from 1 to 0.
            if (progress >= 100 && !progressCompleted) {
                progressCompleted = true;
                progressUpdater.setProgress(progress);
                fadeOutProgress(this.progress);
                progressFinished = true;
            } else {
                animateProgress(progress);
            }
        }
        // Recorded even when no updater is set, so the guard still applies.
        this.progress = progress;
    }

    /**
     * ObjectAnimator resolves "Progress" to setProgress on the updater and animates from the last
     * accepted value to the new one over 300 ms.
     */
    private void animateProgress(int progress) {
        if (progressUpdater != null) {
            progressUpdater.setProgressVisibility(VISIBLE);
        }
        ObjectAnimator anim = ObjectAnimator.ofInt(progressUpdater, "Progress", this.progress, progress);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Alpha is animated through setProgressAlpha over 1500 ms. Each frame also moves the bar by
     * the animated fraction: with progress 80, left is 20, and a fraction of 0.5 gives 80 + 20 *
     * 0.5 = 90.
     */
    private void fadeOutProgress(final int progress) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(progressUpdater, "ProgressAlpha", 1.0f, 0.0f);
        fade.setDuration(1500);
        fade.setInterpolator(new DecelerateInterpolator());
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = animation.getAnimatedFraction();
                int left = 100 - progress;
                if (WebViewContainer.this.progressUpdater != null) {
                    WebViewContainer.this.progressUpdater.setProgressVisibility(VISIBLE);
                    WebViewContainer.this.progressUpdater.setProgress((int) (progress + left * alpha));
                }
            }
        });
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressUpdater.setProgressVisibility(GONE);
                progressUpdater.setProgress(0);
                progressCompleted = false;
            }
        });
        fade.start();
    }

    /**
     * Reached from the client callbacks and from the timeout with code -6. It marks the view with
     * "1004", releases it, and sets hasError so the next onPageLoading reports failure.
     */
    @Override
    public void onError(int errorCode, String description) {
        if (progressUpdater != null) {
            progressUpdater.onReceivedError(errorCode, description);
        }
        if (webView != null) {
            webView.setFailCode("1004");
            webView.release();
        }
        hasError = true;
    }

    @Override
    public void onTitle(String title) {
        if (progressUpdater != null) {
            progressUpdater.onReceivedTitle(title);
        }
    }

    @Override
    public void onFlagChanged(int index, boolean isChecked) {
        if (progressUpdater != null) {
            progressUpdater.onUpdateBackForward(index, isChecked);
        }
    }

    /**
     * Moves to STATE_LOADED, adopts the callback URL and restarts the onPageFailed count.
     */
    @Override
    public void onPageLoading(WebViewWrapper view, String url) {
        loadState = STATE_LOADED;
        this.currentUrl = url;
        pageCommitCount = 0;

        if (progressUpdater != null) {
            // Done only if no error was recorded and the wrapper reports 100; bumping loadToken
            // then makes the pending timeout thread exit.
            boolean hasDone = !hasError && view.getProgress() == 100;
            if (hasDone) {
                // cancel timeout
                loadToken += 1;
            }
            progressUpdater.onPageFinished(view, url, hasDone);
        }
    }

    /**
     * Clears progressFinished. When the previous cycle reached STATE_LOADED, it re-syncs progress
     * from the wrapper so the bar restarts from the view's current value.
     */
    @Override
    public void onPageLoaded(WebViewWrapper view, String url) {
        progressFinished = false;
        if (webView != null) {
            if (loadState == STATE_LOADED) {
                progress = webView.getProgress();
            }
            // The || keeps any value the page already set. With the fallback this evaluates
            // "window.supportedWebViewAPI=window.supportedWebViewAPI||[];".
            webView.evaluateScript(String.format("javascript:window.supportedWebViewAPI=window.supportedWebViewAPI||%s;", getSupportedWebViewAPI()));
        }
        if (progressUpdater != null) {
            progressUpdater.onPageStarted(view, url);
            progressUpdater.setProgress(progress);
            progressUpdater.setProgressVisibility(VISIBLE);
            progressUpdater.setProgressAlpha(1.0f);
        }
        hasError = false;
        loadState = STATE_LOADING;
    }

    /**
     * Only the second call after onPageLoading injects; the first and third onward do nothing.
     */
    @Override
    public void onPageFailed(WebViewWrapper view, String url) {
        pageCommitCount += 1;
        // inject the supported API list again on the second call
        if (pageCommitCount == 2 && webView != null) {
            webView.evaluateScript(String.format("javascript:window.supportedWebViewAPI=window.supportedWebViewAPI||%s;", getSupportedWebViewAPI()));
        }
    }

    public UIUpdater getProgressBar() {
        return progressUpdater;
    }

    public void setUIUpdate(UIUpdater progressBar) {
        this.progressUpdater = progressBar;
    }

    /**
     * Bumping loadToken makes a pending timeout exit without reporting, and the interrupt wakes it
     * at once. The handler is reset only when a web view exists.
     */
    public void destroy() {
        Logger.info("WebViewContainer", "destroy");
        loadToken += 1;
        if (timeoutThread != null) {
            timeoutThread.interrupt();
        }
        if (webView != null) {
            removeView(webView.getWebView());
            webView.destroy();
            if (bridge != null) {
                bridge.reset();
            }
        }
    }

    /**
     * The handler is built only once, so recreateWebView re-adds these three assets to the same
     * handler and installs it on the new client.
     */
    private void initJsBridge() {
        if (bridge == null)
            bridge = new CompositeUrlHandler(new IntentUrlHandler());
        if (webViewClient != null) {
            webViewClient.setResourceHandler(bridge);
        }

        //webView请求
        bridge.addAsset("request", getNameSpace(), new AssetCallback<RequestTask>() {
            @Override
            public void handle(RequestTask task, ResultCallback2 businessCallback) {
                Logger.error("WebViewContainer", "请求: " + JsonUtils.toJson(task));
                // Without a result callback the request is dropped entirely.
                if (businessCallback == null) {
                    return;
                }

                if (task == null) {
                    businessCallback.onError("参数格式不正确");
                    return;
                }

                // Map-shaped data is copied into the task's params before lookup and execution.
                if (task.getData() instanceof Map) {
                    task.setParams((Map) task.getData());
                }

                // Looks for a pre-request matching the requested URL and this task.
                PreRequestTask preRequestTask = OffLineResManager.getInstance().takePreRequestTask(loadingUrl, task);

                if (preRequestTask != null) {
                    String result = preRequestTask.getResult();
                    switch (preRequestTask.getStep()) {
                        // Step 1 means the pre-request is still running: its result is forwarded
                        // when it arrives, and the stored result is then cleared.
                        case 1:
                            preRequestTask.setSynCallback(new RequestTask.RequestCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    Logger.error("WebViewContainer", "预请求请求中, 等待的预请求返回的结果: " + response);
                                    businessCallback.onSuccess(response);
                                    preRequestTask.setResult("");
                                }

                                @Override
                                public void onError(String response) {
                                    Logger.error("WebViewContainer", "预请求请求中, 等待的预请求返回的 error 结果: " + response);
                                    businessCallback.onError(response);
                                    preRequestTask.setResult("");
                                }
                            });
                            return;
                        // Step 2 with a stored result answers at once and clears it; an empty
                        // result or any other step falls through to a fresh request.
                        case 2:
                            if (!TextUtils.isEmpty(result)) {
                                Logger.error("WebViewContainer", "预请求已经返回的结果: " + result);
                                businessCallback.onSuccess(result);
                                preRequestTask.setResult("");
                                return;
                            }
                            break;
                    }
                }

                task.setCallback(new RequestTask.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.error("WebViewContainer", "无预请求, 直接请求返回的结果: " + response);
                        businessCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(String response) {
                        Logger.error("WebViewContainer", "无预请求, 直接请求返回的 error 结果: " + response);
                        businessCallback.onError(response);
                    }
                });

                // When AppConfig returns no action, nothing runs and the callback is never called.
                PreRequestAction action = AppConfig.createRequestAction(task);
                if (action != null) {
                    action.execute();
                }
            }

            @Override
            public Class<RequestTask> getParamType() {
                return RequestTask.class;
            }
        });

        //render
        bridge.addAsset("render", getNameSpace(), new AssetCallback<NERenderBean>() {
            @Override
            public void handle(NERenderBean task, ResultCallback2 businessCallback) {
                //数据准备好了，通知WebView渲染
                Logger.info("WebViewContainer", "webView render");
                if (webView != null) {
                    webView.render(task);
                }
                onRender(webView, task);
            }

            @Override
            public Class getParamType() {
                return NERenderBean.class;
            }
        });

        //webView 更新失败类型
        bridge.addAsset("updateFailType", getNameSpace(), new AssetCallback<NESetFailCodeBean>() {
            @Override
            public void handle(NESetFailCodeBean task, ResultCallback2 businessCallback) {
                String failCode = null;
                if (webView != null) {
                    if (task != null) {
                        failCode = task.getFailType();
                     }
                    WebViewContainer.this.webView.setFailCode(failCode);
                }
                Logger.info("WebViewContainer", "webView updateFailType " + failCode);
            }

            @Override
            public Class getParamType() {
                return NESetFailCodeBean.class;
            }

        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        visible = visibility == VISIBLE;
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Returns true when it consumed the back action. A visible load in progress is stopped first
     * and no navigation happens. onProgress re-reads the wrapper's progress rather than using the
     * 0. False means there is neither a load to stop nor history to go back to.
     */
    public boolean goBackOrExit() {
        if (this.webView == null) {
            return false;
        }
        if (visible && progressActive) {
            progressActive = false;
            this.webView.stopLoading();
            onProgress(0);
            return true;
        }
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    public WebViewWrapper getWebView() {
        return webView;
    }

    public String getUrl() {
        return currentUrl;
    }

    public void registerHandler(BridgeHandler bridgeHandler) {
        if (bridge != null) {
            bridge.addScheme(bridgeHandler);
        }
    }

    public void registerNamedHandler(String name, BridgeHandler bridgeHandler) {
        if (bridge != null) {
            bridge.addBridge(name, bridgeHandler);
        }
    }

    public void registerCallback(String scheme, String nameSpace, AssetCallback callback) {
        if (bridge != null) {
            bridge.addAsset(scheme, nameSpace, callback);
        }
    }

    public void executeJavascript(String func) {
        if (webView != null) {
            webView.evaluateScript(func);
        }
    }

    /**
     * Hook for subclasses, called after each render asset; webView may be null here.
     */
    protected void onRender(WebViewWrapper webView, NERenderBean bean) {
    }

    /**
     * destroy current webview and create a new one.
     */
    public void recreateWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.clearView();
            webView.getISettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            removeView(webView.getWebView());
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initWebView(getContext());
    }

    public void clearStatus() {
        if (this.webView != null) {
            this.webView.release();
        }
    }

    public <T> void sendMessage(String name, T message) {
        sendMessageWithCallback(name, message, null);
    }

    /**
     * The callback id is the current time in milliseconds. For name "share" and time 12345, the
     * asset "share_12345" is registered, and it returns the parsed parameter through onSuccess.
     */
    public <T, C> void sendMessageWithCallback(String name, T message, final ClassProvider<C> callbackProvider) {
        String callbackId = String.valueOf(System.currentTimeMillis());

        NEResponseMessage<T> neResponseMessage = new NEResponseMessage<>();
        neResponseMessage.setName(name);

        if (callbackProvider != null) {
            String callbackName = name + "_" + callbackId;
            neResponseMessage.setCallbackId(callbackId);
            registerCallback(callbackName, getNameSpace(), new AssetCallback<Class<C>>() {
                @Override
                public void handle(Class<C> type, ResultCallback2 resultCallback) {
                    resultCallback.onSuccess(type);
                }

                @Override
                public Class getParamType() {
                    return callbackProvider.getType();
                }
            });
        }
        neResponseMessage.setParams(message);
        // Sends the message as JSON in a call to the page's handleMessageFromNative function.
        executeJavascript(String.format("javascript:handleMessageFromNative(%s)", JsonUtils.toJson(neResponseMessage)));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener l) {
        // Applied to both the container and the current web view.
        super.setOnTouchListener(l);
        if (null != webView) {
            webView.setOnTouchListener(l);
        }
    }

    /**
     * Downloads are handed to an ACTION_VIEW activity for the URL; any exception from parsing or
     * starting it is caught and only printed.
     */
    private DownloadListener createDownloadListener() {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The first non-empty code wins until loadUrl clears it; an empty code leaves nothing pending.
     */
    public void markFailed(String failCode) {
        if (!TextUtils.isEmpty(pendingFailCode)) {
            return;
        }
        pendingFailCode = failCode;
        recordUrl(pendingFailCode);
        webView.setFailCode("1005");
    }

    /**
     * Passes the given string to the wrapper's setUserAgent; loadUrl passes the URL and markFailed
     * passes the fail code.
     */
    public void recordUrl(String failCode) {
        webView.setUserAgent(failCode);
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }


    /**
     * Returns false for every wrapper.
     */
    @Override
    public boolean onPreInit(WebViewWrapper wrapper) {
        return false;
    }

    /**
     * Namespace for the built-in assets and message callbacks. It is called during construction
     * through initJsBridge, so an override must not depend on subclass fields.
     */
    public String getNameSpace() {
        return "common";
    }

    /**
     * setProgress and setProgressAlpha must keep these names, because the animators find them by
     * the property names "Progress" and "ProgressAlpha".
     */
    public interface UIUpdater extends IPatchBean {
        void onReceivedError(int errorCode, String message);

        void onReceivedTitle(String title);

        void onUpdateBackForward(int state, boolean visible);

        void onPageStarted(WebViewWrapper view, String url);

        void onPageFinished(WebViewWrapper view, String url, boolean success);

        void setProgress(int progress);

        void setProgressVisibility(int visibility);

        void setProgressAlpha(float alpha);
    }
}
