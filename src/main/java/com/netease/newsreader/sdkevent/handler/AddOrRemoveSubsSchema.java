/*
 * Handles the "addOrRemoveSubs" action. It checks the URI and its tid and ename query parameters,
 * then queues a follow request built by FollowModel.followWithContent. When that request reports
 * back, it sends a JSON object holding one "success" flag to the caller's callback through
 * ThreadPosterManager. If the URI check or the parameter check fails, nothing is sent to the
 * callback.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTDataSetPool;
import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.router.interfaces.annotation.RouterService;

import org.json.JSONException;
import org.json.JSONObject;

@RouterService
public class AddOrRemoveSubsSchema implements SchemeEventHandler {
    @Override
    public void process(Context context, Uri uri, final INTCallback callback) {
        // Both checks must pass. A URI that is not a news URI, or that names another action, is
        // logged and dropped without calling the callback.
        if (!URIUtil.verifyNewsUri(uri) || !URIUtil.verifyAction("addOrRemoveSubs", uri)) {
            Logger.error("SDKEventSchema", "uri is illegal ----> uri = " + uri);
            return;
        }

        String tid = URIUtil.getQueryParams(uri, "tid");
        String ename = URIUtil.getQueryParams(uri, "ename");
        // If either query parameter is absent or empty, processing ends with a warning and the
        // callback is never invoked.
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(ename)) {
            Logger.warn("SDKEventSchema", "tid and ename are needed");
            return;
        }

        // The fourth argument is the current follow state looked up by ename, and an empty string
        // follows it. The returned request is cast to a raw Request so VolleyManager can queue it.
        VolleyManager.add((Request) FollowModel.followWithContent(context, ename, tid, FollowModel.isFollowed(ename),
                "", new FollowModel.FollowCallback<FollowResultBean>() {
                    @Override
                    public void onResult(boolean b, FollowResultBean data) {
                        // Runs when the follow request finishes, and b becomes the "success"
                        // value, for example {"success":true}.
                        NTDataSet dataSet = NTDataSetPool.getInstance().obtain();
                        JSONObject result = new JSONObject();
                        try {
                            result.put("success", b);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dataSet.putJsonResult(result.toString());
                        ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, "addOrRemoveSubs", dataSet);
                    }
                }));

    }
}
