/*
 * Logs timing for each OkHttp call: the URL, the calling thread, how long the request waited
 * between being queued and being sent, and how long the call took. A dump of Volley's pending
 * network queue follows. Exceptions from the call pass through unchanged and produce no log.
 */
package com.netease.newsreader.common.net.interceptor;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.json.UrlUtils;

import java.io.IOException;
import java.util.concurrent.PriorityBlockingQueue;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetMonitorInterceptor implements Interceptor {

    private static final String TAG = "NetMonitorInterceptor";


    @Override
    public Response intercept(Chain chain) throws IOException {
        long sendTime = System.currentTimeMillis();
        okhttp3.Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
        StringBuilder sb = new StringBuilder(request.url().toString());
        sb.append("\n");
        sb.append(Thread.currentThread());
        sb.append("\n");
        String addToQueueTime = request.header("Add-To-Queue-Millis");
        long responseTime = System.currentTimeMillis();
        sb.append("Add-Send-Interval:");
        if (!TextUtils.isEmpty(addToQueueTime)) {
            // The queue wait comes from the Add-To-Queue-Millis header. Example: a header value of
            // 1000 and a send time of 1250 print 250. Without the header, the label is printed
            // with no value.
            sb.append(sendTime - UrlUtils.parseLong(addToQueueTime));
        }
        sb.append("  Send-Response-Interval:").append(responseTime - sendTime).append("\n").append(dumpRequestQueue());
        Logger.debug(TAG, sb.toString());
        return response;
    }

    private StringBuilder dumpRequestQueue() {
        StringBuilder sb = new StringBuilder();
        // Lists each non-null Volley request still waiting in the network queue, numbered from
        // req_0.
        PriorityBlockingQueue networkQueue = VolleyManager.getNetworkQueue();
        if (networkQueue != null && !networkQueue.isEmpty()) {
            int counter = 0;
            for (Object obj : networkQueue) {
                Request req = (Request) obj;
                if (req != null) {
                    sb.append("req_").append(counter++).append(req);
                    sb.append("\n");
                }
            }
        }

        return sb;
    }
}
