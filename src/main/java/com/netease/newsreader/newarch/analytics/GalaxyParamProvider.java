/*
 * Supplies the Galaxy analytics SDK with its configuration and the common parameters for events.
 * GalaxyManager creates one per initialisation and passes the chosen app key. The channel,
 * account, push, location, city and server-config values are read fresh each time the SDK asks for
 * them.
 */
package com.netease.newsreader.newarch.analytics;

import android.content.Context;

import com.netease.galaxy.GalaxyConfig;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.UserAgentUtils;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.util.crypto.SystemUtils;

import java.util.Map;

public class GalaxyParamProvider implements GalaxyConfig {

    private String appKey;

    public GalaxyParamProvider(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Answers only APPKEY, Channel and Channel_preinstalled; any other property name yields null.
     */
    @Override
    public String getConfig(Context context, String propertyName) {
        if("APPKEY".equals(propertyName)) {
            return appKey;
        }else if("Channel".equals(propertyName)) {
            return SystemUtils.getChannel();
        }else if("Channel_preinstalled".equals(propertyName)) {
            return SystemUtils.getChannelId();
        }
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * Each value goes through GalaxyManager.getGalaxyValue before BundleUtils.put; pt is 1 when
     * push can be received and 0 otherwise.
     */
    @Override
    public void addCommonParams(Context context, Map<String, Object> param) {
        //用户I
        BundleUtils.put(param, "i", GalaxyManager.getGalaxyValue(CommonManager.getInstance().getAccountManager().getData().getAccount()));
        // Push
        BundleUtils.put(param, "pt", GalaxyManager.getGalaxyValue(PushSwitch.canReceivePush() ? "1" : "0"));

        // The seven location fields are attempted only when a location fix exists; without one
        // only i, pt and ct are attempted.
        LocationInfo info = LocationController.getInstance().getLocation();
        if (info != null) {
            BundleUtils.put(param, "llng", GalaxyManager.getGalaxyValue(String.valueOf(info.longitude))); // 经度
            BundleUtils.put(param, "llat", GalaxyManager.getGalaxyValue(String.valueOf(info.latitude))); //纬度
            BundleUtils.put(param, "lasl", GalaxyManager.getGalaxyValue(String.valueOf(info.altitude))); //海拔
            BundleUtils.put(param, "ladc", GalaxyManager.getGalaxyValue(info.adCode)); // adCode
            BundleUtils.put(param, "lpro", GalaxyManager.getGalaxyValue(info.province)); // 省
            BundleUtils.put(param, "lct", GalaxyManager.getGalaxyValue(info.city)); // 市
            BundleUtils.put(param, "ldt", GalaxyManager.getGalaxyValue(info.description)); // LocationDescribe
        }

        // The city name comes from CityHelper's current city, independent of the location fix
        // above.
        BundleUtils.put(param, "ct", GalaxyManager.getGalaxyValue(CityHelper.getCityName(CityHelper.getCurrentCity(false))));
    }

    /**
     * Read from server config on every call, so a changed interval takes effect without
     * re-initialising.
     */
    @Override
    public long getUploadInterval() {
        return ServerConfigManager2.getInstance().getGalaxyDefaultPriorityInterval();
    }

    @Override
    public String getUserAgent() {
        return UserAgentUtils.getUserAgent();
    }

    @Override
    public void onInit(Context context) {
    }

    @Override
    public String getUploadUrl() {
        return ServerConfigManager2.getInstance().getGalaxyUrl();
    }
}
