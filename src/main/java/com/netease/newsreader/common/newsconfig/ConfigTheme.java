/*
 * Stores the theme type as an int under one key in its own "theme_pref" store, and reads it back
 * with a caller-supplied default.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ConfigTheme implements IPatchBean{
    private static final String KEY_THEME_TYPE="themeType";

    static final long serialVersionUID = -3931027532145635087L;
    static ConfigStore themeConfig =new ConfigStore(CoreContext.getContext(),1,"theme_pref");

    /**
     * Returns defValue until setThemeType has stored a value.
     */
    public static int getThemeType(int defValue) {
        return themeConfig.getInt(KEY_THEME_TYPE,defValue);
    }

    public static void setThemeType(int newType) {
        themeConfig.putInt(KEY_THEME_TYPE, newType);
    }

}
