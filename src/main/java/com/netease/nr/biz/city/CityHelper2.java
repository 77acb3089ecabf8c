/*
 * Builds grouped city lists, each a title paired with its cities, and records a chosen city before
 * closing the calling activity. buildCityGroups checks the downloaded CityListBean but fills its
 * groups from the local city table. buildHouseCityGroups keeps only the bean's cities whose isH is
 * true. Both put a hot-city group first, parsed from a JSON sequence in ConfigDefault with a
 * built-in default, then add one group per entry of groupIndexs in that list's order. flatList is
 * a caller-owned side output that receives the listed cities.
 */
package com.netease.nr.biz.city;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.news.lite.R;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.dao.table.CityTableManager;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.biz.city.bean.CityGroupFlags;
import com.netease.nr.biz.city.bean.CityItemBean;
import com.netease.nr.biz.city.bean.CityListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityHelper2 {


    /**
     * Returns null when any argument is null or the bean holds no cities; the bean's content is
     * only checked here, never read further.
     */
    public static List<Pair2<String, List<CityItemBean>>> buildCityGroups(CityListBean cityListBean, Context context,
                                                                          List<CityItemBean> flatList, List<String> groupIndexs, @NonNull CityGroupFlags groupFlags) {
        if (cityListBean == null || context == null || flatList == null || groupIndexs == null) {
            return null;
        }
        List<Map<String, List<CityItemBean>>> temp = cityListBean.getCities();
        return (temp == null || temp.isEmpty()) ? null : buildLocalCityGroups(context, flatList, groupIndexs, groupFlags);
    }

    /**
     * 创建定位城市分组
     */
    private static List<Pair2<String, List<CityItemBean>>> buildLocalCityGroups(Context context, List<CityItemBean> flatList, List<String> groupIndexs, @NonNull CityGroupFlags groupFlags) {
        // The local city table is the only data source; flatList is cleared first, so it holds
        // exactly this call's cities afterwards.
        List<BeanCity> cities = CityTableManager.queryAllCities();
        flatList.clear();

        List<CityItemBean> allCities4List = new ArrayList<>();
        List<CityItemBean> oCityList = new ArrayList<>();
        List<CityItemBean> tCityList = new ArrayList<>();

        for (BeanCity beanCity : cities) {
            CityItemBean itemBean = CityHelper.toItemBean(beanCity);
            if (itemBean != null) {
                // A city with isT true goes only to the T list, even if isO is also true; every
                // converted city still joins the flat list.
                if (itemBean.isT()) {
                    tCityList.add(itemBean);
                } else if (itemBean.isO()) {
                    oCityList.add(itemBean);
                }
                allCities4List.add(itemBean);
            }
        }
        flatList.addAll(allCities4List);
        List<Pair2<String, List<CityItemBean>>> groups = new ArrayList<>();
        {
            //add group for local
            {
                List<CityItemBean> locationGroup = new ArrayList<>();
                // Hot cities come from the stored JSON sequence, with defaultLocalHotCities passed
                // as the default value; a null parse result simply leaves the group empty.
                List<BeanCity> localHotCities = GsonUtils.fromJsonType(ConfigDefault.getLocalHotCitySequence(defaultLocalHotCities()),
                        new TypeToken<List<BeanCity>>() {
                        });
                if (localHotCities != null) {
                    for (BeanCity city : localHotCities) {
                        if (city != null) {
                            locationGroup.add(CityHelper.toItemBean(city));
                        }
                    }
                }
                //只有有数据时才显示分组
                if (locationGroup.size() > 0) {
                    // The hot group is added only when non-empty, so when it exists it is always
                    // the first group.
                    groups.add(Pair2.create(context.getString(R.string.ec), locationGroup));
                }
            }
            Map<String, List<CityItemBean>> temps = new HashMap<>();
            int length = cities.size();
            for (int i = 0; i < length; i++) {
                String key = "";
                // The group key is the upper-cased first character of the pinyin, for example
                // "hangzhou" gives "H"; an empty pinyin yields the key "", which is shown only if
                // groupIndexs contains "".
                if (StringUtils.toStringSafe((Object) cities.get(i).getPinyin()).length() > 0) {
                    key = StringUtils.toStringSafe((Object) cities.get(i).getPinyin()).substring(0, 1).toUpperCase();
                }
                List<CityItemBean> list = temps.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    temps.put(key, list);
                }
                list.add(CityHelper.toItemBean(cities.get(i)));
            }

            // Letter groups follow groupIndexs order, and keys missing from groupIndexs are
            // dropped, so their cities are in flatList but in no letter group.
            length = groupIndexs.size();
            for (int i = 0; i < length; i++) {
                List<CityItemBean> list = temps.get(groupIndexs.get(i));
                if (list != null && list.size() > 0) {
                    groups.add(Pair2.create(groupIndexs.get(i), list));
                }
            }
            //add group for T
            groupFlags.hasTGroup = false;
            // Each flag is reset before its check, so the same CityGroupFlags object reflects only
            // the latest build.
            if (tCityList.size() > 0) {
                groups.add(Pair2.create(context.getString(R.string.ek), tCityList));
                groupFlags.hasTGroup = true;
            }
            //add group for O
            groupFlags.hasOGroup = false;
            if (oCityList.size() > 0) {
                groups.add(Pair2.create(context.getString(R.string.ej), oCityList));
                groupFlags.hasOGroup = true;
            }
        }
        return groups;
    }

    /**
     * 创建房产城市分组
     */
    public static List<Pair2<String, List<CityItemBean>>> buildHouseCityGroups(CityListBean cityListBean, Context context,
                                                                               List<CityItemBean> flatList, List<String> groupIndexs) {
        // Unlike the local builder, flatList is appended to, not cleared, so callers reusing it
        // must clear it themselves.
        if (cityListBean == null || context == null || flatList == null || groupIndexs == null) {
            return null;
        }
        List<Pair2<String, List<CityItemBean>>> groups = new ArrayList<>();
        {
            //add group for local--直辖市
            {
                //直辖市
                List<CityItemBean> locationGroup = new ArrayList<>();
                // A synthetic "全国" entry, with P and C both set to it and H set true, always
                // starts the hot group.
                CityItemBean allCity = new CityItemBean();
                allCity.setP("全国");
                allCity.setC("全国");
                allCity.setH(true);
                locationGroup.add(allCity);
                //读取配置的直辖市
                List<BeanCity> localHotCities = GsonUtils.fromJsonType(ConfigDefault.getHouseHotCitySequence(defaultHouseHotCities()),
                        new TypeToken<List<BeanCity>>() {
                        });
                if (localHotCities != null) {
                    for (BeanCity city : localHotCities) {
                        if (city != null) {
                            locationGroup.add(CityHelper.toItemBean(city));
                        }
                    }
                    // Caps the hot group at four entries, the "全国" entry plus at most three
                    // configured cities; for example five configured cities give six entries and
                    // the last two are removed.
                    while (locationGroup.size() > 4) {
                        locationGroup.remove(locationGroup.size() - 1);
                    }
                }
                // The hot group is added even if only the "全国" entry is present.
                groups.add(Pair2.create(context.getString(R.string.ec), locationGroup));
            }
            //add other groups;
            Map<String, List<CityItemBean>> temps = new HashMap<>();
            List<Map<String, List<CityItemBean>>> temp = cityListBean.getCities();

            // A missing or empty city list returns null and discards the hot group built above.
            if (temp == null || temp.isEmpty()) {
                return null;
            }
            //支持房产城市
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i) == null) {
                    continue;
                }
                // Each map is read by its first key only, taken as the group index, for example
                // "B" with that letter's cities.
                String key = (String) (temp.get(i).keySet()).toArray()[0];
                List<CityItemBean> list = temp.get(i).get(key);

                if (list == null || list.size() <= 0) {
                    continue;
                }
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) == null) {
                        continue;
                    }
                    CityItemBean cityItemBean = list.get(j);
                    // Only cities whose isH is true are kept, each added both to its letter group
                    // and to flatList.
                    if (cityItemBean.isH()) {
                        if (temps.get(key) == null) {
                            temps.put(key, new ArrayList<CityItemBean>());
                        }
                        temps.get(key).add(cityItemBean);
                        flatList.add(cityItemBean);
                    }
                }
            }

            int length = groupIndexs.size();
            for (int i = 0; i < length; i++) {
                List<CityItemBean> list = temps.get(groupIndexs.get(i));
                if (list != null && list.size() > 0) {
                    groups.add(Pair2.create(groupIndexs.get(i), list));
                }
            }
        }
        return groups;
    }

    /**
     * Both province and city must be non-empty to save; otherwise the activity finishes without a
     * result.
     */
    public static void saveLocalCity(Activity activity, String province, String city, String district) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            BeanCity orgCity = CityHelper.getLocalCity(false);
            // Compares against the stored city; if none is valid, both stored values are null and
            // any non-empty pick counts as changed.
            String orgProvince = CityHelper.isValid(orgCity) ? orgCity.getProvince() : null;
            String orgCityStr = CityHelper.isValid(orgCity) ? orgCity.getName() : null;
            boolean changed = !province.equals(orgProvince) || !city.equals(orgCityStr);
            // The sequence is rewritten and the location-change state reset only when the pick
            // differs from the stored city and CityHelper.canAddCity accepts it.
            if (changed && CityHelper.canAddCity(province, city, district))//不能添加市的选择
            {
                LocationController.getInstance().resetCityChanged();
                ConfigDefault.setLocalHotCitySequence(CityHelper.buildCitySequence(ConfigDefault.getLocalHotCitySequence(defaultLocalHotCities()), province, city, district, 1));
            }
            // RESULT_OK is set even when nothing was saved because the city was unchanged or
            // rejected.
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

    public static void saveHouseCity(Activity activity, String province, String city, String district) {
        if (activity == null) {
            return;
        }
        // The "全国" entry is persisted and marked changed but never written into the hot-city
        // sequence, since its place is fixed at the head of the house hot group.
        if ("全国".equals(province) && "全国".equals(city)) {//全国，只需要进行持久化，不能移动序列
            CityHelper.persistCity(province, city, district);
            CityHelper.markCityChanged(province, city);

            activity.finish();
            return;
        }
        // The sequence is rewritten before the emptiness check below, so it runs even when
        // province or city is empty; persisting and marking the change need both to be non-empty.
        ConfigDefault.setHouseHotCitySequence(CityHelper.buildCitySequence(ConfigDefault.getHouseHotCitySequence(defaultHouseHotCities()), province, city, district, 0));
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            CityHelper.persistCity(province, city, district);
            CityHelper.markCityChanged(province, city);
        }
        activity.finish();
    }

    /**
     * Serialized default local hot list of four cities, used as the default value when reading and
     * rebuilding the stored sequence.
     */
    private static String defaultLocalHotCities() {
        List<BeanCity> cities = new ArrayList<>(4);
        cities.add(new BeanCity("北京", "北京", "110000"));
        cities.add(new BeanCity("上海", "上海", "310000"));
        cities.add(new BeanCity("广东", "广州", "440100"));
        cities.add(new BeanCity("浙江", "杭州", "330100"));
        return GsonUtils.toJson(cities);
    }


    /**
     * 房产默认热门城市
     */
    private static String defaultHouseHotCities() {
        // Serialized default of three cities; with the "全国" entry added, the house hot group
        // reaches the four-entry cap.
        List<BeanCity> cities = new ArrayList<>(3);
        cities.add(new BeanCity("北京", "北京", "110000"));
        cities.add(new BeanCity("上海", "上海", "310000"));
        cities.add(new BeanCity("广东", "广州", "440100"));
        return GsonUtils.toJson(cities);
    }

}
