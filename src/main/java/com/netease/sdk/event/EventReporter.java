/*
 * Sends two kinds of telemetry as GET requests whose single query parameter is URL-encoded JSON:
 * offline-package load failures and WebView load results. Each request is a RequestTask carrying
 * client details from WebSdk.getReportInfo. The task is turned into an action by
 * WebSdk.createRequestAction, and the action runs only if it is not null. Responses are ignored
 * and errors are only logged. Offline failures are reported on the calling thread. WebView loads
 * are reported from a task started on CoreContext's executor, and only if OffLineResManager
 * accepts the page URL and report info can be obtained.
 */
package com.netease.sdk.event;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.sdk.WebSdk;
import com.netease.sdk.event.weview.NERenderFlow;
import com.netease.sdk.event.weview.NEWebEventError;
import com.netease.sdk.event.weview.NEWebEventSucess;
import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.offline.pretask.PreRequestAction;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.utils.JsonUtils;
import com.netease.sdk.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EventReporter {

    /**
     * 上报离线包加载错误
     */
    public static void reportOfflineError(String failType, String desc) {
        // Delegates with an empty URL, so the report carries no page address.
        reportOfflineError(failType, "", desc);
    }

    /**
     * 上报离线包加载错误
     */
    public static void reportOfflineError(String failType, String url, String desc) {
        RequestTask task = new RequestTask();
        task.setMethod("get");
        // A null or empty URL becomes "", so the report info lookup and the JSON never receive
        // null.
        String textUrl = !TextUtils.isEmpty(url) ? url : "";
        OfflineErrorInfo errorInfo = new OfflineErrorInfo();
        errorInfo.setUrl(textUrl);
        errorInfo.setFailType(failType);
        // Keeps at most 100 characters: a 250-character description is cut to its first 100, while
        // null or shorter text passes through unchanged.
        desc = !TextUtils.isEmpty(desc) && desc.length() > 100 ? desc.substring(0, 100) : desc;
        errorInfo.setDesc(desc);
        // Client fields are optional; when no report info is found, the error is still sent
        // without them.
        ReportInfo reportInfo = WebSdk.getReportInfo(textUrl);
        if (reportInfo != null) {
            errorInfo.setChannel(reportInfo.getChannel());
            errorInfo.setDeviceId(reportInfo.getDeviceId());
            errorInfo.setDns(reportInfo.getDns());
            errorInfo.setNetwork(reportInfo.getNetwork());
            errorInfo.setSystem(reportInfo.getSystem());
            errorInfo.setVersion(reportInfo.getVersion());
        }
        String json;
        try {
            // Serialize first, then encode, so the JSON can sit safely inside the query string; if
            // encoding fails, nothing is sent.
            json = URLEncoder.encode(JsonUtils.toJson(errorInfo), "UTF-8");
            String requestUrl = String.format("http://report.example/offline/fail?param=%s", json);
            task.setUrl(requestUrl);
        } catch (UnsupportedEncodingException e) {
            Logger.debug("EventUtil", "webview 性能上报错误: 编码错误");
            return;
        }
        // The action is created before the callback is attached, but the callback is set before
        // execute runs below.
        PreRequestAction action = WebSdk.createRequestAction(task);
        task.setCallback(new RequestTask.RequestCallback() {
            @Override
            public void onError(String msg) {
                Logger.debug("EventUtil", "资源加载错误上报 错误: " + msg);
            }

            @Override
            public void onSuccess(String data) {

            }
        });
        if (action != null) {
            action.execute();
        }
    }

    /**
     * 上报webView加载情况
     */
    public static void reportWebViewLoad(final NERenderFlow flow) {
        CoreContext.getExecutor().newTask(new Runnable() {
            @Override
            public void run() {
                final String textUrl = flow.getTextUrl();
                // Pages not accepted as report URLs are dropped before any work is done.
                if (!OffLineResManager.getInstance().isReportUrl(textUrl)) {
                    return;
                }
                ReportInfo info = WebSdk.getReportInfo(textUrl);
                if (info == null) {
                    Logger.debug("EventUtil", "获取客户端上报信息失败");
                    return;
                }
                // Report info is filled with the page URL and total time so that these fields are
                // part of the merged JSON.
                info.setTextUrl(flow.getTextUrl());
                info.setTotalTime(flow.getTotalTime());
                RequestTask requestTask = new RequestTask();
                requestTask.setMethod("get");
                String json;
                String requestUrl;
                // Any non-empty fail type selects the error event and fail endpoint; otherwise the
                // success event, including the per-stage cost list, goes to the load endpoint.
                if (!TextUtils.isEmpty(flow.getFailType())) {
                    NEWebEventError webEventError = new NEWebEventError();
                    webEventError.setSessionId(flow.getSessionId());
                    webEventError.setFailType(flow.getFailType());
                    webEventError.setTotalTime(flow.getTotalTime());
                    // mergeJson combines the event's fields with the client info into one JSON
                    // object.
                    json = JsonUtils.mergeJson(webEventError, info);
                    requestUrl = "http://report.example/webview/fail?param=%s";
                } else {
                    NEWebEventSucess webEventSuccess = new NEWebEventSucess();
                    webEventSuccess.setSessionId(flow.getSessionId());
                    webEventSuccess.setTotalTime(flow.getTotalTime());
                    webEventSuccess.setSubTime(flow.getCostList());
                    json = JsonUtils.mergeJson(webEventSuccess, info);
                    requestUrl = "http://report.example/webview/load?param=%s";
                }
                try {
                    // The JSON is encoded before being substituted for the %s placeholder, keeping
                    // it a single query value.
                    json = URLEncoder.encode(json, "UTF-8");
                    requestUrl = String.format(requestUrl, json);
                } catch (UnsupportedEncodingException e) {
                    Logger.debug("EventUtil", "webview 性能上报错误: 编码错误");
                }
                requestTask.setUrl(requestUrl);
                requestTask.setCallback(new RequestTask.RequestCallback() {
                    @Override
                    public void onError(String msg) {
                        Logger.debug("EventUtil", "webview 性能上报错误: " + msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                    }
                });
                // Created only after the URL and callback are set, because the action is run
                // straight away below.
                PreRequestAction action = WebSdk.createRequestAction(requestTask);
                if (action != null) {
                    action.execute();
                }
            }
        }).start();
    }

}
