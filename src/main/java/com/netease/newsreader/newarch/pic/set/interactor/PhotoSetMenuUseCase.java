/*
 * Produces a fixed three-item menu and delivers it at once through onSuccess; only the first item
 * varies, by whether the photo set named in the request is already saved.
 */
package com.netease.newsreader.newarch.pic.set.interactor;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.nr.biz.pics.PicSetCacheChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏，分享，举报菜单
 */
public class PhotoSetMenuUseCase extends UseCase<String, List<MenuItemBean>> {

    @Override
    protected void executeUseCase(String requestValues) {
        loadMenu(requestValues);
    }

    protected void loadMenu(String setId) {
        getCallback().onSuccess(buildMenuItems());
    }

    private List<MenuItemBean> buildMenuItems() {
        List<MenuItemBean> menuItems = new ArrayList<>();
        // The saved check runs separately for the icon and for the label; each picks its first
        // resource when the set is saved and its second otherwise.
        menuItems.add(new MenuItemBean(1, PicSetCacheChecker.isPhotoSetSaved(getRequestValues()) ? R.drawable.am7 : R.drawable.amk,
                PicSetCacheChecker.isPhotoSetSaved(getRequestValues()) ? R.string.jc : R.string.je));
        // Items keep this order: id 1, then 9, then 5.
        menuItems.add(new MenuItemBean(9, R.drawable.am_, R.string.jk));
        menuItems.add(new MenuItemBean(5, R.drawable.ame, R.string.jh));
        return menuItems;
    }
}
