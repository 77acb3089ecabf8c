/*
 * Keeps the server-delivered skin package in static memory and on disk, and decides which skin is
 * active. updateSkinFromConfig unpacks a zip into a folder named by the stored checksum.
 * loadServerSkinConfig then parses that folder's config file into maps of image file names, colors
 * and integers. dealServerSkinTimeSetting switches between the server skin and the user's last
 * local skin, based on the entity's time window. Lookups add a night_ prefix to keys in night
 * theme, and the checksum and server skin id persist through ConfigDefault.
 */
package com.netease.nr.biz.skin;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.SkinSettingCfgItem;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.router.func.Func;
import com.netease.util.file.ZipResUtil;
import com.netease.util.theme.SkinSettingsHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinModel {

    /**
     * 根目录
     */
    private static final String skinRootDir = BaseApplication.getInstance().getFilesDir() + File.separator + "SkinSetting";
    /**
     * 根目录+/"
     */
    private static final String skinRootPrefix = skinRootDir + File.separator;

    /**
     * kv命名，配置项名（key）-图片文件名（value）
     */
    private static Map<String, String> skinFileNames = new ConcurrentHashMap<>();
    /**
     * kv命名，日间（key）/夜间（night_前缀key）-图片
     */
    private static Map<String, Drawable> skinDrawables = new ConcurrentHashMap<>();
    /**
     * kv命名，日间（key）/夜间（night_前缀key）-颜色值（value）
     */
    private static Map<String, String> skinColors = new ConcurrentHashMap<>();
    /**
     * kv命名，配置项名（key）-数值（value）
     */
    private static Map<String, Integer> skinIntValues = new ConcurrentHashMap<>();

    /**
     * 服务端皮肤配置项
     */
    private static Map<String, ServerSkinConfigItem> serverSkinItems = new ConcurrentHashMap<>();

    /**
     * Set to true by loadServerSkinConfig; while it is true, syncServerSkin returns at once.
     */
    private static boolean loading = false;

    static {
        // The flag is written before the checksum check, so this block acts only while the flag is
        // still false. When the stored checksum matches the fixed value, the server skin id
        // becomes red.
        if (!ConfigDefault.getServerSkinDefaultIdSetV36d5()) {
            ConfigDefault.setServerSkinDefaultIdSetV36d5(true);
            if (ConfigDefault.getSkinSettingMD5().equals("df17765370a7f41033ef8d6468a71211")) {
                ConfigDefault.setServerSkinId("red");
            }
        }
    }

    /**
     * 从服务端同步皮肤包
     */
    public static void syncServerSkin() {
        if (loading) {
            return;
        }
        // The time window is applied only when the config file parsed. The stored server skin id
        // serves as the previous id for that comparison.
        if (loadServerSkinConfig()) {
            SkinSettingCfgItem.SkinSettingEntity entity = ServerConfigManager2.getInstance().getSkinSetting();
            String skinId = ConfigDefault.getServerSkinId();
            dealServerSkinTimeSetting(entity, skinId);
        }
    }

    /**
     * Day theme returns the mapped file in the current skin folder; night theme prefers a night_
     * file and falls back to the day file.
     */
    public static String getSkinPath(String key) {
        if (!CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            return getLocalSkinPath(key);
        } else {
            return getNightSkinPath(key);
        }
    }

    /**
     * 保存上一次本地皮肤
     *
     * @param skin 待保存的皮肤
     */
    public static void saveLastLocalSkin(String skin) {
        Logger.log("SkinModel", "checkToSetLastLocalSkin, skin=" + skin);
        // Server skins are not recorded, so the saved value is always a local skin that the code
        // can revert to.
        if (SkinSettingsHelper.INSTANCE.isLocalSkin(skin)) {
            ConfigDefault.setLastLocalSkin(skin);
        }
    }

    public static boolean hasServerSkinItems() {
        return serverSkinItems != null && serverSkinItems.size() > 0;
    }

    public static void setLoading(boolean l) {
        loading = l;
    }

    public static String getSkinMd5() {
        return ConfigDefault.getSkinSettingMD5();
    }

    public static String getSkinColor(String key) {
        // In night theme "tab_bg" is read as "night_tab_bg", which exists only if the config file
        // defined that prefixed key; otherwise the result is null.
        String skinKey = getSkinKey(key);
        return skinColors.get(skinKey);
    }

    public static Drawable getSkinDrawable(String key) {
        return skinDrawables.get(getSkinKey(key));
    }

    /**
     * 刷新皮肤配置
     *
     * @param config 皮肤配置
     */
    public static void updateSkinFromConfig(ServerConfigData config) {
        // A missing config changes nothing, while a config without a skin setting removes the
        // server skin.
        if (config == null) {
            return;
        }

        if (config.getSkinSetting() == null || config.getSkinSetting().getValueBean() == null) {
            dealServerSkinClear();
            return;
        }

        final SkinSettingCfgItem.SkinSettingEntity entity = config.getSkinSetting().getValueBean();
        String lastMd5 = getSkinMd5();

        Logger.log("SkinModel", "lastMd5=" + lastMd5 + ", newMd5=" + entity.getChecksum());

        // Describes the package: the old and new checksums, the download URL and the root folder
        // it unpacks under.
        ZipResUtil.ZipResBean resBean = new ZipResUtil.ZipResBean();
        resBean.oldMd5 = lastMd5;
        resBean.newMd5 = entity.getChecksum();
        resBean.downloadUrl = entity.getUrl();
        resBean.resRootDir = skinRootPrefix;
        // The value checked is the md5 of the file's md5 joined with the skin id, so it depends on
        // both the archive and the skin id.
        resBean.checkMd5 = new Func() {
            @Override
            public Object call(Object o) {
                File file = (File) o;
                String fileMd5 = EncryptUtils.getMd5Code(file);
                Logger.log("SkinModel", "processZip fileMd5=" + fileMd5 + ", id=" + entity.getId());
                return EncryptUtils.getMd5Code(fileMd5 + entity.getId()); //md5+皮肤色值id
            }
        };
        resBean.resClearType = 1;
        ZipResUtil.processZipRes(resBean, new ZipResUtil.ZipResCallback() {
            @Override
            public void onFinished() {
                //记录上一次服务端皮肤id
                String lastServerSkinId = ConfigDefault.getServerSkinId();
                //设置SP缓存
                setServerSkinInfo(entity);
                //解析本次服务端数据
                if (loadServerSkinConfig()) {
                    // lastServerSkinId was read before setServerSkinInfo overwrote it, so the time
                    // check compares the previous id with the entity's id.
                    dealServerSkinTimeSetting(entity, lastServerSkinId);
                }
            }


        });
        // 处理SkinSettingsHelper中存储的图片主题色值数据
        SkinSettingsHelper.INSTANCE.dealImageThemeColorChange(entity.getId(),entity.getImageThemeColor(),entity.getImageThemeColorNight());
    }

    private static String getLocalSkinPath(String key) {
        return getSkinDir() + skinFileNames.get(key);
    }

    private static String getNightSkinPath(String key) {
        // For key "bg" mapped to "a.png", this checks SkinSetting/<checksum>/night_a.png and
        // returns .../a.png if it is absent.
        File file = new File(getSkinDir(), getNightSkinKey(skinFileNames.get(key)));
        return file.exists() ? file.getAbsolutePath() : getSkinDir() + skinFileNames.get(key);
    }

    private static String getSkinKey(String key) {
        if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            return getNightSkinKey(key);
        } else {
            return key;
        }
    }

    private static String getNightSkinKey(String key) {
        return "night_" + key;
    }

    private static void setServerSkinInfo(SkinSettingCfgItem.SkinSettingEntity entity) {
        String lastMd5 = getSkinMd5();
        if (entity != null) {
            // Only a changed checksum rewrites both values; the same checksum leaves the stored id
            // as it is.
            if (!lastMd5.equals(entity.getChecksum())) {
                ConfigDefault.setSkinSettingMD5(entity.getChecksum());
                ConfigDefault.setServerSkinId(entity.getId());
                Logger.log("SkinModel", "setServerSkinInfo, skinId=" + entity.getId());
            }
        } else {
            // A null entity clears both the checksum and the id.
            ConfigDefault.setSkinSettingMD5("");
            ConfigDefault.setServerSkinId("");
            Logger.log("SkinModel", "setServerSkinInfo, clear");
        }
    }

    private static String getSkinDir() {
        // Gives root/SkinSetting/<checksum>/, so each package unpacks into its own folder and a
        // new checksum redirects every path.
        return skinRootPrefix + getSkinMd5() + File.separator;
    }

    private static String getConfigFilePath() {
        return getSkinDir() + "config";
    }

    /**
     * 清除皮肤相关数据
     */
    private static void clearSkinData() {
        Logger.log("SkinModel", "clearSkinData");
        // Persisted info and parsed items are reset at once, while the files are deleted later on
        // a background task.
        setServerSkinInfo(null);
        if (serverSkinItems != null) {
            serverSkinItems.clear();
        }

        Core.tasks().submit(new Runnable() {

            @Override
            public void run() {
                CacheUtils.deleteFile(new File(skinRootDir));
            }
        }).execute();
    }

    /**
     * 清除服务端皮肤相关数据
     */
    private static void dealServerSkinClear() {
        Logger.log("SkinModel", "dealServerSkinClear");
        clearSkinData();
        // After clearing, the code reverts to the last local skin, or "skin0_" when none is
        // stored.
        SkinSettingsHelper.INSTANCE.changeSkin(ConfigDefault.getLastLocalSkin("skin0_"));
    }

    private static void reloadSkinDrawables() {
        Core.tasks().submit(new Runnable() {

            @Override
            public void run() {
                // A copy of the map is iterated, so a concurrent clear or put during loading does
                // not disturb the loop.
                for (Map.Entry<String, String> entry : new HashMap<String, String>(skinFileNames).entrySet()) {
                    // The skin_cover entry gets no drawable in either theme.
                    if (entry != null && !"skin_cover".equals(entry.getKey())) {
                        putSkinDrawable(entry.getKey(), BitmapDrawable.createFromPath(getLocalSkinPath(entry.getKey())));
                        // When no night file exists, the night entry is decoded from the day
                        // image.
                        putSkinDrawable(getNightSkinKey(entry.getKey()), BitmapDrawable.createFromPath(getNightSkinPath(entry.getKey())));
                    }
                }
            }
        }).execute();
    }

    private static void putSkinDrawable(String key, Drawable d) {
        // Missing or unreadable files give a null drawable, which is dropped, so the lookup then
        // returns null.
        if (TextUtils.isEmpty(key) || d == null) {
            return;
        }

        // The target density is densityDpi squared over 480 in integer math: 480 gives 480, and
        // 320 gives 320*320/480 = 213.
        if (d instanceof BitmapDrawable) {
            // 按屏幕密度调整图片的目标密度
            ((BitmapDrawable) d).setTargetDensity(BaseApplication.getInstance().getResources().getDisplayMetrics().densityDpi * BaseApplication.getInstance().getResources().getDisplayMetrics().densityDpi / 480);
        }
        skinDrawables.put(key, d);
    }

    private static void dealServerSkinTimeSetting(SkinSettingCfgItem.SkinSettingEntity entity, String serverSkinId) {
        if (entity == null) {
            return;
        }
        // The outcome depends only on whether now lies between the entity's start and end times.
        boolean serverTimeValid = NewsDateUtils.isInTimeRange(entity.getStartTime(), entity.getEndTime());
        String currSkin = ConfigDefault.getCurrentMainSkin("skin0_");
        String lastLocalSkin = ConfigDefault.getLastLocalSkin("skin0_");
        final String newServerSkinId = entity.getId();
        Logger.log("SkinModel", "dealServerSkinTimeSetting, serverTimeValid=" + serverTimeValid + ", currSkin=" + currSkin + ", lastLocalSkin=" + lastLocalSkin + ", newServerSkinId=" + newServerSkinId);

        if (serverTimeValid) {
            // Example: with current skin "skin0_", previous id "red" and new id "red", no change
            // happens, so the user's local choice stays. With a new id "blue", the server skin is
            // applied.
            boolean needChange = !(SkinSettingsHelper.INSTANCE.isLocalSkin(currSkin) && serverSkinId.equals(newServerSkinId));

            // The switch also needs parsed items, so an empty package never replaces a local skin.
            if (needChange && hasServerSkinItems()) {
                saveLastLocalSkin(currSkin);
                // A server skin is named by its package checksum when passed to changeSkin.
                currSkin = entity.getChecksum();
                ConfigDefault.setServerSkinId(newServerSkinId);
            }
        } else {
            // Outside the window only a server skin is reverted; a local skin the user picked
            // stays.
            if (!SkinSettingsHelper.INSTANCE.isLocalSkin(currSkin)) {
                ConfigDefault.setServerSkinId("");
                //换回上一次本地皮肤
                currSkin = lastLocalSkin;
            }
        }

        SkinSettingsHelper.INSTANCE.setImageThemeColor(entity.getImageThemeColor(), entity.getImageThemeColorNight());
        // Always applied, so an unchanged currSkin is re-applied together with the new image
        // colors.
        SkinSettingsHelper.INSTANCE.changeSkin(currSkin);
        Logger.log("SkinModel", "targetSkin=" + currSkin);
    }


    /**
     * 加载服务端皮肤的配置
     * <p>
     * 解析前先清除原有皮肤数据
     */
    private static boolean loadServerSkinConfig() {
        // Nothing in this method sets the flag back to false.
        setLoading(true);
        String json = CacheUtils.readFile(getConfigFilePath());
        // An empty or missing config file clears the server skin and reverts to the last local
        // skin.
        if (TextUtils.isEmpty(json)) {
            dealServerSkinClear();
            return false;
        }

        try {
            //清除原有皮肤
            serverSkinItems.clear();
            skinFileNames.clear();
            skinDrawables.clear();
            skinColors.clear();
            skinIntValues.clear();
            JSONObject jsonObj = new JSONObject(json);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Top-level values that are not JSON objects are skipped.
                if (jsonObj.get(key) instanceof JSONObject) {
                    JSONObject object = (JSONObject) jsonObj.get(key);
                    if (object == null) {
                        continue;
                    }
                    // A missing style or value throws JSONException, which aborts the whole parse
                    // in the catch below.
                    int style = object.getInt("style");
                    String value = object.getString("value");
                    // Items need a non-negative style and a non-empty value. A style other than 0,
                    // 1 or 2 is kept only here and fills no typed map.
                    if (!serverSkinItems.containsKey(key) && style >= 0 && !TextUtils.isEmpty(value)) {
                        serverSkinItems.put(key, new ServerSkinConfigItem(style, value));
                    }
                    // 0：图片，1：颜色，2：数值
                    switch (style) {
                        case 0: {
                            skinFileNames.put(key, value);
                            break;
                        }
                        case 1: {
                            skinColors.put(key, value);
                            break;
                        }
                        case 2: {
                            try {
                                // A non-numeric value is logged and skipped, and parsing continues
                                // with the next key.
                                skinIntValues.put(key, Integer.valueOf(value));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Logger.log("SkinModel", "NumberFormatException: " + json);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON clears the server skin and reverts to the last local skin, as an
            // empty file does.
            e.printStackTrace();
            Logger.log("SkinModel", "json error: " + json);
            //设置SP缓存
            dealServerSkinClear();
            //返回true，才会走dealServerSkinTimeSetting()
            return false;
        }
        //加载皮肤资源
        reloadSkinDrawables();
        // Drawables are decoded on a background task, so getSkinDrawable may return null right
        // after this returns true.
        return true;
    }


}
