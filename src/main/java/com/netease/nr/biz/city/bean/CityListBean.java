/*
 * Holds the downloaded city list as a list of maps; CityHelper2 reads each map's first key as a
 * group index and its value as that group's cities.
 */
package com.netease.nr.biz.city.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;
import java.util.Map;

public class CityListBean implements IGsonBean, IPatchBean {

    private List<Map<String, List<CityItemBean>>> cities;

    public List<Map<String, List<CityItemBean>>> getCities() {
        return cities;
    }

    public void setCities(List<Map<String, List<CityItemBean>>> cities) {
        this.cities = cities;
    }
}
