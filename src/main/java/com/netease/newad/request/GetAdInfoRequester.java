/*
 * Builds one POST to AD_SERVER plus "/ads" for a category and location. The constructor fills an
 * AdRequestData with an ad unit, a device description and the caller's extra parameter, wifi and
 * cell data. createBody turns that data into the JSON body, and createResponse supplies the
 * GetInfoResponse that parses the answer. Every value is read once, when the requester is
 * constructed.
 */
package com.netease.newad.request;

import com.netease.newad.AdManager;
import com.netease.newad.bo.AdRequestData;
import com.netease.newad.bo.Adunit;
import com.netease.newad.bo.Device;
import com.netease.newad.config.AdConfig;
import com.netease.newad.response.AdResponse;
import com.netease.newad.response.GetInfoResponse;
import com.netease.newad.tool.DeviceInfo;
import com.netease.newad.tool.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * POSTs the ad request (AdRequestData.toJson) for the locations of one category.
 */
public class GetAdInfoRequester extends BaseAdRequester implements Serializable {
    static final long serialVersionUID = 5802283424632372961L;
    private static final String PATH = "/ads";

    /**
     * Filled once by the constructor and only read afterwards by createBody, so a later change in
     * AdConfig or DeviceInfo does not reach a requester that is already built.
     */
    private AdRequestData requestData = new AdRequestData();

    public GetAdInfoRequester(String category, String location, String province, String city, JSONObject ext_param, JSONArray wifiInfoList, JSONObject cellInfos) {
        actUrl = AD_SERVER + PATH;
        isGet = false;

        Adunit adunit = new Adunit();
        adunit.setCategory(category);
        adunit.setLocation(location);
        adunit.setApp(AdConfig.getAppID());
        adunit.setApp_version(AdManager.getInvokeAppVersion());
        // A province or city that the caller leaves empty, as judged by Tools.isEmpty, falls back
        // to the device's configured one; a caller's non-empty value always wins.
        adunit.setProvince(Tools.isEmpty(province) ? AdConfig.getDevice_Province() : province);
        adunit.setCity(Tools.isEmpty(city) ? AdConfig.getDevice_City() : city);
        adunit.setBlacklist(AdConfig.getBlacklist());
        requestData.setAdunit(adunit);

        Device device = new Device();
        device.setOs(DeviceInfo.getOSName());
        device.setOsv(DeviceInfo.getOSVersion());
        device.setImei(DeviceInfo.getIMEI());
        device.setDevice_id(AdConfig.getDevice_id());
        device.setMac(DeviceInfo.getMac());
        device.setUdid(DeviceInfo.getUDID());
        device.setNetwork_status(DeviceInfo.getNetWorkType());
        device.setDq(DeviceInfo.getScreenHighAndWidth());
        device.setIsp(DeviceInfo.getOperatorName());
        device.setDt(DeviceInfo.getDeviceType());
        device.setMcc(DeviceInfo.getOperatorMCC());
        device.setImsi(DeviceInfo.getIMSICode());
        device.setLongitude(AdConfig.getLongitude());
        device.setLatitude(AdConfig.getLatitude());
        device.setLocation_type(AdConfig.getLoa_type());
        device.setCity_code(AdConfig.getCity_code());
        requestData.setDevice(device);

        requestData.setExt_param(ext_param);
        requestData.setSignals(wifiInfoList);
        requestData.setBase_station(cellInfos);
    }

    @Override
    public byte[] createBody() {
        String json = requestData.toJson();
        // No JSON means no body at all, rather than an empty one.
        if (json == null) {
            return null;
        }
        try {
            return json.getBytes("UTF-8");
        } catch (Exception e) {
            return json.getBytes();
        }
    }

    @Override
    protected AdResponse createResponse() {
        return new GetInfoResponse();
    }
}
