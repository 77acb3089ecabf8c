/*
 * Holds a verification result that is only read. With no setters, the values come solely from the
 * parsed data.
 */
package com.netease.nr.biz.city.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 海外及港澳台定位的城市校验结果：code 为 "200" 时给出校正后的省、市与行政区划码，"404" 为不支持
 */
public class CityVerifyBean implements IGsonBean, IPatchBean {

    /**
     * The code is a string, so checks must compare it with "200" or "404" as text.
     */
    private String code;
    private String province;
    private String city;
    private String adcode;

    public String getCode() {
        return code;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAdcode() {
        return adcode;
    }
}
