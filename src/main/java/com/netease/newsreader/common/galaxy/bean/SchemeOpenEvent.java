/*
 * Event sent when the app is opened through a URI. It carries path and source as plain fields and,
 * when the bean is mapped, copies each query parameter whose name contains "sps" into the outgoing
 * map. isOpen chooses between the event ids "OPEN" and "OPEN_CH".
 */
package com.netease.newsreader.common.galaxy.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;
import com.netease.newsreader.common.galaxy.util.SkipField;

import java.util.Map;
import java.util.Set;

/**
 * 从其他应用打开程序
 */

public class SchemeOpenEvent extends BaseEvent {
    static final long serialVersionUID = -9114521037273741287L;
    private String path;
    private String source;

    @SkipField
    private Uri uri;
    @SkipField
    private boolean isOpen;

    /**
     * path 打开的路径
     * source 打开来源，为空时使用"默认"
     * uri 从uri中提取包含sps的参数，如：sps_b=both&sps_v=editorpick&sps_c=news
     * isOpen true: 上报OPEN  false: 上报OPEN_CH
     */
    public SchemeOpenEvent(String path, String source, Uri uri, boolean isOpen) {
        this.path = path;
        // An empty or null source becomes "默认", so source is never empty after construction.
        this.source = TextUtils.isEmpty(source) ? "默认" : source;
        this.uri = uri;
        this.isOpen = isOpen;
    }

    @Override
    protected void fillExtraData(Map<String, Object> data) {
        super.fillExtraData(data);
        if (uri == null) {
            return;
        }
        // Android's Uri throws here for an opaque URI; bean2Map catches the exception and returns
        // null, so the event is not sent.
        Set<String> keys = uri.getQueryParameterNames();
        if (CollectionUtils.isEmpty(keys)) {
            return;
        }

        for (String key : keys) {
            // This is a substring match, not a prefix match: for a query sps_b=both&x_sps=1&foo=2,
            // both sps_b and x_sps are added and foo is dropped, and each value is the decoded
            // first value of that key.
            if (!TextUtils.isEmpty(key) && key.contains("sps")) {
                data.put(key, uri.getQueryParameter(key));
            }
        }
    }

    @Override
    protected String getEventId() {
        return isOpen ? "OPEN" : "OPEN_CH";
    }
}
