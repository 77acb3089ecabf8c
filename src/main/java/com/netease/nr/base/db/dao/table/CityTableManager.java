package com.netease.nr.base.db.dao.table;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.table.City;
import com.netease.newsreader.common.db.greendao.table.CityDao;
import com.netease.nr.base.db.tableManager.BeanCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list table (city_list): the server's city list as CityHelper stores it, and the look-ups
 * that turn a located place into one of its cities.
 */
public class CityTableManager {

    public static void clearAll() {
        CommonManager.getInstance().getGreenDaoManager().deleteAll(City.class, City.Contract.uri);
    }

    public static void insertAll(List<BeanCity> cities) {
        if (cities == null || cities.isEmpty()) {
            return;
        }
        List<City> tables = new ArrayList<>(cities.size());
        for (BeanCity city : cities) {
            tables.add(toTable(city));
        }
        CommonManager.getInstance().getGreenDaoManager().insertAll(tables, City.Contract.uri);
    }

    /**
     * All cities in table order.
     */
    public static List<BeanCity> queryAllCities() {
        List<BeanCity> result = new ArrayList<>();
        List<City> tables = CommonManager.getInstance().getGreenDaoManager().queryAll(City.class);
        if (tables != null) {
            for (City table : tables) {
                result.add(toBean(table));
            }
        }
        return result;
    }

    /**
     * The city with exactly this name in exactly this province.
     */
    public static BeanCity findCity(String name, String province) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(province)) {
            return null;
        }
        return first(CommonManager.getInstance().getGreenDaoManager().query(City.class,
                CityDao.Properties.name.eq(name), CityDao.Properties.province.eq(province)));
    }

    /**
     * Located names carry suffixes the list leaves out ("杭州市" / "杭州", "浙江省" / "浙江"): a
     * city matches when one name starts with the other, for the city and for its province.
     */
    public static BeanCity findCityFallback(String name, String province) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(province)) {
            return null;
        }
        for (BeanCity city : queryAllCities()) {
            if (isPrefixMatch(name, city.getName()) && isPrefixMatch(province, city.getProvince())) {
                return city;
            }
        }
        return null;
    }

    /**
     * Taiwan, Hong Kong and Macau are listed as one city under their own province name.
     */
    public static BeanCity findCityByProvince(String province) {
        if (TextUtils.isEmpty(province)) {
            return null;
        }
        for (BeanCity city : queryAllCities()) {
            if (isPrefixMatch(province, city.getProvince())) {
                return city;
            }
        }
        return null;
    }

    /**
     * Overseas cities are keyed "country>city" (the country is stored as the province).
     */
    public static BeanCity findCityByKey(String key) {
        if (TextUtils.isEmpty(key) || !key.contains(">")) {
            return null;
        }
        int split = key.indexOf('>');
        return findCity(key.substring(split + 1), key.substring(0, split));
    }

    /**
     * The ad code of the first city of this name, "" when there is none.
     */
    public static String findAdCodeByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        BeanCity city = first(CommonManager.getInstance().getGreenDaoManager().query(City.class,
                CityDao.Properties.name.eq(name)));
        return city == null || city.getAdCode() == null ? "" : city.getAdCode();
    }

    private static boolean isPrefixMatch(String located, String listed) {
        if (TextUtils.isEmpty(located) || TextUtils.isEmpty(listed)) {
            return false;
        }
        return located.startsWith(listed) || listed.startsWith(located);
    }

    private static BeanCity first(List<City> tables) {
        return tables == null || tables.isEmpty() ? null : toBean(tables.get(0));
    }

    private static BeanCity toBean(City table) {
        BeanCity city = new BeanCity();
        city.setName(table.getName());
        city.setProvince(table.getProvince());
        city.setPinyin(table.getPinyin());
        city.setSelectCount(table.getSelectCount());
        city.setHouseUse(table.getHouseUse());
        city.setSpecial(table.getSpecial());
        city.setOverSea(table.getOverSea());
        city.setAdCode(table.getAdCode());
        city.setEnName(table.getEnName());
        return city;
    }

    private static City toTable(BeanCity city) {
        City table = new City();
        table.setName(city.getName());
        table.setProvince(city.getProvince());
        table.setPinyin(city.getPinyin());
        table.setSelectCount(city.getSelectCount());
        table.setHouseUse(city.getHouseUse());
        table.setSpecial(city.getSpecial());
        table.setOverSea(city.getOverSea());
        table.setAdCode(city.getAdCode());
        table.setEnName(city.getEnName());
        return table;
    }
}
