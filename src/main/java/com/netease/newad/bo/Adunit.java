/*
 * Serializable bean of seven String fields that place an ad request, each with a plain getter and
 * setter. Fields never set read back as null.
 */
package com.netease.newad.bo;

import java.io.Serializable;

/**
 * Ad unit block of the ad request (AdRequestData.toJson): where the ads are asked for.
 */
public class Adunit implements Serializable {
    /**
     * An explicit value keeps the serialization ID stable rather than derived from the class
     * shape.
     */
    static final long serialVersionUID = 7431026117412925516L;

    private String category;
    private String location;
    private String app;
    /**
     * Underscore names are kept as written, and their accessors follow them, as in getApp_version.
     */
    private String app_version;
    private String province;
    private String city;
    /**
     * blacklist is a single String, not a list; any separators inside it are not parsed here.
     */
    private String blacklist;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(String blacklist) {
        this.blacklist = blacklist;
    }
}
