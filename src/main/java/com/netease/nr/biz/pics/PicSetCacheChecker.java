/*
 * Reports whether a photo set id has a stored favorite entry of type "photoset", treating a null
 * or empty id as not saved.
 */
package com.netease.nr.biz.pics;

import android.text.TextUtils;

import com.netease.nr.base.db.cache.FavoriteHelper;

public class PicSetCacheChecker {

    public static boolean isPhotoSetSaved(String setId) {
        if (TextUtils.isEmpty(setId)) {
            return false;
        }
        return FavoriteHelper.findFavorite(setId, "photoset") != null;
    }
}
