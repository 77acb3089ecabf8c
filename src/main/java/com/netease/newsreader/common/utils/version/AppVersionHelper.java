/*
 * Tracks first-launch state and compares dotted version strings. The static block reads the stored
 * fresh-install flag once and writes false back at once, so only the first class load after a
 * fresh install sees true, and the value then lives only in the field. The per-version first-start
 * flag lives in ConfigVersion. Marking it done wipes that config but carries the update-guide
 * interval info across the wipe. The version helpers either parse "major.minor" into a float or
 * compare segments as integers, returning 1, 0, -1 or -2.
 */
package com.netease.newsreader.common.utils.version;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.newsconfig.ConfigVersion;

public class AppVersionHelper {

    private static boolean newUserFirstStart; //是否是全新安装的第一次启动

    static {
        // Read and clear happen together here, so a second read of storage would already give
        // false.
        newUserFirstStart = CommonConfigDefault.getNewUserFirstStart();
        CommonConfigDefault.setNewUserFirstStart(false);
    }

    public static boolean getNewUserFirstStart() {
        return newUserFirstStart;
    }

    public static void clearNewUserFirstStart() {
        // Only the in-memory copy is reset; storage was already set to false by the static block.
        newUserFirstStart = false;
    }

    /**
     * 应用在某一个版本后是否是第一次启动
     */
    public static boolean isVersionFirstStart() {
        return ConfigVersion.getVersionFirstStart(true);
    }

    /**
     * 应用在某一个版本后，第一次启动操作完成
     */
    public static void markVersionFirstStartDone() {
        // The reset runs first and the flag is written after it, so clearing the config cannot
        // undo the false just stored.
        resetConfigKeepingGuide();
        ConfigVersion.setVersionFirstStart(false);
    }

    /**
     * 重置其他配置，保留更新引导相关配置
     */
    private static void resetConfigKeepingGuide() {
        // The guide info is saved before clearAllData and written back after it, so it survives
        // the wipe; an empty string is used when none is stored.
        String updateGuideAllInfo = ConfigVersion.getUpdateGuidePopupIntervalInfo("");
        ConfigVersion.clearAllData();
        ConfigVersion.setUpdateGuidePopupIntervalInfo(updateGuideAllInfo);
    }

    /**
     * 将版本号处理后转成数字，主要去掉版本号中多余的".",转成float方便比较
     */
    public static float parseVersionNumber(String versionStr) {
        float versionF = 0;
        if (TextUtils.isEmpty(versionStr)) {
            return versionF;
        }
        // Examples: "8.2" has two parts and parses to 8.2; "8.2.1" keeps only "8.2" and gives 8.2;
        // "8" has one part and stays 0, as does any text that fails to parse.
        String[] vArr = versionStr.split("\\.");
        try {
            if (vArr.length == 2) {
                versionF = Float.parseFloat(versionStr);
            } else if (vArr.length >= 3) {
                versionF = Float.parseFloat(vArr[0] + "." + vArr[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("AppVersionModel", "versionF=" + versionF);
        return versionF;
    }

    /**
     * Version1 < Version2 => 1
     * Version1 = Version2 => 0
     * Version1 > Version2 => -1
     * 异常 => -2
     */
    public static int compareVersions(String version1, String version2) {
        // Integer.MAX_VALUE as the level means no segment limit, so every segment is compared.
        return compareVersionsToLevel(version1, version2, Integer.MAX_VALUE);
    }

    /**
     * 只比较到指定的精度的值是否相等
     *
     * Version1 < Version2 => 1
     * Version1 = Version2 => 0
     * Version1 > Version2 => -1
     * 异常 => -2
     */
    public static int compareVersionsToLevel(String version1, String version2, int targetLevel) {
        // Empty input or a level below 1 is treated as an error and returns -2.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2) || targetLevel < 1) {
            return -2;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        try {
            // The loop walks version1's segments, and any segment missing in version2 counts as 0;
            // e.g. "8.2.1" vs "8.2" reaches index 2 with 1 > 0 and returns -1.
            for (int index = 0; index < version1Array.length; index++) {
                // targetLevel is a count of leading segments, so level 2 compares only the first
                // two; "8.2.1" vs "8.2.5" at level 2 returns 0 on reaching index 2.
                if (targetLevel == index) {
                    return 0;
                }
                // A non-numeric segment such as "2a" throws NumberFormatException, which is caught
                // below and gives -2.
                int left = Integer.parseInt(version1Array[index]);
                int right = 0;
                if (index < version2Array.length) {
                    right = Integer.parseInt(version2Array[index]);
                }

                if (left > right) {
                    return -1;
                } else if (left < right) {
                    return 1;
                }
            }

            //版本号相同，检查短的版本号后是否还有多余的非“0”的数
            if (version1Array.length < version2Array.length) {
                // Every extra segment of version2 is checked, up to targetLevel.
                for (int index = version1Array.length; index < version2Array.length && index < targetLevel; index++) {
                    if (Integer.parseInt(version2Array[index]) > 0) {
                        return 1;
                    }
                }
                return 0;
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            //异常的不予比较
            return -2;
        }
    }

}
