/*
 * Holds the eleven values of one city record in private fields, each behind a getter and setter
 * named after it, with no other logic; the nested Contract publishes a Uri derived from CityDao's
 * table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "city_list", read and written by CityDao.
 */
public class City {

    /**
     * Boxed Long, null until set; the three int fields default to 0.
     */
    private Long id;
    private String name;
    private String province;
    private String pinyin;
    /**
     * selectCount and selectDate are stored as Strings; this class does no numeric or date
     * parsing.
     */
    private String selectCount;
    private String selectDate;
    /**
     * houseUse, overSea and special are plain ints copied in and out with no range check.
     */
    private int houseUse;
    private int overSea;
    private int special;
    private String adCode;
    private String enName;

    /**
     * Fields start at their defaults: null for id and the Strings, 0 for the ints.
     */
    public City() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(String selectCount) {
        this.selectCount = selectCount;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public int getHouseUse() {
        return houseUse;
    }

    public void setHouseUse(int houseUse) {
        this.houseUse = houseUse;
    }

    public int getOverSea() {
        return overSea;
    }

    public void setOverSea(int overSea) {
        this.overSea = overSea;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    /**
     * Implicitly public static final and computed once, when Contract is first initialized, from
     * CityDao.TABLENAME through UriFactory.create.
     */
    public interface Contract {
        Uri uri = UriFactory.create(CityDao.TABLENAME);
    }
}
