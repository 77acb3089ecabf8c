/*
 * Keeps version-related values in the "VERSTION_PREF" store: a first-start flag keyed per app
 * version, a float for the update popup version, and a string of popup interval info. It also
 * offers a whole-store emptiness check and a way to clear the store.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.res.R;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ConfigVersion implements IPatchBean {

    /**
     * These keys are public and not final, so reassigning one changes which stored entry every
     * later read and write uses.
     */
    public static String VERSTION_FIRST_START_APP_KEY = "first_start_%s_app_key";
    public static String VERSION_UPDATE_GUIDE_POPUP_KEY = "version_install_guide_key";
    public static String VERSION_UPDATE_GUIDE_POPUP_INTERVAL_INFO = "version_install_guide_interval_info";

    static final long serialVersionUID = -6007819228768809187L;

    static ConfigStore versionConfig=new ConfigStore(CoreContext.getContext(),1,"VERSTION_PREF");

    public static boolean getVersionFirstStart(boolean defValue) {
        // The key nests two formats: the version-number resource string is formatted with the
        // current version name, and that result fills the %s. Each installed version name
        // therefore gets its own flag, and a new version reads defValue until the flag is set.
        String key = String.format(VERSTION_FIRST_START_APP_KEY, String.format(CoreContext.getContext().getString(R.string.news_common_versionnum), SystemUtils.getVersionName()));
        return versionConfig.getBoolean( key, defValue);
    }

    public static void setVersionFirstStart(boolean isFirst) {
        // Must build the key exactly as getVersionFirstStart does, or the flag written here is
        // never read back.
        String key = String.format(VERSTION_FIRST_START_APP_KEY, String.format(CoreContext.getContext().getString(R.string.news_common_versionnum), SystemUtils.getVersionName()));
        versionConfig.putBoolean( key, isFirst);
    }

    public static  void setNeverShowUpdatePopupVersion(float version){
        versionConfig.putFloat(VERSION_UPDATE_GUIDE_POPUP_KEY, version);
    }

    public static float getNeverShowUpdatePopupVersion(float defValue){
        return versionConfig.getFloat(VERSION_UPDATE_GUIDE_POPUP_KEY,defValue);
    }

    public static void removeNeverShowUpdatePopupVersion(){
        versionConfig.remove(VERSION_UPDATE_GUIDE_POPUP_KEY);
    }

    public static void setUpdateGuidePopupIntervalInfo(String value){
        versionConfig.putString(VERSION_UPDATE_GUIDE_POPUP_INTERVAL_INFO,value);
    }

    public static String getUpdateGuidePopupIntervalInfo(String defValue){
        return versionConfig.getString(VERSION_UPDATE_GUIDE_POPUP_INTERVAL_INFO,defValue);
    }

    public static boolean isEmpty(){
        return !versionConfig.hasGroup();
    }

    public static void clearAllData(){
        versionConfig.clearGroup();
    }
}
