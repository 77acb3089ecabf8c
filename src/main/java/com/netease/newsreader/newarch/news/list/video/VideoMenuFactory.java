/*
 * Builds the menu entries for a video item. It always returns a first entry with id 1 whose icon
 * and text depend on hasFollowed, an entry with id 8 only in some cases, and a last entry with id
 * 5.
 */
package com.netease.newsreader.newarch.news.list.video;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;

import java.util.ArrayList;
import java.util.List;

public class VideoMenuFactory {

    /**
     * Returns null when videoBean is null, so callers must handle a missing menu.
     */
    public static List<MenuItemBean> buildMenuItems(BaseVideoBean videoBean, boolean hasFollowed, boolean showUninterest) {
        if (videoBean != null) {
            String vid = videoBean.getVid();

            List<MenuItemBean> itemBeans = new ArrayList<>();
            if (hasFollowed) {
                itemBeans.add(new MenuItemBean(1, R.drawable.am7, R.string.jc));
            } else {
                itemBeans.add(new MenuItemBean(1, R.drawable.amk, R.string.je));
            }

            // Entry 8 appears only when the caller passes showUninterest and
            // CollectionUtils.isValid accepts the bean's unlike reasons.
            if (showUninterest && CollectionUtils.isValid(videoBean.getUnlikeReason())) {
                itemBeans.add(new MenuItemBean(8, R.drawable.amc, R.string.jf));
            }

            // Added last in every case, so a built list holds two or three entries.
            itemBeans.add(new MenuItemBean(5, R.drawable.ame, R.string.jh));

            return itemBeans;
        }

        return null;
    }
}
