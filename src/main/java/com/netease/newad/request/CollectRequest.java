/*
 * Builds a POST to AD_SERVER plus /collect with a UTF-8 JSON body carrying the app id, platform
 * and device identifiers. It asks for a collect-type AdResponse, so BaseAdRequester parses the
 * server's answer into that object.
 */
package com.netease.newad.request;

import com.netease.newad.config.AdConfig;
import com.netease.newad.response.AdResponse;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.DeviceInfo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * POSTs the device ids the SDK collects (AdManager sends them at most once a day).
 */
public class CollectRequest extends BaseAdRequester implements Serializable {
    static final long serialVersionUID = 1936024542296658402L;
    private static final String PATH = "/collect";

    public CollectRequest() {
        actUrl = AD_SERVER + PATH;
        // This must be false, because BaseAdRequester calls createBody only for non-GET requests;
        // as a GET, the collected fields would never be sent.
        isGet = false;
    }

    @Override
    public byte[] createBody() {
        try {
            JSONObject body = new JSONObject();
            body.put("app", AdConfig.getAppID());
            body.put("platform", AdConfig.platform);
            body.put("device_id", AdConfig.getDevice_id());
            body.put("imei", DeviceInfo.getIMEI());
            body.put("mac", DeviceInfo.getMac());
            body.put("udid", DeviceInfo.getUDID());
            body.put("android_id", DeviceInfo.getAndroidId());
            body.put("imsi", DeviceInfo.getIMSICode());
            return body.toString().getBytes("UTF-8");
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_CollectRequest-createBody方法-Exception-", e);
            // On any JSON or encoding error, returning null hands HttpRequestData no body instead
            // of aborting StartRequest.
            return null;
        }
    }

    @Override
    protected AdResponse createResponse() {
        return new AdResponse(AdResponse.TYPE_COLLECT);
    }
}
