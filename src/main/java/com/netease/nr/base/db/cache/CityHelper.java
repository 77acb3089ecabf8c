/*
 * Static helpers that move city records between the BeanCity model and the greenDAO City table,
 * through the shared GreenDaoManager from CommonManager. Writes turn each bean into a row with
 * toDbEntity, drop nulls, and insert the batch against City.Contract.uri. Reads filter by exact
 * name and province, by LIKE patterns, by overseas English name or by the special flag, then turn
 * the first hit back into a bean with toBeanCity. Lookups give null on empty input or no match,
 * except loadAllCities, which gives an empty list, and getAdCode, which gives an empty string when
 * no row matches. No state is kept between calls.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.City;
import com.netease.newsreader.common.db.greendao.table.CityDao;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.base.db.tableManager.BeanCity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 有关城市信息的辅助类
 */
public class CityHelper {
    /**
     * 清楚所有city的数据
     */
    public static void clearAll(){
        // Removes every City row; the contract uri is passed with the class, as in the other
        // writes here.
        CommonManager.getInstance().getGreenDaoManager().deleteAll(City.class, City.Contract.uri);
    }

    /**
     * 保存城市数据
     */
    public static void saveCities(List<BeanCity> cities){
        // Returns before any database work when the list holds nothing, so no empty insert is
        // issued.
        if(!UriFactory.isNotEmpty(cities)){
            return;
        }

        // Sized to the input, but null beans are dropped below, so the batch can be shorter than
        // the input.
        List<City> dbCities = new ArrayList<>(cities.size());

        for(int i = 0, len = cities.size(); i < len; i++){
            City temp = toDbEntity(cities.get(i));
            if(temp != null){
                dbCities.add(temp);
            }
        }

        // One insertAll call for the whole batch rather than one insert per city.
        CommonManager.getInstance().getGreenDaoManager().insertAll(dbCities, City.Contract.uri);
    }

    /**
     * 根据名称和province查询city
     */
    public static BeanCity findCity(String name, String province){
        // Both keys are required; if either is empty the method returns null without querying.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(province)){
            return null;
        }

        WhereCondition condition = CityDao.Properties.name.eq(name);
        WhereCondition condition1 = CityDao.Properties.province.eq(province);
        List<City> temps = CommonManager.getInstance().getGreenDaoManager().query(City.class,
                condition, condition1);

        // Only the first returned row is used when several share the name and province.
        if(DataUtils.isNotEmpty(temps)){
            return toBeanCity(temps.get(0));
        }

