/*
 * Holds the device values of an ad request: identifiers, network and carrier, position and OS
 * version. Each value is a private field with a plain getter and setter and no validation. Every
 * field except location_type is a String, so unset values read back as null, while location_type
 * reads back as 0.
 */
package com.netease.newad.bo;

import java.io.Serializable;

/**
 * Device block of the ad request (AdRequestData.toJson).
 */
public class Device implements Serializable {
    /**
     * An explicit value keeps the serialization ID stable instead of letting Java derive it from
     * the fields.
     */
    static final long serialVersionUID = -3328719409183425931L;

    private String os;
    private String imei;
    private String device_id;
    private String mac;
    private String udid;
    private String network_status;
    private String dq;
    private String isp;
    private String dt;
    /**
     * mcc is a String here, unlike the int mcc in AdCellInfo, so leading zeros in a code survive.
     */
    private String mcc;
    /**
     * Both coordinates are Strings, so their format and precision are whatever the caller sets;
     * nothing parses them here.
     */
    private String longitude;
    private String latitude;
    /**
     * This is the only int field; it stays 0 if never set, and its codes are not checked here.
     */
    private int location_type;
    private String city_code;
    private String osv;
    private String imsi;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getNetwork_status() {
        return network_status;
    }

    public void setNetwork_status(String network_status) {
        this.network_status = network_status;
    }

    public String getDq() {
        return dq;
    }

    public void setDq(String dq) {
        this.dq = dq;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getLocation_type() {
        return location_type;
    }

    public void setLocation_type(int location_type) {
        this.location_type = location_type;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
}
