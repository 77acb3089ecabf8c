/*
 * Answers the "getBuildType" action at once with a JSON object holding two flags and passes it to
 * the callback through ThreadPosterManager. An invalid URI is only logged and gets no reply.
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
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.router.interfaces.annotation.RouterService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断构建包是否可以进行调试
 */
@RouterService
public class BuildTypeSchema implements SchemeEventHandler {
    @Override
    public void process(Context context, Uri uri, INTCallback callback) {
        if (!URIUtil.verifyNewsUri(uri) || !URIUtil.verifyAction("getBuildType", uri)) {
            Logger.error("SDKEventSchema", " uri is illegal --- > uri = " + uri);
            return;
        }

        NTDataSet dataSet = NTDataSetPool.getInstance().obtain();
        JSONObject result = new JSONObject();
        // A JSONException here only prints a stack trace, so the callback still receives whatever
        // keys were written before the failure.
        try {
            // "isCanDebug" mirrors DebugFlags.isDebugBuild. The next key, "buildTypeIsDebug", is
            // written as the constant false.
            result.put("isCanDebug", DebugFlags.isDebugBuild);
            result.put("buildTypeIsDebug", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataSet.putJsonResult(result.toString());
        ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, "getBuildType", dataSet);

    }
}
