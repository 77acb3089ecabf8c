/*
 * Static helpers for the favorites of video albums. Every favorite lookup goes through
 * FavoriteHelper with the album id and the fixed type "videoalbum", and an empty id returns early
 * without touching the store. getItemStatus does not use the store: it derives a status code only
 * from what the ItemFieldProvider reports for the item.
 */
package com.netease.newsreader.newarch.video.list.album.favorite;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteBean;

/**
 * 视频专辑订阅数据库的helper
 */
public class AlbumFavoriteHelper {

    /**
     * 获取item的订阅状态
     */
    public static <T> int getItemStatus(T data, ItemFieldProvider itemFieldProvider) {
        // A null item or provider yields -1, kept apart from the 0 returned for an unsubscribed
        // item.
        if (data == null || itemFieldProvider == null) {
            return -1;
        }
        // Subscribe data is checked before the subscribe status. An item that has both data and
        // status 1 therefore yields 2, not 1.
        if (CollectionUtils.valid(itemFieldProvider.getSubscribeData(data))) {
            return 2;
        }
        // A status of 1 maps to 1. Any other value, such as 0 or 2, falls through to 0.
        if (itemFieldProvider.getSubscribeStatus(data) == 1) {
            return 1;
        }
        return 0;
    }

    public static boolean isFavorite(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            return false;
        }
        FavoriteBean favoriteBean = FavoriteHelper.findFavorite(albumId, "videoalbum");
        return CollectionUtils.valid(favoriteBean);
    }

    /**
     * 判断本地收藏是否开启了特别推送
     */
    public static boolean isSpecialPushed(String albumId){
        if(TextUtils.isEmpty(albumId)){
            return false;
        }
        FavoriteBean favoriteBean = FavoriteHelper.findFavorite(albumId, "videoalbum");
        // A missing favorite record counts as not specially pushed, the same as an empty id.
        return favoriteBean != null&&favoriteBean.isSpecialPush();
    }

    /**
     * 更新数据库中该专辑收藏的特别推送状态
     */
    public static void setSpecialPush(String albumId,boolean special){
        if(TextUtils.isEmpty(albumId)){
            return ;
        }
        FavoriteBean favoriteBean = FavoriteHelper.findFavorite(albumId, "videoalbum");
        // With no saved favorite for the album, nothing is created or saved. The special push flag
        // can only be changed on an album already in favorites.
        if(favoriteBean != null){
            favoriteBean.setSpecialPush(special);
            FavoriteHelper.save(favoriteBean);
        }
    }
}
