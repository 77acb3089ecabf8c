/*
 * Collects the parts of an ad request and turns them into the JSON body text in toJson. The SDK
 * version is read from AdManager and the test flag, user id and store from AdConfig, all at the
 * moment toJson runs. The device, ad unit, extension parameters, base station and Wi-Fi signals
 * come from this object's fields, and each is written only when present. Any exception makes
 * toJson return null rather than a partial body.
 */
package com.netease.newad.bo;

import com.netease.newad.AdManager;
import com.netease.newad.config.AdConfig;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.util;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestData implements Serializable {
    private static final String TAG = "com.netease.newad.bo.AdRequestData";
    static final long serialVersionUID = 4473730343339283720L;

    private boolean is_test;// 是否为测试
    private String urs;// 用户id
    private String store;//渠道
    private String version;//sdk版本
    private Adunit adunit;
    private Device device;
    private JSONObject ext_param;// 扩展参数

    //信号和基站信息
    private JSONArray signals = null;
    /**
     * Both stay null unless set; toJson leaves base_station out when it is null and signals out
     * when null or empty, logging an info line in each case.
     */
    private JSONObject base_station = null;

    /**
     * Key names for the request JSON: TAG_CATEGORY, TAG_LOCATION and the app, region and blacklist
     * keys go inside the nested adunit object, the device keys inside the nested device object,
     * and the rest at the top level.
     */
    private static final String TAG_IS_TEST = "is_test";
    private static final String TAG_VERSION = "version";
    private static final String TAG_DEVICE = "device";
    private static final String TAG_DEVICE_ID = "device_id";
    private static final String TAG_NETWORK_STATUS = "network_status";
    private static final String TAG_IMEI = "imei";
    private static final String TAG_MAC = "mac";
    private static final String TAG_UDID = "udid";
    private static final String TAG_OS = "os";
    private static final String TAG_OSV = "osv";
    private static final String TAG_URS = "urs";
    private static final String TAG_STORE = "store";
    private static final String TAG_DQ = "dq";
    private static final String TAG_ISP = "isp";
    private static final String TAG_DT = "dt";
    private static final String TAG_MCC = "mcc";
    private static final String TAG_LOCATION = "location";
    private static final String TAG_LONGITUDE = "longitude";
    private static final String TAG_LATITUDE = "latitude";
    private static final String TAG_LOCATION_TYPE = "location_type";
    private static final String TAG_CITY_CODE = "city_code";
    private static final String TAG_ADUNIT = "adunit";
    private static final String TAG_CATEGORY = "category";
    private static final String TAG_APP = "app";
    private static final String TAG_APP_VERSION = "app_version";
    private static final String TAG_PROVINCE = "province";
    private static final String TAG_CITY = "city";
    private static final String TAG_BLACKLIST = "blacklist";
    private static final String TAG_EXT_PARAM = "ext_param";
    private static final String TAG_SIGNALS = "signals";
    private static final String TAG_BASE_STATION = "base_station";
    private static final String TAG_IMSI = "imsi";


    public void setSignals(JSONArray signals) {
        this.signals = signals;
    }

    public JSONArray getSignals() {
        return signals;
    }

    public void setBase_station(JSONObject base_station) {
        this.base_station = base_station;
    }

    public JSONObject getBase_station() {
        return base_station;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean is_test() {
        return is_test;
    }

    public void setIs_test(boolean is_test) {
        this.is_test = is_test;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Adunit getAdunit() {
        return adunit;
    }

    public void setAdunit(Adunit adunit) {
        this.adunit = adunit;
    }

    public String getUrs() {
        return urs;
    }

    public void setUrs(String urs) {
        this.urs = urs;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public JSONObject getExt_param() {
        return ext_param;
    }

    public void setExt_param(JSONObject ext_param) {
        this.ext_param = ext_param;
    }

    /**
     * Builds a new JSONObject on every call, so the output reflects the current fields and global
     * config each time.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Version and test flag are taken from AdManager and AdConfig at call time.
            jsonObject.put(TAG_VERSION, AdManager.getSDKVersion());
            jsonObject.put(TAG_IS_TEST, AdConfig.isTest());
            // If either util helper throws here, the general catch below makes the whole method
            // return null.
            String urs = util.encode(AdConfig.getURS());
            // urs 编码后再加密
            jsonObject.put(TAG_URS, util.encrypt(urs));
            jsonObject.put(TAG_STORE, AdConfig.getStore());
            // A null ext_param is left out of the body instead of being written as JSON null.
            if (null != getExt_param()) {
                jsonObject.put(TAG_EXT_PARAM, getExt_param());
            }

            if (null != getDevice()) {
                // Sixteen device getters are copied into a nested "device" object; with org.json,
                // putting a null object value removes the key, so a getter that returns null
                // leaves its key out.
                JSONObject jsonObjectDevice = new JSONObject();
                jsonObjectDevice.put(TAG_OS, getDevice().getOs());
                jsonObjectDevice.put(TAG_IMEI, getDevice().getImei());
                jsonObjectDevice.put(TAG_DEVICE_ID, getDevice().getDevice_id());   //  设备唯一标识
                jsonObjectDevice.put(TAG_MAC, getDevice().getMac());
                jsonObjectDevice.put(TAG_UDID, getDevice().getUdid());
                jsonObjectDevice.put(TAG_NETWORK_STATUS, getDevice().getNetwork_status());      //  网络状况
                jsonObjectDevice.put(TAG_DQ, getDevice().getDq());
                jsonObjectDevice.put(TAG_ISP, getDevice().getIsp());
                jsonObjectDevice.put(TAG_DT, getDevice().getDt());
                jsonObjectDevice.put(TAG_MCC, getDevice().getMcc());
                jsonObjectDevice.put(TAG_LONGITUDE, getDevice().getLongitude());
                jsonObjectDevice.put(TAG_LATITUDE, getDevice().getLatitude());
                jsonObjectDevice.put(TAG_LOCATION_TYPE, getDevice().getLocation_type());
                jsonObjectDevice.put(TAG_CITY_CODE, getDevice().getCity_code());
                jsonObjectDevice.put(TAG_OSV, getDevice().getOsv());
                jsonObjectDevice.put(TAG_IMSI, getDevice().getImsi());
                jsonObject.put(TAG_DEVICE, jsonObjectDevice);
            }

            if (null != getAdunit()) {
                // The whole adunit block is skipped when no Adunit is set; blacklist is put as
                // whatever object getBlacklist returns.
                JSONObject jsonObjectAdunit = new JSONObject();
                jsonObjectAdunit.put(TAG_CATEGORY, getAdunit().getCategory());         //  广告拉取的栏目
                jsonObjectAdunit.put(TAG_LOCATION, getAdunit().getLocation());
                jsonObjectAdunit.put(TAG_APP, getAdunit().getApp());
                jsonObjectAdunit.put(TAG_APP_VERSION, getAdunit().getApp_version());
                jsonObjectAdunit.put(TAG_PROVINCE, getAdunit().getProvince());
                jsonObjectAdunit.put(TAG_CITY, getAdunit().getCity());
                jsonObjectAdunit.put(TAG_BLACKLIST, getAdunit().getBlacklist());    //  用作黑名单的广告编号列表
                jsonObject.put(TAG_ADUNIT, jsonObjectAdunit);
            }

            //基站信息
            if (getBase_station() != null) {
                // The base station object is nested as is, without copying or checking its
                // contents.
                jsonObject.put(TAG_BASE_STATION, getBase_station());
            } else {
                AppLog.i("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-toJson方法-不具备蜂窝网络设置或设置不捕获基站信息。");
            }

            //WIFI信息
            if (null != getSignals() && getSignals().length() > 0) {
                // An empty signals array is treated like a missing one and left out of the body.
                jsonObject.put(TAG_SIGNALS, getSignals());
            } else {
                AppLog.i("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-toJson方法-关闭wifi网络设置或设置不捕获wifi信息。");
            }
        } catch (JSONException exception) {
            // JSONException and any other exception both log and return null, so callers must
            // handle a null body.
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-toJson方法-JSONException-", exception);
            return null;
        } catch (Exception exception) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-toJson方法-Exception-", exception);
            return null;
        }
        return jsonObject.toString();
    }
}
