/*
 * Carries out native work asked for by web pages and reports each result back by loading a
 * JavaScript callback into the given web view. Alarm requests are turned into result scripts or
 * toggle stored alarms. Epay requests bind a payment session. Network requests described in JSON
 * are sent through Volley, and the response is returned as JSON. The class holds no state, so each
 * call stands alone and the callback scripts are the only output the page sees.
 */
package com.netease.nr.base.web.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.web.WebViewUtils;
import com.netease.newsreader.common.base.fragment.web.bridge.WebActionCallback;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.webview.WebViewEx;
import com.netease.newsreader.common.newsconfig.ConfigAlarm;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.nr.biz.news.bean.NetRequestBean;
import com.netease.nr.biz.news.bean.NetResponseBean;
import com.netease.nr.biz.pc.wallet.EpayHelper2;
import com.netease.nr.biz.pc.wallet.bean.EpayBean;
import com.netease.nr.biz.push.timed.AlarmHelper;
import com.netease.nr.biz.push.timed.JsAlertScriptHelper;
import com.netease.nr.biz.push.timed.bean.JsRepeatAlarmPushBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge implements WebActionCallback {
    @Override
    public void addRepeatAlarm(final WebViewEx webview, final String alarmId, final String start, final String end, final String pattern, final String title, final String message, String url, int requestCode) {
        // The alarm fields are copied into the bean unchanged, and the page's requestCode goes
        // into the result script so the page can match the reply.
        JsRepeatAlarmPushBean jsRepeatAlarmPushBean = new JsRepeatAlarmPushBean(alarmId);
        jsRepeatAlarmPushBean.setStart(start);
        jsRepeatAlarmPushBean.setEnd(end);
        jsRepeatAlarmPushBean.setPattern(pattern);
        jsRepeatAlarmPushBean.setTitle(title);
        jsRepeatAlarmPushBean.setMessage(message);
        jsRepeatAlarmPushBean.setUrl(url);

        WebViewUtils.loadUrlSafely(webview, JsAlertScriptHelper.buildResultScript(requestCode, jsRepeatAlarmPushBean));
    }

    @Override
    public void addAlarm(WebViewEx webviewex, String jsonString) {
        JsRepeatAlarmPushBean jsRepeatAlarmPushBean = new JsRepeatAlarmPushBean(jsonString);
        // The bean is built from the raw JSON string, and the result script always uses request
        // code 3.
        WebViewUtils.loadUrlSafely(webviewex, JsAlertScriptHelper.buildResultScript(3, jsRepeatAlarmPushBean));
    }

    @Override
    public void payWithEpay(Context context, String sessionKey, String successCallBack, String epayJson, EpayCallBack callBack) {
        // An empty payment JSON returns with no callback, so neither the page nor callBack hears
        // of it.
        if (TextUtils.isEmpty(epayJson)) {
            return;
        }
        EpayBean epayBean = GsonUtils.fromJson2(epayJson, EpayBean.class);
        EpayHelper2.bindEpaySession(context, sessionKey, successCallBack, epayBean, callBack);
    }

    @Override
    public void scheduleTimedPush(final Context context, final WebViewEx webview, final String title, final String alarmTime, final String requestCode, final String url, final boolean needToast) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }

        int pushType = 1;
        String id = url;
        if (url.contains("newsapp://live/")) {
            pushType = 0;
            id = id.replace("newsapp://live/", "");
        }

        // A URL that is only the live prefix leaves an empty id, and nothing is scheduled.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        AlarmHelper.toggleAlarm(context, id, alarmTime, title, requestCode, pushType);
        // The stored state is read after the toggle, so the page is told whether the alarm is now
        // on (add_done) or off (remove_done).
        notifyAlarmResult(webview, ConfigAlarm.getAlarm(id), 0);
        // The toast appears only for live alarms, and only when the caller asks for it.
        if (pushType == 0 && needToast) {
            ToastHelper.showTextRes(context, R.string.ij);
        }
    }

    @Override
    public void checkAlarm(final WebViewEx webView, String id) {
        // The id is reduced with the same live-prefix stripping as scheduleTimedPush, so both
        // methods look up the same stored alarm key.
        if (id.contains("newsapp://live/")) {
            id = id.replace("newsapp://live/", "");
        }

        notifyAlarmResult(webView, ConfigAlarm.getAlarm(id), 1);
    }

    private void notifyAlarmResult(final WebViewEx webView, boolean pushOn, int actionType) {
        // Action type 1 is a check and passes the current state to __newsapp_alarm_check_done. Any
        // other value is a toggle result and picks the add or remove callback by the new state,
        // always passing true.
        if (actionType == 1) {
            WebViewUtils.loadUrlSafely(webView, "javascript:(function(){__newsapp_alarm_check_done(" + pushOn + ");})()");
        } else {
            if (pushOn) {
                WebViewUtils.loadUrlSafely(webView, "javascript:(function(){__newsapp_alarm_add_done(true);})()");
            } else {
                WebViewUtils.loadUrlSafely(webView, "javascript:(function(){__newsapp_alarm_remove_done(true);})()");
            }
        }
    }

    @Override
    public void sendNetRequest(WebViewEx webviewex, final String id, String requestJson) {
        if (TextUtils.isEmpty(requestJson)) {
            return;
        }

        // Empty or unparseable request JSON returns with no callback to the page.
        final NetRequestBean requestBean = GsonUtils.fromJson2(requestJson, NetRequestBean.class);
        if (requestBean == null) {
            return;
        }

        final NetResponseBean response = new NetResponseBean();

        // The method match is case-sensitive, so "GET" or "POST" fall into the final branch and
        // get code -1 at once.
        if ("get".equals(requestBean.getMethod())) {
            String url = requestBean.getUrl();
            // A GET with no URL also returns without a callback.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            ConfigRequest<String> request = new ConfigRequest<>(RequestFactory.get(url, null),
                    new ResponseParser() {
                        @Override
                        public Object parseNetworkResponse(String response) {
                            // The body string comes back unchanged, so the page receives the raw
                            // response text.
                            return passThrough(response);
                        }

                        public String passThrough(String response) {
                            return response;
                        }
                    });

            request.setListener(new ResponseListener<String>() {
                @Override
                public void onResponse(int requestCode, String s) {
                    // On success the reply carries the caller's id, the request's name, code 200
                    // and the body, serialized with Gson.
                    if (response != null) {
                        response.setId(id);
                        response.setName(requestBean.getName());
                        response.setCode(200);
                        response.setResponse(s);

                        evaluateResult(webviewex, GsonUtils.toJson(response));
                    }
                }


                @Override
                public void onError(int requestCode, VolleyError error) {
                    if (response != null) {
                        response.setId(id);
                        response.setName(requestBean.getName());
                        // When Volley has a network response, its HTTP status is used together
                        // with the error message. Without one, for example on a timeout, the code
                        // is -1 and the body is empty.
                        if (error != null && error.networkResponse != null) {
                            response.setCode(error.networkResponse.statusCode);
                            response.setResponse(!TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "");
                        } else {
                            response.setCode(-1);
                            response.setResponse("");
                        }

                        evaluateResult(webviewex, GsonUtils.toJson(response));
                    }
                }
            });

            VolleyManager.add(request);
        } else if ("post".equals(requestBean.getMethod())) {
            String url = requestBean.getUrl();
            String paramStr = requestBean.getParam();
            List<NameValueHolder> params = new ArrayList<NameValueHolder>();
            try {
                // The param must be a JSON object string. Each top-level entry becomes a form
                // field with its value turned into a string, and entries with an empty key or a
                // null value are skipped.
                JSONObject jsonObject = new JSONObject(paramStr);
                Map<String, Object> map = BundleUtils.jsonObjectToMap(jsonObject);
                if (map != null && !map.isEmpty()) {
                    for (final Map.Entry entry : map.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey().toString()) && entry.getValue() != null) {
                            NameValueHolder item = new NameValueHolder(entry.getKey().toString(), String.valueOf(entry.getValue()));
                            params.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ConfigRequest request;
            // If no form fields came out, because the object was empty, had no usable entries or
            // failed to parse, the raw param string is posted as the request body instead.
            if (!params.isEmpty()) {
                request = new ConfigRequest<String>(RequestFactory.post(url, params), new StringResponseParser());
            } else {
                request = new ConfigTextRequest<String>(RequestFactory.postBody(url, paramStr), new StringResponseParser());
            }

            request.setListener(new ResponseListener<String>() {
                @Override
                public void onResponse(int requestCode, String s) {
                    if (response != null) {
                        response.setId(id);
                        response.setName(requestBean.getName());
                        response.setCode(200);
                        response.setResponse(s);

                        evaluateResult(webviewex, GsonUtils.toJson(response));
                    }
                }


                @Override
                public void onError(int requestCode, VolleyError error) {
                    if (response != null) {
                        response.setId(id);
                        response.setName(requestBean.getName());
                        if (error != null && error.networkResponse != null) {
                            response.setCode(error.networkResponse.statusCode);
                            response.setResponse(!TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "");
                        } else {
                            response.setCode(-1);
                            response.setResponse("");
                        }
                        evaluateResult(webviewex, GsonUtils.toJson(response));
                    }
                }
            });

            VolleyManager.add(request);
        } else {
            // Any other method gets an immediate reply with code -1 and an empty body, and no
            // request is sent.
            response.setId(id);
            response.setName(requestBean.getName());
            response.setCode(-1);
            response.setResponse("");

            evaluateResult(webviewex, GsonUtils.toJson(response));
        }
    }

    private void evaluateResult(WebView webview, String result) {
        // The result JSON is placed directly into the script as an object literal argument to
        // __newsapp_netrequest_checkresult, not as a quoted string.
        WebViewUtils.loadUrlSafely(webview, "javascript:(function(){__newsapp_netrequest_checkresult(" + result + ");})()");
    }
}
