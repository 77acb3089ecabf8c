/*
 * Exposes push-related on/off flags as static getter/setter pairs, each bound to one key constant
 * and routed through a single shared PushSwitchConfigManager. The String constants here also serve
 * as the migration key list. The manager reads this class's declared fields by reflection and
 * copies those keys from its source store.
 */
package com.netease.newsreader.common.newsconfig.pushswitch;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ConfigPushSwitch implements IPatchBean {
    /**
     * Changing a constant's value changes both the stored key and which entry is migrated; adding
     * a String constant adds it to the migration.
     */
    private static final String KEY_PUSH = "pref_key_push_auto_open_cancelled";

    private static final String KEY_SETTING_PREF_COMMENT_PUSH = "comment_push_enable";
    private static final String KEY_SETTING_PREF_LIKE_PUSH = "like_push_enable";
    private static final String KEY_SETTING_PREF_ATTITION_PUSH = "attition_push_enable";
    private static final String KEY_SETTING_PREF_OLYMPICS_PUSH = "olympics_push_enable";
    private static final String KEY_SETTING_PREF_PUSH = "autopost";

    /**
     * Not a String, so the reflective migration skips it, as it does the defaultConfig field.
     */
    static final long serialVersionUID = -781577233305686117L;

    /**
     * Created during class initialization and shared by every method; the first call made on it
     * performs the migration.
     */
    private static PushSwitchConfigManager defaultConfig = new PushSwitchConfigManager();

    public static void setPushStatus(boolean isPush) {
        defaultConfig.setBoolean( KEY_PUSH, isPush);
    }

    public static boolean getPushStatus(boolean defValue) {
        // defValue is returned when the key is absent after migration.
        return defaultConfig.getBoolean( KEY_PUSH, defValue);
    }

    public static void setSettingCommentPush(boolean isPush) {
        defaultConfig.setBoolean( KEY_SETTING_PREF_COMMENT_PUSH, isPush);
    }

    public static boolean getSettingCommentPush(boolean defValue) {
        return defaultConfig.getBoolean( KEY_SETTING_PREF_COMMENT_PUSH, defValue);
    }

    public static void setSettingLikePush(boolean isPush) {
        defaultConfig.setBoolean( KEY_SETTING_PREF_LIKE_PUSH, isPush);
    }

    public static boolean getSettingLikePush(boolean defValue) {
        return defaultConfig.getBoolean( KEY_SETTING_PREF_LIKE_PUSH, defValue);
    }

    public static void setSettingAttitionPush(boolean isPush) {
        defaultConfig.setBoolean( KEY_SETTING_PREF_ATTITION_PUSH, isPush);
    }

    public static boolean getSettingAttitionPush(boolean defValue) {
        return defaultConfig.getBoolean( KEY_SETTING_PREF_ATTITION_PUSH, defValue);
    }

    public static void setSettingOlympicPush(boolean isPush) {
        defaultConfig.setBoolean( KEY_SETTING_PREF_OLYMPICS_PUSH, isPush);
    }

    public static boolean getSettingOlympicPush(boolean defValue) {
        return defaultConfig.getBoolean( KEY_SETTING_PREF_OLYMPICS_PUSH, defValue);
    }

    public static void setSettingPush(boolean isPush) {
        defaultConfig.setBoolean( KEY_SETTING_PREF_PUSH, isPush);
    }

    public static boolean getSettingPush(boolean defValue) {
        return defaultConfig.getBoolean( KEY_SETTING_PREF_PUSH, defValue);
    }
}
