package com.netease.newsreader.newarch.news.detailpage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.web.WebViewUtils;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.news.detailpage.bean.EventBean;
import com.netease.newsreader.newarch.news.detailpage.bean.HandleErrorBean;
import com.netease.newsreader.newarch.news.detailpage.bean.ImageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.LiveStatusBean;
import com.netease.newsreader.newarch.news.detailpage.bean.SettingBean;
import com.netease.newsreader.newarch.news.detailpage.bean.ShareBean;
import com.netease.newsreader.newarch.news.detailpage.model.Message;
import com.netease.newsreader.newarch.news.detailpage.model.ResponseMessage;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.newsreader.newarch.news.list.book.BookHelper;
import com.netease.newsreader.newarch.webview.protocols.CommonRequestProtocol;
import com.netease.newsreader.newarch.webview.protocols.FollowProtocol;
import com.netease.newsreader.newarch.webview.protocols.LoadImageProtocol;
import com.netease.newsreader.newarch.webview.protocols.OpenProtocol;
import com.netease.newsreader.newarch.webview.protocols.ToBookDetailProtocol;
import com.netease.newsreader.newarch.webview.protocols.ToLinkProtocol;
import com.netease.newsreader.newarch.webviewpreload.BridgeJsListener;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.newsreader.support.utils.date.ChineseConvertUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.live.LiveDataHelper;
import com.netease.nr.biz.live.bean.LiveDataBean;
import com.netease.nr.biz.live.bean.LiveMessageBean;
import com.netease.nr.biz.news.detailpage.NeteaseWebView;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.subject.bean.MotifFollowBean;
import com.netease.util.crypto.SystemUtils;
import com.netease.vopen.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the WebView, the page id and the handling of unrecognised message names; the
 * base class implements InvocationListener so the JS bridge can hand it raw message strings.
 */
public abstract class NewarchBaseNewsBridgeFragment extends BaseFragment implements BridgeJsListener.InvocationListener {
    /**
     * Receives every message whose name matches none of the built-in names in dispatchMessage,
     * together with the message re-serialized to JSON so it can be re-parsed with a specific
     * params type.
     */
    public abstract void handleOtherMessage(final Message m, String jsonData);

    /**
     * Read in onCreate and used by loadImage as the target width for responsive images; it stays 0
     * until onCreate runs.
     */
    private int screenWidth = 0;

    /**
     * Pending native callbacks keyed by response id; dispatchMessage calls a matching entry once
     * and then removes it, so a duplicate reply with the same id finds nothing.
     */
    private Map<String, ResponseCallback> callbacks = new HashMap<String, ResponseCallback>();

    /**
     * Assigned in initWebView by casting getWebView(), so a subclass must return a NeteaseWebView
     * or the cast throws ClassCastException.
     */
    public NeteaseWebView webView;

