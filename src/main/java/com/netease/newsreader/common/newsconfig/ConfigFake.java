/*
 * Keeps one string per doc id in the "config_fake_comment" store, the doc id itself being the key
 * with no prefix.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

/**
 * Locally posted comments not yet on the server, as a json array string per doc id.
 */
public class ConfigFake implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_fake_comment");

    public static String getStringByDocId(String docId, String def) {
        return config.getString(docId, def);
    }

    public static void setStringByDocId(String docId, String value) {
        config.putString(docId, value);
    }

    public static void removeByDocId(String docId) {
        config.remove(docId);
    }

    /**
     * Clears the whole group at once, dropping the stored comments of every doc.
     */
    public static void removeAll() {
        config.clearGroup();
    }

    /**
     * Each key of the returned map is a doc id, since no prefix is added.
     */
    public static Map<String, ?> getAll() {
        return config.getAll();
    }
}
