/*
 * Share event under SHARE_NEWS holding the type, news id, source page and a resolved platform
 * name; the column is read from the reporter at construction time rather than in prepareFields.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import android.text.TextUtils;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.sns.util.ShareUtils;

public class ShareEvent extends BaseColumnEvent {

    private String type;// 类型
    private String id;// 分享的新闻ID
    private String platform;// 分享渠道
    private String from;// 分享页面

    public ShareEvent(String type, String id, String platform, String from) {
        this.type = type;
        this.id = id;
        this.column = GalaxyReporter.getColumn();
        this.platform = resolvePlatform(platform);
        this.from = from;
    }

    private String resolvePlatform(String pt) {
        // The assignment inside the condition replaces pt with the name from
        // ShareUtils.getPlatformName, and either an empty input or an empty lookup gives an empty
        // string.
        if (TextUtils.isEmpty(pt) || TextUtils.isEmpty(pt = ShareUtils.getPlatformName(BaseApplication.getContext(), pt))) {
            return "";
        } else {
            return pt;
        }
    }

    @Override
    protected String getEventId() {
        return "SHARE_NEWS";
    }
}
