/*
 * Holds one city entry of the list. Its fields carry the key names unchanged, so a mapping by name
 * fills them, and each field has a plain getter and setter. A missing key leaves a string null and
 * a boolean false.
 */
package com.netease.nr.biz.city.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 城市列表接口的一项，字段名即接口的短键：p 省、c 城市、m 行政区划码、e 英文名、
 * h 房产可用、t 特殊城市、o 海外。ipquery / ipquery_fail 标记列表顶部的IP定位项。
 */
public class CityItemBean implements IGsonBean, IPatchBean {

    /**
     * The field names must match the keys exactly. Renaming a field stops it from being filled.
     */
    private String p;
    private String c;
    private String m;
    private String e;
    private boolean h;
    private boolean t;
    private boolean o;
    /**
     * Both flags start false, so an item is an ordinary city unless the data sets one of them.
     */
    private boolean ipquery;
    private boolean ipquery_fail;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public boolean isH() {
        return h;
    }

    public void setH(boolean h) {
        this.h = h;
    }

    public boolean isT() {
        return t;
    }

    public void setT(boolean t) {
        this.t = t;
    }

    public boolean isO() {
        return o;
    }

    public void setO(boolean o) {
        this.o = o;
    }

    public boolean isIpquery() {
        return ipquery;
    }

    public void setIpquery(boolean ipquery) {
        this.ipquery = ipquery;
    }

    /**
     * The accessor keeps the underscore of the field name.
     */
    public boolean isIpquery_fail() {
        return ipquery_fail;
    }

    public void setIpquery_fail(boolean ipquery_fail) {
        this.ipquery_fail = ipquery_fail;
    }
}
