// Stand-in for the maker's core library class com.netease.core.base.utils.DataUtils: null/empty checks.
package com.netease.core.base.utils;

import java.util.Collection;
import java.util.Map;

public class DataUtils {
    /** False for null, an empty CharSequence, an empty collection, map or array. */
    public static boolean isValid(Object data) {
        if (data == null) {
            return false;
        }
        if (data instanceof CharSequence) {
            return ((CharSequence) data).length() > 0;
        }
        if (data instanceof Collection) {
            return !((Collection<?>) data).isEmpty();
        }
        if (data instanceof Map) {
            return !((Map<?, ?>) data).isEmpty();
        }
        if (data.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(data) > 0;
        }
        return true;
    }
}
