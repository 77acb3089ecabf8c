package com.netease.newad.request;

import android.os.Handler;
import android.os.Looper;

import com.netease.newad.comm.net.HttpEngine;
import com.netease.newad.comm.net.HttpRequestData;
import com.netease.newad.listener.IAdResponseListener;
import com.netease.newad.response.AdResponse;
import com.netease.newad.tool.AppLog;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request of the ad SDK. StartRequest runs it through HttpEngine on a worker thread,
 * parses the answer into createResponse() and hands it to the listener on the main thread,
 * unless cancel was called before.
 */
public class BaseAdRequester implements Serializable {
    static final long serialVersionUID = -8216467331964582913L;
    private static final String TAG = "BaseAdRequester";

    /** Host of the ad API. */
    protected static final String AD_SERVER = "https://ad.example";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected String actUrl;
    protected boolean isGet = true;
    private transient volatile boolean cancelled;

    /** The POST body; null sends none. */
    public byte[] createBody() {
        return null;
    }

    protected Map<String, String> createHeader() {
        return null;
    }

    protected AdResponse createResponse() {
        return new AdResponse(AdResponse.TYPE_EVENT);
    }

    public void StartRequest(final IAdResponseListener listener) {
        cancelled = false;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final AdResponse response = createResponse();
                try {
                    HttpRequestData data = new HttpRequestData(actUrl, isGet, isGet ? null : createBody(), createHeader());
                    String result = HttpEngine.create().executeHttpRequest(data);
                    parse(result, response);
                } catch (Exception e) {
                    AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_" + TAG + "-StartRequest方法-url-" + actUrl + "-Exception-", e);
                }
                if (listener == null || cancelled) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            listener.OnAdRequestComplete(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * A JSON body is parsed by the response; HttpEngine's XML answer for a redirect counts as
     * result 1; anything else leaves result -2.
     */
    private static void parse(String result, AdResponse response) throws Exception {
        if (result == null) {
            return;
        }
        String trimmed = result.trim();
        if (trimmed.startsWith("{")) {
            response.parse(new JSONObject(trimmed));
        } else if (trimmed.startsWith("<") && trimmed.contains("<result>1</result>")) {
            response.iResult = 1;
        }
    }

    /** Drops the answer of a running request: its listener is not called. */
    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
    }
}
