/*
 * Reports SDK error events by POSTing a small JSON document to an endpoint without blocking the
 * caller. All instances share one HTTP client and one callback that only closes response bodies,
 * so failures and server replies are ignored. Each instance fixes its URL at construction and
 * prefers BaseData.sentryURL when that value starts with "http".
 */
package com.netease.epay.sdk.datac;

import android.os.Build;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.core.EpayHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoldierOver {
    /**
     * Created lazily by the first constructor under a class lock and then shared by every
     * instance.
     */
    private static OkHttpClient client;
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    private String url = "https://sentry.example/sentry/passive";

    private static Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) {
            // Closing the body releases the connection; nothing from the reply is read.
            if (response.body() != null) {
                response.body().close();
            }
        }
    };

    public SoldierOver() {
        if (client == null) {
            synchronized (SoldierOver.class) {
                if (client == null) {
                    // With retryOnConnectionFailure off, a failed connection ends the call and the
                    // event is dropped.
                    client = new OkHttpClient.Builder().retryOnConnectionFailure(false).connectTimeout(15, TimeUnit.SECONDS).build();
                }
            }
        }
        // A configured URL replaces the default only if it begins with "http", which also admits
        // "https" URLs.
        if (BaseData.sentryURL != null && BaseData.sentryURL.startsWith("http")) {
            this.url = BaseData.sentryURL;
        }
    }


    /**
     * Events whose host app id starts with the SDK's own package are skipped; otherwise the
     * request is queued with enqueue and this method returns at once.
     */
    public void send(String action, String actionUrl, String errorCode, String errorDes, String orderPid, String hostAppId, String hostAppVer) {
        // 宿主为SDK自身时不上报
        if (hostAppId != null && hostAppId.startsWith("com.netease.epay.sdk")) {
            return;
        }

        RequestBody body = RequestBody.create(MediaType.parse(CONTENT_TYPE), composeSdkEvent(action, actionUrl, errorCode, errorDes, orderPid, hostAppId, hostAppVer));
        Request req = new Request.Builder()
                .url(url).post(body).build();
        client.newCall(req).enqueue(callback);
    }

    /**
     * Any exception while filling the JSON is printed, and the fields set so far are still
     * returned, so a partial document may be sent. The hostAppVer argument is stored under
     * sessionId, while the hostAppVer field comes from BaseData.appVersionFromSelf and is omitted
     * when empty.
     */
    private String composeSdkEvent(String action, String actionUrl, String errorCode, String errorDes, String orderPid, String hostAppId, String hostAppVer) {
        JSONObject result = new JSONObject();
        try {
            result.put("clusterName", "epay-app-online");
            result.put("deviceId", BaseData.uuidSoldier);
            result.put("modelName", "wybSDKEventModel");
            result.put("timestamp", System.currentTimeMillis());

            JSONArray dataList = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("orderPID", orderPid);
            data.put("hostAppId", hostAppId);
            data.put("action", action);
            data.put("actionUrl", actionUrl);
            data.put("errorCode", errorCode);
            data.put("errorDes", errorDes);
            data.put("sessionId", hostAppVer);
            data.put("sdkVer", EpayHelper.getSdkVerisonName());
            // The system version is the numeric API level, e.g. "30", not the release name.
            data.put("sysVer", String.valueOf(Build.VERSION.SDK_INT));
            if (!TextUtils.isEmpty(BaseData.appVersionFromSelf)) {
                data.put("hostAppVer", BaseData.appVersionFromSelf);
            }
            dataList.put(data);
            result.put("dataList",dataList);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }


}
