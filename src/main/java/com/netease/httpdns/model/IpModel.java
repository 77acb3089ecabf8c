/*
 * Holds one IP's probe statistics and converts them to and from JSON. Counters and timestamps are
 * kept as decimal strings that default to "0", and DefaultIpSorter parses them with
 * Integer.valueOf, so they must stay numeric text.
 */
package com.netease.httpdns.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class IpModel {

    public String ip = "";
    public String priority = "0";
    public String rtt = "0";
    public String successNum = "0";
    public String errNum = "0";
    public String finallySuccessTime = "0";
    public String finallyFailTime = "0";
    /**
     * grade is neither written by toJson nor read by fromJson, so it does not survive a save and
     * reload.
     */
    public float grade = 0F;

    public IpModel () {

    }

    public IpModel (String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "IPModel{" +
                "ip='" + ip + '\'' +
                ", priority='" + priority + '\'' +
                ", rtt='" + rtt + '\'' +
                ", successNum='" + successNum + '\'' +
                ", errNum='" + errNum + '\'' +
                ", finallySuccessTime='" + finallySuccessTime + '\'' +
                ", finallyFailTime='" + finallyFailTime + '\'' +
                ", grade=" + grade +
                '}';
    }

    /**
     * Serializes every field except grade. On a JSONException it returns "{}" instead of throwing.
     */
    public String toJson() {

        JSONStringer jsonStringer = new JSONStringer();

        try {

            JSONStringer jsonStr = jsonStringer.object().key("ip").value(ip)
                    .key("priority").value(priority).key("rtt").value(rtt)
                    .key("successNum").value(successNum).key("errNum")
                    .value(errNum)
                    .key("finallySuccessTime").value(finallySuccessTime).key("finallyFailTime")
                    .value(finallyFailTime)
                    .endObject();

            return jsonStr.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "{}";

    }

    /**
     * Returns null for empty or malformed input. Keys absent from the JSON come back from
     * optString as empty strings rather than the "0" defaults, so a partial record holds
     * non-numeric counters.
     */
    public static IpModel fromJson(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) return null;

        try {

            JSONObject jsonObject = new JSONObject(jsonStr);

            IpModel ipModel = new IpModel();
            ipModel.ip = jsonObject.optString("ip");
            ipModel.priority = jsonObject.optString("priority");
            ipModel.rtt = jsonObject.optString("rtt");
            ipModel.successNum = jsonObject.optString("successNum");
            ipModel.errNum = jsonObject.optString("errNum");
            ipModel.finallySuccessTime = jsonObject.optString("finallySuccessTime");
            ipModel.finallyFailTime = jsonObject.optString("finallyFailTime");

            return ipModel;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
