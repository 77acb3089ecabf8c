/*
 * Persists the id of the last loaded patch under one key in a ConfigStore that is created once,
 * when the class loads. TinkerManager writes an MD5 or an empty string here, and PatchLoader reads
 * it with "" as the default to compare against server checksums.
 */
package com.netease.patch.tinker;

import com.netease.cm.core.Core;
import com.netease.newsreader.framework.config.ConfigStore;

public class PatchIdStore {
    private static String patchIdKey = "ntes_load_patch_id";

    protected static ConfigStore configStore;


    static {
        configStore = new ConfigStore(Core.context(), 1, "ntes_patch_tinker");
    }

    public static void savePatchId(String patchId) {
        configStore.putString(patchIdKey, patchId);
    }

    public static String loadPatchId(String defaultValue) {
        return configStore.getString(patchIdKey, defaultValue);
    }

}
