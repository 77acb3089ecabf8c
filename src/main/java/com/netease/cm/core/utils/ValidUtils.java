/*
 * Non-null and not empty, by the rules of CollectionUtils.isEmpty.
 */
package com.netease.cm.core.utils;

public class ValidUtils {
    public static boolean isValid(Object o) {
        return !CollectionUtils.isEmpty(o);
    }
}
