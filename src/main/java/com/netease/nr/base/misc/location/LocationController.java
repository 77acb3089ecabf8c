/*
 * Tracks device location and detects city changes. The eagerly created singleton registers one
 * callback with the support library's location service. The callback retries null fixes, stores
 * the latest fix, runs updateCity and sends a user event. updateCity compares the fix with the
 * stored last location and local city. On a change it sets cityChanged and notifies the cache key
 * key_switch_local_city. showSwitchCityDialog later uses that flag to show one dialog through
 * PriorityGate.
 */
package com.netease.nr.base.misc.location;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.biz.priority.PriorityGate;
import com.netease.newsreader.common.biz.privacy.PrivacyCallback;
import com.netease.newsreader.common.biz.privacy.PrivacyManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.location.LocationCallback;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.location.LocationService;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.push.newpush.PushSwitch;

/**
 * 定位控制器
 */
public class LocationController {
    /**
     * Created when the class loads, so the callback below is registered on first access to the
     * class.
     */
    private static LocationController sInstance = new LocationController();

    /**
     * Also used as the lock that guards location and retryCount.
     */
    private LocationService locator;

    private LocationInfo location;

    /**
     * The number of extra location requests made after a null result.
     */
    private int retryCount = 2;

    /**
     * Set by updateCity. Cleared by resetCityChanged or when the dialog is about to show.
     */
    private boolean cityChanged = false;

    private LocationController() {
        locator = NRSupport.getInstance().getLocation();
        locator.addCallback(new LocationCallback() {
            @Override
            public void onLocated(LocationInfo locationInfo) {
                synchronized (locator) {
                    // Trace with retryCount 2: the first null fix drops it to 1 and requests
                    // again, and the second null fix drops it to 0 and requests again. A third
                    // null fix reaches the else branch, stores null, and updateCity then rejects
                    // it.
                    if (locationInfo == null && retryCount > 0) {
                        // Once a fix has been stored, a later null result with retries left is
                        // ignored and leaves the stored fix in place.
                        if (location == null) {
                            retryCount--;
                            locator.requestLocation(60 * 1000L);
                        }
                    } else {
                        location = locationInfo;
                        updateCity(locationInfo);
                        // The user id is sent only when logged in, otherwise an empty string.
                        // getInstance().getLocation() takes the same monitor again, which Java
                        // allows, and returns a copy of the fix just stored.
                        GalaxyEventSender.sendUserEvent(CommonManager.getInstance().getAccountManager().getData().isLogin() ? CommonManager.getInstance().getAccountManager().getData().getUserId() : "", CommonManager.getInstance().getAccountManager().getData().getAccountId(), CommonManager.getInstance().getAccountManager().getData().getNickname(), CommonManager.getInstance().getAccountManager().getData().getAccountId(), PushSwitch.canReceivePush(), getInstance().getLocation(),
                                CityHelper.formatCity(CityHelper.getLocalCity(false)));
                    }
                }
            }
        });
    }

    public static LocationController getInstance() {
        return sInstance;
    }

    public void startLocating() {
        locator.refresh();
    }

    public LocationService getLocator() {
        return locator;
    }

    /**
     * Returns a copy made under the lock, so callers cannot change the shared instance.
     */
    public LocationInfo getLocation() {
        if (locator == null) {
            return null;
        }
        synchronized (locator) {
            if (location == null) {
                return null;
            }
            // 拷贝一份返回，防止外部对locationInfo的修改
            return new LocationInfo(location);
        }
    }

