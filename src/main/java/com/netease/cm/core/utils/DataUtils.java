/*
 * Static forwards to CollectionUtils with the same null and emptiness rules: isNotEmpty, isValid
 * and valid all negate isEmpty, and both item getters give null for a null list or an out-of-range
 * index.
 */
package com.netease.cm.core.utils;

import java.util.List;

/**
 * Same checks as {@link CollectionUtils}.
 */
public class DataUtils {
    public static boolean isEmpty(Object o) {
        return CollectionUtils.isEmpty(o);
    }

    public static boolean isNotEmpty(Object o) {
        return !CollectionUtils.isEmpty(o);
    }

    public static boolean isValid(Object o) {
        return !CollectionUtils.isEmpty(o);
    }

    public static boolean valid(Object o) {
        return !CollectionUtils.isEmpty(o);
    }

    public static boolean isEqual(Object a, Object b) {
        return CollectionUtils.isEqual(a, b);
    }

    public static <T> T getItemData(List<T> list, int index) {
        return CollectionUtils.getItem(list, index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return CollectionUtils.getItem(list, index);
    }
}
