/*
 * Answers "isInBackground" with a one-key JSON object built from SystemUtils.isAppInForeground2
 * and passes it to the callback through ThreadPosterManager. A URI that fails the check is logged
 * and gets no reply.
 */
package com.netease.newsreader.sdkevent.handler;

import android.content.Context;
import android.net.Uri;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTDataSetPool;
import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.router.interfaces.annotation.RouterService;

import org.json.JSONException;
import org.json.JSONObject;

@RouterService
public class IsInBackgroundSchema implements SchemeEventHandler {
    @Override
    public void process(Context context, Uri uri, INTCallback callback) {
        if (!URIUtil.verifyNewsUri(uri) || !URIUtil.verifyAction("isInBackground", uri)) {
            Logger.error("SDKEventSchema", " uri is illegal --- > uri = " + uri);
            return;
        }

        NTDataSet dataSet = NTDataSetPool.getInstance().obtain();
        JSONObject result = new JSONObject();
        try {
            // The value is the negation of the foreground check, so an app in the foreground
            // yields {"isInBackground":false}.
            result.put("isInBackground", !SystemUtils.isAppInForeground2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataSet.putJsonResult(result.toString());
        ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, "isInBackground", dataSet);
    }
}