        return null;
    }

    /**
     * 搜索包含于名字和所属地区
     */
    public static BeanCity findCityLike(String name, String province){
        if(TextUtils.isEmpty(province) || TextUtils.isEmpty(name)){
            return null;
        }

        // 先搜索name包含，province相同
        WhereCondition condition = CityDao.Properties.name.like("%"+name+"%");
        // The % wildcards make this a substring match on name, so "海" matches any stored name
        // containing it; a % or _ typed in name also acts as a wildcard.
        WhereCondition condition1 = CityDao.Properties.province.eq(province);
        List<City> temps = CommonManager.getInstance().getGreenDaoManager().query(City.class,
                condition, condition1);

        // The strict pass (exact province) wins; the looser province match below runs only when it
        // finds nothing.
        if(DataUtils.isNotEmpty(temps)){
            return toBeanCity(temps.get(0));
        }else {
            // 再搜索name包含，province包含
            condition1 = CityDao.Properties.province.like("%"+province+"%");
            // Keeps the name pattern and relaxes province to containment, so an input of "广东" also
            // matches a stored "广东省".
            temps = CommonManager.getInstance().getGreenDaoManager().query(City.class,
                    condition, condition1);

            if(DataUtils.isNotEmpty(temps)){
                return toBeanCity(temps.get(0));
            }
        }

        // Reached only when both passes came back empty.
        return null;
    }

    /**
     * 读取所有的城市
     */
    public static List<BeanCity> loadAllCities(){

        // The result is never null; an empty table gives an empty list.
        List<BeanCity> cities = new ArrayList<>();
        // Loads the whole table into memory in one query.
        List<City> dbCities = CommonManager.getInstance().getGreenDaoManager().queryAll(City.class);
        if(DataUtils.isNotEmpty(dbCities)){
            for(int i = 0, len = dbCities.size(); i < len; i++){
                BeanCity temp = toBeanCity(dbCities.get(i));
                if(temp != null){
                    cities.add(temp);
                }
            }
        }

        return cities;
    }

    /**
     * 根据英文名查询海外城市信息
     */
    public static BeanCity findOverSeaCityByEnName(String enName){
        if(TextUtils.isEmpty(enName)){
            return null;
        }

        // Overseas rows are marked by the string "1" in overSea, and both conditions use exact
        // equality.
        WhereCondition condition = CityDao.Properties.overSea.eq("1");
        WhereCondition condition1 = CityDao.Properties.enName.eq(enName);
        List<City> dbCities = CommonManager.getInstance().getGreenDaoManager().query(City.class,
                condition, condition1);
        if(DataUtils.isNotEmpty(dbCities)){
            return toBeanCity(dbCities.get(0));
        }

        return null;
    }

    /**
     * 查找province包含于给定名称中的特殊城市
     */
    public static BeanCity findCityContaining(String cityName){

        if(TextUtils.isEmpty(cityName)){
            return null;
        }

        // Only rows flagged special "1" are candidates; the containment test is then done in Java,
        // not in SQL.
        WhereCondition condition = CityDao.Properties.special.eq("1");
        List<City> dbCities = CommonManager.getInstance().getGreenDaoManager().query(City.class, condition);
        if(DataUtils.isNotEmpty(dbCities)){
            for (City temp : dbCities){
                // Rows with an empty province are skipped, because String.contains("") is true and
                // would match every name.
                if(temp != null && !TextUtils.isEmpty(temp.getProvince())){
                    // The test is reversed from findCityLike: the stored province must occur
                    // inside cityName, so a stored "北京" matches an input of "北京市朝阳区"; the first
                    // such row in query order wins.
                    if(cityName.contains(temp.getProvince())){
                        return toBeanCity(temp);
                    }
                }
            }
        }

        return null;
    }

    /**
     * 根据市的名字获取其adcode
     */
    public static String getAdCode(String cityname){

        if(TextUtils.isEmpty(cityname)){
            return null;
        }

        // "全国" returns the fixed code "000000" without touching the database.
        if("全国".equals(cityname)){
            return "000000";
        }

        // An empty string, not null, is returned when no row matches; null is kept for empty
        // input.
        String adcode = "";

        WhereCondition condition = CityDao.Properties.name.eq(cityname);
        List<City> dbCities = CommonManager.getInstance().getGreenDaoManager().query(City.class, condition);
        // Only the first row with this exact name supplies the code.
        if(UriFactory.isNotEmpty(dbCities)){
            BeanCity temp = toBeanCity(dbCities.get(0));
            if(temp != null){
                adcode = temp.getAdCode();
            }
        }

        return adcode;
    }

    /**
     * Maps a bean to a row; a zero ID is stored as null so the insert lets the database assign the
     * key instead of writing row 0.
     */
    private static City toDbEntity(BeanCity city) {
        if (city == null) {
            return null;
        }
        City en = new City();

        en.setId(city.getID() != 0 ? city.getID() : null);
        en.setName(city.getName());
        en.setProvince(city.getProvince());
        en.setPinyin(city.getPinyin());
        en.setSelectCount(city.getSelectCount());
        en.setSelectDate(city.getSelectDate());
        en.setHouseUse(city.getHouseUse());
        en.setSpecial(city.getSpecial());
        en.setOverSea(city.getOverSea());
        en.setAdCode(city.getAdCode());
        en.setEnName(city.getEnName());

        return en;
    }

    /**
     * Copies back the same eleven fields toDbEntity writes, so a save and load round trip keeps
     * each of them.
     */
    private static BeanCity toBeanCity(City city){
        if(city == null){
            return null;
        }

        BeanCity temp = new BeanCity();

        temp.setID(city.getId());
        temp.setName(city.getName());
        temp.setProvince(city.getProvince());
        temp.setPinyin(city.getPinyin());
        temp.setSelectCount(city.getSelectCount());
        temp.setSelectDate(city.getSelectDate());
        temp.setHouseUse(city.getHouseUse());
        temp.setSpecial(city.getSpecial());
        temp.setOverSea(city.getOverSea());
        temp.setAdCode(city.getAdCode());
        temp.setEnName(city.getEnName());

        return temp;
    }
}
