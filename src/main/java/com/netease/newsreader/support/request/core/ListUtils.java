/*
 * Null-safe non-empty test, used by RequestFactory and RequestImpl before reading lists.
 */
package com.netease.newsreader.support.request.core;

import java.util.List;

public final class ListUtils {

    public static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
