/*
 * Array-backed list data with a city-enabled flag fixed at construction; CityHeaderHolder reads
 * the flag to decide whether the city selector is shown in text mode.
 */
package com.netease.newsreader.newarch.news.list.house;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.bean.ArrayDataBean;

import java.util.List;

public class HouseListData<T> extends ArrayDataBean<T> {

    private boolean cityEnabled;

    public HouseListData(List<IListBean> listBeen, T[] data, boolean isEnabled) {
        super(listBeen, data);
        this.cityEnabled = isEnabled;
    }

    public boolean isCityEnabled() {
        return cityEnabled;
    }
}
