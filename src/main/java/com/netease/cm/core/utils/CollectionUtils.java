/*
 * Null-safe helpers for emptiness, size, index lookup, equality and number parsing, all static and
 * stateless. Most checks lead into isEmpty, which tests for collections, maps, character sequences
 * and arrays in that order. It treats any other non-null object as non-empty, and getSize follows
 * the same type order. The aliases only forward to isEmpty, getItem, floatEquals or toInt, so a
 * change to one of those core methods reaches every alias.
 */
package com.netease.cm.core.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks on collections, maps, arrays, strings and plain objects, and small
 * conversions. "Valid" and "not empty" mean non-null and, for anything with a size, not empty.
 */
public class CollectionUtils {
    /**
     * Absolute tolerance for floatEquals: 1.0f and 1.0000005f compare equal, but 1.0f and 1.00001f
     * do not.
     */
    private static final float FLOAT_EPSILON = 0.000001f;

    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        // Reflection also covers primitive arrays, so an empty int[] counts as empty even though
        // it is not an Object[].
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        // Any other non-null object, such as an Integer 0, is never empty.
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean notEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean isValid(Object o) {
        return !isEmpty(o);
    }

    public static boolean valid(Object o) {
        return !isEmpty(o);
    }

    public static boolean hasElements(Object o) {
        return !isEmpty(o);
    }

    public static boolean isValidCollection(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmptyString(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean hasText(CharSequence s) {
        // Whitespace alone is not text here: "  " gives false, while isNotEmptyString gives true
        // for it.
        return s != null && s.toString().trim().length() > 0;
    }

    public static boolean isArrayEmpty(Object array) {
        return isEmpty(array);
    }

    /**
     * A null array gives false, a zero-length array gives true, and an array with one null or
     * empty element, such as {"a", ""}, gives false.
     */
    public static boolean allNotEmpty(Object[] items) {
        if (items == null) {
            return false;
        }
        for (Object item : items) {
            if (isEmpty(item)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    public static <T> T checkNotNull(T o, String message) {
        if (o == null) {
            throw new NullPointerException(message);
        }
        return o;
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(float a, float b) {
        return floatEquals(a, b);
    }

    public static boolean matches(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean floatEquals(float a, float b) {
        // The tolerance is absolute: near 1e7, neighbouring floats differ by 1, so only exactly
        // equal values match there.
        return Math.abs(a - b) < FLOAT_EPSILON;
    }

    public static boolean isFloatEqual(float a, float b) {
        return floatEquals(a, b);
    }

    public static int getSize(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).size();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).size();
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length();
        }
        if (o.getClass().isArray()) {
            return Array.getLength(o);
        }
        // A non-null object of none of the sized types counts as one item.
        return 1;
    }

    public static int size(Object o) {
        return getSize(o);
    }

    public static <T> T getItem(List<T> list, int index) {
        // A null list, a negative index and an index past the end all give null, and so does a
        // stored null element.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getItem(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return array[index];
    }

    public static <T> T get(List<T> list, int index) {
        return getItem(list, index);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Collection<? extends T> c, Class<T> type) {
        // The array is sized to the collection, so toArray fills and returns that same array; a
        // null collection gives a zero-length array of the given type.
        T[] array = (T[]) Array.newInstance(type, c == null ? 0 : c.size());
        return c == null ? array : c.toArray(array);
    }

    public static <T> List<T> toList(T[] array) {
        // Copies into a new ArrayList, so the result can grow, unlike the fixed-size Arrays.asList
        // view; null gives an empty list.
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }

    public static <T> List<T> toList(Collection<T> c) {
        return c == null ? new ArrayList<T>() : new ArrayList<>(c);
    }

    public static <T> List<T> asList(T[] array) {
        return toList(array);
    }

    public static int toInt(Object o) {
        // Numbers are truncated by intValue, so 3.9 gives 3; any other value is parsed as text,
        // with 0 as the default.
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return parseInt(o, 0);
    }

    public static int getIntValue(Object o) {
        return toInt(o);
    }

    public static int parseInt(Object o) {
        return parseInt(o, 0);
    }

    public static int parseInt(Object o, int defaultValue) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o == null) {
            return defaultValue;
        }
        try {
            // The text is trimmed first, so " 42 " gives 42; "4.2" and the int-overflowing
            // "3000000000" both throw NumberFormatException and give the default.
            return Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o == null) {
            return 0;
        }
        // Same parsing as parseInt but over the long range, with 0 for null or unparsable text.
        try {
            return Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
