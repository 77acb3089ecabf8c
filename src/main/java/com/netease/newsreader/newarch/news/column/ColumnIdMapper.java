/*
 * Translates column ids between two id schemes using two fixed tables filled once in the static
 * block: forwardIdMap maps old to new and reverseIdMap maps new to old. Lookups never throw, and
 * an id without an entry comes back unchanged. hasNewIdMapping reports whether a forward entry
 * exists at all.
 */
package com.netease.newsreader.newarch.news.column;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 栏目ID映射，旧id与新id之间相互转换。
 */

public class ColumnIdMapper {

    /*旧=>新*/
    private static final Map<String, String> forwardIdMap = new HashMap<>();
    /*新=>旧*/
    private static final Map<String, String> reverseIdMap = new HashMap<>();
    static {

        // Several entries map an id to itself, so hasNewIdMapping reports true for them while
        // mapToNewId leaves them unchanged; prepareColumnList keeps a special column only when
        // such an entry exists.
        forwardIdMap.put("T1419316531256", "T1351840906470");
        forwardIdMap.put("T1427878984398", "TUIJIAN00000000");
        forwardIdMap.put("T1419316384474", "TTUJI00000000");
        forwardIdMap.put("T1419316284722", "DUANZI00000000");
        forwardIdMap.put("T1456112438822", "T1456112438822");
        forwardIdMap.put("T1419315959525", "T1419315959525");
        forwardIdMap.put("T1433137697241", "LIVE00000000");
        forwardIdMap.put("T1468031118349", "T1457068979049");
        forwardIdMap.put("T1449126525962", "T1449126525962");
        forwardIdMap.put("T1534831577502", "T1534831577502");
        forwardIdMap.put("T1524040794938", "T1524040794938");
        forwardIdMap.put("T1543912761964", "T1543912761964");
        forwardIdMap.put("T1545117822656", "T1545117822656");

        // Only the six pairs whose ids differ are reversed; identity entries need none, because
        // mapToOldId returns its input when no entry is found.
        reverseIdMap.put("T1351840906470", "T1419316531256");
        reverseIdMap.put("TUIJIAN00000000", "T1427878984398");
        reverseIdMap.put("TTUJI00000000", "T1419316384474");
        reverseIdMap.put("DUANZI00000000", "T1419316284722");
        reverseIdMap.put("T1457068979049", "T1468031118349");
        reverseIdMap.put("LIVE00000000", "T1433137697241");
    }

    public static boolean hasNewIdMapping(String oldId){
        String newId = forwardIdMap.get(oldId);
        return !TextUtils.isEmpty(newId);
    }

    public static String mapToNewId(String oldId){
        String newId = forwardIdMap.get(oldId);
        // A null oldId finds no entry in the HashMap, so null is returned as is.
        return TextUtils.isEmpty(newId) ? oldId : newId;
    }

    public static String mapToOldId(String newId){
        String oldId = reverseIdMap.get(newId);
        return TextUtils.isEmpty(oldId) ? newId : oldId;
    }
}
