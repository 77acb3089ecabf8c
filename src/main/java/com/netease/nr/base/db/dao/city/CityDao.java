package com.netease.nr.base.db.dao.city;

import com.netease.nr.base.db.dao.table.CityTableManager;
import com.netease.nr.base.db.tableManager.BeanCity;

import java.util.List;

/**
 * City list reads of the city picker and the local news column.
 */
public class CityDao {

    public static List<BeanCity> loadAllCities() {
        return CityTableManager.queryAllCities();
    }

    public static String getAdCode(String cityName) {
        return CityTableManager.findAdCodeByName(cityName);
    }
}
