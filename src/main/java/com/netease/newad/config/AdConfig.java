/*
 * Holds the ad SDK's runtime settings in static fields, some kept only in memory and some mirrored
 * into a private SharedPreferences file through readConfig and setConfig. init must run before the
 * getters reflect persisted values; it loads the login URS, cache path, log path, channel and
 * store, and each matching setter writes its new value back. Storage calls given a null Context
 * fall back to the AdManager instance's application context, and storage errors are logged and
 * turned into empty strings or false rather than thrown. The login URS is kept encrypted in both
 * the field and the file and is decrypted on read.
 */
package com.netease.newad.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.newad.AdManager;
import com.netease.newad.cache.AdCacheUtils;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.DeviceInfo;
import com.netease.newad.tool.Tools;
import com.netease.newad.tool.util;

import java.io.File;
import java.io.Serializable;

public class AdConfig implements Serializable {
    private static final String TAG = AdConfig.class.getName();

    /**
     * These strings are the SharedPreferences keys, so renaming one makes readConfig stop finding
     * values already stored under the old name.
     */
    private static final String CHANNEL = "ad_appChannel"; // app渠道
    private static final String URS = "ad_loginURS"; // 用户登录loginURS参数（加密存储）

    private static final String CACHE_PAtH = "ad_cache_path"; // 广告缓存路径

    private static final String TAG_STORE = "store";

    //////////////////////// LOG配置相关 ///////////////////////////////////
    private static final String LOG_FILE_PATH = "ad_log_path"; // 日志输出文件路径
    private static final String LOG_MAXSIZE = "LOG_MAXSIZE"; // 日志文件输出最大size byte


    static final long serialVersionUID = 56715551201015244L;
    private static String appID;
    private static boolean isTest;

    /**
     * Province, city, blacklist, location and device id live only in memory and start empty on
     * each process start; only fields loaded in init survive a restart.
     */
    private static String Device_Province = "";
    private static String Device_City = "";
    private static String blacklist = "";
    private static String cache_path = "";
    private static String city_code = "";
    private static String curChannel = "";
    private static String curUrs = "";
    private static String device_id = "";
    private static long gps_timestamp;
    private static String latitude = "";
    private static int loa_type;
    private static String logfile_path = "";
    private static String longitude = "";
    public static String platform = "android";
    private static String store = "";

    public static int bTracking;


    /**
     * Each fallback is the field's current value, so a missing key leaves the field unchanged,
     * except the cache and log paths, which default to the AdCacheUtils directories; isTest is not
     * persisted.
     */
    public static void init(boolean isTest, Context context) {
        AdConfig.isTest = isTest;
        curUrs = readConfig(context, URS, curUrs);
        cache_path = readConfig(context, CACHE_PAtH, AdCacheUtils.getCacheDir());
        logfile_path = readConfig(context, LOG_FILE_PATH, AdCacheUtils.getLogCacheDir());
        curChannel = readConfig(context, CHANNEL, curChannel);
        store = readConfig(context, TAG_STORE, store);
    }

    /**
     * curUrs holds the encrypted form, so it is decrypted on every call; an empty value skips
     * decryption and returns an empty string.
     */
    public static String getURS() {
        if (Tools.isEmpty(curUrs)) {
            return "";
        }
        return util.decrypt(curUrs);
    }

    /**
     * An empty input clears the stored value instead of encrypting it; an exception from
     * encryption is logged and leaves curUrs as it was.
     */
    public static void setURS(String loginURS) {
        try {
            if (Tools.isEmpty(loginURS)) {
                curUrs = "";
            } else {
                curUrs = util.encrypt(loginURS);
            }
            setConfig(null, URS, curUrs);
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-setURS方法-Exception-", e);
        }
    }

    public static String getAppID() {
        return appID;
    }

    public static void setAppID(String appID) {
        AdConfig.appID = appID;
    }

    public static boolean isTest() {
        return isTest;
    }


    public static String getDevice_City() {
        return Device_City;
    }

    public static void setDevice_City(String device_City) {
        Device_City = device_City;
    }

    public static String getDevice_Province() {
        return Device_Province;
    }

    public static void setDevice_Province(String device_Province) {
        Device_Province = device_Province;
    }

