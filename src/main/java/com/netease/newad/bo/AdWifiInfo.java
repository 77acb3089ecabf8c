package com.netease.newad.bo;

import java.io.Serializable;

/**
 * One scanned Wi-Fi network sent with the ad request ("signals"); fields are turned to JSON by name.
 */
public class AdWifiInfo implements Serializable {
    static final long serialVersionUID = 8871690113434591717L;

    private String bssid;
    private String ssid;
    private int rssi;

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
