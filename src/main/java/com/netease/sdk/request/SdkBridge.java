/*
 * Host hooks the SDK calls out to: loading images into an ImageView, key-value storage, building
 * the PreRequestAction for a request task, and creating a ReportInfo for a url.
 */
package com.netease.sdk.request;

import android.widget.ImageView;

import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.offline.pretask.PreRequestAction;

public interface SdkBridge {
    void loadImage(ImageView imageView, String imageUrl, int defaultIcon);

    Object getStorage(String key);

    void putStorage(String key, Object value);

    void removeStorage(String key);

    PreRequestAction createRequest(RequestTask mTaskInfo);

    /**
     * 构建上报的ReportInfo
     */
    ReportInfo createReportInfo(String url);
}
