/*
 * Answers "isSubs" by reporting whether FollowModel.isFollowed is true for the tid taken from the
 * query string. The answer goes to the callback as JSON through ThreadPosterManager. An invalid
 * URI or a missing tid ends processing with only a log line.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTDataSetPool;
import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.router.interfaces.annotation.RouterService;

import org.json.JSONException;
import org.json.JSONObject;

@RouterService
public class IsSubsSchema implements SchemeEventHandler {
    @Override
    public void process(Context context, Uri uri, INTCallback callback) {
        if (!URIUtil.verifyNewsUri(uri) || !URIUtil.verifyAction("isSubs", uri)) {
            Logger.error("SDKEventSchema", " uri is illegal --- > uri = " + uri);
            return;
        }

        String tid = URIUtil.getQueryParams(uri, "tid");
        // An absent or empty tid stops processing here, so the caller receives no callback at all
        // rather than a false result.
        if (TextUtils.isEmpty(tid)) {
            Logger.warn("SDKEventSchema", "tid is empty");
            return;
        }
        NTDataSet dataSet = NTDataSetPool.getInstance().obtain();
        JSONObject result = new JSONObject();
        try {
            // The JSON key is "isSub", not the action name; a followed tid gives {"isSub":true}.
            result.put("isSub", FollowModel.isFollowed(tid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataSet.putJsonResult(result.toString());
        ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, "isSubs", dataSet);
    }
}
