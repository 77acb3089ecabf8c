/*
 * Stores alarm flags as integers under caller-supplied keys in the "biz_pref_alarm" store, where
 * any positive value counts as set.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ConfigAlarm implements IPatchBean {

    static final long serialVersionUID = -4732987383134439290L;

    static ConfigStore alarmConfig = new ConfigStore(CoreContext.getContext(), 1, "biz_pref_alarm");

    public static boolean getAlarm(String key) {
        // An exception during the read leaves val at 0, so it reports false; zero and negative
        // values also report false.
        int val = 0;
        try {
            val = alarmConfig.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val > 0;
    }

    public static int addAlarm(String key, int value) {
        alarmConfig.putInt(key, value);
        return value;
    }

    /**
     * Returns the value held before removal, or 0 if the key was absent.
     */
    public static int deleteAlarm(String key) {
        int val = alarmConfig.getInt(key, 0);
        alarmConfig.remove(key);

        return val;
    }
}
