/*
 * Builds the menu entries for a live page: always exactly two items, a favourite entry whose icon
 * and label reflect whether the docid is saved, and a theme entry that matches the current night
 * or day mode.
 */
package com.netease.newsreader.newarch.live.studio;

import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.nr.base.db.cache.FavoriteHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveMenuFactory {

    /**
     * Item ids stay fixed at 1 for the favourite entry and 4 for the theme entry whichever state
     * is shown; only the drawable and string change.
     */
    public static List<MenuItemBean> buildMenuItems(String docid) {
        List<MenuItemBean> beans = new ArrayList<>();

        //收藏
        if (isCollected(docid)) {
            MenuItemBean itemBean = new MenuItemBean(1, R.drawable.am7, R.string.jc);
            beans.add(itemBean);
        } else {
            MenuItemBean itemBean = new MenuItemBean(1, R.drawable.amk, R.string.je);
            beans.add(itemBean);
        }
        //夜间
        if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            MenuItemBean itemBean = new MenuItemBean(4, R.drawable.ami, R.string.jm);
            beans.add(itemBean);
        } else {
            MenuItemBean itemBean = new MenuItemBean(4, R.drawable.amj, R.string.jn);
            beans.add(itemBean);
        }
        return beans;
    }

    public static boolean isCollected(String docid) {
        if (TextUtils.isEmpty(docid)) {
            return false;
        }
        // An empty or null docid counts as not collected with no lookup; otherwise a favourite
        // stored under the live category means collected.
        return FavoriteHelper.findFavorite(docid, "live") != null;
    }
}