    /**
     * An empty argument resets to the AdCacheUtils default and persists that resolved path; a
     * custom path has its directory and parents created if absent. setLogFilePath follows the same
     * flow for the log directory.
     */
    public static void setCachePath(String cache_path) {
        if (Tools.isEmpty(cache_path)) {
            AdConfig.cache_path = AdCacheUtils.getCacheDir();
        } else {
            AdConfig.cache_path = cache_path;
            File dir = new File(AdConfig.cache_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        setConfig(null, CACHE_PAtH, AdConfig.cache_path);
    }

    /**
     * The field starts empty, so calls before init or setCachePath still get the default
     * directory.
     */
    public static String getCachePath() {
        if (Tools.isEmpty(cache_path)) {
            return AdCacheUtils.getCacheDir();
        } else {
            return cache_path;
        }
    }

    public static void setLogFilePath(String path) {
        if (Tools.isEmpty(path)) {
            logfile_path = AdCacheUtils.getLogCacheDir();
        } else {
            logfile_path = path;
            File dir = new File(logfile_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        setConfig(null, LOG_FILE_PATH, logfile_path);
    }

    public static String getLogFilePath() {
        if (Tools.isEmpty(logfile_path)) {
            return AdCacheUtils.getLogCacheDir();
        } else {
            return logfile_path;
        }
    }

    /**
     * Applies the limit to AppLog at once and persists it as a decimal string; init does not read
     * this key back.
     */
    public static void setLogMaxsize(long maxsize) {
        AppLog.setLogMaxsize(maxsize);
        setConfig(null, LOG_MAXSIZE, maxsize + "");
    }

    /**
     * Default is 1024 * 1024 = 1048576 bytes; a stored "2097152" yields 2097152, while an
     * unparsable string throws inside the try, is logged and leaves the default.
     */
    public static long getLogMaxsize() {
        long log_maxsize = 1024 * 1024;// 默认为1M
        try {
            String s = readConfig(null, LOG_MAXSIZE, "");
            if (!Tools.isEmpty(s)) {
                log_maxsize = Long.parseLong(s);
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-getLogMaxsize方法-Exception-", e);
        }
        return log_maxsize;
    }

    /**
     * Fetched lazily from DeviceInfo and cached; an empty result is not cached, so the lookup
     * repeats on the next call.
     */
    public static String getDevice_id() {
        if (Tools.isEmpty(device_id)) {
            device_id = DeviceInfo.getDevicesId();
        }
        return device_id;
    }

    /**
     * A null channel updates memory, but setConfig rejects null and returns false, so nothing is
     * stored.
     */
    public static void setChannel(String channel) {
        curChannel = channel;
        setConfig(null, CHANNEL, curChannel);
    }

    public static String getChannel() {
        return curChannel;
    }

    public static String getStore() {
        return store;
    }

    public static void setStore(String channel) {
        store = channel;
        setConfig(null, TAG_STORE, store);
    }

    /**
     * gps_timestamp records the time of this call, not a time passed in; none of these values is
     * persisted.
     */
    public static void setLoa(String longitude, String latitude, int type,
                              String city_code) {
        AdConfig.longitude = longitude;
        AdConfig.latitude = latitude;
        AdConfig.gps_timestamp = util.timeStamp();
        AdConfig.loa_type = type;
        AdConfig.city_code = city_code;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static long getGps_timestamp() {
        return gps_timestamp;
    }

    public static int getLoa_type() {
        return loa_type;
    }

    //城市id
    public static String getCity_code() {
        return city_code;
    }


    /**
     * 获得广告的黑名单
     */
    public static String getBlacklist() {
        return blacklist;
    }


    /**
     * 设置广告的黑名单
     */
    public static void setBlacklist(String blacklist) {
        AdConfig.blacklist = blacklist;
    }

    /**
     * A stored empty string is treated like a missing key, so defaultValue is returned in both
     * cases.
     */
    public static String readConfig(Context context, String key,
                                    String defaultValue) {
        String s = readConfig(context, key);
        if (s != null && s.length() > 0) {
            return s;
        } else {
            return defaultValue;
        }
    }


    /**
     * Falls back to an empty string for an empty key, a missing key, no context or any exception,
     * such as the NullPointerException when AdManager has no context, or a ClassCastException when
     * the key holds a non-string value.
     */
    public static String readConfig(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            if (context == null) {
                context = AdManager.getInstance().getContext()
                        .getApplicationContext();
            }

            if (context != null) {
                SharedPreferences preference = context
                        .getSharedPreferences("ntesepaddata", Context.MODE_PRIVATE);
                String value = preference.getString(key, "");
                return value;
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-readConfig方法-Exception-", e);
        }
        return "";
    }

    /**
     * context为空时使用AdManager的context，存储成功返回true
     */
    public static boolean setConfig(Context context, String key, String value) {
        if (key == null || value == null) {
            return false;
        }

        try {
            if (context == null) {
                context = AdManager.getInstance().getContext()
                        .getApplicationContext();
            }

            if (context != null) {
                SharedPreferences preference = context
                        .getSharedPreferences("ntesepaddata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                editor.putString(key, value);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so true means readConfig will see the value, not that it has reached
                // disk.
                editor.apply();
                return true;
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-setConfig方法-Exception-", e);
        }
        return false;
    }


    /**
     * 设置多个值
     */
    public static boolean setConfigS(Context context, String[] keys,
                                     String[] values) {
        if (keys == null || values == null) {
            return false;
        }
        try {
            // A length mismatch writes nothing; all pairs share one editor and one apply, so they
            // become visible together.
            if (keys.length != values.length) {
                return false;
            }

            if (context == null) {
                context = AdManager.getInstance().getContext().getApplicationContext();
            }

            if (context != null) {
                SharedPreferences preference = context
                        .getSharedPreferences("ntesepaddata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                for (int i = 0; i < keys.length; i++) {
                    editor.putString(keys[i], values[i]);
                }
                editor.apply();
                return true;
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-setConfigS方法-Exception-", e);
        }
        return false;
    }

    /**
     * 获取持久化的时间
     */
    public static long getPersistedTime() {
        // The first call stores the current timestamp and later calls return that same value; an
        // unparsable stored value is logged and yields 0, and if the write fails each call returns
        // a fresh timestamp.
        String dataStorage = "da_persistedTime";
        long persistedTime = 0;
        try {
            String p = AdConfig.readConfig(null, dataStorage);
            if (p.length() <= 0) {
                persistedTime = util.timeStamp();
                AdConfig.setConfig(null, dataStorage, Long.toString(persistedTime));
            } else {
                persistedTime = Long.parseLong(p);
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-getPersistedTime方法-Exception-", e);
        }
        return persistedTime;
    }

}
