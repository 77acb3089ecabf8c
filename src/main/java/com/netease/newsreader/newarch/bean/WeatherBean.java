/*
 * Holds one day's weather for the local column: date, week, wind, climate, temperature, air
 * quality and background images, each filled through its setter. A bean can point at another
 * WeatherBean for the previous day, so days form a chain. It also implements the list-bean
 * interface, so it can sit in a list next to other items.
 */
package com.netease.newsreader.newarch.bean;

/**
 * 本地栏目的一天天气，由WeatherUtils从天气接口JSON逐日解析。
 */
public class WeatherBean implements IGsonBean, IPatchBean, com.netease.newsreader.common.base.list.IListBean {

    private String title;
    private String date;
    private String week;
    private String nongli;
    private String wind;
    private String climate;
    private String temperature;
    /**
     * The real-time temperature is an int, unlike the string temperature field, so a missing value
     * reads as 0 rather than null.
     */
    private int rt_temperature;
    /**
     * aqi and pm2_5 are strings here, unlike the int aqi of the news-list weather entry, so an
     * absent value is null or an empty string and any number formatting is up to the caller.
     */
    private String aqi;
    private String pm2_5;
    private String dt;
    private String nbg1;
    private String nbg2;
    private String chinaWeatherUrl;
    /**
     * Points to another WeatherBean holding the previous day; it is null when none is attached,
     * and a chain of days is walked through this link.
     */
    private WeatherBean lastDayWeather;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setNongli(String nongli) {
        this.nongli = nongli;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getClimate() {
        return climate;
    }

    public void setClimate(String climate) {
        this.climate = climate;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setRt_temperature(int rt_temperature) {
        this.rt_temperature = rt_temperature;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getPm2_5() {
        return pm2_5;
    }

    public void setPm2_5(String pm2_5) {
        this.pm2_5 = pm2_5;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getNbg1() {
        return nbg1;
    }

    public void setNbg1(String nbg1) {
        this.nbg1 = nbg1;
    }

    public void setNbg2(String nbg2) {
        this.nbg2 = nbg2;
    }

    public String getChinaWeatherUrl() {
        return chinaWeatherUrl;
    }

    public void setChinaWeatherUrl(String chinaWeatherUrl) {
        this.chinaWeatherUrl = chinaWeatherUrl;
    }

    public WeatherBean getLastDayWeather() {
        return lastDayWeather;
    }

    public void setLastDayWeather(WeatherBean lastDayWeather) {
        this.lastDayWeather = lastDayWeather;
    }
}
