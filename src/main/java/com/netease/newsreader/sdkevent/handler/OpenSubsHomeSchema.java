/*
 * Opens the profile page for the tid in an "openSubsHome" URI, on the tab named by the "tab"
 * parameter. The callback is never used.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.router.interfaces.annotation.RouterService;

import java.util.Map;

/** 其中tab可选，默认为all
 */
@RouterService
public class OpenSubsHomeSchema implements SchemeEventHandler {
    @Override
    public void process(Context context, Uri uri, INTCallback callback) {
        // A null context or uri returns silently, and so does a URI that fails the check; neither
        // writes the log line used elsewhere.
        if (context == null || uri == null){
            return;
        }

        if (!URIUtil.verifyNewsUri(uri) || !URIUtil.verifyAction("openSubsHome", uri)) {
            return;
        }

        Map<String, String> params = URIUtil.getQueryParams(uri);
        String tid = params.get("tid");
        String tab = params.get("tab");
        // An absent or empty tab becomes "all", so ?tid=T opens the "all" tab. Tab defaulting runs
        // before the tid check, but a missing tid still aborts.
        if (TextUtils.isEmpty(tab)) {
            tab = "all";
        }
        if (TextUtils.isEmpty(tid)) {
            Logger.warn("SDKEventSchema", "tid must not null");
            return;
        }
        NewsJumper.openProfile(context, new ProfileArgs().id(tid).tab(tab));
    }
}
