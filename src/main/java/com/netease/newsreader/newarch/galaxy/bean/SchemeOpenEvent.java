/*
 * Event for the app being started through a URI scheme. The constructor stores the landing path, a
 * source that falls back to 默认 when empty, and the URI. prepareFields records whether the app is
 * in the foreground, and getEventId reads that flag, so it returns OPEN_CH until prepareFields has
 * run. fillExtra copies selected query parameters of the URI into the extra map.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.newarch.galaxy.annotation.ReportField2;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;
import com.netease.util.device.DeviceInfo;

import java.util.Map;
import java.util.Set;

/**
 * uri scheme启动 埋点
 */
public class SchemeOpenEvent extends BaseEvent {

    private String path;// 落地页面
    private String source;// 渠道

    @ReportField2
    private Uri uri;
    @ReportField2
    private boolean isOpen;

    public SchemeOpenEvent(String path, String source, Uri uri) {
        this.path = path;
        this.source = TextUtils.isEmpty(source) ? "默认" : source;
        this.uri = uri;
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        isOpen = com.netease.newsreader.common.utils.app.SystemUtils.isAppInForeground();
    }

    @Override
    protected void fillExtra(Map<String, Object> extra) {
        super.fillExtra(extra);
        if (uri != null) {
            Set<String> keys = uri.getQueryParameterNames();
            if (!CollectionUtils.isEmpty(keys)) {
                for (String queryKey : keys) {
                    // Only non-empty parameter names containing sps are copied, so utm_x is
                    // skipped while sps_channel is put in with its value.
                    if (!TextUtils.isEmpty(queryKey) && queryKey.contains("sps")) {
                        extra.put(queryKey, uri.getQueryParameter(queryKey));
                    }
                }
            }
        }
    }

    @Override
    protected String getEventId() {
        return isOpen ? "OPEN" : "OPEN_CH";
    }
}
