/*
 * Subscription page event reported as SUBPAGE. It carries the source, the source id and a tab map.
 * fillExtra writes the base fields first and then copies each tab entry into the extra map one by
 * one.
 */
package com.netease.newsreader.newarch.galaxy.bean.subscribe;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.newarch.galaxy.annotation.ReportField2;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

import java.util.Map;

/**
 * subscribe event
 */

public class SubscribeDetailTabEvent extends BaseEvent {
    private String source;
    private String sourceid;

    @ReportField2
    private Map<String, Integer> tabData;

    public SubscribeDetailTabEvent(String source, String sourceid, Map<String, Integer> tabData) {
        this.source = source;
        this.sourceid = sourceid;
        this.tabData = tabData;
    }

    @Override
    protected String getEventId() {
        return "SUBPAGE";
    }

    @Override
    protected void fillExtra(Map<String, Object> list) {
        super.fillExtra(list);
        // A null or empty tab map adds nothing. A tab key equal to a base key replaces that key's
        // value, because the base fields are written first.
        if (!CollectionUtils.isEmpty(tabData)) {
            for (Map.Entry<String, Integer> entry : tabData.entrySet()) {
                if (entry != null) {
                    list.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
