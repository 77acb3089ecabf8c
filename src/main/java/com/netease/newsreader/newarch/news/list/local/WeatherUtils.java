/*
 * Turns the weather service's JSON into lists of WeatherBean and provides the lookups that the
 * weather views use. WeatherRequest hands the response body to parseWeatherList. That method keeps
 * today and every later day, links each kept bean to the one before it, and fills AQI and live
 * temperature only for today. The display helpers split "day/night" strings, pick the half that
 * matches the hour, and map a climate name through weatherIcons, or a numeric code through
 * weatherNames, to a drawable. When no mapping exists they fall back to the duoyun icon. The
 * static tables are filled once in the static initializer and only read after that.
 */
package com.netease.newsreader.newarch.news.list.local;

import android.content.Context;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.bean.WeatherBean;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.utils.collection.LookupMap;
import com.netease.nr.base.activity.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherUtils {

    public static class WeatherRequest extends BaseRequest {
        private final Context context;
        /**
         * The request is sent to weatherUrl, but url is used as the JSON key of the array that
         * holds the daily entries. context supplies the date format for today's entry.
         */
        private final String url;

        public WeatherRequest(Context context, String weatherUrl, String url, ResponseListener<List<WeatherBean>> listener) {
            super(weatherUrl);
            setListener(listener);
            this.context = context;
            this.url = url;
        }

        @Override
        protected Object parseNetworkResponse(String response) {
            // The response body is parsed here; a subclass can override parseResponse to change
            // the parsing while keeping this hook.
            return parseResponse(response);
        }

        protected List<WeatherBean> parseResponse(String response) {
            return WeatherUtils.parseWeatherList(context, url, response);
        }
    }

    private static List<WeatherBean> parseWeatherList(Context context, String key, String weatherStr) {
        List<WeatherBean> weatherList = new ArrayList<WeatherBean>();
        // Returns an empty list, not null, when the key or the body is empty.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(weatherStr))
            return weatherList;

        try {
            JSONObject jsonObj = new JSONObject(weatherStr);
            JSONArray jsonArray = jsonObj.optJSONArray(key);

            if (jsonArray != null) {
                String chinaWeatherUrl = jsonObj.optString("chinaWeatherUrl");
                String dt = jsonObj.optString("dt");
                // These top-level values are the same for the whole response and are copied onto
                // each kept bean; optInt gives 0 when rt_temperature is absent.
                int realTime = jsonObj.optInt("rt_temperature");

                // When the pm2d5 node is missing, all four values are null; when the node exists,
                // a missing key gives an empty string from optString.
                JSONObject jsonAQINode = jsonObj.optJSONObject("pm2d5");
                String aqiData = jsonAQINode != null ? jsonAQINode.optString("aqi") : null;
                String pm25Data = jsonAQINode != null ? jsonAQINode.optString("pm2_5") : null;
                String bgImg1 = jsonAQINode != null ? jsonAQINode.optString("nbg1") : null;
                String bgImg2 = jsonAQINode != null ? jsonAQINode.optString("nbg2") : null;

                // Entries before today are skipped; today and every following day are kept
                boolean hasParseToday = false;
                // Holds the previous kept bean, so each new bean can be linked to its predecessor.
                WeatherBean lastWeather = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject weatherItemJson = jsonArray.getJSONObject(i);
                    String dateStr = weatherItemJson != null ? weatherItemJson.optString("date") : null;
                    if (TextUtils.isEmpty(dateStr))
                        continue;

                    boolean bIsToday = false;
                    String trimmedDate = dateStr.trim();
                    // A date counts as today when the trimmed text, with its last character
                    // removed, parses to today's day of the month. For example, "12x" gives 12 and
                    // matches on the 12th. Today's date text is then replaced with the current
                    // date, formatted with the R.string.qr pattern.
                    if (Integer.parseInt(trimmedDate.substring(0, trimmedDate.length() - 1)) == new Date().getDate()) {
                        bIsToday = true;
                        dateStr = new SimpleDateFormat(context.getString(R.string.qr)).format(new Date());
                    }

                    // Once today has been seen, every later entry with a date is kept. A later
                    // entry whose day number equals today's is treated as today again.
                    boolean bNeedParse = bIsToday || hasParseToday;
                    if (!bNeedParse)
                        continue;

                    WeatherBean weatherBean = new WeatherBean();

                    weatherBean.setDate(dateStr);
                    weatherBean.setWind(weatherItemJson.optString("wind"));
                    weatherBean.setNongli(weatherItemJson.optString("nongli"));
                    weatherBean.setClimate(weatherItemJson.optString("climate"));
                    weatherBean.setTemperature(normalizeTemperatureRange(weatherItemJson.optString("temperature")));
                    weatherBean.setWeek(weatherItemJson.optString("week"));

                    weatherBean.setDt(dt);
                    weatherBean.setNbg1(bgImg1);
                    weatherBean.setNbg2(bgImg2);
                    weatherBean.setChinaWeatherUrl(chinaWeatherUrl);


                    // Only today's bean gets AQI, PM2.5 and the live temperature.
                    if (bIsToday) {
                        weatherBean.setAqi(aqiData);
                        weatherBean.setPm2_5(pm25Data);
                        weatherBean.setRt_temperature(realTime);
                    }

                    hasParseToday = true;

                    // The first kept bean, normally today, gets no predecessor because earlier
                    // days were skipped. For that bean, the before-6 branches elsewhere fall back
                    // to its own fields.
                    if (lastWeather != null)
                        weatherBean.setLastDayWeather(lastWeather);

                    lastWeather = weatherBean;

                    weatherList.add(weatherBean);
                }
            }


        } catch (JSONException e) {
            // The exception is only printed; the caller still gets the beans added before the
            // failure.
            e.printStackTrace();
        }

        return weatherList;
    }

    /**
     * Returns the range with the higher value first. Every 'C' is removed, the text is split on
     * '/', and each part without its last character is compared as an integer. For example,
     * "3°C/10°C" becomes "3°/10°", 3 is compared with 10, and "10°/3°" is returned. Empty input
     * gives null; anything other than two non-empty parts, or a number that fails to parse, gives
     * "".
     */
    private static String normalizeTemperatureRange(String temperature) {
        if (TextUtils.isEmpty(temperature))
            return null;

        String defVal = "";

        String result;
        temperature = temperature.replaceAll("C", "");
        String[] temperatureRange = temperature.split("/");
        if (temperatureRange.length != 2 || TextUtils.isEmpty(temperatureRange[0]) || TextUtils.isEmpty(temperatureRange[1]))
            return defVal;
        try {
            result = Integer.parseInt(temperatureRange[0].substring(0, temperatureRange[0].length() - 1)) > Integer.parseInt(temperatureRange[1].substring(0, temperatureRange[1].length() - 1))
                    ? temperatureRange[0] + "/" + temperatureRange[1] : temperatureRange[1] + "/" + temperatureRange[0];
        } catch (NumberFormatException e) {
            result = defVal;
        }

        return result;
    }

    /**
     * Returns the text before the first '/' ("A/B" gives "A"), and a text without '/' whole.
     * Returns "" for empty input, and also for text made only of slashes, whose split has no
     * elements.
     */
    public static String getDayPart(String climate) {
        if (TextUtils.isEmpty(climate))
            return "";

        String[] climates = climate.split("/");
        if (climates.length == 0)
            return "";

        return climates[0];
    }

    /**
     * Returns the second element of the split ("A/B" gives "B"). A text without '/' is returned
     * whole, so a single value serves as both the day and the night part.
     */
    public static String getNightPart(String climate) {
        if (TextUtils.isEmpty(climate))
            return "";

        String[] climates = climate.split("/");
        if (climates.length == 0)
            return "";

        return climates.length < 2 ? climates[0] : climates[1];
    }

    public static void loadWeatherIcon(String climate, NTESImageView2 imgWeatherIcon) {
        if (TextUtils.isEmpty(climate) || imgWeatherIcon == null) return;
        Integer res = weatherIcons.get(climate);
        // A climate name that is not in weatherIcons loads biz_plugin_weather_duoyun instead.
        int resId = res == null ? R.drawable.biz_plugin_weather_duoyun : res;
        imgWeatherIcon.setNightType(1);
        imgWeatherIcon.loadImageByResId(resId);
    }

    /**
     * Maps a numeric weather code to its climate name through weatherNames, then to a drawable
     * through resolveIconRes.
     */
    public static int getIconResId(int code, String suffix) {
        String keyName = weatherNames.find(code);
        return resolveIconRes(keyName, suffix);
    }

    /**
     * Finds the drawable for a climate name, using biz_plugin_weather_duoyun when the name has no
     * positive entry. With a suffix, it looks up the drawable named after that resource plus "_"
     * plus the suffix, in the app package; for example, qing with suffix "x" becomes
     * biz_plugin_weather_qing_x. getIdentifier returns 0 when no such drawable exists, and the
     * result then falls back to the plain duoyun drawable, not a suffixed one.
     */
    public static int resolveIconRes(String keyName, String suffix) {
        Integer res = weatherIcons.get(keyName);
        int resId = (DataUtils.isNotNull(res) && res > 0) ? res : R.drawable.biz_plugin_weather_duoyun;
        if (TextUtils.isEmpty(suffix)) {
            return resId;
        }
        Context context = BaseApplication.getInstance();
        try {
            String resEntryName = context.getResources().getResourceEntryName(resId);
            resId = context.getResources().getIdentifier(resEntryName + "_" + suffix, "drawable", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resId <= 0) {
            resId = R.drawable.biz_plugin_weather_duoyun;
        }
        return resId;
    }

    /**
     * Uses the same hour slots as the adapter's bindIcon: before 6 the night half of the linked
     * previous day (or the bean's own), before 18 the day half, and otherwise the night half. A
     * null bean returns 0, and an unmapped name returns the duoyun drawable.
     */
    public static int getWeatherIconRes(WeatherBean weather, int hour) {
        if (weather == null)
            return 0;

        String keyName;
        if (hour < 6) {
            WeatherBean realTime = weather.getLastDayWeather();
            keyName = getNightPart(realTime != null ? realTime.getClimate() : weather.getClimate());
        } else if (hour < 18) {
            keyName = getDayPart(weather.getClimate());
        } else {
            keyName = getNightPart(weather.getClimate());
        }
        Integer res = weatherIcons.get(keyName);
        res = (res == null || res <= 0) ? R.drawable.biz_plugin_weather_duoyun : res;
        return res;
    }


    /**
     * Appends "_icon" to the entry name of the regular icon and looks that drawable up. A null
     * bean gives id 0, for which getResourceEntryName throws, so the catch returns the duoyun
     * small icon. A regular icon without a small version also falls back to it.
     */
    public static int getWeatherIconSmallRes(WeatherBean weather, int hour) {
        int resId = getWeatherIconRes(weather, hour);
        Context context = BaseApplication.getInstance();
        String resEntryName;
        try {
            resEntryName = context.getResources().getResourceEntryName(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return R.drawable.biz_plugin_weather_duoyun_icon;
        }
        String name = resEntryName + "_icon";
        int result = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (result <= 0) {
            result = R.drawable.biz_plugin_weather_duoyun_icon;
        }
        return result;
    }

    /**
     * Returns a string resource id, not text. Bands are 0 to 50 for index 0, 51 to 100 for 1, 101
     * to 150 for 2, 151 to 200 for 3, 201 to 300 for 4, and above 300 for 5. Negative values reuse
     * index 0. For example, 150 gives index 2 and 151 gives index 3.
     */
    public static int getAqiLevelString(int aqiData) {
        if (aqiData >= 0 && aqiData <= 50) {
            return aqiLevels[0];
        } else if (aqiData >= 51 && aqiData <= 100) {
            return aqiLevels[1];
        } else if (aqiData >= 101 && aqiData <= 150) {
            return aqiLevels[2];
        } else if (aqiData >= 151 && aqiData <= 200) {
            return aqiLevels[3];
        } else if (aqiData >= 201 && aqiData <= 300) {
            return aqiLevels[4];
        } else if (aqiData > 300) {
            return aqiLevels[5];
        } else {
            return aqiLevels[0];
        }
    }

    /**
     * Before 6 the linked previous day's range is used when present; otherwise, and at every later
     * hour, the bean's own range is used. A null bean gives "".
     */
    public static String getTemperatureText(WeatherBean weather, int hour) {
        String temperature = "";
        if (weather != null) {
            if (hour < 6) {
                WeatherBean realTime = weather.getLastDayWeather();
                temperature = realTime != null ? realTime.getTemperature() : weather.getTemperature();
            } else if (hour < 18) {
                temperature = weather.getTemperature();
            } else {
                temperature = weather.getTemperature();
            }
        }

        return temperature;
    }

    /**
     * Maps numeric weather codes to climate names; codes 33 to 48 and 50 to 52 have no entry.
     */
    private final static LookupMap<Integer, String> weatherNames = new LookupMap<>();
    /**
     * Maps climate names to icon drawables, and several names share one drawable. The four 霾 names
     * have no entry, so they resolve to the duoyun fallback.
     */
    private final static HashMap<String, Integer> weatherIcons = new HashMap<>();
    /**
     * The six level strings that getAqiLevelString picks from, ordered from the lowest AQI band to
     * the highest.
     */
    private final static int[] aqiLevels = new int[]{R.string.ql, R.string.qp, R.string.qm,
            R.string.qn, R.string.qo, R.string.qq};

    static {
        weatherNames.add(0, "晴");//晴
        weatherNames.add(1, "多云");//多云
        weatherNames.add(2, "阴");//阴
        weatherNames.add(3, "阵雨");//阵雨
        weatherNames.add(4, "雷阵雨");//雷阵雨
        weatherNames.add(5, "雷阵雨伴有冰雹");//雷阵雨伴有冰雹
        weatherNames.add(6, "雨夹雪");//雨夹雪
        weatherNames.add(7, "小雨");//小雨
        weatherNames.add(8, "中雨");//中雨
        weatherNames.add(9, "大雨");//大雨
        weatherNames.add(10, "暴雨");//暴雨
        weatherNames.add(11, "大暴雨");//大暴雨
        weatherNames.add(12, "特大暴雨");//特大暴雨
        weatherNames.add(13, "阵雪");//阵雪
        weatherNames.add(14, "小雪");//小雪
        weatherNames.add(15, "中雪");//中雪
        weatherNames.add(16, "大雪");//大雪
        weatherNames.add(17, "暴雪");//暴雪
        weatherNames.add(18, "雾");//雾
        weatherNames.add(19, "冻雨");//冻雨
        weatherNames.add(20, "沙尘暴");//沙尘暴
        weatherNames.add(21, "小到中雨");//小到中雨
        weatherNames.add(22, "中到大雨");//中到大雨
        weatherNames.add(23, "大到暴雨");//大到暴雨
        weatherNames.add(24, "暴到大暴雨");//暴到大暴雨
        weatherNames.add(25, "大暴到特大暴雨");//大暴到特大暴雨
        weatherNames.add(26, "小到中雪");//小到中雪
        weatherNames.add(27, "中到大雪");//中到大雪
        weatherNames.add(28, "大到暴雪");//大到暴雪
        weatherNames.add(29, "浮尘");//浮尘
        weatherNames.add(30, "扬沙");//扬沙
        weatherNames.add(31, "强沙尘暴");//强沙尘暴
        weatherNames.add(32, "浓雾");//浓雾
        weatherNames.add(49, "强浓雾");//强浓雾
        weatherNames.add(53, "霾");//霾
        weatherNames.add(54, "中度霾");//中度霾
        weatherNames.add(55, "重度霾");//重度霾
        weatherNames.add(56, "严重霾");//严重霾
        weatherNames.add(57, "大雾");//大雾
        weatherNames.add(58, "特强浓雾");//特强浓雾


        // Keys must equal the climate halves exactly as getDayPart and getNightPart return them,
        // because lookup is an exact HashMap match with no trimming.
        weatherIcons.put("晴", R.drawable.biz_plugin_weather_qing);
        weatherIcons.put("多云", R.drawable.biz_plugin_weather_duoyun);
        weatherIcons.put("阴", R.drawable.biz_plugin_weather_yin);
        weatherIcons.put("阵雨", R.drawable.biz_plugin_weather_zhenyu);
        weatherIcons.put("雷阵雨", R.drawable.biz_plugin_weather_leizhenyu);
        weatherIcons.put("雷阵雨伴有冰雹", R.drawable.biz_plugin_weather_leizhenyubingbao);
        weatherIcons.put("雨夹雪", R.drawable.biz_plugin_weather_yujiaxue);
        weatherIcons.put("小雨", R.drawable.biz_plugin_weather_xiaoyu);
        weatherIcons.put("中雨", R.drawable.biz_plugin_weather_zhongyu);
        weatherIcons.put("冻雨", R.drawable.biz_plugin_weather_zhongyu);
        weatherIcons.put("小到中雨", R.drawable.biz_plugin_weather_zhongyu);
        weatherIcons.put("大雨", R.drawable.biz_plugin_weather_dayu);
        weatherIcons.put("暴雨", R.drawable.biz_plugin_weather_baoyu);

        weatherIcons.put("中到大雨", R.drawable.biz_plugin_weather_dayu);
        weatherIcons.put("大到暴雨", R.drawable.biz_plugin_weather_baoyu);

        weatherIcons.put("大暴雨", R.drawable.biz_plugin_weather_baoyu);
        weatherIcons.put("特大暴雨", R.drawable.biz_plugin_weather_baoyu);
        weatherIcons.put("暴到大暴雨", R.drawable.biz_plugin_weather_baoyu);
        weatherIcons.put("大暴到特大暴雨", R.drawable.biz_plugin_weather_baoyu);
        weatherIcons.put("阵雪", R.drawable.biz_plugin_weather_zhenxue);
        weatherIcons.put("小雪", R.drawable.biz_plugin_weather_xiaoxue);
        weatherIcons.put("中雪", R.drawable.biz_plugin_weather_zhongxue);
        weatherIcons.put("小到中雪", R.drawable.biz_plugin_weather_zhongxue);
        weatherIcons.put("大雪", R.drawable.biz_plugin_weather_daxue);
        weatherIcons.put("暴雪", R.drawable.biz_plugin_weather_baoxue);
        weatherIcons.put("中到大雪", R.drawable.biz_plugin_weather_daxue);
        weatherIcons.put("大到暴雪", R.drawable.biz_plugin_weather_baoxue);


        weatherIcons.put("雾", R.drawable.biz_plugin_weather_wu);
        weatherIcons.put("浓雾", R.drawable.biz_plugin_weather_wu);
        weatherIcons.put("强浓雾", R.drawable.biz_plugin_weather_wu);
        weatherIcons.put("大雾", R.drawable.biz_plugin_weather_wu);
        weatherIcons.put("特强浓雾", R.drawable.biz_plugin_weather_wu);

        weatherIcons.put("沙尘暴", R.drawable.biz_plugin_weather_shachenbao);
        weatherIcons.put("浮尘", R.drawable.biz_plugin_weather_fuchen);
        weatherIcons.put("扬沙", R.drawable.biz_plugin_weather_yangsha);
        weatherIcons.put("强沙尘暴", R.drawable.biz_plugin_weather_shachenbao);
    }
}
