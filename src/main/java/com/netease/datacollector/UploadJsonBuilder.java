package com.netease.datacollector;

import android.content.Context;

import java.util.Map;

/**
 * Builds JSON by string concatenation. Only values passed through escapeJson are escaped; all
 * others are inserted as they are.
 */
class UploadJsonBuilder {

    static String buildUploadJson(long uploadNum, long startTime, long endTime, String appKey,
                                  String sdkVer, String sdkChannel, Context context, String customDid) {
        String uploadTime = "uploadTime";
        String persistedTime = "persistedTime";
        // The caller passes curTime as endTime and persisted_time as startTime. So uploadTime is
        // the current time and persistedTime is the store creation time, both in seconds.
        return "{" +
                jsonLong("uploadNum", uploadNum, true) +
                jsonLong(uploadTime, endTime, false) +
                jsonLong(persistedTime, startTime, false) +
                jsonString("appKey", appKey, false) +
                jsonString("sdkVersion", sdkVer, false) +
                jsonString("sdkChannel", escapeJson(sdkChannel), false) +
                jsonString("deviceUdid", DeviceInfo2.getDeviceId2(context), false) +
                jsonString("deviceAdid", DeviceInfo2.getNullPlaceholder(), false) +
                jsonString("devicePlatform", DeviceInfo2.getDeviceType(context), false) +
                jsonString("deviceOs", DeviceInfo2.getOsName(), false) +
                jsonString("deviceOsVersion", DeviceInfo2.getOsVersion(), false) +
                jsonString("deviceModel",  DeviceInfo2.getModel(), false) +
                jsonString("deviceMacAddr", DeviceInfo2.getMacAddress(context), false) +
                jsonString("deviceResolution", DeviceInfo2.getScreenResolution(context), false) +
                jsonString("deviceCarrier", DeviceInfo2.getCarrierName(context), false) +
                jsonString("deviceNetwork", DeviceInfo2.getNetworkType(context), false) +
                jsonString("localeLanguage",  DeviceInfo2.getLanguage(), false) +
                jsonString("localeCountry",  DeviceInfo2.getCountry(),  false) +
                jsonString("deviceIMEI", DeviceInfo2.getImei(context), false) +
                jsonString("wifiSsid", escapeJson(DeviceInfo2.getSsid(context)), false) +
                jsonString("wifiBssid", DeviceInfo2.getBssid(context), false) +
                jsonString("ssdkType",  "Android", false) +
                jsonString("ssdkVersion", String.valueOf(5), false) +
                jsonString("customDid", customDid, false) +
                "}";
    }

    private static String escapeJson(String str) {
        // The backslash must be replaced first, or the backslashes added by later replacements
        // would be doubled. A null input throws NullPointerException.
        return str.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\'", "\\u0027")
                .replace("\n", "\\n")
                .replace("\t", "\\t")
                .replace("\b", "\\b")
                .replace("\r", "\\r")
                .replace("\f", "\\f");
    }

    private static String jsonDouble(String key, double value, boolean first) {
        return jsonPair(key, Double.toString(value), first);
    }

    static String buildEventJson(String eventId, long occurTime, long costTime,
                                 String userId, double lat,
                                 double lon, String pageName, String referer,
                                 Map<String, String> props, String channel) {
        final StringBuilder str = new StringBuilder();
        str.append("{");
        str.append(jsonString("eventId",  escapeJson(eventId), true));
        str.append(jsonLong("occurTime", occurTime, false));
        str.append(jsonLong("costTime", costTime, false));
        str.append(jsonString("userId", userId == null ? null : escapeJson(userId), false));


        // Both coordinates must be nonzero. A point with either coordinate exactly 0 is left out
        // entirely.
        if (lat != 0 && lon != 0) {
            str.append(jsonDouble("latitude", lat, false));
            str.append(jsonDouble("longitude", lon, false));
        }
        str.append(jsonString("category", pageName == null ? null : escapeJson(pageName), false));
        str.append(jsonString("label", referer == null ? null : escapeJson(referer), false));
        str.append(jsonString("sdkChannel", channel == null ? null : escapeJson(channel), false));
        if (props != null) {
            String name = "attributes";
            // Starts with a comma because the earlier fields are always written first.
            str.append(String.format(",\"%s\":{", name));
            int loopNumber = 0;
            for (String key : props.keySet()) {
                //遍历所有自定义属性
                String values = props.get(key);
                if (key == null) {
                    // Null keys and values become the quoted text "null", not a JSON null.
                    key = "null";
                }
                if (values == null) {
                    values = "null";
                }
                // Only the first attribute omits its comma, e.g. {a=1, b=2} gives "a":"1","b":"2".
                str.append(jsonString(escapeJson(key), escapeJson(values), loopNumber == 0));
                loopNumber++;
            }
            str.append("}");
        }
        str.append("}");
        return str.toString();
    }

    private static String jsonLong(String key, long value, boolean first) {
        return jsonPair(key, Long.toString(value), first);
    }

    private static String jsonPair(String key, String value, boolean first) {
        final StringBuilder string = new StringBuilder();
        if (first) {
        } else {
            string.append(",");
        }
        // The key is quoted and the value is written raw, e.g. ("n", "5", false) gives ,"n":5.
        string.append(String.format("%s:%s", String.format("\"%s\"", key), value));
        return string.toString();
    }

    private static String jsonString(String key, String value, boolean isFirst) {
        String value2 = value;
        // Null becomes a bare JSON null. Any other value is quoted without escaping.
        if (value == null) {
            value2 = "null";
        } else {
            value2 = String.format("\"%s\"", value);
        }
        return jsonPair(key, value2, isFirst);
    }
}
