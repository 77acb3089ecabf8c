/*
 * User-profile event. The constructor stores account, push flag, location and city, and puts bid
 * and btk into loginInfoMap. dealField then passes each value through GalaxyTracker.getGalaxyValue
 * into the short fields i, pt, llng through ldt, and ct. fillExtraData nests loginInfoMap under
 * the bindtype key, and send goes through sendSpecialEvent instead of the superclass send.
 */
package com.netease.newsreader.common.galaxy.bean.user;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;
import com.netease.newsreader.common.galaxy.util.SkipField;
import com.netease.newsreader.support.location.LocationInfo;

import java.util.HashMap;
import java.util.Map;

public class UserEvent extends BaseEvent
{
    static final long serialVersionUID = 45348923605161773L;
    private String i, pt;
    private String llng, llat, lasl, ladc, lpro, lct, ldt, ct;
    @SkipField
    private String bindtype, account;
    @SkipField
    private boolean isReceivedPush;
    @SkipField
    private LocationInfo location;
    @SkipField
    private String city;
    @SkipField
    private Map<String, Object> loginInfoMap = new HashMap<String, Object>();

    public UserEvent(String bid, String btk, String bindtype, String account, boolean isReceivedPush, LocationInfo location, String city)
    {
        this.bindtype = bindtype;
        this.account = account;
        this.isReceivedPush = isReceivedPush;
        this.location = location;
        this.city = city;

        // The keys are fixed non-empty literals, so putMapValue stores both entries even when bid
        // or btk is null.
        putMapValue(loginInfoMap, "bid", bid);
        putMapValue(loginInfoMap, "btk", btk);
    }

    @Override
    protected void dealField()
    {
        super.dealField();
        i = GalaxyTracker.getGalaxyValue(account);
        // The boolean push flag becomes the string "1" or "0" before it is passed through
        // getGalaxyValue.
        pt = GalaxyTracker.getGalaxyValue(isReceivedPush ? "1" : "0");
        // With a null location, the seven location fields stay null. Longitude, latitude and
        // altitude are converted with String.valueOf first.
        if (location != null)
        {
            llng = GalaxyTracker.getGalaxyValue(String.valueOf(location.longitude));
            llat = GalaxyTracker.getGalaxyValue(String.valueOf(location.latitude));
            lasl = GalaxyTracker.getGalaxyValue(String.valueOf(location.altitude));
            ladc = GalaxyTracker.getGalaxyValue(location.adCode);
            lpro = GalaxyTracker.getGalaxyValue(location.province);
            lct = GalaxyTracker.getGalaxyValue(location.city);
            ldt = GalaxyTracker.getGalaxyValue(location.description);
        }
        ct = GalaxyTracker.getGalaxyValue(city);
    }

    @Override
    protected void fillExtraData(Map<String, Object> extraData)
    {
        if (DataUtils.isEmpty(loginInfoMap))
        {
            return;
        }
        // The whole login map becomes one value under the bindtype key; putMapValue drops it when
        // bindtype is null or empty.
        putMapValue(extraData, bindtype, loginInfoMap);
    }

    @Override
    public boolean send()
    {
        return super.sendSpecialEvent();
    }

    /**
     * Skips the put for a null map or a null or empty key; values, including null, are stored as
     * given.
     */
    private void putMapValue(Map<String, Object> map, String key, Object value)
    {
        if (map == null || TextUtils.isEmpty(key))
        {
            return;
        }
        map.put(key, value);
    }

    @Override
    protected String getEventId()
    {
        return "ui";
    }
}
