/*
 * Keeps the user's local city and house city as JSON in ConfigDefault, refreshes the city table
 * from the server at most once every two hours, and turns raw location fixes into cities from that
 * table. A fix flows through normalizeLocation and then resolveCity's table lookups. For overseas
 * and Taiwan/Hong Kong/Macau places, locateCity first sends a server verify request, and the
 * result reaches a caller's callback. Saving a local city also syncs it and updates ad parameters;
 * through updateLocalCity it also notifies change listeners and resets cached columns. The
 * listener lists and the event listener are static state shared by every caller, and
 * getLocatedCity blocks until the locator answers.
 */
package com.netease.nr.biz.city;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.CoreLogger;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.framework.net.RequestQueueManager;
import com.netease.newsreader.framework.net.request.IResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.util.JsonUtils;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.location.LocationListener;
import com.netease.newsreader.support.location.Locator;
import com.netease.newsreader.support.request.CommonRequest;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.dao.table.CityTableManager;
import com.netease.nr.base.db.dao.table.ColumnTableManager;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.request.RequestDefine;
import com.netease.newsreader.support.location.LocationService;
import com.netease.nr.biz.city.bean.CityItemBean;
import com.netease.nr.biz.city.bean.CityListBean;
import com.netease.nr.biz.city.bean.CityVerifyBean;
import com.netease.nr.biz.subscribe.cache.SubsCacheHelper;
import com.netease.nr.biz.sync.SyncRequestHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 城市相关业务Helper
 */
public class CityHelper {

    /**
     * Static registry notified by notifyCityChanged. Copy-on-write lets notification iterate a
     * snapshot while listeners add or remove themselves inside a callback. Adding checks contains
     * first, so registering the same instance twice leaves one entry.
     */
    private static final CopyOnWriteArrayList<CityChangeListener> listeners = new CopyOnWriteArrayList<>();
    public static void addChangeListener(CityChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeChangeListener(CityChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Separate registry for house-city selection, notified only by markCityChanged; duplicates are
     * skipped the same way as for change listeners.
     */
    private static final CopyOnWriteArrayList<CitySelectListener> selectListeners = new CopyOnWriteArrayList<>();

    /**
     * Alias of addChangeListener; every add alias registers into the same list, so mixing the
     * names cannot add a listener twice.
     */
    public static void addCityListener(CityChangeListener listener) {
        addChangeListener(listener);
    }

    public static void removeCityListener(CityChangeListener listener) {
        removeChangeListener(listener);
    }

    public static void addCityChangeListener(CityChangeListener listener) {
        addChangeListener(listener);
    }

    /**
     * Clears change listeners only; select listeners and the event listener stay registered.
     */
    public static void removeAllListeners() {
        listeners.clear();
    }

    public static void addCitySelectListener(CitySelectListener listener) {
        if (!selectListeners.contains(listener)) {
            selectListeners.add(listener);
        }
    }

    public static void removeCitySelectListener(CitySelectListener listener) {
        selectListeners.remove(listener);
    }

    /**
     * Called from updateLocalCity only after the new city has been saved, so listeners that read
     * the stored city see the new value.
     */
    private static void notifyCityChanged(String province, String city) {
        for (CityChangeListener listener : listeners) {
            listener.onCityChanged(province, city);
        }
    }

    /**
     * A single slot: setting a new listener replaces the previous one rather than adding to it.
     */
    public static void setEventListener(CityEventListener listener) {
        eventListener = listener;
    }

    public static void clearEventListener() {
        eventListener = null;
    }

    /**
     * Events are dropped silently when no listener is set.
     */
    public static void dispatchEvent(String eventId, String eventData) {
        if (eventListener != null) {
            eventListener.onEvent(eventId, eventData);
        }
    }

    /**
     * Removes the house, local and overseas city choices together with their three hot-city
     * sequences; the city table and the saved location info are left as they are.
     */
    public static void removeAllCityConfig() {
        ConfigDefault.removeHouseCity();
        ConfigDefault.removeLocalCity();
        ConfigDefault.removeOverseaCity();
        ConfigDefault.removeHouseHotCitySequence();
        ConfigDefault.removeLocalHotCitySequence();
        ConfigDefault.removeOverseaHotCitySequence();
    }

    public static void saveCityListRefreshTime() {
        ConfigDefault.saveCityListLastRefreshTime();
    }

    /**
     * The expiry window is 2 h = 7,200,000 ms; for example, a list last refreshed at 1,000,000 ms
     * counts as expired from 8,200,000 ms on.
     */
    public static boolean isCityListExpired() {
        return System.currentTimeMillis() - ConfigDefault.getCityListLastRefreshTime() >= 2 * 60 * 60 * 1000;
    }

    public static void refreshCityList() {
        // Returns early inside the two-hour window, so repeated calls cost no request.
        if (!isCityListExpired()) {
            return;
        }

        CommonRequest request = new CommonRequest<>(
                RequestDefine.createCityListRequest(),
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String raw) {
                        return parseBody(raw);
                    }

                    // Parsing writes the table as a side effect: parseCityList saves a non-empty
                    // list before the response listener runs.
                    public CityListBean parseBody(String raw) {
                        return parseCityList(raw);
                    }
                }
        );
        request.setResponseListener(new IResponseListener<CityListBean>() {
            @Override
            public void onResponse(int response, CityListBean result) {
                // The response value is not used; the refresh is followed by a check that the
                // stored local city still resolves against the new list. With no valid local city,
                // a fresh location fix is started instead.
                BeanCity localCity = CityHelper.getLocalCity(false);
                if (!CityHelper.isValidCity(localCity)) {
                    Locator locator = LocationService.getInstance().getLocator();
                    if (locator != null) {
                        locator.startLocate();
                    }
                    return;
                }

                // Rebuilds a LocationInfo from the stored city so that locateCity runs it through
                // the same normalisation and lookup as a real fix.
                LocationInfo location = new LocationInfo();
                location.province = localCity.getProvince();
                location.city = localCity.getName();
                locateCity(location, new LocationInfoCallback() {
                    @Override
                    public void onResult(LocationInfo located) {
                        // A null result means the stored city no longer matches a table row or was
                        // rejected by the server, so it is removed and location starts again.
                        if (located == null) {
                            CoreLogger.i("CityModel", "local city invalid, clear");
                            CityHelper.removeLocalCity();
                            Locator locator = LocationService.getInstance().getLocator();
                            if (locator != null) {
                                locator.startLocate();
                            }
                        }
                    }
                });
            }

            // A failed refresh leaves the table and the stored city untouched; since this path
            // stamps the refresh time only while parsing, the next call tries again.
            @Override
            public void onError(int error, VolleyError volleyError) {

            }
        });
        RequestQueueManager.addRequest(request);
    }

