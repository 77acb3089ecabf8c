/*
 * Reacts to recorded key/value pairs, but only for one fixed key. For that key it passes the value
 * to the ad manager's parameters, along with the province and name of the located city. If there
 * is no located city or no ad manager, the call returns without effect.
 */
package com.netease.nr.biz.city;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.framework.tracking.KeyRecorder;
import com.netease.nr.base.db.tableManager.BeanCity;

/**
 * 指定 key 被记录时，将当前定位城市信息上报给广告管理器
 */
public class CityLocationCallback implements KeyRecorder.RecordListener {

    @Override
    public void onRecorded(String key, String value) {
        if (!TextUtils.equals("T1348654085632", key)) {
            return;
        }

        BeanCity curCity = CityHelper.getLocatedCity();
        if (curCity == null) {
            return;
        }

        String cnty = curCity.getProvince();
        // An empty city name is sent as "全国", so the reporter always gets a non-empty city string.
        // The province is passed as stored.
        String city = TextUtils.isEmpty(curCity.getName()) ? "全国" : curCity.getName();

        AdEventReporter reporter = CommonManager.getInstance().getAdManager();
        if (reporter == null) {
            return;
        }

        reporter.updateAdParams(key, value, cnty, city);
    }
}
