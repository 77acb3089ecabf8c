/*
 * Holds the weather entry shown in the news list: city, air quality index, current temperature,
 * range, condition and an H5 page url. The fields have only getters, so this class never assigns
 * them, and each keeps its default until the bean is filled from outside.
 */
package com.netease.newsreader.newarch.bean;

/**
 * 新闻列表里的天气条目。
 */
public class NewsListWeatherBean implements IGsonBean, IPatchBean {

    private String city;
    /**
     * aqi is an int, so a missing value reads as 0, not null.
     */
    private int aqi;
    private String api;
    private String weatherIndex;
    private String currentTemp;
    private String tempRange;
    private String weatherCondition;
    private String h5Url;

    public String getCity() {
        return city;
    }

    public int getAqi() {
        return aqi;
    }

    public String getApi() {
        return api;
    }

    public String getWeatherIndex() {
        return weatherIndex;
    }

    public String getCurrentTemp() {
        return currentTemp;
    }

    public String getTempRange() {
        return tempRange;
    }

    public String getWeatherCondition() {
        return weatherCondition;
    }

    public String getH5Url() {
        return h5Url;
    }
}
