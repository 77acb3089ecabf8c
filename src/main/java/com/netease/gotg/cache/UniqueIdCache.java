/*
 * Process-wide map from trace tags to random UUIDs, so events of one trace share an id. Only
 * APP_BOOT, PULL_REFRESH, LOAD_PICS and LOAD_VIDEO are stored; every other lookup or create yields
 * the default marker, which isValid rejects.
 */
package com.netease.gotg.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UniqueIdCache {

    private static Map<String, String> uniqueIds = new HashMap<>();

    private static final String UNIQUEID_DEFAULT = "DEFAULT_UNIQUEID";

    /**
     * Returns the default for an empty, never-created or untracked tag; for example
     * getUniqueId("LOAD_PICS") before any reportPicsStart yields the default.
     */
    public static String getUniqueId(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return UNIQUEID_DEFAULT;
        }
        if (!uniqueIds.containsKey(tag)) {
            return UNIQUEID_DEFAULT;
        }
        if (isTrackedKey(tag)) {
            return uniqueIds.get(tag);
        } else {
            return UNIQUEID_DEFAULT;
        }

    }

    public static String createUniqueId(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return UNIQUEID_DEFAULT;
        }
        if (isTrackedKey(tag)) {
            // Each call replaces the tag's previous id, so later getUniqueId calls join the newest
            // trace.
            String uniqueId = UUID.randomUUID().toString();
            uniqueIds.put(tag, uniqueId);
            return uniqueId;
        } else {
            return UNIQUEID_DEFAULT;
        }

    }

    private static boolean isTrackedKey(String tag) {
        return "APP_BOOT".equals(tag) || "PULL_REFRESH".equals(tag) ||
                "LOAD_PICS".equals(tag) || "LOAD_VIDEO".equals(tag);
    }

    public static void clear() {
        uniqueIds.clear();
    }

    public static boolean isValid(String uniqueId) {
        return !TextUtils.isEmpty(uniqueId) && !UNIQUEID_DEFAULT.equals(uniqueId);
    }

}
