/*
 * A WebView subclass that, on API levels below 17, lets page JavaScript call Java objects through
 * prompt() instead of the platform bridge. It also adapts page, chrome and settings callbacks to
 * the SDK's own interfaces. Below 17, and while legacyInterfaceMode is false, added objects go
 * into jsInterfaces, and a reflection-built script defines one window object per name whose
 * methods call prompt('MyApp:'+JSON). The chrome client's onJsPrompt hands that message to
 * handlePrompt, which invokes the Java method and confirms its result. destroy sets a flag that
 * turns later loads and script runs into no-ops. NEEventTracker gathers load and render data,
 * which startRenderFlow reports at most once per instance.
 */
package com.netease.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.cm.core.CoreContext;
import com.netease.sdk.AppConfig;
import com.netease.sdk.event.EventReporter;
import com.netease.sdk.event.weview.NEEventTracker;
import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.event.weview.NERenderFlow;
import com.netease.sdk.utils.Logger;
import com.netease.sdk.web.SdkWebResources;
import com.netease.sdk.web.webinterface.ChromeClient;
import com.netease.sdk.web.webinterface.IWebSettings;
import com.netease.sdk.web.webinterface.ScrollListener;
import com.netease.sdk.web.webinterface.WebClient;
import com.netease.sdk.web.webinterface.WebViewWrapper;
import com.netease.sdk.web.webinterface.Resettable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改webview 的js交互方法,通过向window中注入对象的方式添加js接口,并在js端触发接口调用
 */
public class NTESWebView extends WebView implements WebViewWrapper {

    /**
     * Method names left out of the generated JavaScript objects. getMethods() also returns these
     * inherited Object members, and each would otherwise become a prompt-backed function on the
     * window object.
     */
    private static final String[] objectMethodNames = new String[] {
            "getClass", "hashCode", "notify", "notifyAll", "equals", "toString", "wait", "finalize", "clone"
    };

    /**
     * Notified before a back or forward move, only when the move is possible.
     */
    private Resettable backForwardListener;

    /**
     * Set first thing in destroy(). evaluateOrLoad, evaluateScript's posted runnable and loadUrl
     * check it, so nothing is sent to a destroyed view.
     */
    private boolean destroyed;
    /**
     * When true and AppConfig reports night mode, draw() darkens the view with a translucent black
     * overlay.
     */
    private boolean controlTheme;
    /**
     * The client last passed to setIWebViewClient, returned by getIWebViewClient. The wrapping
     * WebViewClient uses its own captured reference.
     */
    private WebClient webViewClientCallback;
    private ScrollListener scrollListener;
    /**
     * Accumulates load URL, fail code, timings and render data. startRenderFlow reads it to build
     * the report.
     */
    private NEEventTracker eventTracker = new NEEventTracker();
    private NERenderBean renderBean;
    /**
     * Once true, it is never reset in this class, so each instance sends at most one render-flow
     * report.
     */
    private volatile boolean renderFlowStarted = false;

    /**
     * Interface name to Java object for the prompt bridge, used only below API 17 outside legacy
     * mode. A duplicate name replaces the earlier object, because HashMap.put overwrites.
     */
    private final HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();
    /**
     * Cached output of buildInjectionScript. Any add or remove sets it to null so that the next
     * injection rebuilds it from jsInterfaces.
     */
    private String jsInjectScript = null;
    /**
     * When true, add and remove go straight to the platform even below API 17, bypassing the
     * prompt bridge.
     */
    private boolean legacyInterfaceMode = false;

    public NTESWebView(Context context) {
        super(context);
        init(context);
    }

