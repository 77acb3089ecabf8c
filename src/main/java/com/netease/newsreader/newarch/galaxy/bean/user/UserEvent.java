/*
 * Reporting event for account operations that snapshots the user id, the push switch state, the
 * latest location and the configured city into formatted string fields when fields are prepared.
 * The constructor maps the bind source to a key and collects the caller's values in an extension
 * map. fillExtra then nests that map in the outgoing params under the mapped key. Sending always
 * goes through the quiet path of the base class.
 */
package com.netease.newsreader.newarch.galaxy.bean.user;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.annotation.IgnoreField;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.location.bean.LocationInfo;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.nr.biz.push.newpush.PushManager;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.util.map.MapHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户操作事件
 */
public class UserEvent extends BaseEvent {

    /**
     * Key under which loginInfoMap is nested in fillExtra; it stays null when the source is not
     * sina, qq or weixin.
     */
    @IgnoreField
    private String bindtype;

    //扩展字段
    @IgnoreField
    private Map<String, Object> loginInfoMap = new HashMap<>();

    //用户id
    private String i;
    //当前是否开启推送
    private String pt;
    //最新的地址信息
    private String llng;
    private String llat;
    private String lasl;
    private String ladc;
    private String lpro;
    private String lct;
    private String ldt;
    //当前用户的城市设置
    private String ct;

    /**
     * @param from           账号操作的发起位置
     * @param bindTypeSource 绑定账号类型 sina qq weixin
     */
    public UserEvent(String from, String message, String bindTypeSource) {
        this.bindtype = mapBindType(bindTypeSource);

        MapHelper.putSafely(loginInfoMap, "", from);
        MapHelper.putSafely(loginInfoMap, "", message);
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();

        i = GalaxyReporter.formatValue(AccountHelper.getUserId());
        pt = GalaxyReporter.formatValue(PushManager.isPushEnabled() ? "1" : "0");

        LocationInfo info = BaseApplication.getInstance().getLocationInfo();
        // Without a location snapshot the seven location fields keep their previous values, which
        // are null on a fresh event.
        if (info != null) {
            llng = GalaxyReporter.formatValue(String.valueOf(info.longitude));
            llat = GalaxyReporter.formatValue(String.valueOf(info.latitude));
            lasl = GalaxyReporter.formatValue(String.valueOf(info.altitude));
            ladc = GalaxyReporter.formatValue(info.adcode);
            lpro = GalaxyReporter.formatValue(info.province);
            lct = GalaxyReporter.formatValue(info.city);
            ldt = GalaxyReporter.formatValue(info.district);
        }

        // The city is looked up on every prepare, independent of whether a location snapshot
        // exists.
        ct = GalaxyReporter.formatValue(CityHelper.getCityName(CityHelper.getCityInfo(BaseApplication.getInstance(), false, false)));
    }

    @Override
    protected void fillExtra(Map<String, Object> params) {
        // 对于写入参数额外组织。
        if (!CollectionUtils.isEmpty(loginInfoMap)) {
            // The whole map goes in as one nested value under bindtype rather than being merged
            // key by key into params.
            MapHelper.putSafely(params, bindtype, loginInfoMap);
        }
    }

    @Override
    protected String getEventId() {
        return "";
    }

    @Override
    public boolean send() {
        // Overriding send routes every plain send call to the quiet variant.
        return super.sendQuietly();
    }

    private String mapBindType(String source) {
        // Any other source, including null, falls through all branches and leaves the key null.
        String type = null;
        if ("sina".equals(source)) {
            type = "";
        } else if ("qq".equals(source)) {
            type = "";
        } else if ("weixin".equals(source)) {
            type = "";
        }
        return type;
    }

}
