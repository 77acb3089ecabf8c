package com.netease.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class JsBridgeWebView extends WebView {

  private BridgeClient bridgeClient;

  /**
   * Holds callbacks keyed by the JAVA_CB_ ids from sendWithCallback and by the keys from
   * loadUrlWithCallback; each entry is removed once its result has been delivered.
   */
  HashMap<String, JsCallback> callbacks = new HashMap<String, JsCallback>();

  /**
   * Registering a name that is already present replaces the earlier handler.
   */
  HashMap<String, JsHandler> handlers = new HashMap<String, JsHandler>();

  /**
   * Non-null only until the page reports it is loaded; it is then flushed and set to null and
   * never recreated, so every later message goes straight to sendToJs.
   */
  private List<JsMessage> pendingMessages = new ArrayList<JsMessage>();

  /**
   * Pre-incremented when used, so the first callback id carries 1.
   */
  private long callbackCounter = 0;

  public JsBridgeWebView(Context context) {
    super(context);
    init();
  }

  public JsBridgeWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Any Throwable from enabling JavaScript is swallowed so that construction still completes.
    try {
      getSettings().setJavaScriptEnabled(true);
    } catch (Throwable ignored) {
    }

    setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Bridge URLs are matched before bridgeClient is asked, so the client never sees them;
        // returning true keeps the WebView from navigating to them.
        if (url.equals("nejb://nejb_loaded")) {
          JsBridgeUtil.injectBridge(view);
          // The flush runs only once, because pendingMessages becomes null right after it and this
          // check then fails.
          if (pendingMessages != null) {
            for (JsMessage message : pendingMessages) {
              sendToJs(message);
            }
            pendingMessages = null;
          }
          return true;
        } else if (url.startsWith("nejb://return/")) {
          handleReturn(url);
          return true;
        } else if (url.startsWith("nejb://nejb_queue_message")) {
          fetchQueue();
          return true;
        }

        // A client returning true claims the URL; otherwise WebViewClient's default handling
        // applies.
        if (bridgeClient != null) {
          if (bridgeClient.shouldOverrideUrlLoading(view, url)) {
            return true;
          }
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (bridgeClient != null) {
          bridgeClient.onPageStarted(view, url, favicon);
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (bridgeClient != null) {
          bridgeClient.onPageFinished(view, url);
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (bridgeClient != null) {
          bridgeClient.onReceivedError(view, errorCode, description, failingUrl);
        }
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        if (bridgeClient != null) {
          bridgeClient.onReceivedSslError(view, handler, error);
        }
      }
    });
  }

  public void setBridgeClient(BridgeClient bridgeClient) {
    this.bridgeClient = bridgeClient;
  }

  public void registerHandler(String nativeName, JsHandler handler) {
    // A null handler is ignored rather than stored, so it cannot clear an existing registration.
    if (handler != null) {
      handlers.put(nativeName, handler);
    }
  }

  public void send(String handlerName, String data) {
    sendWithCallback(handlerName, data, null);
  }

  public void sendWithCallback(String handlerName, String data, JsCallback callback) {
    JsMessage message = new JsMessage();

    if (!TextUtils.isEmpty(data)) {
      message.setData(data);
    }

    if (callback != null) {
      // The id joins the counter and the thread time in milliseconds, for example JAVA_CB_3_1520;
      // the script echoes it back as responseId.
      String callbackStr = String
          .format("JAVA_CB_%s", ++callbackCounter + "_" + SystemClock.currentThreadTimeMillis());
      callbacks.put(callbackStr, callback);
      message.setCallbackId(callbackStr);
    }

    if (!TextUtils.isEmpty(handlerName)) {
      message.setHandlerName(handlerName);
    }
    dispatchMessage(message);
  }

  private void dispatchMessage(JsMessage message) {
    // Before the page has loaded, messages are queued in call order instead of being sent.
    if (pendingMessages != null) {
      pendingMessages.add(message);
    } else {
      sendToJs(message);
    }
  }

  private void sendToJs(JsMessage message) {
    // First, every backslash followed by anything other than u, t, r or n is doubled. Then every
    // double quote not already preceded by a backslash gets one. So the JSON text \" becomes \\\"
    // and a plain " becomes \".
    String messageString = String
        .format("javascript:NEJSBridge._handleMessageFromNative('%s');",
            message.toJson().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\""));

    // The script is loaded only on the main thread; called from any other thread, this builds the
    // string and sends nothing.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      loadUrl(messageString);
    }
  }

  void fetchQueue() {
    // Asks the script for its queued messages; the JSON reply reaches the callback below through
    // handleReturn.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      // The queue is only fetched when called on the main thread.
      loadUrlWithCallback("javascript:NEJSBridge._fetchJSMessageQueueInAndroid();",
          new JsCallback() {
            @Override
            public void onResult(String result) {
              List<JsMessage> list = null;

              try {
                // A reply that fails to parse is logged and the whole batch is skipped.
                list = JsMessage.parseQueue(result);
              } catch (Exception e) {
                e.printStackTrace();
                return;
              }

              if (list == null || list.size() == 0) {
                return;
              }

              for (int i = 0; i < list.size(); i++) {
                JsMessage msg = list.get(i);

                // A responseId marks the answer to an earlier sendWithCallback message, so its
                // stored callback runs once and is then removed.
                String responseId = msg.getResponseId();
                if (!TextUtils.isEmpty(responseId)) {
                  JsCallback function = callbacks.get(responseId);
                  String responseData = msg.getResponseData();
                  function.onResult(responseData);
                  callbacks.remove(responseId);
                } else {
                  final JsCallback responseCallback;
                  final String callbackId = msg.getCallbackId();
                  // If the script gave a callbackId, the handler's answer is sent back as a new
                  // message whose responseId is that id; otherwise the handler gets a callback
                  // that does nothing.
                  if (!TextUtils.isEmpty(callbackId)) {
                    responseCallback = new JsCallback() {
                      public void onResult(String data) {
                        JsMessage responseMsg = new JsMessage();
                        responseMsg.setResponseId(callbackId);
                        responseMsg.setResponseData(data);
                        dispatchMessage(responseMsg);
                      }
                    };
                  } else {
                    responseCallback = new JsCallback() {
                      public void onResult(String data) {

                      }
                    };
                  }
                  JsHandler handler;
                  if (!TextUtils.isEmpty(msg.getHandlerName())) {
                    handler = handlers.get(msg.getHandlerName());
                  } else {
                    handler = null;
                  }

                  // Messages with no handler name, or naming an unregistered handler, are dropped.
                  if (handler != null) {
                    handler.handle(msg.getData(), responseCallback);
                  }
                }
              }
            }
          });
    }
  }

  public void loadUrlWithCallback(String url, JsCallback callback) {
    loadUrl(url);
    callbacks.put(JsBridgeUtil.callbackKey(url), callback);
  }

  private void handleReturn(String url) {
    String functionName = JsBridgeUtil.callbackId(url);
    JsCallback function = callbacks.get(functionName);
    String s = JsBridgeUtil.responseData(url);
    try {
      // The result is URL-encoded in the return URL; if UTF-8 decoding throws
      // UnsupportedEncodingException, the raw text is delivered instead.
      s = URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // A return whose key has no stored callback is ignored.
    if (function != null) {
      function.onResult(s);
      callbacks.remove(functionName);
    }
  }
}
