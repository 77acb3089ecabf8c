/*
 * Builds the JSON body of a GSLB request for one URL: the URL, fixed SDK type, version and
 * platform values, the OS API level, the device model, and a numeric network code.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.os.Build;

import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.util.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GslbRequestParams {
    public static JSONObject buildRequestParams(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("domainUrl", url);
            jsonObject.put("sdk_type", 1);
            jsonObject.put("sdk_version", "v1.8.0-and");
            String temp = DeviceInfo.Holder.INSTANCE.getNetworkType();
            DebugLog.log("NESDKParam", "networkType = " + temp);
            // The network type maps WIFI to 1, 2G to 2, 3G to 3 and 4G to 4, and any other value
            // to 0.
            if (temp.contentEquals("WIFI")) {
                jsonObject.put("network", 1);
            } else if (temp.contentEquals("2G")) {
                jsonObject.put("network", 2);
            } else if (temp.contentEquals("3G")) {
                jsonObject.put("network", 3);
            } else if (temp.contentEquals("4G")) {
                jsonObject.put("network", 4);
            } else {
                jsonObject.put("network", 0);
            }
            jsonObject.put("platform", 2);
            jsonObject.put("sys_version", Build.VERSION.SDK_INT);
            jsonObject.put("device_id", Build.MODEL);
        } catch (JSONException e) {
            // A JSONException is only printed, so the object returned may be only partly filled.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
