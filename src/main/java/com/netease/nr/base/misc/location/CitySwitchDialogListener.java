/*
 * Handles the two buttons of the city switch dialog. On a positive click, it reads the location
 * JSON that LocationController put in the dialog arguments under param_location_info, saves that
 * province, city and adCode as the local city, and logs a popup event. A negative click only logs
 * an event.
 */
package com.netease.nr.base.misc.location;

import android.os.Bundle;

import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.nr.biz.city.CityHelper;

/**
 * 自动切换城市提示框监听者
 */

public class CitySwitchDialogListener implements SimpleDialogListener {
    @Override
    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
        if (delegate == null) {
            return false;
        }

        Bundle bundle = delegate.getArguments();
        // Missing arguments give an empty JSON string. If parsing yields null, nothing is saved
        // and no event is sent.
        String json = bundle != null ? bundle.getString("param_location_info") : "";
        LocationInfo info = GsonUtils.fromJson(json, LocationInfo.class);
        if (info != null) {
            CityHelper.saveLocalCity(info.province, info.city, info.adCode);
            GalaxyEventSender.sendPopup("切换城市_切换");
        }

        // Both click handlers return false on every path.
        return false;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
        GalaxyEventSender.sendPopup("切换城市_关闭");

        return false;
    }
}
