/*
 * Holds one city's fields for CityTableManager, which copies each column to and from the table's
 * City row in toBean and toTable, and for callers that keep a chosen city. Neither conversion
 * touches ID or selectDate, so a city read back through CityTableManager has ID 0 and a null
 * selectDate.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * A city of the city list and the chosen/located city (stored as JSON by CityHelper).
 * houseUse, special and overSea are 1/0 flags.
 */
public class BeanCity implements IGsonBean, IPatchBean, java.io.Serializable {

    private String name;
    private String province;
    private String adCode;
    private String pinyin;
    /**
     * A String, not a number; CityTableManager copies it across unchanged.
     */
    private String selectCount;
    private int houseUse;
    private int special;
    private int overSea;
    private String enName;
    /**
     * Row id in the city table; 0 for a city not read from it.
     */
    private long ID;
    private String selectDate;

    public BeanCity() {
    }

    /**
     * Arguments run province, name, adCode, the reverse of CityTableManager.findCity(name,
     * province). The int flags stay 0 and the other fields stay null.
     */
    public BeanCity(String province, String name, String adCode) {
        this.province = province;
        this.name = name;
        this.adCode = adCode;
    }

    public long getID() {
        return ID;
    }

    /**
     * Takes a boxed Long so that a null id becomes 0 instead of failing on unboxing, which keeps
     * the field's rule that 0 means not read from the table.
     */
    public void setID(Long id) {
        ID = id == null ? 0 : id;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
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

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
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

    public int getHouseUse() {
        return houseUse;
    }

    public void setHouseUse(int houseUse) {
        this.houseUse = houseUse;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public int getOverSea() {
        return overSea;
    }

    public void setOverSea(int overSea) {
        this.overSea = overSea;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
