/*
 * Provides equality and hashing that tolerate null, using java.util.Objects from API 19 and an
 * equivalent hand-written version below that.
 */
package com.netease.newsreader.support.utils.compat;

import android.os.Build;

import java.util.Objects;

public class ObjectUtils {
    public static final boolean equalsSafe(Object src, Object dst) {
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.equals(src, dst);
        } else {
            // Two nulls count as equal, and a null src with a non-null dst is unequal.
            return (src == dst) || (src != null && src.equals(dst));
        }
    }

    public static final int hashSafe(Object... values) {
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.hash(values);
        } else {
            // This is the same formula Objects.hash uses through Arrays.hashCode, so both branches
            // agree. For example, a single null gives 31 * 1 + 0 = 31, and a null array gives 0.
            final int prime = 31;
            if (values == null) return 0;
            int result = 1;
            for (Object element : values)
                result = prime * result + (element == null ? 0 : element.hashCode());
            return result;
        }
    }
}