    /**
     * Set from elapsedRealtime in onCreate and appended to the timing values in the dispatch and
     * send log lines.
     */
    protected long createTime = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = SystemClock.elapsedRealtime();
        screenWidth = SystemUtils.getScreenWidth();
    }

    /**
     * Filled by loadImageList with one map per image holding "src" and "alt"; each non-empty
     * incoming list replaces the previous contents.
     */
    protected List<Map<String, Object>> imageList = new ArrayList<>();

    /**
     * Sent as the fromId of follow requests made from the page.
     */
    protected abstract String getPageId();

    /**
     * Sent as the fromTag of follow requests; empty unless a subclass overrides it.
     */
    protected String getSourceTag(){ return "";};

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected boolean handleActionBarClick() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
        return true;
    }

    public abstract WebView getWebView();

    /**
     * The handler is bound to the main looper, so bridge work queued from the JS bridge or from
     * network callbacks runs on the UI thread. what 103 carries a raw message string from the page
     * to parse and dispatch. what 101 carries a serialized reply to inject into the page.
     * onDestroyView removes both kinds of message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 103:
                    //from js to native
                    String m = (String) msg.obj;
                    showToast(m);
                    break;
                case 101:
                    //from native to js
                    String s = (String) msg.obj;
                    // The %s inserts the JSON unquoted, so the page receives it as an object
                    // literal argument; empty payloads are skipped.
                    if (!TextUtils.isEmpty(s) && webView != null) {
                        webView.runJavascript(String.format("javascript:handleMessageFromNative(%s)", s));
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    public void onInvocation(String obj) {
        // This may be called off the UI thread, so the string is handed to the main-looper handler
        // rather than processed here. While webView is still null, the message is dropped.
        Logger.info(getLogger(), "onJSMessage:" + obj);
        if (webView != null) {
            android.os.Message message = handler.obtainMessage();
            message.what = 103;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }


    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Wires the WebViewClient as soon as the fragment's view is ready.
        initWebView();
    }


    /**
     * If an override skips this, webView stays null: onInvocation then drops every JS message, and
     * handleUrlLoading ignores transfer URLs.
     */
    protected void initWebView() {
        webView = (NeteaseWebView) getWebView();
        final WebViewClient wcc = createWebViewClient();
        webView.setWebViewClient(wcc);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three cache keys are handled in onEvent; registerListener uses webView, so
        // initWebView must already have assigned it.
        NRSupport.getInstance().getCache().addListener("key_follow_status_changed", this);
        NRSupport.getInstance().getCache().addListener("key_newspage_serach", this);
        NRSupport.getInstance().getCache().addListener("key_connectivity_change", this);
        BridgeJsListener.registerListener(webView, this);
    }

    @Override
    public void onDestroy() {
        // Removes the same three cache listeners; the bridge listener is unregistered in
        // onDestroyView instead, with the same webView reference.
        NRSupport.getInstance().getCache().removeListener("key_follow_status_changed", this);
        NRSupport.getInstance().getCache().removeListener("key_newspage_serach", this);
        NRSupport.getInstance().getCache().removeListener("key_connectivity_change", this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dropping queued 101/103 messages keeps pending replies and incoming messages from
        // touching the WebView after it is destroyed below.
        if (handler != null) {
            handler.removeMessages(101);
            handler.removeMessages(103);
        }
        if (webView != null) {
            // The WebView is detached from its parent before being stopped and destroyed; a
            // failure here is logged so the remaining teardown still runs.
            try {
                final ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.stopLoading();
            webView.clearView();
            webView.clearHistory();

            webView.removeAllViews();
            webView.destroyDrawingCache();
            // destroy is wrapped so that an exception cannot skip unregistering the bridge
            // listener or the super call.
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BridgeJsListener.unregisterListener(webView);
        }
        super.onDestroyView();
    }

    /**
     * Always returns true, so the WebView never navigates on its own. Transfer URLs are decoded
     * and handled as bridge messages, URLs starting with "http" (which includes https) are loaded
     * explicitly in the same view, and any other scheme is ignored. An empty URL is also ignored.
     */
    protected boolean handleUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Decoding happens only when the literal prefix is present, since the JSON after
                // it may be percent-encoded; if decoding throws, the undecoded URL is still
                // checked below.
                if (url.startsWith("transfer://")) url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (url.startsWith("transfer://")) {
                if (webView != null) {
                    // The page is told the transfer was received before its messages are parsed
                    // and queued.
                    webView.runJavascript("javascript:handleConfirmFromNative()");
                    handleTransferMessage(url);
                }
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
            }
        }
        return true;
    }


    /**
     * Called from onPageFinished for every finished page; does nothing by default.
     */
    protected void onPageLoaded(WebView view, String url) {

    }


    /**
     * Called with the error code, description and URL from either onReceivedError overload; does
     * nothing by default.
     */
    protected void onPageError(WebView view, int errorCode, String description, String failingUrl) {

    }


    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        if (rootView == null) {
            return;
        }
        applier.setViewBackground(rootView, com.netease.news.lite.R.color.sx);
    }


    protected void handleTransferMessage(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("transfer://")) {
                return;
            }
            // transfer://{from}/{json list of messages}
            url = url.replace("transfer://", "");
            int index = url.indexOf("/");
            String from = "";
            if (index != -1) {
                String id = url.substring(0, index);
                String data = url.substring(index + 1);
                url = data;
                from = id;
                Logger.debug(getLogger(), id);
            }
            // Params are kept as raw JsonElement, because each handler re-parses the message with
            // its own params type.
            List<Message<JsonElement>> items = GsonUtils.fromJsonType(url, new TypeToken<List<Message<JsonElement>>>() {
            });
            if (items != null) {
                for (final Message<JsonElement> message : items) {
                    if (message != null) {
                        // Messages are dropped when the fragment is not attached to an activity at
                        // parse time; the from id is stamped on each message before it is queued.
                        if (getActivity() != null) {
                            message.setFrom(from);
                            // Posting defers each dispatch to a later main-looper turn, so
                            // handleUrlLoading returns first and the messages still run in list
                            // order.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchMessage(message);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                // The request-based overload exists only from API 23, and only main-frame failures
                // are reported, so failed subresources such as images do not trigger the
                // page-error hook.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    onPageError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older overload forwards every error it receives, with no frame check.
                onPageError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageLoaded(view, url);
            }
        };
    }


    /**
     * Receives the params of "handleError" messages; does nothing by default, and no reply is sent
     * for them.
     */
    protected void onHandleError(HandleErrorBean params) {
    }

    /**
     * Parses one raw bridge string into a message with JsonElement params and dispatches it; the
     * message is dropped when the string does not parse to a message or the fragment is detached.
     */
    private void showToast(String json) {
        Message<JsonElement> message = GsonUtils.fromJsonType(json, new TypeToken<Message<JsonElement>>() {
        });
        if (message != null) {
            if (getActivity() != null) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * Pushes a native-initiated message, not a reply. callbackId is the name plus the current
     * millisecond time, for example "toggleNightMode_1234", the payload goes in params, and the
     * JSON is localized and run straight in the WebView without going through the handler. Nothing
     * is sent when webView is null.
     */
    public <T> void sendMessageToJs(final String name, final T t) {
        Message<T> message = new Message<T>();
        ResponseMessage.ResultBean<T> resultBean = new ResponseMessage.ResultBean<>();
        message.setName(name);
        resultBean.setData(t);
        message.setCallbackId(name + "_" + System.currentTimeMillis());
        message.setParams(t);
        if (webView != null) {
            webView.runJavascript(String.format("javascript:handleMessageFromNative(%s)", ChineseConvertUtils.localizeText(GsonUtils.toJson(message))));
        }
    }

    public void respond(Message m, boolean success) {
        // A reply with no data payload; only the success flag decides between "ok" and "error".
        respondDataStatus(m, null, success);
    }

    public void respondError(Message m, boolean success, String error) {
        // A reply without data whose error description is prefixed with the message name by
        // sendResponse.
        sendResponse(m, null, success, error);
    }

    public <T> void respondData(Message m, T data) {
        // Success reply carrying data.
        respondDataStatus(m, data, true);
    }

    public <T> void respondDataStatus(Message m, T data, boolean success) {
        // Replies with an empty error description; on failure the description becomes just
        // "name:".
        sendResponse(m, data, success, "");
    }

    /**
     * Messages without a callbackId never get a reply. On success the data is attached with
     * errorMsg "ok". On failure the data is dropped, errorMsg is "error" and errorDesc becomes
     * "name:desc", for example "getLiveState:no_network". The reply is localized and posted as
     * what 101, so calls from network callbacks still reach the page on the main looper.
     */
    public <T> void sendResponse(Message m, T data, boolean success, String errorDesc) {
        if (m == null || TextUtils.isEmpty(m.getCallbackId())) {
            return;
        }
        ResponseMessage<T> bm = new ResponseMessage<T>();
        ResponseMessage.ResultBean<T> resultBean = new ResponseMessage.ResultBean<T>();
        // The reply's responseId echoes the request's callbackId, which is how the page matches a
        // reply to its pending call.
        bm.setResponseId(m.getCallbackId());
        if (success) {
            resultBean.setData(data);
            resultBean.setErrorMsg("ok");
        } else {
            resultBean.setErrorMsg("error");
        }
        if (!success) {

            errorDesc = m.getName() + ":" + errorDesc;
            resultBean.setErrorDesc(errorDesc);
            Logger.info(getLogger(), errorDesc);
        }
        bm.setResult(resultBean);
        if (handler != null) {
            android.os.Message msg = handler.obtainMessage();
            msg.what = 101;
            msg.obj = ChineseConvertUtils.localizeText(GsonUtils.toJson(bm));
            handler.sendMessage(msg);
            Logger.info("Newspage", " SEND MSG " + m.getName() + "   " + System.currentTimeMillis() + "   " + (System.currentTimeMillis() - createTime));
        }
    }

    /**
     * The message is re-serialized so that handlers can re-parse it with their own params type. A
     * message with a responseId is treated as a reply to a native call: it goes to the callbacks
     * map and never reaches the name handlers, even when no callback matches. Everything else is
     * routed by name, and unknown names fall through to handleOtherMessage.
     */
    protected void dispatchMessage(final Message m) {
        String json = GsonUtils.toJson(m);
        if (TextUtils.isEmpty(json) || m == null) {
            return;
        }
        if (!TextUtils.isEmpty(m.getResponseId())) {
            Logger.info(getLogger(), "m.getResponseId()" + m.getResponseId());
            String callBackId = m.getResponseId();
            ResponseCallback responseCallback = this.callbacks.get(callBackId);
            if (responseCallback != null) {
                responseCallback.onResponse(json);
                this.callbacks.remove(callBackId);
            }
            return;
        }

        String name = m.getName();
        if (TextUtils.isEmpty(name)) {
            Logger.info(getLogger(), "message name is null");
            return;
        }
        Logger.info(getLogger(), m.getName() + (System.currentTimeMillis() - createTime));
        if ("getNetworkType".equals(name)) {
            getNetworkType(m);
        } else if ("commonRequest".equals(name)) {
            commonRequest(json);
        } else if ("getSettings".equals(name)) {
            // getSettings is answered synchronously with a freshly built SettingBean.
            respondData(m, buildSettings(m));
        } else if ("share".equals(name)) {
            share(json);
        } else if ("showSharePlatforms".equals(name)) {
            showSharePlatforms(m);
        } else if ("loadImage".equals(name)) {
            loadImage(json);
        } else if ("toLink".equals(name)) {
            toLink(json);
        } else if ("open".equals(name)) {
            open(json);
        } else if ("record".equals(name)) {
            recordEvent(json);
        } else if ("showToast".equals(name)) {
            showToast3(json);
        } else if ("getFollowState".equals(name)) {
            getFollowState(json);
        } else if ("follow".equals(name)) {
            follow(json);
        } else if ("call".equals(name)) {
            callPhone(json);
        } else if ("getLiveState".equals(name)) {
            getLiveState(json);
        } else if ("read".equals(name)) {
            readBook(json);
        } else if ("initImmersiveReading".equals(name)) {
            loadImageList(json);
        } else if ("saveLog".equals(name)) {
            saveLog(m);
        } else if ("handleError".equals(name)) {
            onVideoReported(json);
        } else {
            handleOtherMessage(m, json);
        }
    }


    /**
     * Parses the params as HandleErrorBean and forwards them to onHandleError when present.
     */
    private void onVideoReported(String json) {
        Message<HandleErrorBean> message = GsonUtils.fromJsonType(json, new TypeToken<Message<HandleErrorBean>>() {
        });
        if (message != null && message.getParams() != null) {
            HandleErrorBean params = message.getParams();
            onHandleError(params);
        }
    }

    private void saveLog(Message m) {
        // Writes the params as JSON to the log under the "article" tag; no reply is sent.
        if (m != null && m.getParams() != null) {
            Logger.info("article", GsonUtils.toJson(m.getParams()));
        }
    }

    /**
     * Only a non-empty list replaces imageList, and entries with an empty URL are skipped. For
     * example, three images, one without a URL, leave two entries. An empty or missing list keeps
     * the old contents and gets no reply.
     */
    protected void loadImageList(String json) {
        Message<ImageBean> m = GsonUtils.fromJsonType(json, new TypeToken<Message<ImageBean>>() {
        });
        if (m != null && m.getParams() != null && m.getParams().getImgs() != null) {
            List<ImageBean.ImageObjectBean> imageBeen = m.getParams().getImgs();
            if (!imageBeen.isEmpty()) {
                imageList.clear();
                for (ImageBean.ImageObjectBean imageBean : imageBeen) {
                    if (!TextUtils.isEmpty(imageBean.getImgUrl())) {
                        Map<String, Object> imageItem = new HashMap<>();
                        imageItem.put("src", imageBean.getImgUrl());
                        imageItem.put("alt", imageBean.getDesc());
                        imageList.add(imageItem);
                    }
                }
                respond(m, true);
            }
        }
    }

    /**
     * Needs a non-empty phoneNumber, otherwise there is no reply; with no activity it replies with
     * an error. It logs the event, shows a confirmation dialog and replies success as soon as the
     * dialog is shown, not after the user's choice. The positive button opens the dialer through
     * ACTION_DIAL with a tel: URI, which lets the user place the call rather than placing it
     * directly.
     */
    private void callPhone(String json) {
        final Message<HashMap<String, String>> m = GsonUtils.fromJsonType(json, new TypeToken<Message<HashMap<String, String>>>() {
        });
        if (m != null && m.getParams() != null) {
            String phoneNumber = m.getParams().get("phoneNumber");
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (getActivity() == null) {
                    respondError(m, false, "activity is null");
                    return;
                }
                GalaxyEventSender.logTel(phoneNumber);
                NRSimpleDialog.SimpleDialogBuilder builder = DialogFactory.createSimpleDialog()
                        .setTitle("")
                        .setContent(getString(com.netease.news.lite.R.string.kd))
                        .setNegativeText(getString(R.string.cancel))
                        .setPositiveText("拨打" + phoneNumber)
                        .setContentGravity(Gravity.CENTER)
                        .setListener(new SimpleDialogListener() {
                            @Override
                            public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                                try {
                                    // The number is read back from the dialog arguments stored
                                    // below; if they are missing, the URI is just "tel:".
                                    Uri uri = Uri.parse("tel:" + (dialog.getArguments() != null ? dialog.getArguments().getString("phone") : ""));
                                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick(SimpleDialogDelegate dialog) { return false;
                            }
                        })
                        .setTargetFragment(this, 0);
                // The number travels through the builder arguments, because the listener reads it
                // from the dialog rather than from this method.
                builder.getArguments().putString("phone", phoneNumber);
                builder.show(getActivity());
                respond(m, true);
            }
        }
    }

    private void readBook(String json) {
        final Message<ToBookDetailProtocol.BookInfoBean> m = GsonUtils.fromJsonType(json, new TypeToken<Message<ToBookDetailProtocol.BookInfoBean>>() {
        });
        if (m != null && m.getParams() != null) {
            // Opens the book's content URL; the reply below is sent whether or not params were
            // present.
            BookHelper.openBook(getContext(), m.getParams().getContentUrl());
        }
        respond(m, true);
    }

    /**
     * Fetches live data for roomId and replies with a title and a has-video flag. The title is
     * "home score : score away" when all four fields of the last message are non-empty, otherwise
     * that message's section, otherwise a string resource. A different string resource is used
     * when there are no messages. A missing roomId gets no reply, and so does a response that
     * arrives after the fragment detaches.
     */
    private void getLiveState(String json) {
        final Message<HashMap<String, String>> m = GsonUtils.fromJsonType(json, new TypeToken<Message<HashMap<String, String>>>() {
        });
        if (m != null && m.getParams() != null) {
            if (!TextUtils.isEmpty(m.getParams().get("roomId"))) {
                String roomId = m.getParams().get("roomId");
                String url = String.format(UrlConfig.LIVE_ALL_URL, roomId);
                VolleyRequest<LiveDataBean> request = new BaseRequest<LiveDataBean>(url).setProcessor(new VolleyRequest.ResponseProcessor<LiveDataBean>() {
                    @Override
                    public LiveDataBean process(LiveDataBean result) {
                        return convertLiveData(result);
                    }

                    public LiveDataBean convertLiveData(LiveDataBean src) {
                        // The response passes through LiveDataHelper.swapSportsTeams with false
                        // before the listener sees it.
                        return LiveDataHelper.swapSportsTeams(false, src);
                    }
                })
                        .setParser(new ClassResponseParser(LiveDataBean.class))
                        .setListener(new ResponseListener<LiveDataBean>() {
                            @Override
                            public void onResponse(int what, LiveDataBean response) {
                                if (getActivity() != null && response != null) {
                                    List<LiveMessageBean> messages = response.getMessages();
                                    String title;
                                    if (messages != null && !messages.isEmpty()) {
                                        // Only the last element of the message list is used. With
                                        // home team "A", scores "2" and "1" and away team "B", the
                                        // title is "A 2 : 1 B".
                                        LiveMessageBean message = messages.get(messages.size() - 1);
                                        if (!TextUtils.isEmpty(message.getHomeScore()) && !TextUtils.isEmpty(message.getAwayScore()) && !TextUtils.isEmpty(message.getHomeTeam())
                                                && !TextUtils.isEmpty(message.getAwayTeam())) {
                                            title = new StringBuilder(message.getHomeTeam()).append(" ")
                                                    .append(message.getHomeScore())
                                                    .append(" : ").append(message.getAwayScore())
                                                    .append(" ").append(message.getAwayTeam()).toString();
                                        } else if (!TextUtils.isEmpty(message.getSection())) {
                                            title = message.getSection();
                                        } else {
                                            title = BaseApplication.getInstance().getResources().getString(com.netease.news.lite.R.string.hn);
                                        }
                                    } else {
                                        title = BaseApplication.getInstance().getResources().getString(com.netease.news.lite.R.string.hm);
                                    }
                                    boolean has_video = DetailPageUtils.hasVideo(response);
                                    LiveStatusBean liveStatusBean = new LiveStatusBean(title, has_video);
                                    respondData(m, liveStatusBean);
                                }
                            }

                            @Override
                            public void onError(int what, VolleyError error) {
                                // Any Volley error is reported to the page as "no_network".
                                respondError(m, false, "no_network");
                            }
                        });
                sendRequest(request);
            }
        }
    }



    protected void showSharePlatforms(Message m) {
        // Forwards the fixed id "more" to onSharePlatform and always replies success.
        onSharePlatform("more");
        respond(m, true);
    }

    /**
     * Receives either a platform id from a share message or "more"; does nothing by default.
     */
    protected void onSharePlatform(String name) {

    }


    protected void share(String json) {
        // Messages without params get no reply; otherwise the platform id is forwarded and success
        // returned.
        Message<ShareBean> m = GsonUtils.fromJsonType(json, new TypeToken<Message<ShareBean>>() {
        });
        if (m != null && m.getParams() != null) {
            onSharePlatform(m.getParams().getPlatformId());
            respond(m, true);
        }
    }

    /**
     * The font size string is taken from a resource array indexed by the current font-size enum
     * ordinal, so the array needs an entry for every constant. The font family is set only when
     * the first font path is non-empty. pid_208 reports whether the package com.tencent.mm is
     * installed. The top bar height is converted from pixels to dp, so 144px at density 3.0 gives
     * 48.
     */
    protected SettingBean buildSettings(Message m) {
        SettingBean settingBean = new SettingBean();
        settingBean.setNightModeEnabled(CommonManager.getInstance().getDeviceManager().isNightMode());
        settingBean.setFontSize(BaseApplication.getInstance().getResources().getStringArray(com.netease.news.lite.R.array.m)[CommonManager.getInstance().getFontManager().getCurFontSize().ordinal()]);
        SettingBean.FontFamilyBean fontFamilyBean = new SettingBean.FontFamilyBean();
        String[] fontFamily = CommonManager.getInstance().getFontManager().getFontPaths();
        if (fontFamily != null && !TextUtils.isEmpty(fontFamily[0])) {
            fontFamilyBean.setNormal(fontFamily[0]);
            settingBean.setFontFamily(fontFamilyBean);
        }
        SettingBean.ShareSupportsEntity shareSupportsEntity = new SettingBean.ShareSupportsEntity();
        shareSupportsEntity.setPid_208(SystemUtils.isAppInstalled("com.tencent.mm"));
        shareSupportsEntity.setPid_209(SnsShareHelper.isWeixinTimelineSupported());
        settingBean.setShareSupports(shareSupportsEntity);
        // Reports the stored last 3G-play time, or 0 when none is stored; checkNeedShow is what
        // updates that value.
        settingBean.setLastWarningTime(PlayerSettings.getLastPlayIn3GTime(0L));

        SettingBean.TestProgram program = new SettingBean.TestProgram();
        program.setProgram(NewsListProcessor.getProgram());
        settingBean.setTestProgram(program);
        settingBean.setEmojiBasePath(EmojiUtils.getEmojiRootPath());
        settingBean.setEmojiMapping(EmojiManager.getInstance().getWebEmojis());
        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        int height = (int) (SystemUtils.getDimension(com.netease.news.lite.R.dimen.bk) / density);
        settingBean.setTopBarHeight(height);
        return settingBean;
    }

    /**
     * needShow is the negation of PlayerUtils.shouldShowTip; when it is true, the current time is
     * stored as the last 3G-play time before replying {"needShow": true}.
     */
    protected void checkNeedShow(Message m) {
        boolean needShow = !PlayerUtils.shouldShowTip();
        if (needShow) {
            PlayerSettings.setLastPlayIn3GTime(System.currentTimeMillis());
        }
        Map<String, Boolean> params = new HashMap<>();
        params.put("needShow", needShow);
        respondData(m, params);
    }


    protected void showToast3(String json) {
        // An empty or missing "msg" gets no toast and no reply; getSafeContext lets the toast
        // still show when the fragment is detached.
        Message<HashMap<String, String>> m = GsonUtils.fromJsonType(json, new TypeToken<Message<HashMap<String, String>>>() {
        });
        if (m != null && m.getParams() != null) {
            String msg = m.getParams().get("msg");
            if(TextUtils.isEmpty(msg)){
                return;
            }
            ToastHelper.showText(getSafeContext(), msg);
            respond(m, true);
        }
    }

    protected void getFollowState(String json) {
        // Answers from FollowModel.isFollowed without a network call; an empty "userIdOrEname"
        // gets no reply.
        Message<HashMap<String, String>> m = GsonUtils.fromJsonType(json, new TypeToken<Message<HashMap<String, String>>>() {
        });
        if (m != null && m.getParams() != null) {
            String userIdOrEname = m.getParams().get("userIdOrEname");
            if (TextUtils.isEmpty(userIdOrEname)) {
                return;
            }
            boolean followed = FollowModel.isFollowed(userIdOrEname);
            Map<String, Boolean> params = new HashMap<>();
            params.put("followed", followed);
            respondData(m, params);
        }
    }

    /**
     * The value is first parsed as Object, which Gson turns into a String or a Map for a JSON
     * object. The Map case is re-parsed with a HashMap type before the event is sent. Other value
     * types, such as numbers, arrays or null, send no event and no reply.
     */
    protected void recordEvent(String json) {
        final Message<EventBean<Object>> message = GsonUtils.fromJsonType(json, new TypeToken<Message<EventBean<Object>>>() {
        });
        if (message != null && message.getParams() != null) {
            EventBean<Object> object = message.getParams();
            Object params = object.getValue();
            String galaxy = object.getEventId();
            if (params instanceof String) {
                GalaxyManager.sendStringEvent(galaxy, (String) params);
                respond(message, true);
            } else if (params instanceof Map) {
                Message<EventBean<HashMap<String, Object>>> m = GsonUtils.fromJsonType(json, new TypeToken<Message<EventBean<HashMap<String, Object>>>>() {
                });
                if (m != null && m.getParams() != null) {
                    GalaxyManager.sendMapEvent(galaxy, m.getParams().getValue());
                }
                respond(message, true);
            }
        }
    }

    protected void open(String json) {
        Message<OpenProtocol.OpenBean> m = GsonUtils.fromJsonType(json, new TypeToken<Message<OpenProtocol.OpenBean>>() {
        });
        boolean success = false;
        if (m != null && m.getParams() != null) {
            String openUrl = m.getParams().getUrl();
            if (!TextUtils.isEmpty(openUrl)) {
                success = true;
                NewsJumper.openUrl(getContext(), "newsapp://nc/" + openUrl);
            }
            respond(m, success);
        }
    }

    protected void toLink(String json) {
        // The link is opened unchanged; an empty link gets no reply.
        Message<ToLinkProtocol.LinkBean> m = GsonUtils.fromJsonType(json, new TypeToken<Message<ToLinkProtocol.LinkBean>>() {
        });
        if (m != null && m.getParams() != null) {
            String link = m.getParams().getLink();
            if (!TextUtils.isEmpty(link)) {
                NewsJumper.openUrl(getContext(), link);
                respond(m, true);
            }
        }
    }


    /**
     * Force requests use the memory, disk and network loader strategy. Responsive images are sized
     * to the screen width with an unbounded height; otherwise the page's width and height are
     * truncated to int. On success the page receives the local file's absolute path as imgPath,
     * and a missing file sends no reply.
     */
    protected void loadImage(String json) {
        final Message<LoadImageProtocol.LoadImageBean> m = GsonUtils.fromJsonType(json, new TypeToken<Message<LoadImageProtocol.LoadImageBean>>() {
        });
        if (m != null && m.getParams() != null && !TextUtils.isEmpty(m.getParams().getImgUrl())) {
            String imgUrl = m.getParams().getImgUrl();
            int width = (int) m.getParams().getWidth();
            int height = (int) m.getParams().getHeight();
            boolean isResponsive = m.getParams().isResponsive();
            boolean isForce = m.getParams().isForce();
            final ImageRequest.Builder builder = CommonManager.getInstance()
                    .getImageManager()
                    .load(getImageLoader(), imgUrl);
            if (isForce) {
                builder.loaderStrategy(LoaderStrategy.MEMORY_DISK_NET);
            }
            if (isResponsive) {
                builder.size(screenWidth, Integer.MAX_VALUE);
            } else {
                builder.size(width, height);
            }
            builder.download().enqueue(new Callback() {
                // Starts true, meaning one retry is still allowed: the first failure re-enqueues
                // the same request with this callback and clears the flag, and the second failure
                // replies with an error.
                private boolean retried = true;

                @Override
                public void onSuccess(Object o) {
                    onFileReady((File) o);
                }

                public void onFileReady(File file) {
                    HashMap<String, String> params = new HashMap<>();
                    if (file != null && file.exists()) {
                        params.put("imgPath", file.getAbsolutePath());
                        respondData(m, params);
                    }
                }

                @Override
                public void onFailure(Failure failure) {
                    if (retried) {
                        retried = false;
                        builder.download().enqueue(this);
                        Logger.warn(getLogger(), "loadImage retry");
                        return;
                    }
                    respondError(m, false, "loadImage Failed");
                    Logger.warn(getLogger(), "loadImage Failed");
                }
            });
        }
    }

    /**
     * GET requests ignore parameters. POST requests turn each entry with a non-empty key and a
     * non-null value into a string pair, and with no usable pairs no request is made and no reply
     * sent. Other methods do nothing. A successful response body is parsed into a generic Object
     * and returned as data.
     */
    protected void commonRequest(String json) {
        final Message<CommonRequestProtocol.CommonRequestBean> m = GsonUtils.fromJsonType(json, new TypeToken<Message<CommonRequestProtocol.CommonRequestBean>>() {
        });
        if (m != null && m.getParams() != null) {
            String method = m.getParams().getMethod();
            String url = m.getParams().getUrl();
            Map<String, Object> parameters = m.getParams().getParameters();
            ConfigRequest request = null;
            if ("GET".equalsIgnoreCase(method)) {
                request = new ConfigRequest(RequestFactory.get(url, null), new StringResponseParser());
            } else if ("POST".equalsIgnoreCase(method)) {
                List<NameValueHolder> list = new ArrayList<>();
                if (parameters != null) {
                    for (Map.Entry<String, Object> item : parameters.entrySet()) {
                        if (item != null && !TextUtils.isEmpty(item.getKey()) && item.getValue() != null) {
                            list.add(new NameValueHolder(item.getKey(), String.valueOf(item.getValue())));
                        }
                    }
                }
                if (!list.isEmpty()) {
                    request = new ConfigRequest(RequestFactory.post(url, list), new StringResponseParser());
                }
            }
            if (request != null) {
                request.setListener(new ResponseListener<String>() {
                    @Override
                    public void onResponse(int what, String response) {
                        if (m == null) {
                            return;
                        }
                        Logger.info(getLogger(), response);
                        // Parsing as Object yields Gson's generic maps, lists or primitives, so
                        // any JSON shape from the server passes through to the page.
                        Object result = GsonUtils.fromJsonType(response, new TypeToken<Object>() {
                        });
                        respondData(m, result);
                    }

                    @Override
                    public void onError(int what, VolleyError error) {
                        Logger.info(getLogger(), error.getMessage());
                        // Any request failure is reported as "no_network", whatever the Volley
                        // error was.
                        respondError(m, false, "no_network");
                    }
                });
                sendRequest(request);
            }
        }
    }

    protected void getNetworkType(Message m) {
        // Replies with the current network type under "networkType"; notifyNetworkChange pushes
        // the same shape when connectivity changes.
        Map<String, String> params = new HashMap<String, String>();
        params.put("networkType", DetailPageUtils.getNetworkType());
        respondData(m, params);
    }


    /**
     * Night mode is pushed to the page as a native message and not as a reply, so it does not
     * depend on a pending callback.
     */
    protected void toggleNightMode(boolean isNightModeEnabled) {
        Map<String, Boolean> params = new HashMap<String, Boolean>();
        params.put("nightModeEnabled", isNightModeEnabled);
        Logger.info("isnight", "nightModeEnabled " + isNightModeEnabled);
        sendMessageToJs("toggleNightMode", params);
    }

    private void follow(String json) {
        Message<FollowProtocol.FollowBean> m = GsonUtils.fromJsonType(json, new TypeToken<Message<FollowProtocol.FollowBean>>() {
        });
        if (m != null && m.getParams() != null) {
            FollowProtocol.FollowBean followBean = m.getParams();
            String userIdOrEname = followBean.getUserIdOrEname();
            boolean isFollowed = followBean.isFollowed();
            if (!TextUtils.isEmpty(userIdOrEname)) {
                // The same identifier is passed as both the ename and the user id of the follow
                // request.
                doFollow(userIdOrEname, userIdOrEname, isFollowed, m, getPageId(), getSourceTag());
            }
        }
    }

    /**
     * Success or not, the reply carries the follow state read from FollowModel after the result
     * arrives, not the state the page asked for. When the request fails with a response, a toast
     * is shown, and a toggleFollowState push with the requested flag and user type 2 goes to the
     * page before the reply.
     */
    private void doFollow(String ename,
                          final String userId,
                          final boolean followed,
                          final Message m,
                          String fromId,
                          String fromTag) {

        sendRequest(FollowModel.followByTid(getContext(), userId, ename, followed, fromTag, fromId, new FollowModel.FollowCallback<FollowResultBean>() {
            @Override
            public void onResult(boolean succeed, FollowResultBean response) {
                if (!succeed) {
                    if (response != null) {
                        FollowModel.showFollowToast(response.isToFollow());
                        FollowProtocol.FollowBean followBean = new FollowProtocol.FollowBean();
                        followBean.setFollowed(followed);
                        followBean.setUserIdOrEname(userId);
                        followBean.setUserType(2);
                        toggleFollowState(followBean);
                    }
                }
                Map<String, Boolean> params = new HashMap<>();
                boolean isFollowed = FollowModel.isFollowed(userId);
                params.put("followed", isFollowed);
                respondData(m, params);
            }
        }));
    }


    public Context getSafeContext() {
        // Falls back to the application context when detached, so callers such as toasts still get
        // a usable Context.
        return getActivity() != null ? getActivity() : BaseApplication.getInstance();
    }

    /**
     * Pushed as a native message under "toggleFollowState" with the bean as params.
     */
    private void toggleFollowState(FollowProtocol.FollowBean params) {

        sendMessageToJs("toggleFollowState", params);
    }

    /**
     * Pushed under "toggleMotifFollowState"; onEvent uses it for subject follow changes.
     */
    protected void toggleMotifFollowState(MotifFollowBean motifFollowBean) {
        sendMessageToJs("toggleMotifFollowState", motifFollowBean);
    }

    @Override
    public void onEvent(String eventId, int eventType, int flag, Object param) {
        super.onEvent(eventId, eventType, flag, param);
        // For user follows, the ename from dyUserInfo is preferred and followUserId is the
        // fallback. For subjects, the motif push happens only when the result is non-null, with
        // followed taken from FollowTypeUtil.isSecondaryType of favStatus.
        if ("key_follow_status_changed".equals(eventId)) {
            if (param instanceof FollowResultBean) {
                FollowResultBean params = (FollowResultBean) param;
                FollowProtocol.FollowBean followBean = new FollowProtocol.FollowBean();
                followBean.setFollowed(params.isToFollow());
                if (params.getDyUserInfo() != null) {
                    followBean.setUserIdOrEname(params.getDyUserInfo().getEname());
                } else {
                    followBean.setUserIdOrEname(params.getFollowUserId());
                }
                followBean.setUserType(params.getUserType());
                toggleFollowState(followBean);
            } else if (param instanceof SubjectFollowResultBean) {
                SubjectFollowResultBean subjectFollowResultBean = (SubjectFollowResultBean) param;
                MotifFollowBean motifFollowBean = new MotifFollowBean();
                if (subjectFollowResultBean.getResult() != null) {
                    int favStatus = subjectFollowResultBean.getResult().getFavStatus();
                    String favTopicId = subjectFollowResultBean.getResult().getFavTopicId();
                    motifFollowBean.setFollowed(FollowTypeUtil.isSecondaryType(favStatus));
                    motifFollowBean.setMotifId(favTopicId);
                    toggleMotifFollowState(motifFollowBean);
                }
            }
        } else if ("key_newspage_serach".equals(eventId)) {
            // The search event's param is cast to String, so any other non-null type throws
            // ClassCastException; an empty URL or a missing webView is ignored.
            String url = (String) param;
            if (!TextUtils.isEmpty(url) && webView != null) {
                WebViewUtils.loadUrlSafely(webView, url);
            }
        } else if ("key_connectivity_change".equals(eventId)) {
            notifyNetworkChange();
        }
    }

    /**
     * Pushes the current network type as "changeNetworkType" with the same "networkType" key that
     * getNetworkType uses in its replies.
     */
    private void notifyNetworkChange() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("networkType", DetailPageUtils.getNetworkType());
        sendMessageToJs("changeNetworkType", params);
    }
}
