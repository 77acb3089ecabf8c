/*
 * Reports the app's first activation to the server. activateIfNeeded checks a stored flag; if it
 * is unset, a background task gathers session id, IMEI, version and channel, builds the request
 * and sends it through Volley at low priority. The flag is set only when the server answers with
 * code "1", so any failure leaves it unset and a later call tries again.
 */
package com.netease.nr.biz.active;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.util.device.DeviceUtils;

/**
 * 激活统计助手
 */
public class ActivationHelper {

    public static void activateIfNeeded() {
        if (!ConfigDefault.getHasActivated()) {
            sendActivation();
        }
    }

    /**
     * 发送激活完成请求
     */
    private static void sendActivation() {
        CoreContext.getTaskManager().createTask(new Runnable() {
            @Override
            public void run() {
                String sessionId = SdkToggle.getService(IGalaxyApi.class).getSessionId();
                String imei = DeviceUtils.getImei();
                String versionName = DeviceUtils.getVersionName();
                String channel = DeviceUtils.getChannel();
                // Without an IMEI nothing is sent and the flag stays unset.
                if(TextUtils.isEmpty(imei)){
                    return;
                }
                Request2 request = RequestBuilder.buildFirstActivatedRequest(sessionId, imei, versionName, channel);

                // A null request from the builder also ends the task with nothing sent.
                if (request != null) {
                    final ConfigRequest configRequest = new ConfigRequest<>(request, new ClassResponseParser(BaseCodeBean.class));

                    configRequest.setListener(new ResponseListener<BaseCodeBean>() {
                        // Counts resends for this one request; it lives in the listener, so each
                        // activateIfNeeded call starts again from zero.
                        private int retryCount = 0;

                        @Override
                        public void onResponse(int id, BaseCodeBean response) {
                            if (TextUtils.equals(response.getCode(), "1")) {
                                ConfigDefault.setHasActivated(true);
                            } else {
                                retry();
                            }
                        }

                        @Override
                        public void onError(int id, VolleyError error) {
                            retry();
                        }

                        private void retry() {

                            // Allows three resends after the first send, so a request that keeps
                            // failing is sent at most four times in one call.
                            if (retryCount < 3) {
                                retryCount ++;
                                VolleyManager.add(configRequest);
                            }
                        }
                    });
                    configRequest.setPriority(Request.Priority.LOW);
                    VolleyManager.add(configRequest);
                }

            }
        }).execute();

    }
}
