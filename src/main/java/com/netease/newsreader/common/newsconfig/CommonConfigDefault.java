/*
 * Exposes app-wide settings as static get/put pairs over one shared ConfigStore, with each pair
 * bound to its own key constant. Getters either take the fallback from the caller or use a fixed
 * one (false, true, null or the empty string), and setters write straight through, so every reader
 * and writer in the app goes to the same store. Two entries behave differently. The
 * permission-shown key is prefixed with the library build code, so each build reads its own value.
 * The text size getter is a read-once migration that deletes the key it reads.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class CommonConfigDefault implements IPatchBean {

    public static final String KEY_VERSION_FIRST_START_TIME = "version_first_start_time";

    public static final String KEY_APP_FIRST_START_TIME = "app_first_start_time";

    public static final String KEY_FONT_SIZE = "font_size";

    public static final String KEY_FONT_USING = "font_using";

    public static final String KEY_FONT_USING_PATH = "font_using_path";

    public static final String KEY_DEFAULT_FONT_LOADED = "default_font_loaded";

    public static final String KEY_SPECIAL_COLUMN_DOC_PAGE_SONG_FONT_LOADED = "special_column_doc_page_song_font_loaded";

    public static final String KEY_SETTING_PREF_NO_PICTURE = "downpic";

    public static final String KEY_SETTING_TEXT_SIZE = "pref_text_size_key";

    public static final String KEY_SETTING_TEXT_SIZE_NEW = "pref_text_size_key_new";

    public static final String KEY_READ_HISTORY = "pref_read_history";

    /**
     * Private key, reached only through getCrashTime, setCrashTime and clearCrashTime below.
     */
    private static final String KEY_CRASH_TIME = "key_crash_time";

    public static final String KEY_BIZ_PERMISSION_DIALOG = "showDialog_permission";

    public static final String KEY_BIZ_PERMISSION_HOME_PAGE_SHOW = "showDialog_headline";

    private static String LAST_NEWS_WAKED_UP_DATA = "last_news_waked_up_data";

    private static String KEY_PRIVACY_PROVISION_AGREE = "key_privacy_dialog_agree";

    /**
     * 根据Build构建号弹权限说明弹窗的key
     */
    private static final String KEY_SHOW_PERMISSION = SystemUtils.getLibraryBuildCode() + "show_permission";

    public static final String KEY_FIRST_START_CITY_KEY = "first_start_city_key";

    private static final String KEY_DOWNLOAD_MANAGE_SHOW = "key_download_manage_show";

    private static final String KEY_PUSH_NOTIFICATION_ID = "pref_key_push_notification_id";

    private static final String KEY_LIVE_PUSH_NOTIFICATION_ID = "pref_key_live_push_notification_id";


    /**
     * 新用户第一次启动app标志
     */
    private static final String KEY_NEW_USER_FIRST_START = "recommend_useraction_new_first_start";

    static final long serialVersionUID = -576066383460881188L;

    /**
     * Created during class initialization, so the first use of any member here calls
     * CoreContext.getContext() and builds the store. Being protected and static, this one instance
     * is also shared with subclasses and with other code in the package.
     */
    protected static ConfigStore defaultConfig = new ConfigStore(CoreContext.getContext(), 1, "");

    /**
     * Stored under the short key "downpic", not under a name that matches the method.
     */
    public static void setSettingNoPicture(boolean value) {
        defaultConfig.putBoolean(KEY_SETTING_PREF_NO_PICTURE, value);
    }

    public static boolean getSettingNoPicture(boolean defaultValue) {
        return defaultConfig.getBoolean(KEY_SETTING_PREF_NO_PICTURE, defaultValue);
    }

    /**
     * Reads the new text size key with -1 as the missing marker, then deletes it. Only when that
     * gives -1 does it fall back to the old key, mapping it as 3 minus the old value and deleting
     * that key too. Examples: a new key of 1 returns 1 and leaves the old key in place; no new key
     * and an old key of 0 returns 3; neither key gives 3 - (-1) = 4. Once both keys are gone,
     * every later call returns 4, so callers need to keep the first result.
     */
    public static int getAndClearSettingTextSize() {
        int newTextSize = defaultConfig.getInt(KEY_SETTING_TEXT_SIZE_NEW, -1);
        defaultConfig.remove(KEY_SETTING_TEXT_SIZE_NEW);
        if (newTextSize == -1) {
            newTextSize = 3 - defaultConfig.getInt(KEY_SETTING_TEXT_SIZE, -1);
            defaultConfig.remove(KEY_SETTING_TEXT_SIZE);
        }
        return newTextSize;
    }

    public static void setFontSize(String value) {
        defaultConfig.putString(KEY_FONT_SIZE, value);
    }

    public static String getFontSize(String defaultValue) {
        return defaultConfig.getString(KEY_FONT_SIZE, defaultValue);
    }

    public static void setFontUsing(String value) {
        defaultConfig.putString(KEY_FONT_USING, value);
    }

    public static String getFontUsing(String defaultValue) {
        return defaultConfig.getString(KEY_FONT_USING, defaultValue);
    }

    public static void setFontUsingPath(String value) {
        defaultConfig.putString(KEY_FONT_USING_PATH, value);
    }

    public static String getFontUsingPath(String defaultValue) {
        return defaultConfig.getString(KEY_FONT_USING_PATH, defaultValue);
    }

    public static void setDefaultFontLoaded(boolean isLoaded) {
        defaultConfig.putBoolean(KEY_DEFAULT_FONT_LOADED, isLoaded);
    }

    public static boolean getDefaultFontLoaded() {
        return defaultConfig.getBoolean(KEY_DEFAULT_FONT_LOADED, false);
    }

    public static void setSpecialColumnDocPageSongFontLoaded(boolean isLoaded) {
        defaultConfig.putBoolean(KEY_SPECIAL_COLUMN_DOC_PAGE_SONG_FONT_LOADED, isLoaded);
    }

    public static boolean getSpecialColumnDocPageSongFontLoaded() {
        return defaultConfig.getBoolean(KEY_SPECIAL_COLUMN_DOC_PAGE_SONG_FONT_LOADED, false);
    }

    /**
     * Only deletes the read history entry; this class has no getter or setter for that key.
     */
    public static void removeReadHistory() {
        defaultConfig.remove(KEY_READ_HISTORY);
    }

    /**
     * Returns null, not an empty string, when no crash time has been stored.
     */
    public static String getCrashTime() {
        return defaultConfig.getString(KEY_CRASH_TIME, null);
    }

    public static void setCrashTime(String value) {
        defaultConfig.putString(KEY_CRASH_TIME, value);
    }

    /**
     * Removes the key so that getCrashTime returns null again.
     */
    public static void clearCrashTime() {
        defaultConfig.remove(KEY_CRASH_TIME);
    }

    public static void setPermissionDialog(boolean flag) {
        defaultConfig.putBoolean(KEY_BIZ_PERMISSION_DIALOG, flag);
    }

    public static boolean getPermisssionDialog(boolean flag) {
        return defaultConfig.getBoolean(KEY_BIZ_PERMISSION_DIALOG, flag);
    }

    /**
     * The key for this value is built at class load as SystemUtils.getLibraryBuildCode() followed
     * by "show_permission". A value written under one build code is therefore not seen after the
     * build code changes, and getVersionShowPermission then returns the caller's fallback.
     */
    public static void setVersionShowPermission(int flag) {
        defaultConfig.putInt(KEY_SHOW_PERMISSION, flag);
    }

    public static int getVersionShowPermission(int flag) {
        return defaultConfig.getInt(KEY_SHOW_PERMISSION, flag);
    }

    public static void setPermissionHomePageShow(boolean flag) {
        defaultConfig.putBoolean(KEY_BIZ_PERMISSION_HOME_PAGE_SHOW, flag);
    }

    public static boolean getPermissionHomePageShow(boolean flag) {
        return defaultConfig.getBoolean(KEY_BIZ_PERMISSION_HOME_PAGE_SHOW, flag);
    }

    /**
     * Returns the empty string when nothing has been stored.
     */
    public static String getLastNewsWakedUpData() {
        return defaultConfig.getString(LAST_NEWS_WAKED_UP_DATA, "");
    }

    public static void setLastNewsWakedUpData(String data) {
        defaultConfig.putString(LAST_NEWS_WAKED_UP_DATA, data);
    }

    public static void setAppFirstStartTime(long value) {
        defaultConfig.putLong(KEY_APP_FIRST_START_TIME, value);
    }

    public static long getAppFirstStartTime(long defaultValue) {
        return defaultConfig.getLong(KEY_APP_FIRST_START_TIME, defaultValue);
    }

    public static void setVersionFirstStartTime(long value) {
        defaultConfig.putLong(KEY_VERSION_FIRST_START_TIME, value);
    }

    public static long getVersionFirstStartTime(long defaultValue) {
        return defaultConfig.getLong(KEY_VERSION_FIRST_START_TIME, defaultValue);
    }

    public static void setFirstStartCity(boolean isFirstStart) {
        defaultConfig.putBoolean(KEY_FIRST_START_CITY_KEY, isFirstStart);
    }

    /**
     * The parameter is only the fallback returned while the key is absent; it is not written.
     */
    public static boolean getFirstStartCity(boolean isFirstStart) {
        return defaultConfig.getBoolean(KEY_FIRST_START_CITY_KEY, isFirstStart);
    }

    public static boolean getDownloadManageShow() {
        return defaultConfig.getBoolean(KEY_DOWNLOAD_MANAGE_SHOW, false);
    }

    public static void setDownloadManageShow(boolean show) {
        defaultConfig.putBoolean(KEY_DOWNLOAD_MANAGE_SHOW, show);
    }

    /**
     * Uses its own key, separate from the live push id below, so the two values do not overwrite
     * each other.
     */
    public static void setPushNotificationId(int id) {
        defaultConfig.putInt(KEY_PUSH_NOTIFICATION_ID, id);
    }

    public static int getPushNotificationId(int defaultId) {
        return defaultConfig.getInt(KEY_PUSH_NOTIFICATION_ID, defaultId);
    }

    public static void setLivePushNotificationId(int id) {
        defaultConfig.putInt(KEY_LIVE_PUSH_NOTIFICATION_ID, id);
    }

    public static int getLivePushNotificationId(int defaultId) {
        return defaultConfig.getInt(KEY_LIVE_PUSH_NOTIFICATION_ID, defaultId);
    }

    /**
     * Defaults to true, so a missing key is read as a first start until false is written.
     */
    public static boolean getNewUserFirstStart() {
        return defaultConfig.getBoolean(KEY_NEW_USER_FIRST_START, true);
    }

    public static void setNewUserFirstStart(boolean isFirst) {
        defaultConfig.putBoolean(KEY_NEW_USER_FIRST_START, isFirst);
    }

    /**
     * Defaults to false, so agreement counts only after setPrivacyProvisionAgree(true) has stored
     * it.
     */
    public static boolean isPrivacyProvisionAgree() {
        return defaultConfig.getBoolean(KEY_PRIVACY_PROVISION_AGREE, false);
    }

    public static void setPrivacyProvisionAgree(boolean value) {
        defaultConfig.putBoolean(KEY_PRIVACY_PROVISION_AGREE, value);
    }

    /**
     * Declared among the methods, but as a compile-time constant it is usable by the methods that
     * follow regardless of where it sits.
     */
    private static final String KEY_DOC_NEW_TEMPLATE_VERSION = "key_doc_new_template_version";

    public static void setKeyDocNewTemplateVersion(String version) {
        defaultConfig.putString(KEY_DOC_NEW_TEMPLATE_VERSION, version);
    }

    /**
     * Returns the empty string when no template version has been stored;
     * getKeyDocDefaultTemplateVersion below behaves the same way.
     */
    public static String getKeyDocNewTemplateVersion() {
        return defaultConfig.getString(KEY_DOC_NEW_TEMPLATE_VERSION, "");
    }

    private static final String KEY_DOC_DEFAULT_TEMPLATE_VERSION = "key_doc_default_template_version";

    public static void setKeyDocDefaultTemplateVersion(String version) {
        defaultConfig.putString(KEY_DOC_DEFAULT_TEMPLATE_VERSION, version);
    }

    public static String getKeyDocDefaultTemplateVersion() {
        return defaultConfig.getString(KEY_DOC_DEFAULT_TEMPLATE_VERSION, "");
    }
}
