/*
 * Builds the user and device headers and the common query parameters for network requests. Header
 * values are encrypted with Encrypt and empty ones are left out, except the column name, which is
 * Base64 and URL-encoded. One static map caches the encoded column names and the fixed device
 * parameter list, while account, location and network values are read on every call.
 */
package com.netease.newsreader.newarch.base;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DeviceUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.support.api.base64.IBase64Api;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.util.crypto.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestUtils {

    /**
     * Maps raw column names to their encoded form and key_request_params to the fixed device list;
     * entries are never removed.
     */
    private static Map<String, Object> cache = new HashMap<>();

    /**
     * A new map is built on every call; User-ssn and User-yd appear only for phone logins, and the
     * put helpers skip any empty value.
     */
    public static Map<String, String> getHeaders() {

        Map<String, String> headers = new HashMap<>();
        putEncrypted(headers, "User-tk", CommonManager.getInstance().getAccountManager().getData().getToken());
        putEncrypted(headers, "User-id", CommonManager.getInstance().getAccountManager().getData().getUserId());
        putEncrypted(headers, "User-U", CommonManager.getInstance().getAccountManager().getData().getAccount());
        if (TextUtils.equals(CommonManager.getInstance().getAccountManager().getData().getLoginType(), "phone")) {
            putEncrypted(headers, "User-ssn", CommonManager.getInstance().getAccountManager().getData().getSsn());
            putEncrypted(headers, "User-yd", CommonManager.getInstance().getAccountManager().getData().getYd());
        }
        putEncrypted(headers, "User-D", SystemUtils.getDeviceId());
        putEncrypted(headers, "User-N", getNetworkParam());
        putPlain(headers, "User-C", encodeParam(GalaxyManager.getCurrentColumnName()));
        putEncrypted(headers, "User-L", getLocationParam());
        putEncrypted(headers, "User-LC", getCityParam());
        return headers;
    }

    /**
     * Produces latitude#longitude#time#adCode, e.g. 30.25#120.16#<time># when adCode is missing;
     * with no fix it returns an empty string, which putEncrypted skips.
     */
    private static String getLocationParam() {
        StringBuilder builder = new StringBuilder();
        LocationInfo info = LocationController.getInstance().getLocation();
        if (info == null) {
            return "";
        }
        String adCode = info.adCode;
        if (TextUtils.isEmpty(adCode)) {
            adCode = "";
        }
        builder.append(info.latitude);
        builder.append("#");
        builder.append(info.longitude);
        builder.append("#");
        builder.append(info.time);
        builder.append("#");
        builder.append(adCode);
        NTLog.i("User-L", builder.toString());
        return builder.toString();
    }

    /**
     * Falls back to the default city when none is selected, then dereferences the result without a
     * null check.
     */
    private static String getCityParam() {
        BeanCity city = CityHelper.getSelectedCity();
        if (city == null) {
            city = CityHelper.getDefaultCity();
        }
        return CityHelper.buildCityValue(city.getName(), city);
    }


    /**
     * User-N 网络连接类型
     */
    private static String getNetworkParam() {
        String value = "unknown";
        BaseApplication context = BaseApplication.getInstance();
        if (context == null) {
            return value;
        }
        if (NetworkUtils2.isWifi(context)) {
            NetworkUtils2.WifiDetails wifiDetails = NetworkUtils2.getWifiDetails(context);
            if (wifiDetails != null) {
                return "WiFi" + "#" + SdkToggle.getService(IBase64Api.class).encodeString(wifiDetails.getSsid()) + "#" + wifiDetails.getIp();
            }
        }
        return NetworkUtils2.getNetworkType();
    }


    /**
     * User-C 使用base64+urlencode加密
     */
    private static String encodeParam(String param) {

        if (TextUtils.isEmpty(param)) {
            return "";
        }

        String result = "";

        if (cache.containsKey(param)) {
            Object cacheData = cache.get(param);
            if (cacheData != null && cacheData instanceof String) {
                result = (String) cacheData;
            }
        }

        if (TextUtils.isEmpty(result)) {
            try {
                result = StringUtils.encodeBase64(param, "UTF-8");
                result = URLEncoder.encode(result, "UTF-8");
                cache.put(param, result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static void putEncrypted(Map<String, String> headers, String key, String value) {
        if (headers == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        headers.put(key, Encrypt.getEncryptedParams(value));
    }

    private static void putPlain(Map<String, String> headers, String key, String value) {
        if (headers == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        headers.put(key, value);
    }


    /**
     * Returns a new list on each call: the ten fixed device parameters are copied from the cache,
     * so the caller can change the result without touching the cache. p and lc are then added from
     * the current account and location.
     */
    public static List<NameValueHolder> getRequestParams() {

        List<NameValueHolder> params = new ArrayList<>();
        try {

            Object cacheData = null;
            if (cache.containsKey("key_request_params")) {
                cacheData = cache.get("key_request_params");
            }

            List<NameValueHolder> cacheParams;
            if (cacheData != null && cacheData instanceof List) {
                cacheParams = (List<NameValueHolder>) cacheData;
            } else {
                // Built only on a cache miss; if any step throws, nothing is cached and the next
                // call rebuilds the list.
                cacheParams = new ArrayList<>();
                String deviceInfo = SystemUtils.getDeviceId();
                cacheParams.add(new NameValueHolder("d",
                        TextUtils.isEmpty(deviceInfo) ? "" : URLEncoder.encode(Encrypt.getEncryptedParams(deviceInfo))));
                cacheParams.add(new NameValueHolder("pf", "android"));
                cacheParams.add(new NameValueHolder("v", URLEncoder.encode(SystemUtils.getVersionName(), "UTF-8")));
                // The empty-string prefix turns a null from these getters into the text null
                // instead of failing in URLEncoder.
                cacheParams.add(new NameValueHolder("bd", URLEncoder.encode("" + SystemUtils.getBuildCode(), "UTF-8")));
                cacheParams.add(new NameValueHolder("sp", URLEncoder.encode("" + SystemUtils.getServiceProvider(), "UTF-8")));
                cacheParams.add(new NameValueHolder("md", URLEncoder.encode(DeviceUtils.getModel(), "UTF-8")));
                cacheParams.add(new NameValueHolder("ci", URLEncoder.encode("" + SystemUtils.getChannel(), "UTF-8")));
                cacheParams.add(new NameValueHolder("db", URLEncoder.encode("" + DeviceUtils.getDeviceBrand(), "UTF-8")));
                cacheParams.add(new NameValueHolder("mf", URLEncoder.encode(DeviceUtils.getManufacturer(), "UTF-8")));
                cacheParams.add(new NameValueHolder("sv", URLEncoder.encode("" + DeviceUtils.getOsVersion(), "UTF-8")));
                cache.put("key_request_params", cacheParams);
            }

            if (!cacheParams.isEmpty()) {
                params.addAll(cacheParams);
            }

            String uploadId = CommonManager.getInstance().getAccountManager().getData().getAccount();
            // p is always present, empty without an account, while lc is added only when a
            // location fix has a city.
            params.add(new NameValueHolder("p", TextUtils.isEmpty(uploadId) ? "" : URLEncoder.encode(Encrypt.getEncryptedParams(uploadId), "UTF-8")));

            String cityName = null;
            LocationInfo info = LocationController.getInstance().getLocation();
            if (info != null) {
                cityName = info.city;
            }
            if (!TextUtils.isEmpty(cityName)) {
                params.add(new NameValueHolder("lc", URLEncoder.encode("" + cityName, "UTF-8")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }
}
