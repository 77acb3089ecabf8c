// Stand-in for the maker's library class com.netease.common.base.util.ListUtils.
package com.netease.common.base.util;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
