/*
 * Sorts follow type codes into two groups: 0 and 3 are primary, 1 and 2 are secondary, and any
 * other value is neither.
 */
package com.netease.newsreader.common.base.view.follow.params;

public class FollowTypeUtil {

    public static boolean isPrimaryType(int followType) {
        return followType == 0 || followType == 3;
    }

    public static boolean isSecondaryType(int followType) {
        return followType == 1 || followType == 2;
    }

}
