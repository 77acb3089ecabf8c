/*
 * Saves the guide for a new column in the "config_new_column_guide" store: the column id, a
 * message and three independent show flags for the dialog, red dot and star. Until something is
 * saved, the string getters return empty strings and every flag reads false, so a fresh install
 * shows no hint.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * State of the guide that points at a newly added column: its column, message and which hints still show.
 */
public class ConfigNewColumnGuide implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_new_column_guide");

    public static String getNewColumnGuideColumnId() {
        return config.getString("column_id", "");
    }

    /**
     * Saving a new column id leaves the message and the three flags as they were; each is written
     * separately.
     */
    public static void saveNewColumnGuideColumnId(String columnId) {
        config.putString("column_id", columnId);
    }

    public static String getNewColumnGuideMessage() {
        return config.getString("message", "");
    }

    public static void saveNewColumnGuideMessage(String message) {
        config.putString("message", message);
    }

    public static boolean getNewColumnGuideDialogShow() {
        return config.getBoolean("dialog_show", false);
    }

    public static void setNewColumnGuideDialogShow(boolean show) {
        config.putBoolean("dialog_show", show);
    }

    public static boolean getNewColumnGuideRedDotShow() {
        return config.getBoolean("red_dot_show", false);
    }

    public static void setNewColumnGuideRedDotShow(boolean show) {
        config.putBoolean("red_dot_show", show);
    }

    public static boolean getNewColumnGuideStarShow() {
        return config.getBoolean("star_show", false);
    }

    public static void setNewColumnGuideStarShow(boolean show) {
        config.putBoolean("star_show", show);
    }
}