    /**
     * Returns null both for unparseable JSON and for a response without cities, and in either case
     * the stored table is kept; only a non-empty list replaces it.
     */
    public static CityListBean parseCityList(String rawResponse) {
        CityListBean cityListBean = JsonUtils.fromJson(rawResponse, CityListBean.class);
        if (cityListBean == null) {
            return null;
        }

        List<Map<String, List<CityItemBean>>> cities = cityListBean.getCities();
        if (cities != null && !cities.isEmpty()) {
            saveCityList(cities);
            return cityListBean;
        }
        return null;
    }

    /**
     * 保存城市列表
     */
    public static void saveCityList(List<Map<String, List<CityItemBean>>> cities) {
        // The table is emptied before the new rows are built, and the refresh time is stamped
        // here, before the insert at the end.
        CityTableManager.clearAll();
        CityHelper.saveCityListRefreshTime();

        List<BeanCity> beanCities = new ArrayList<>();
        for (Map<String, List<CityItemBean>> cityItemMap : cities) {
            // Each entry is read as one initial mapped to its cities: only the first key of each
            // map is used and becomes the pinyin of every city under it, e.g. {"B": [...]} gives
            // pinyin "B".
            if (cityItemMap != null && cityItemMap.keySet().toArray().length > 0) {
                String initial = String.valueOf(cityItemMap.keySet().toArray()[0]);
                List<CityItemBean> cityItems = cityItemMap.get(initial);
                if (cityItems != null) {
                    for (CityItemBean cityItem : cityItems) {
                        if (cityItem == null) {
                            continue;
                        }
                        String province = cityItem.getP();
                        String city = cityItem.getC();
                        String adCode = cityItem.getM();
                        String enName = cityItem.getE();
                        // Boolean flags are stored as 1/0 ints; toCityItemBean turns them back by
                        // comparing with 1.
                        int houseUse = cityItem.isH() ? 1 : 0;
                        int special = cityItem.isT() ? 1 : 0;
                        int overseas = cityItem.isO() ? 1 : 0;
                        // Cities without a province or name are skipped, matching isValidCity, so
                        // the table holds no rows that validation would reject.
                        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                            continue;
                        }

                        BeanCity beanCity = new BeanCity();
                        beanCity.setName(city);
                        beanCity.setProvince(province);
                        beanCity.setPinyin(initial);
                        // Every city restarts at a selection count of "0" after each refresh,
                        // because the table was cleared.
                        beanCity.setSelectCount("0");
                        beanCity.setHouseUse(houseUse);
                        beanCity.setSpecial(special);
                        beanCity.setOverSea(overseas);
                        beanCity.setAdCode(adCode);
                        beanCity.setEnName(enName);
                        beanCities.add(beanCity);
                    }
                }
            }
        }
        CityTableManager.insertAll(beanCities);
    }

    /**
     * 根据城市Name和Province查找城市
     *
     * @return 保存的城市实体
     */
    public static BeanCity findCityInDb(String province, String cityName) {
        // Tries an exact match first, then the table's fallback lookup; CityTableManager takes the
        // name before the province.
        BeanCity city = CityTableManager.findCity(cityName, province);
        if (city == null) {
            city = CityTableManager.findCityFallback(cityName, province);
        }
        return city;
    }

    /**
     * 解析为CityBean
     */
    public static BeanCity resolveCity(LocationInfo info) {
        if (info == null) {
            return null;
        }

        BeanCity bean = null;
        // Taiwan, Hong Kong and Macau are matched by province alone, overseas places by a
        // "country>city" key, and all others by name and province.
        if (isTaiwanOrHkMacau(info)) {
            bean = CityTableManager.findCityByProvince(info.province);
        } else if (isOversea(info)) {
            bean = CityTableManager.findCityByKey(buildCountryCityKey(info));
        } else {
            // District is tried before city, and a district match overwrites info.city with the
            // district, which is how resolveLocalCity reports the finer name. The order is exact
            // district, exact city, fallback district, fallback city; e.g. city "苏州" with district
            // "昆山" returns the 昆山 row if the table has one.
            bean = CityTableManager.findCity(info.district, info.province);
            if (bean != null) {
                info.city = info.district;
            } else {
                bean = CityTableManager.findCity(info.city, info.province);
            }

            if (bean == null) {
                bean = CityTableManager.findCityFallback(info.district, info.province);
                if (bean != null) {
                    info.city = info.district;
                } else {
                    bean = CityTableManager.findCityFallback(info.city, info.province);
                }
            }
        }
        return bean;
    }

    public static void removeLocalCity() {
        ConfigDefault.removeLocalCity();
    }

    /**
     * Rejects an empty province or name and returns false without touching storage. Otherwise it
     * replaces the stored JSON, pushes the city to SyncRequestHelper, and refreshes ad parameters
     * when an ad manager exists; adCode is not checked and may be empty.
     */
    public static boolean saveLocalCity(String province, String city, String adCode) {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return false;
        }
        removeLocalCity();
        BeanCity beanCity = new BeanCity(province, city, adCode);
        ConfigDefault.setLocalCity(JsonUtils.toJson(beanCity));
        SyncRequestHelper.syncLocalCity(adCode, province, city);

        AdEventReporter reporter = CommonManager.getInstance().getAdManager();
        if (reporter != null) {
            reporter.updateAllAdParams(province, city);
        }

        return true;
    }

    /**
     * The listener notification, the two column resets and the subscription cache clear run only
     * after a successful save; saveLocalCity by itself triggers none of them.
     */
    public static boolean updateLocalCity(String province, String city, String adCode) {
        boolean updated = saveLocalCity(province, city, adCode);
        if (updated) {
            notifyCityChanged(province, city);
            ColumnTableManager.resetColumn("T1351840906470");
            ColumnTableManager.resetColumn("T1348654085632");
            SubsCacheHelper.clearLocalCache();
        }
        return updated;
    }

    /**
     * Moves a city to the front of a JSON list and returns the new JSON, removing existing entries
     * with the same province and name first so that the city appears once. The cap is
     * baseHistoryCount + baseCount, and at most one trailing entry is dropped: with baseCount 5
     * the cap is 8, so an 8-entry list plus the new city loses its last entry. An empty province
     * or name returns the input unchanged.
     */
    public static String updateCityHistory(String cityHistoryJson, String province, String city, String adCode, int baseCount) {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return cityHistoryJson;
        }

        List<BeanCity> cities = JsonUtils.fromJsonByType(cityHistoryJson, new TypeToken<List<BeanCity>>() {
        });
        if (cities != null) {
            Iterator<BeanCity> iterator = cities.iterator();
            while (iterator.hasNext()) {
                BeanCity item = iterator.next();
                if (isValidCity(item) && item.getProvince().equals(province) && item.getName().equals(city)) {
                    iterator.remove();
                }
            }
            cities.add(0, new BeanCity(province, city, adCode));
            if (cities.size() > baseHistoryCount + baseCount) {
                cities.remove(cities.size() - 1);
            }
        } else {
            // When the input does not parse to a list, a new one-element list is started.
            cities = new ArrayList<>(1);
            cities.add(new BeanCity(province, city, adCode));
        }

        return JsonUtils.toJson(cities);
    }

    /**
     * Inverse of the row building in saveCityList, except that pinyin and selection count are not
     * carried over.
     */
    public static CityItemBean toCityItemBean(BeanCity city) {
        if (city == null) {
            return null;
        }

        CityItemBean item = new CityItemBean();
        item.setP(city.getProvince());
        item.setC(city.getName());
        item.setM(city.getAdCode());
        item.setH(city.getHouseUse() == 1);
        item.setT(city.getSpecial() == 1);
        item.setO(city.getOverSea() == 1);
        item.setE(city.getEnName());

        return item;
    }

    /**
     * Unlike saveLocalCity, no sync, ad update or listener call follows; markCityChanged is the
     * separate step that tells select listeners.
     */
    public static boolean saveHouseCity(String province, String city, String adCode) {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return false;
        }

        BeanCity beanCity = new BeanCity(province, city, adCode);
        ConfigDefault.setHouseCity(JsonUtils.toJson(beanCity));
        return true;
    }

    /**
     * 获取当前房产城市
     */
    public static BeanCity getHouseCity() {
        // With no stored house city, or an invalid one (which is also deleted), the current local
        // city stands in, and that may in turn be the default city.
        String houseCityJson = ConfigDefault.getHouseCity("");
        if (TextUtils.isEmpty(houseCityJson)) {
            return getCurrentLocalCity();
        }

        BeanCity houseCity = JsonUtils.fromJson(houseCityJson, BeanCity.class);
        if (!isValidCity(houseCity)) {
            ConfigDefault.removeHouseCity();
            return getCurrentLocalCity();
        }

        // a saved city may lack its adCode; fill it in from the database
        if (houseCity != null && TextUtils.isEmpty(houseCity.getAdCode())) {
            CoreLogger.d("CityModel", "getHouseCity-->bean.getAdCode == null");
            // The lookup is by name only; a found code is written back so later calls skip the
            // query.
            String adCode = CityTableManager.findAdCodeByName(houseCity.getName());
            if (!TextUtils.isEmpty(adCode)) {
                houseCity.setAdCode(adCode);
                saveHouseCity(houseCity.getProvince(), houseCity.getName(), houseCity.getAdCode());
            }
        }
        return houseCity;
    }

    public static String getCityNameOrEmpty(BeanCity city) {
        if (!isValidCity(city)) {
            return "";
        }
        return city.getName();
    }

    /**
     * Reads the stored city without the default fallback, so defaultCityName is returned whenever
     * no valid city has been saved; an invalid stored value is also deleted on the way.
     */
    public static String getCityNameOrDefault(String defaultCityName) {
        BeanCity city = getLocalCity(false);
        String cityName = isValidCity(city) ? city.getName() : null;
        return !TextUtils.isEmpty(cityName) ? cityName : defaultCityName;
    }

    /**
     * Used by getLocalCity(true) whenever nothing valid is stored; because its code is already
     * set, no table lookup follows.
     */
    public static BeanCity getDefaultCity() {
        return new BeanCity("北京", "北京", "110000");
    }

    /**
     * Returns null when nothing is stored; resetCityInfo stores an empty string, which also yields
     * null here.
     */
    public static LocationInfo getSavedLocationInfo() {
        String locationInfoStr = ConfigDefault.getSavedLocationInfo();
        LocationInfo saved = null;
        if (!TextUtils.isEmpty(locationInfoStr)) {
            saved = JsonUtils.fromJson(locationInfoStr, LocationInfo.class);
        }
        return saved;
    }

    public static void saveLocationInfo(LocationInfo info) {
        // Null info is ignored, so an earlier saved location stays in place.
        if (info == null) {
            return;
        }

        String locationInfoStr = JsonUtils.toJson(info);
        if (!TextUtils.isEmpty(locationInfoStr)) {
            ConfigDefault.setSavedLocationInfo(locationInfoStr);
        }
    }

    /**
     * 获取当前本地城市
     */
    public static BeanCity getCurrentLocalCity() {
        // Never null, because getLocalCity(true) falls back to the default city.
        return getLocalCity(true);
    }

    public static CityItemBean toItemBean(BeanCity city) {
        return toCityItemBean(city);
    }

    public static boolean isValid(BeanCity city) {
        return isValidCity(city);
    }

    /**
     * 选择本地城市：保存成功（可以切换到该城市）时返回 true
     */
    public static boolean canAddCity(String province, String city, String adCode) {
        return updateLocalCity(province, city, adCode);
    }

    /**
     * 把城市移到热门城市序列的最前面
     */
    public static String buildCitySequence(String sequenceJson, String province, String city, String adCode, int baseCount) {
        return updateCityHistory(sequenceJson, province, city, adCode, baseCount);
    }

    /**
     * 保存房产城市
     */
    public static boolean persistCity(String province, String city, String adCode) {
        return saveHouseCity(province, city, adCode);
    }

    /**
     * 房产城市选定后通知选择监听
     */
    public static void markCityChanged(String province, String city) {
        // Select listeners run in registration order on the caller's thread.
        for (CitySelectListener listener : selectListeners) {
            listener.onCitySelected(province, city);
        }
    }

    /**
     * 本地栏目（及其广告）的城市：当前城市，没有保存过城市时为默认城市，与栏目按名字取数据的城市一致
     */
    public static BeanCity getAdCity() {
        return getLocalCity(true);
    }

    public static BeanCity getSelectedCity() {
        return getLocalCity(false);
    }

    /**
     * 是否已选定本地城市
     */
    public static boolean isCityMode() {
        // Also deletes an invalid stored value, as a side effect of getLocalCity.
        return isValidCity(getLocalCity(false));
    }

    /**
     * 城市名为空时用城市对象的名字
     */
    public static String formatCityName(String cityName, BeanCity city) {
        // A non-empty name is trimmed, e.g. " 上海 " gives "上海"; an empty one gives "" when the city
        // is invalid.
        return TextUtils.isEmpty(cityName) ? getCityNameOrEmpty(city) : cityName.trim();
    }

    /**
     * "省|市"，无效城市为空串
     */
    public static String formatCity(BeanCity city) {
        if (!isValidCity(city)) {
            return "";
        }
        // For example, province "广东" and name "深圳" give "广东|深圳".
        return city.getProvince() + "|" + city.getName();
    }

    /**
     * 请求头里的城市："省#市#行政区划码"
     */
    public static String buildCityValue(String cityName, BeanCity city) {
        // Null parts become empty strings, so the value always has two '#' separators; e.g.
        // province "广东", a null name and no code give "广东##".
        String province = city == null || city.getProvince() == null ? "" : city.getProvince();
        String adCode = city == null || city.getAdCode() == null ? "" : city.getAdCode();
        return province + "#" + (cityName == null ? "" : cityName) + "#" + adCode;
    }

    public static LocationInfo getLastLocationInfo() {
        return getSavedLocationInfo();
    }

    /**
     * 清除保存的本地城市与定位信息，下次重新定位
     */
    public static void resetCityInfo() {
        removeLocalCity();
        // Stores an empty string rather than removing the key; getSavedLocationInfo treats that as
        // nothing saved.
        ConfigDefault.setSavedLocationInfo("");
    }

    /**
     * 已定位的城市，不重新定位（会阻塞，不要在主线程调用）
     */
    public static BeanCity getLocatedCity() {
        return getLocatedCity(false);
    }

    /**
     * 当前城市，没有保存过城市时为默认城市（北京）
     */
    public static BeanCity getCurrentCity() {
        return getLocalCity(true);
    }

    public static BeanCity getCurrentCity(boolean fallbackToDefault) {
        return getLocalCity(fallbackToDefault);
    }

    public static BeanCity getLocalCity() {
        return getLocalCity(true);
    }

    public static String getCityName(BeanCity city) {
        return getCityNameOrEmpty(city);
    }

    /**
     * 保存的城市名，没有时用传入的默认名
     */
    public static String getCityName(String defaultCityName) {
        return getCityNameOrDefault(defaultCityName);
    }

    public static String getCityDisplayName(BeanCity city) {
        return getCityNameOrEmpty(city);
    }

    public static boolean isCityValid(BeanCity city) {
        return isValidCity(city);
    }

    /**
     * 是否保存过有效的本地城市
     */
    public static boolean isCityValid() {
        return isValidCity(getLocalCity(false));
    }

    /**
     * 当前城市的行政区划码
     */
    public static String getCityCode() {
        BeanCity city = getLocalCity(true);
        // getLocalCity(true) always returns a city, the default included, so getName needs no null
        // check.
        return getCityAdCode(city.getName(), city);
    }

    /**
     * 保存的城市的行政区划码；没有保存城市时按 defaultKey（如"全国"）查
     */
    public static String getCityCode(String defaultKey) {
        // Unlike getCityCode(), no default city is used: an absent saved city looks up defaultKey
        // instead, and an invalid stored value is deleted on the way.
        BeanCity city = getLocalCity(false);
        if (city == null) {
            return CityTableManager.findAdCodeByName(defaultKey);
        }
        return getCityAdCode(city.getName(), city);
    }

    /**
     * Returns the stored JSON city only if its province and name are both set; anything else is
     * logged and deleted, and then the default city or null is returned according to
     * fallbackToDefault. A missing adCode is filled from the table by name and re-saved through
     * saveLocalCity, which also syncs and refreshes ad parameters but notifies no listeners.
     */
    public static BeanCity getLocalCity(boolean fallbackToDefault) {
        String beanStr = ConfigDefault.getLocalCity("");
        BeanCity bean = JsonUtils.fromJson(beanStr, BeanCity.class);
        if (!isValidCity(bean)) {
            CoreLogger.i("CityModel", "local city invalid, clear");
            removeLocalCity();
            if (fallbackToDefault) {
                bean = getDefaultCity();
            } else {
                bean = null;
            }
        }

        // a saved city may lack its adCode; fill it in from the database
        if (bean != null && TextUtils.isEmpty(bean.getAdCode())) {
            CoreLogger.i("CityModel", "getCurrentLocalCity-->bean.getAdCode == null");
            String adCode = CityTableManager.findAdCodeByName(bean.getName());
            if (!TextUtils.isEmpty(adCode)) {
                bean.setAdCode(adCode);
                saveLocalCity(bean.getProvince(), bean.getName(), bean.getAdCode());
            }
        }
        return bean;
    }

    /**
     * The key "全国" always queries the table by that name. Otherwise the bean's own code wins, and
     * only an empty code falls back to a table lookup by key. A null bean with any other key gives
     * "".
     */
    public static String getCityAdCode(String key, BeanCity bean) {
        String adcode = "";
        if ("全国".equals(key)) {
            adcode = CityTableManager.findAdCodeByName(key);
        } else if (bean != null) {
            if (TextUtils.isEmpty(bean.getAdCode())) {
                adcode = CityTableManager.findAdCodeByName(key);
            } else {
                adcode = bean.getAdCode();
            }
        }
        return adcode;
    }

    /**
     * The single validity rule used throughout: non-null, with a non-empty province and name;
     * adCode is not required.
     */
    public static boolean isValidCity(BeanCity city) {
        if (city == null) {
            return false;
        }
        return !TextUtils.isEmpty(city.getProvince()) && !TextUtils.isEmpty(city.getName());
    }

    public static BeanCity getLocatedCity(boolean isRelocate) {
        // Blocks the calling thread until the locator reports, first resetting the locator when
        // isRelocate is true. The fix is used as is, without normalizeLocation or a table lookup.
        LocationInfo locationInfo = fetchLocation(isRelocate);
        if (locationInfo == null) {
            // 没有定位到任何地方
            return null;
        }

        return new BeanCity(locationInfo.province, locationInfo.city, locationInfo.adCode);
    }

    /**
     * 把定位结果校正为城市库中的城市（海外与港澳台先经服务端校验），结果回调给 city
     */
    public static void resolveCity(LocationInfo info, final City city) {
        // A null city still runs the lookup, including any verify request, but the result is
        // discarded.
        locateCity(info, new LocationInfoCallback() {
            @Override
            public void onResult(LocationInfo located) {
                if (city != null) {
                    city.onCityResolved(located);
                }
            }
        });
    }

    public static void locateCity(final LocationInfo info, final LocationInfoCallback callback) {
        // Reports through callback, which receives null when the place cannot be resolved.
        // Overseas and Taiwan/Hong Kong/Macau fixes go to a server verify request; all others are
        // resolved by resolveLocalCity in a task queued with Core.task.
        if (callback == null) {
            return;
        }

        if (info == null) {
            // A null fix is answered synchronously with null.
            callback.onResult(null);
            return;
        }

        if (isOversea(info) || isTaiwanOrHkMacau(info)) {
            CommonRequest verifyRequest = new CommonRequest<>(
                    RequestDefine.createCityVerifyRequest(info),
                    new ResponseParser() {
                        @Override
                        public Object parseNetworkResponse(String raw) {
                            return parseBody(raw);
                        }

                        public CityVerifyBean parseBody(String raw) {
                            return JsonUtils.fromJson(raw, CityVerifyBean.class);
                        }
                    }
            );
            verifyRequest.setResponseListener(new IResponseListener<CityVerifyBean>() {
                @Override
                public void onResponse(int response, CityVerifyBean result) {
                    // Code "200" copies the server's province, city and code into the caller's
                    // info object in place before passing it on. Code "404" means the server
                    // rejected the place. Any other reply, including a null body, falls back to
                    // the local table.
                    if (result != null && "200".equals(result.getCode())) {
                        info.province = result.getProvince();
                        info.city = result.getCity();
                        info.adCode = result.getAdcode();
                        callback.onResult(info);
                        CoreLogger.i("CityModel", "Oversea city verify success. ");
                    } else if (result != null && "404".equals(result.getCode())) {
                        callback.onResult(null);
                        CoreLogger.i("CityModel", "Oversea city verify fail. ");
                    } else {
                        LocationInfo normalizeInfo = CityHelper.resolveLocalCity(info);
                        callback.onResult(normalizeInfo);
                        CoreLogger.i("CityModel", "Oversea city verify exception, do app verify. ");
                    }
                }

                @Override
                public void onError(int error, VolleyError volleyError) {
                    // Network errors use the same local-table fallback as an unexpected reply.
                    LocationInfo normalizeInfo = CityHelper.resolveLocalCity(info);
                    callback.onResult(normalizeInfo);
                    CoreLogger.i("CityModel", "Oversea city verify error response, do app verify. ");
                }
            });
            RequestQueueManager.addRequest(verifyRequest);
        } else {
            // Domestic fixes need no server round trip: the table lookup runs as a queued task,
            // and its result, possibly null, goes to the callback.
            Core.task()
                    .call(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            return resolveLocation();
                        }

                        public LocationInfo resolveLocation() throws Exception {
                            return CityHelper.resolveLocalCity(info);
                        }
                    }).enqueue(new Callback() {
                @Override
                public void onSuccess(Object data) {
                    handleLocation((LocationInfo) data);
                }

                @Override
                public void onFailure(Failure failure) {

                }

                public void handleLocation(LocationInfo normalizeInfo) {
                    callback.onResult(normalizeInfo);
                }
            });
        }

    }

    /**
     * Normalises a copy of info, looks it up, and writes the table's code into the copy; for
     * overseas and Taiwan/Hong Kong/Macau places, the province and name are also replaced by the
     * table's. Returns null when no row matches, which callers treat as an unknown city.
     */
    private static LocationInfo resolveLocalCity(LocationInfo info) {
        LocationInfo normalizeInfo = normalizeLocation(info);
        BeanCity resolveCity = resolveCity(normalizeInfo);
        if (resolveCity != null) {
            if (isOversea(normalizeInfo) || isTaiwanOrHkMacau(normalizeInfo)) {
                normalizeInfo.province = resolveCity.getProvince();
                normalizeInfo.city = resolveCity.getName();
            }
            normalizeInfo.adCode = resolveCity.getAdCode();
            return normalizeInfo;
        }
        return null;
    }

    /**
     * Works on a new LocationInfo, so the fields of the passed object are not reassigned. Steps in
     * order: an empty province takes the city; a province ending in 市 also becomes the city; 市 or
     * 省 is cut from the province; 地区 or 市 is cut from the city; 地区, 市, 区 or 县 is cut from the
     * district. E.g. "北京市" with an empty city gives "北京"/"北京", and "广东省", "深圳市", "南山区" give "广东",
     * "深圳", "南山".
     */
    public static LocationInfo normalizeLocation(LocationInfo info) {
        if (info == null) {
            return null;
        }

        LocationInfo firstdInfo = new LocationInfo(info);
        if (TextUtils.isEmpty(firstdInfo.province)) {
            firstdInfo.province = firstdInfo.city;
        }
        if (!TextUtils.isEmpty(firstdInfo.province) && firstdInfo.province.endsWith("市")) {
            firstdInfo.city = firstdInfo.province;
        }
        if (!TextUtils.isEmpty(firstdInfo.province)
                && (firstdInfo.province.endsWith("市") || firstdInfo.province.endsWith("省"))) {
            firstdInfo.province = firstdInfo.province.substring(0, firstdInfo.province.length() - 1);
        }
        if (!TextUtils.isEmpty(firstdInfo.city)) {
            // The two-character 地区 is tested before 市, e.g. "阿里地区" becomes "阿里".
            if (firstdInfo.city.endsWith("地区")) {
                firstdInfo.city = firstdInfo.city.substring(0, firstdInfo.city.length() - 2);
            } else if (firstdInfo.city.endsWith("市")) {
                firstdInfo.city = firstdInfo.city.substring(0, firstdInfo.city.length() - 1);
            }
        }
        if (!TextUtils.isEmpty(firstdInfo.district)) {
            if (firstdInfo.district.endsWith("地区")) {
                firstdInfo.district = firstdInfo.district.substring(0, firstdInfo.district.length() - 2);
            } else if (firstdInfo.district.endsWith("市")
                    || firstdInfo.district.endsWith("区")
                    || firstdInfo.district.endsWith("县")) {
                firstdInfo.district = firstdInfo.district.substring(0, firstdInfo.district.length() - 1);
            }
        }

        return firstdInfo;
    }

    /**
     * Turns the locator's asynchronous callback into a blocking call. The listener is added before
     * startLocate is posted, so the answer cannot be missed, and then the caller waits on the
     * latch. Because startLocate is posted to the main looper, calling this on the main thread
     * would wait for a task that cannot run. Returns null when there is no locator or the fix is
     * null; on interrupt the flag is restored and any fix received so far is returned.
     */
    private static LocationInfo fetchLocation(boolean isRelocate) {
        // 主线程执行异步定位回调
        Handler handler = new Handler(Looper.getMainLooper());
        // 最终位置
        final LocationInfo[] locationResult = new LocationInfo[]{null};
        // 把异步操作转换为同步信号
        final CountDownLatch latch = new CountDownLatch(1);
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocated(LocationInfo info) {
                // A null fix still releases the latch, so the waiting thread returns null instead
                // of staying blocked.
                if (info != null) {
                    locationResult[0] = info;
                }
                // 异步定位返回
                latch.countDown();
            }
        };
        final Locator locator = LocationService.getInstance().getLocator();
        if (locator == null) {
            return null;
        }

        if (isRelocate) {
            locator.reset(); // 设为未定位状态
        }
        locator.addListener(listener);
        // 主线程异步定位
        handler.post(new Runnable() {
            @Override
            public void run() {
                locator.startLocate();
            }
        });
        try {
            // 启动同步阻塞, 等待异步回调信号
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Removing the listener after the wait keeps repeated calls from piling listeners onto the
        // shared locator.
        locator.removeListener(listener);
        return locationResult[0];
    }

    /**
     * Because getCurrentLocalCity falls back to Beijing, having no saved city counts as Beijing. A
     * saved non-Beijing name is replaced by the last located city when one exists, so a saved "上海"
     * with a last fix of "北京市" gives true, and so does an empty located city.
     */
    public static boolean isBeijingOrUnknown() {
        BeanCity localCity = getCurrentLocalCity();
        String name = isValidCity(localCity) ? localCity.getName() : null;
        if (!TextUtils.isEmpty(name) && !name.contains("北京")) {
            LocationInfo lastLocatedInfo = LocationService.getInstance().getLastLocation();
            if (lastLocatedInfo != null) {
                name = lastLocatedInfo.city;
            }
        }

        return TextUtils.isEmpty(name) || name.contains("北京");
    }

    /**
     * Builds the "country>city" key used for overseas rows, e.g. "日本" and "东京" give "日本>东京";
     * non-overseas input yields "".
     */
    private static String buildCountryCityKey(LocationInfo info) {
        if (isOversea(info)) {
            return info.country + ">" + info.city;
        }

        return "";
    }

    private static boolean isOversea(LocationInfo info) {
        // Overseas means a non-empty country other than 中国; an empty country counts as domestic.
        return info != null && !TextUtils.isEmpty(info.country) && !"中国".equals(info.country);
    }

    /**
     * Matches simplified and traditional spellings anywhere in the province, so both "台湾省" and
     * "香港特別行政區" match.
     */
    private static boolean isTaiwanOrHkMacau(LocationInfo info) {
        return info != null && !TextUtils.isEmpty(info.province)
                && (info.province.contains("台湾")
                || info.province.contains("台灣")
                || info.province.contains("澳门")
                || info.province.contains("澳門")
                || info.province.contains("香港"));
    }

    /**
     * Rebuilds the server's list shape from table rows: one single-key map per pinyin, with the
     * key repeated inside, which is the shape saveCityList reads. The TreeMap orders the groups by
     * pinyin, and cities keep their input order within a group. Rows with no pinyin are skipped,
     * and any exception, such as a null element, makes the whole result null.
     */
    public static CityListBean toCityListBean(List<BeanCity> city) {
        if (city == null || city.isEmpty()) {
            return null;
        }

        try {
            Map<String, Map<String, List<CityItemBean>>> cities = new TreeMap<>();
            for (BeanCity item : city) {
                if (TextUtils.isEmpty(item.getPinyin())) {
                    continue;
                }
                if (cities.get(item.getPinyin()) == null) {
                    cities.put(item.getPinyin(), new LinkedTreeMap<String, List<CityItemBean>>());
                }
                if (cities.get(item.getPinyin()).get(item.getPinyin()) == null) {
                    cities.get(item.getPinyin()).put(item.getPinyin(), new ArrayList<CityItemBean>());
                }
                CityItemBean cityItemBean = toCityItemBean(item);
                cities.get(item.getPinyin()).get(item.getPinyin()).add(cityItemBean);
            }
            CityListBean cityListBean = new CityListBean();
            cityListBean.setCities(new ArrayList<Map<String, List<CityItemBean>>>(cities.values()));
            return cityListBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCityAdCodeForCurrent() {
        // Uses the current city, the default included, and looks up "全国" only when its name is
        // empty.
        BeanCity localCity = getCurrentLocalCity();
        String city = getCityNameOrEmpty(localCity);
        if (TextUtils.isEmpty(city)) {
            city = "全国";
        }
        return getCityAdCode(city, localCity);
    }

    /**
     * Single slot used by dispatchEvent; null means events are dropped.
     */
    private static CityEventListener eventListener;
    /**
     * Added to baseCount in updateCityHistory to give the history cap.
     */
    private static int baseHistoryCount = 3;

    public interface CityChangeListener {
        void onCityChanged(String province, String city);
    }

    public interface CityListener extends CityChangeListener {
    }

    public interface CitySelectListener {
        void onCitySelected(String province, String city);
    }

    public interface CityEventListener {
        void onEvent(String eventId, String eventData);
    }

    public interface City {
        void onCityResolved(LocationInfo info);
    }

    public interface LocationInfoCallback {
        void onResult(LocationInfo info);
    }
}