    public NTESWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NTESWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Runs from every constructor, so built-in window objects are removed before any page
        // loads.
        removeDefaultJsInterfaces();
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setOnBackForwardListener(Resettable resettable) {
        backForwardListener = resettable;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // An empty name or a null object is ignored silently, on every API level.
        if (TextUtils.isEmpty(name) || object == null) {
            return;
        }
        // On API 17 and later the platform bridge is used as is. Otherwise the object is stored
        // and the cached script is dropped. The script is then re-run at once, so the current page
        // gets the new window object without a reload.
        if (isApi17OrLater() || legacyInterfaceMode) {
            super.addJavascriptInterface(object, name);
        } else {
            jsInterfaces.put(name, object);
            jsInjectScript = null;
            injectJsInterfacesFor(this);
        }
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        // Below 17 the name leaves jsInterfaces and the script is rebuilt and re-run. Because the
        // script skips names that already exist on window, this does not delete an object the
        // current page already has.
        if (isApi17OrLater() || legacyInterfaceMode) {
            super.removeJavascriptInterface(interfaceName);
        } else {
            jsInterfaces.remove(interfaceName);
            jsInjectScript = null;
            injectJsInterfaces();
        }
    }

    private void removeDefaultJsInterfaces() {
        // searchBoxJavaBridge_ is removed only from API 11 up to 16. The two accessibility names
        // are removed on every level from 11 up.
        if (supportsRemoveInterface() && !isApi17OrLater()) {
            super.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        if (supportsRemoveInterface()) {
            super.removeJavascriptInterface("accessibility");
            super.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    private void injectJsInterfaces() {
        // Reuses the cached script when there is one. Otherwise it builds the script and caches
        // it, and a null result (no interfaces) is then skipped by runJavascript.
        if (!TextUtils.isEmpty(jsInjectScript)) {
            runJavascript(jsInjectScript);
        } else {
            jsInjectScript = buildInjectionScript();
            runJavascript(jsInjectScript);
        }
    }

    protected void injectJsInterfacesFor(WebView webView) {
        // Does nothing on API 17 and later, where addJavascriptInterface goes to the platform
        // bridge and the prompt script is not needed.
        if (isApi17OrLater()) {
            return;
        }

        // Only an NTESWebView holds the jsInterfaces map that the script is built from. Any other
        // WebView is logged and left alone.
        if (webView instanceof NTESWebView) {
            injectJsInterfaces();
        } else {
            Logger.error("NTESWebView", "出现了未知的WebView" + webView);
        }
    }

    private void runJavascript(String js) {
        // Null or empty scripts are dropped, which covers buildInjectionScript returning null for
        // an empty map.
        if (TextUtils.isEmpty(js)) {
            return;
        }
        // Goes through evaluateOrLoad, so it shares that method's destroyed check and its choice
        // between evaluateJavascript and loadUrl.
        evaluateOrLoad(js);
    }

    private String buildInjectionScript() {
        // An empty map yields null instead of a function with an empty body, so nothing is run.
        if (jsInterfaces.size() == 0) {
            jsInjectScript = null;
            return null;
        }

        Iterator<Map.Entry<String, Object>> iter = jsInterfaces.entrySet().iterator();
        StringBuilder script = new StringBuilder();
        // The javascript: prefix lets the same string be passed to loadUrl on levels that fall
        // back to it. Under evaluateJavascript it parses as a statement label.
        script.append("javascript:(function JsAddJavascriptInterface_(){");

        // If reflection fails part way, the exception is logged and the closing "})()" is still
        // appended. The script then holds every interface appended before the failure.
        try {
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                final String interfaceName = entry.getKey();
                final Object object = entry.getValue();
                appendInjectionFor(interfaceName, object, script);
            }
        } catch (Exception e) {
            Logger.errorWithException("NTESWebView", "创建js对象出现异常", e);
        }
        script.append("})()");
        return script.toString();
    }

    private void appendInjectionFor(String interfaceName, Object object, StringBuilder script) {
        // A null or empty name, a null object or a null builder appends nothing, so that entry is
        // left out of the script.
        if (TextUtils.isEmpty(interfaceName) || object == null || script == null) {
            return;
        }

        Class<?> objectClass = object.getClass();
        // Each interface is wrapped in an if/else. When window already has a non-null value under
        // that name the script only logs through console.WEBLog, so running it again leaves
        // existing objects untouched.
        script.append("if(window.")
                .append(interfaceName + "!= null && typeof(window.").append(interfaceName).append(")!='undefined'){")
                .append("    console.WEBLog('window." + interfaceName + " is exist!!');")
                .append("}else {")
                .append("    console.WEBLog('inject window." + interfaceName + "');")
                .append("    window.").append(interfaceName).append("={");

        // getMethods() returns only public methods, including inherited ones. Overloads with the
        // same name each add a property with the same key, and JavaScript keeps the last one.
        for (Method method : objectClass.getMethods()) {
            if (!isPublicMethod(method)) {
                continue;
            }

            String methodName = method.getName();
            if (isObjectMethod(methodName)) {
                continue;
            }

            // Builds the parameter list from the Java arity. For a method taking two parameters,
            // "sum" becomes "sum:function(arg0,arg1)". A method with no parameters gets "()".
            script.append("        ").append(methodName).append(":function(");
            int argCount = method.getParameterTypes().length;
            if (argCount > 0) {
                int max = argCount - 1;
                for (int i = 0; i < max; i++) {
                    script.append("arg").append(i).append(",");
                }
                script.append("arg").append(max);
            }

            script.append(") {");
            // Only non-void methods return prompt's result to the page. Void methods still call
            // prompt, which blocks until handlePrompt confirms or cancels.
            if (method.getReturnType() != void.class) {
                script.append("            return ").append("prompt('").append("MyApp:" ).append("'+");
            } else {
                script.append("            prompt('").append("MyApp:" ).append("'+");
            }
            // The prompt message is "MyApp:" followed by JSON such as
            // {"obj":"calc","func":"sum","args":[1,2]}. handlePrompt strips that prefix and reads
            // the same three keys.
            script.append("JSON.stringify({")
                    .append("obj").append(":").append("'").append(interfaceName).append("',")
                    .append("func").append(":").append("'").append(methodName).append("',")
                    .append("args").append(":[");

            if (argCount > 0) {
                int max = argCount - 1;
                for (int i = 0; i < max; i++) {
                    script.append("arg").append(i).append(",");
                }
                script.append("arg").append(max);
            }
            script.append("]})");
            script.append(");");
            script.append("        }, ");
        }
        // Closes the object literal and the else branch opened above. Each method entry ends with
        // a trailing comma, which JavaScript object literals allow.
        script.append("    };").append("}");
    }

    /**
     * Returns false for null, and for any exception thrown while reading modifiers, so such
     * methods are skipped.
     */
    private boolean isPublicMethod(Method method) {
        if (method == null) {
            return false;
        }
        try {
            int mods = method.getModifiers();
            return Modifier.isPublic(mods);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called from onJsPrompt. A message without the "MyApp:" prefix returns false without touching
     * the result, so the default prompt handling runs instead.
     */
    protected boolean handlePrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String prefix = "MyApp:";
        if (!message.startsWith(prefix)) {
            return false;
        }

        // Parses the JSON after the prefix. A missing "obj", "func" or "args" key throws, which is
        // caught below and ends in cancel().
        message = message.substring(prefix.length());
        try {
            JSONObject jsonObj = new JSONObject(message);
            String obj = jsonObj.getString("obj");
            String func = jsonObj.getString("func");
            if (func != null) {
                func = func.trim();
            }
            JSONArray argsJsonArr = jsonObj.getJSONArray("args");
            Object[] args = null;
            if (null != argsJsonArr) {
                int size = argsJsonArr.length();
                // An empty args array leaves args null, so a method with no parameters is looked
                // up with null types and invoked with null arguments.
                if (size > 0) {
                    args = new Object[size];
                    for (int i = 0; i < size; i++) {
                        args[i] = argsJsonArr.get(i);
                        // JSON null becomes Java null. classOfArg then maps it to String, so null
                        // can only match a String parameter.
                        if (args[i] == JSONObject.NULL) {
                            args[i] = null;
                        }
                    }
                }
            }

            if (invokeJsMethod(result, obj, func, args)) {
                return true;
            }

        } catch (Exception e) {
            Logger.errorWithException("NTESWebView", "解析prompt.message发生异常", e);
        }

        // Reached on parse errors or a failed invoke. Cancelling makes the page's prompt() call
        // return null instead of waiting.
        result.cancel();
        return false;
    }

    private boolean invokeJsMethod(JsPromptResult result, String obj, String func, Object[] args) {
        // Looks the name up in jsInterfaces. An unknown name cancels the prompt and returns false
        // without reflection.
        Object object = jsInterfaces.get(obj);
        boolean invoked = false;
        if (object == null) {
            result.cancel();
            return false;
        }

        Class<?>[] types = null;
        int size = args != null ? args.length : 0;
        // The parameter types are guessed from the JSON values: [3, "a"] gives (int, String), so
        // only a Java method declared exactly as name(int, String) is found.
        if (size > 0) {
            types = new Class<?>[size];
            for (int i = 0; i < size; i++) {
                types[i] = classOfArg(args[i]);
            }
        }
        try {
            Method method = object.getClass().getMethod(func, types);
            Object returnValue = method.invoke(object, args);

            // A null return confirms an empty string. Any other value is passed back to the page
            // as its toString(), so the page always receives a string.
            boolean nullInject = returnValue == null || returnValue.getClass() == void.class;
            result.confirm(nullInject ? "" : returnValue.toString());

            invoked = true;

        } catch (NoSuchMethodException e) {
            Logger.errorWithException("NTESWebView",
                    "js调用java对象" + object + "." + func + "(" + args + ")方法不存在", e);
        } catch (Exception e) {
            Logger.errorWithException("NTESWebView",
                    "js调用java对象" + object + "." + func + "(" + args + ")发生异常", e);
        }
        // Both a missing method and any invocation exception end here, cancelling the prompt and
        // returning false.
        if (!invoked) {
            result.cancel();
        }
        return invoked;
    }

    /**
     * Maps a parsed JSON value to the Java parameter type used for lookup. Integer becomes int,
     * Double becomes double and Boolean becomes boolean. Anything else, null included, becomes
     * String.
     */
    private Class<?> classOfArg(Object arg) {
        if (arg == null) {
            return String.class;
        }

        Class<?> argClass = arg.getClass();
        if (argClass == Integer.class) {
            return int.class;
        } else if (argClass == Double.class) {
            return double.class;
        } else if (argClass == Boolean.class) {
            return boolean.class;
        } else {
            return String.class;
        }
    }

    private boolean isObjectMethod(String methodName) {
        for (String object : objectMethodNames) {
            if (object.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * removeJavascriptInterface() is only supported for API level 11 and above
     *
     * @see WebView#removeJavascriptInterface(String)
     */
    private boolean supportsRemoveInterface() {
        // HONEYCOMB is API level 11.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private boolean isApi17OrLater() {
        return (Build.VERSION.SDK_INT >= 17);
    }

    /**
     * invalidate() forces a redraw so the overlay in draw() appears or disappears at once.
     */
    public void setControlTheme(boolean controlTheme) {
        this.controlTheme = controlTheme;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Alpha 125 out of 255 draws black at about 49% opacity over the finished page.
        if (controlTheme && AppConfig.getInstance().isNightMode()) {
            canvas.drawARGB(125, 0, 0, 0);
        }
    }

    @Override
    public void goBack() {
        // The listener is reset only when the history move can happen, and before the move starts.
        // The move itself is still requested either way.
        if (canGoBack() && backForwardListener != null) {
            backForwardListener.reset();
        }
        super.goBack();
    }

    @Override
    public void goForward() {
        if (canGoForward() && backForwardListener != null) {
            backForwardListener.reset();
        }
        super.goForward();
    }

    @Override
    public void goBackOrForward(int steps) {
        // steps follows the platform sign convention: negative moves back and positive moves
        // forward. The listener reset is tied to canGoBackOrForward for the same steps.
        if (canGoBackOrForward(steps) && backForwardListener != null) {
            backForwardListener.reset();
        }
        super.goBackOrForward(steps);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        try {
            // If the platform throws Resources.NotFoundException while starting selection mode, a
            // second attempt uses a callback whose onCreateActionMode returns false. The platform
            // then creates no action mode, and the call does not throw.
            return super.startActionMode(callback, type);
        } catch (Resources.NotFoundException e) {
            // 菜单资源缺失时改用空回调
            Logger.errorWithException("NTESWebView", "resources not found exception res/menu/select_action_menu.xml", e);
            return super.startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            }, type);
        }
    }

    @Override
    public void evaluateScript(final String script) {
        // On the main thread the script runs at once. From any other thread it is posted to the
        // view's queue, and destroyed is checked again when the runnable runs, because destroy may
        // have happened in between.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (destroyed) {
                return;
            }
            evaluateOrLoad(script);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    evaluateOrLoad(script);
                }
            });
        }
    }

    private void evaluateOrLoad(String script) {
        // Checked again here because runJavascript reaches this method without passing through
        // evaluateScript.
        if (destroyed) {
            return;
        }

        // API21及以下反射检测 evaluateJavascript，不存在则走 load 方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 to 21 uses evaluateJavascript only if reflection finds it on WebView, and
            // loadUrl otherwise. Above 21 evaluateJavascript is used directly, and below 19 only
            // loadUrl is used.
            if (Build.VERSION.SDK_INT <= 21 && !isEvaluateJavascriptSupported()) {
                loadUrl(script);
            } else {
                evaluateJavascript(script, null);
            }
        } else {
            loadUrl(script);
        }
    }

    /**
     * Process-wide cache for isEvaluateJavascriptSupported, shared by all instances and guarded by
     * the method's class-level lock.
     */
    private static boolean evaluateJsChecked;
    private static boolean evaluateJsSupported;

    /**
     * Looks for evaluateJavascript(String, ValueCallback) declared on WebView, the direct
     * superclass. The first call stores the result, and later calls return the stored value.
     */
    public static synchronized boolean isEvaluateJavascriptSupported() {
        if (evaluateJsChecked) {
            return evaluateJsSupported;
        } else {
            evaluateJsChecked = true;
            try {
                Method m = NTESWebView.class.getSuperclass().getDeclaredMethod(
                        "evaluateJavascript", String.class, ValueCallback.class);
                if (null != m) {
                    evaluateJsSupported = true;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                evaluateJsSupported = false;
            }
            return evaluateJsSupported;
        }
    }

    @Override
    public void loadUrl(String url) {
        // Only the first URL with an empty tracker load URL is recorded, and this happens even on
        // a destroyed view, because the destroyed check comes after it.
        if (TextUtils.isEmpty(eventTracker.getLoadUrl())) {
            setUserAgent(url);
        }
        if (destroyed) {
            return;
        }
        super.loadUrl(url);
    }

    @Override
    public void setIWebViewClient(final WebClient client) {
        // A null client is ignored and the current WebViewClient stays in place.
        if (client == null) {
            return;
        }
        webViewClientCallback = client;
        super.setWebViewClient(new WebViewClient() {
            // URL of the previous onPageStarted. It is updated for every URL, including non-http
            // ones.
            private String lastUrl = "";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The SDK client decides first. If it declines, the base class decision is used.
                if (client.shouldOverrideUrl(NTESWebView.this, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                client.onPageFinished(NTESWebView.this, url);
                eventTracker.pageFinished(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                client.onPageStarted(NTESWebView.this, url);
                if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                    if (!TextUtils.isEmpty(lastUrl) && !TextUtils.equals(url, lastUrl)) {
                        startRenderFlow(eventTracker);
                    }
                }
                lastUrl = url;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A non-null LoadingView2 from the client makes the response come from its local
                // file. A null one leaves the request to default loading.
                LoadingView2 loadingView = client.createProgressView(NTESWebView.this, url);
                if (loadingView == null) {
                    return super.shouldInterceptRequest(view, url);
                }
                InputStream inputStream = null;

                try {
                    inputStream = new FileInputStream(loadingView.file);

                    // fileName and checksum fill the constructor's MIME type and encoding
                    // parameters. The body is a new FileInputStream, separate from inputStream, so
                    // closing inputStream in finally does not close the response body.
                    WebResourceResponse webResourceResponse = new WebResourceResponse(loadingView.fileName, loadingView.checksum, new FileInputStream(loadingView.file));
                    return webResourceResponse;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when either file open throws FileNotFoundException, so the request falls
                // back to default loading.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                client.onReceivedError(errorCode, description);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // WebResourceRequest.getUrl() exists only from API 21, so the log line is written
                // only on those levels.
                if (Build.VERSION.SDK_INT >= 21) {
                    Logger.error("NTESWebView", request.getUrl() + " " + errorResponse.getReasonPhrase());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Called for every resource the page loads, before the base class handling, and
                // passes the resource URL to the client's onPageError.
                client.onPageError(NTESWebView.this, url);
                super.onLoadResource(view, url);
            }
        });
    }

    @Override
    public WebClient getIWebViewClient() {
        return webViewClientCallback;
    }

    @Override
    public void setIWebChromeClient(final ChromeClient client) {
        if (client == null) {
            return;
        }
        // Unlike the WebClient, this ChromeClient is not stored in a field. It is reachable only
        // through the wrapper built here.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                client.onProgressChanged(NTESWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                client.onTitleReceived(NTESWebView.this, title);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                // Bridge messages starting with "MyApp:" are answered by handlePrompt. Any other
                // prompt goes to the default dialog handling.
                if (handlePrompt(NTESWebView.this, url, message, defaultValue, result)) {
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                Bitmap bitmap = super.getDefaultVideoPoster();
                // When the platform has no poster image, the SDK's own drawable is decoded from
                // the application resources of CoreContext.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(CoreContext.getContext().getResources(),
                            SdkWebResources.Drawable2.biz_ic_media_video_poster);
                }
                return bitmap;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Always answers with allow=false and retain=false, so pages are denied location
                // and asked again next time.
                callback.invoke(origin, false, false);
            }
        });
    }

    @Override
    public IWebSettings getISettings() {
        // A new adapter is built on each call. Every method forwards to the current getSettings()
        // with no state of its own.
        return new IWebSettings() {
            @Override
            public void setJavaScriptEnabled(boolean enable) {
                getSettings().setJavaScriptEnabled(enable);
            }

            @Override
            public void setDatabaseEnabled(boolean enable) {
                getSettings().setDatabaseEnabled(enable);
            }

            @Override
            public void setSaveFormData(boolean enable) {
                getSettings().setSaveFormData(enable);
            }

            @Override
            public void setSavePassword(boolean enable) {
                getSettings().setSavePassword(enable);
            }

            @Override
            public void setBuiltInZoomControls(boolean enable) {
                getSettings().setBuiltInZoomControls(enable);
            }

            @Override
            public void setAllowFileAccess(boolean enable) {
                getSettings().setAllowFileAccess(enable);
            }

            @Override
            public void setUseWideViewPort(boolean enable) {
                getSettings().setUseWideViewPort(enable);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void setMixedContentMode(int mode) {
                getSettings().setMixedContentMode(mode);
            }

            @Override
            public void setLoadWithOverviewMode(boolean enabled) {
                getSettings().setLoadWithOverviewMode(enabled);
            }

            @Override
            public void setDomStorageEnabled(boolean enabled) {
                getSettings().setDomStorageEnabled(enabled);
            }

            @Override
            public void setAppCacheEnabled(boolean enabled) {
                getSettings().setAppCacheEnabled(enabled);
            }

            @Override
            public void setDisplayZoomControls(boolean enabled) {
                getSettings().setDisplayZoomControls(enabled);
            }

            @Override
            public void setGeolocationEnabled(boolean enabled) {
                getSettings().setGeolocationEnabled(enabled);
            }

            @Override
            public void setGeolocationDatabasePath(String path) {
                getSettings().setGeolocationDatabasePath(path);
            }

            @Override
            public void setTextZoom(int t) {
                getSettings().setTextZoom(t);
            }

            @Override
            public void setJavaScriptCanOpenWindowsAutomatically(boolean enable) {
                getSettings().setJavaScriptCanOpenWindowsAutomatically(enable);
            }

            @Override
            public void setLoadsImagesAutomatically(boolean enable) {
                getSettings().setLoadsImagesAutomatically(enable);
            }

            @Override
            public void setSupportZoom(boolean enable) {
                getSettings().setSupportZoom(enable);
            }

            @Override
            public void setAppCachePath(String path) {
                getSettings().setAppCachePath(path);
            }

            @Override
            public String getUserAgentString() {
                return getSettings().getUserAgentString();
            }

            @Override
            public void setUserAgentString(String userAgent) {
                getSettings().setUserAgentString(userAgent);
            }

            @Override
            public void setRenderPriority(RenderPriority priority) {
                // Maps the three SDK priority values to the platform enum values of the same
                // names.
                switch (priority) {
                    case LOW: {
                        getSettings().setRenderPriority(WebSettings.RenderPriority.LOW);
                        break;
                    }
                    case HIGH: {
                        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                        break;
                    }
                    case NORMAL: {
                        getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void setScrollChange(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean isAttached() {
        return !destroyed;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content height times scale gives the full page height in screen pixels. For 1000 units
        // at scale 2.0 that is 2000.
        float webHeight = getContentHeight() * getScale();
        float webContent = getHeight() + getScrollY();
        if (null != scrollListener) {
            scrollListener.onScrollChanged(t, oldt);
            // With the view 800 px tall and scrolled to 1200, 800 + 1200 equals the 2000 above,
            // which is within 1 px, so onScrollEnd fires. onOverScrolled fires only when the view
            // is not at the bottom and scrollY is 0.
            if (Math.abs(webHeight - webContent) < 1f) {
                scrollListener.onScrollEnd(t, oldt);
            } else if (getScrollY() == 0) {
                scrollListener.onOverScrolled(t, oldt);
            }
        }
    }

    @Override
    public void destroy() {
        // The flag is set before the platform teardown, so scripts already posted find it set and
        // return. release() then sends the render report if none was sent yet.
        destroyed = true;
        super.destroy();
        release();
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    public void setNERenderBean(NERenderBean renderBean) {
        this.renderBean = renderBean;
    }

    public NERenderBean getNERenderBean() {
        return this.renderBean;
    }

    @Override
    public void setNativeLoadTime(long t) {
        eventTracker.setWebViewLoadTime(t);
    }

    @Override
    public void release() {
        // Reports through startRenderFlow, so it has no effect if this instance already reported.
        startRenderFlow(eventTracker);
    }

    @Override
    public synchronized void render(NERenderBean renderBean) {
        // Resets the tracker's render data and clears the fail code that the first loadUrl set.
        // When renderBean is null, a bean with only the current time as its render timestamp is
        // used, and the cost list is left as is.
        eventTracker.resentRender();
        eventTracker.setFailType("");
        if (renderBean != null) {
            eventTracker.render(renderBean);
            eventTracker.setCostList(renderBean.getCostList());
        } else {
            NERenderBean renderBean1 = new NERenderBean();
            NERenderBean.TimeStamp timeStamp = new NERenderBean.TimeStamp();
            timeStamp.setRender(System.currentTimeMillis());
            renderBean1.setTimestamp(timeStamp);
            eventTracker.render(renderBean1);
        }
        // Synchronized with other render calls on this instance. Only the first call to reach
        // startRenderFlow produces a report.
        startRenderFlow(eventTracker);
    }

    @Override
    public void setFailCode(String failCode) {
        eventTracker.setFailType(failCode);
    }

    @Override
    public void setUserAgent(String url) {
        // Records the URL in the tracker and sets the fail code to "2001". render() later replaces
        // that code with an empty one, and setFailCode can replace it too.
        if (!TextUtils.isEmpty(url)) {
            eventTracker.loadUrl(url);
            eventTracker.setFailType("2001");
        }
    }

    private void startRenderFlow(NEEventTracker tracker) {
        // The lock is the class object, so checks from all instances are serialized. The flag is
        // per instance, so each view still reports once.
        synchronized (NTESWebView.class) {
            if (renderFlowStarted) {
                return;
            }

            renderFlowStarted = true;
            NERenderFlow renderFlow = new NERenderFlow();
            // The flow takes its state from the tracker at this moment, so tracker changes made
            // later are not in the report.
            renderFlow.initEvent(tracker);
            EventReporter.reportWebViewLoad(renderFlow);
            Logger.info("NTESWebView", " mRenderFlow " + renderFlow.toString());
        }
    }

    @Override
    public void setEventTrackerStart(long startTime) {
        eventTracker.start(startTime);
    }

    @Override
    public void reload() {
        // The reload is requested first, then the render flow is reported if this instance has not
        // reported yet.
        super.reload();
        startRenderFlow(eventTracker);
    }

    @Override
    public NEEventTracker getTracker() {
        return eventTracker;
    }

    @Override
    public View getWebView() {
        // Returns this view itself, for callers that hold the WebViewWrapper type.
        return this;
    }
}
