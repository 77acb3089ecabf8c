/*
 * Live page dwell-time event reported as LIVEX. The constructor passes the current column and the
 * given id to the base duration event. fillExtra then adds each page-times entry after the base
 * fields.
 */
package com.netease.newsreader.newarch.galaxy.bean.live;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.annotation.ReportField2;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

import java.util.Map;

/**
 * 直播页停留时长事件
 */
public class LiveDurationEvent extends BaseContentDurationEvent {
    @ReportField2
    private Map<String, Integer> pageTimesMap;

    public LiveDurationEvent(String id, Map<String, Integer> pageTimesMap) {
        super("", GalaxyReporter.getCurrentColumn(), id, "", "");
        this.pageTimesMap = pageTimesMap;
    }

    @Override
    protected String getEventId() {
        return "LIVEX";
    }

    @Override
    protected void fillExtra(Map<String, Object> list) {
        super.fillExtra(list);
        // A null or empty map adds nothing. With putAll, a page key that matches a key the base
        // already wrote replaces that value.
        if (!CollectionUtils.isEmpty(pageTimesMap)) {
            list.putAll(pageTimesMap);
        }
    }

    @Override
    public boolean isSend() {
        // Not sent when the inherited id is null or empty.
        return !TextUtils.isEmpty(id);
    }

    @Override
    protected String getDurationSource() {
        return "ui";
    }
}