    /**
     * 根据位置信息决定切换城市
     *
     * @param locationInfo 位置信息
     */
    private void updateCity(LocationInfo locationInfo) {
        // A fix needs a non-empty province and city, otherwise nothing is stored.
        if (locationInfo == null || TextUtils.isEmpty(locationInfo.province) || TextUtils.isEmpty(locationInfo.city)) {
            Logger.log("LocationController", "location invalid. ");
            return;
        }

        BeanCity localCity = CityHelper.getLocalCity(false);
        // With no valid local city yet, the fix becomes the local city directly, and no change is
        // flagged.
        if (!CityHelper.isValidCity(localCity)) {
            Logger.log("LocationController", "local city invalid, save local city & location info. ");
            CityHelper.saveLocalCity(locationInfo.province, locationInfo.city, locationInfo.adCode);
            CityHelper.saveLocationInfo(locationInfo);
            return;
        }

        // With no previous location, the first fix is only stored, because there is nothing to
        // compare it with.
        LocationInfo lastLocationInfo = CityHelper.getLastLocationInfo();
        if (lastLocationInfo == null) {
            Logger.log("LocationController", "last location info invalid, save location info. ");
            CityHelper.saveLocationInfo(locationInfo);
            return;
        }

        // The new fix is saved before the comparison, so later getLastLocationInfo calls return
        // it, while lastLocationInfo still holds the previous one.
        CityHelper.saveLocationInfo(locationInfo);

        boolean needNotify = false;
        Logger.log("LocationController", "location info: " + locationInfo.province + "|" + locationInfo.city + "; last location info: "
                + lastLocationInfo.province + "|" + lastLocationInfo.city + "; local city: " + localCity.getProvince() + "|" + localCity.getName());

        // A change is flagged only when the fix differs from both. Example: last A|X, local A|X,
        // fix B|Y, so a change is flagged. If the fix is B|Y and local is also B|Y, nothing is
        // flagged.
        if ((locationInfo.province.equals(lastLocationInfo.province) && locationInfo.city.equals(lastLocationInfo.city))
                || (locationInfo.province.equals(localCity.getProvince()) && locationInfo.city.equals(localCity.getName()))) {
            Logger.log("LocationController", "city unchanged. ");
        } else {
            Logger.log("LocationController", "city changed. ");
            needNotify = true;
            cityChanged = true;
        }

        if (needNotify) {
            Logger.log("LocationController", "notify city changed. ");
            NRSupport.getInstance().getCache().notifyChange("key_switch_local_city", null);
        }
    }

    /**
     * 重置城市变更标识
     */
    public void resetCityChanged() {
        Logger.log("LocationController", "reset city changed tag. ");
        cityChanged = false;
    }

    /**
     * 自动切换城市提示框
     */
    public void showSwitchCityDialog(final FragmentActivity activity, final SimpleDialogListener listener) {
        // Before privacy consent, the request is parked on a PrivacyCallback that calls this
        // method again after agreement.
        if (!PrivacyManager.getInstance().isPrivacyAgreed()) {
            PrivacyManager.getInstance().addCallback(activity, new PrivacyCallback() {
                @Override
                public void onAgreed() {
                    showSwitchCityDialog(activity, listener);
                }
            });
            return;
        }

        if (activity == null || activity.isFinishing()) {
            Logger.log("LocationController", "activity is null. ");
            return;
        }

        if (!cityChanged) {
            Logger.log("LocationController", "city changed tag is false. ");
            return;
        }

        // This is the fix saved by the most recent updateCity that passed the earlier checks.
        final LocationInfo info = CityHelper.getLastLocationInfo();
        if (info != null && !TextUtils.isEmpty(info.province) && !TextUtils.isEmpty(info.city)) {
            // 按弹窗优先级执行
            PriorityGate.getInstance().runIfAllowed(3, new PriorityGate.Callback() {
                @Override
                public void execute() {
                    // Cleared inside execute, so each detected change shows at most one dialog.
                    cityChanged = false;
                    Logger.log("LocationController", "show switch city dialog. ");
                    Bundle bundle = new Bundle();
                    // The key and JSON format must match what CitySwitchDialogListener parses.
                    bundle.putString("param_location_info", GsonUtils.toJson(info));

                    // The city is passed twice as format arguments. The dismiss listener pops the
                    // PriorityGate stack. A null listener falls back to CitySwitchDialogListener.
                    DialogFactory.createSimpleDialog()
                            .setTitle("").setContent(BaseApplication.getInstance().getString(R.string.j2, info.city, info.city))
                            .setListener(listener == null ? new CitySwitchDialogListener() : listener)
                            .putArguments(bundle)
                            .setDismissListener(new PriorityGate.StackPopCallback())
                            .show(activity);
                    GalaxyEventSender.sendPopup("切换城市_弹窗");
                }
            });
        } else {
            Logger.log("LocationController", "city changed dialog fail, because of error location info. ");
        }
    }
}
