/*
 * Provides null-tolerant helpers for server data. Some of them are emptiness tests over strings,
 * collections, maps and arrays. Others are bounds-checked list and array access. The rest are
 * number conversions that fall back to zero or a default instead of throwing. Several methods are
 * plain aliases that forward to another helper, so both names behave the same. isValid chooses its
 * test by the runtime type of the argument.
 */
package com.netease.newsreader.common.utils.validation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks and conversions for beans, strings and lists coming from the server.
 */
public class DataUtils {

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * A null array gives false, but an empty varargs call such as areNotNull() passes the loop and
     * gives true.
     */
    public static boolean areNotNull(Object... objects) {
        if (objects == null) {
            return false;
        }
        for (Object o : objects) {
            if (o == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isNotEmpty(Object[] a) {
        return !isEmpty(a);
    }

    /**
     * Kept separate because a long[] does not match the Object[] overload.
     */
    public static boolean isNotEmpty(long[] a) {
        return a != null && a.length > 0;
    }

    /**
     * Like areNotNull, a call with no arguments gives true, while a null array gives false.
     */
    public static boolean areNotEmpty(CharSequence... strings) {
        if (strings == null) {
            return false;
        }
        for (CharSequence s : strings) {
            if (isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasItems(Collection<?> c) {
        return isNotEmpty(c);
    }

    /**
     * A string is valid when it has text; a list or map when it has entries; anything else when it
     * is not null.
     */
    public static boolean isValid(Object o) {
        // The type checks run in order. A String fails only when it is empty, an empty ArrayList
        // fails, and an Integer 0 passes because it is only checked against null.
        if (o instanceof CharSequence) {
            return isNotEmpty((CharSequence) o);
        }
        if (o instanceof Collection) {
            return isNotEmpty((Collection<?>) o);
        }
        if (o instanceof Map) {
            return isNotEmpty((Map<?, ?>) o);
        }
        return o != null;
    }

    public static boolean valid(Object o) {
        return isValid(o);
    }

    public static boolean isEqual(Object a, Object b) {
        // Two nulls count as equal; otherwise the result comes from a.equals(b).
        return a == null ? b == null : a.equals(b);
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int getListSize(Collection<?> c) {
        return size(c);
    }

    /**
     * The item at index, or null when the list is null or the index out of range.
     */
    public static <T> T getItem(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getItemData(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T getLast(List<T> list) {
        // An empty list returns null before get runs, so size() - 1 is never -1 here.
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    public static long getLong(List<Long> list, int index) {
        Long value = getItem(list, index);
        // A missing index and a null element both give 0L, so a caller cannot tell them apart.
        return value == null ? 0L : value;
    }

    /**
     * The value at index, or Long.MIN_VALUE + 1 when the array has no such index.
     */
    public static long getLong(long[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : Long.MIN_VALUE + 1;
    }

    /**
     * The items of the list that are of the given class, in order.
     */
    public static <T> List<T> filterByClass(List<?> list, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (list == null || clazz == null) {
            return result;
        }
        for (Object o : list) {
            // isInstance skips null elements and also accepts subclasses of clazz.
            if (clazz.isInstance(o)) {
                result.add(clazz.cast(o));
            }
        }
        return result;
    }

    public static long toLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        // Non-numbers go through toString, so a value such as " 42 " gives 42 after trimming, and
        // "4.2" gives 0.
        return parseLong(o == null ? null : o.toString());
    }

    /**
     * 0 for null, empty or unparsable text.
     */
    public static long parseLong(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int toInt(Object o) {
        if (o instanceof Number) {
            // intValue truncates and wraps; for example, a Long holding 4294967297 gives 1.
            return ((Number) o).intValue();
        }
        if (o == null || TextUtils.isEmpty(o.toString())) {
            return 0;
        }
        try {
            return Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(Object o) {
        return toFloat(o, 0f);
    }

    /**
     * The value as a float, or defValue for null or unparsable text.
     */
    public static float toFloat(Object o, float defValue) {
        // Number values bypass the default entirely; for example, toFloat("abc", 1f) gives 1f but
        // toFloat(2, 1f) gives 2f.
        if (o instanceof Number) {
            return ((Number) o).floatValue();
        }
        if (o == null || TextUtils.isEmpty(o.toString())) {
            return defValue;
        }
        try {
            return Float.parseFloat(o.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
