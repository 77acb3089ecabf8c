package com.netease.sdk;

import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.offline.pretask.PreRequestAction;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.request.SdkBridge;

/**
 * What the web SDK asks of the app through its SdkBridge: report info and request actions.
 */
public class WebSdk {

    public static ReportInfo getReportInfo(String url) {
        SdkBridge bridge = AppConfig.getBridge();
        return bridge == null ? null : bridge.createReportInfo(url);
    }

    public static PreRequestAction createRequestAction(RequestTask task) {
        return AppConfig.createRequestAction(task);
    }

    public static PreRequestAction createRequest(RequestTask task) {
        return AppConfig.createRequestAction(task);
    }
}
