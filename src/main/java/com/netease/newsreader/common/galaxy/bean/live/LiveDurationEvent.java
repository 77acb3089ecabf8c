/*
 * Duration event for a live item identified only by its id. The per-page counts passed in are
 * merged into the extra data when it is filled. Sending depends only on the id being non-empty.
 */
package com.netease.newsreader.common.galaxy.bean.live;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;
import com.netease.newsreader.common.galaxy.util.SkipField;

import java.util.Map;

public class LiveDurationEvent extends BaseContentDurationEvent {
    static final long serialVersionUID = -9211660676801637987L;
    @SkipField
    private Map<String, Integer> pageTimesMap;

    public LiveDurationEvent(String id, Map<String, Integer> pageTimesMap) {
        // Only the id slot of the base constructor is used; the other three arguments are empty
        // strings.
        super("", id, "", "");
        this.pageTimesMap = pageTimesMap;
    }

    @Override
    protected void fillExtraData(Map<String, Object> extraData) {
        super.fillExtraData(extraData);
        if (CollectionUtils.isEmpty(pageTimesMap)) {
            return;
        }
        // Page keys and counts are copied after the base entries, so a page key equal to a base
        // key overwrites that entry.
        extraData.putAll(pageTimesMap);
    }

    @Override
    public boolean isSend() {
        return !TextUtils.isEmpty(id);
    }

    @Override
    protected String getEventId() {
        return "LIVEX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
