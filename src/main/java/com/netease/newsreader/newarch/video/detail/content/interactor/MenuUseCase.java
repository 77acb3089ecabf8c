/*
 * Builds the three-entry menu for a video detail page and reports it through the use case
 * callback. executeUseCase casts its argument to the video id String and hands it to
 * loadMenuItems. That method calls onSuccess with the built list, or onComplete if the list is
 * empty.
 */
package com.netease.newsreader.newarch.video.detail.content.interactor;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.nr.biz.video.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuUseCase extends UseCase {
    @Override
    protected void executeUseCase(Object requestValues) {
        loadMenuItems((String)requestValues);
    }

    protected void loadMenuItems(String videoId){
        List<MenuItemBean> menuItems = createMenuItems(videoId);
        if(CollectionUtils.isNotEmpty(menuItems)){
            getCallback().onSuccess(menuItems);
        }else{
            getCallback().onComplete();
        }
    }

    private List<MenuItemBean> createMenuItems(String videoId) {
        List<MenuItemBean> beanList = new ArrayList<>();
        // Entry 1 switches its icon and text on whether VideoUtils holds a record for this video
        // id, so the menu reflects that state at the moment it is built.
        beanList.add(VideoUtils.hasVideoRecord(videoId)?new MenuItemBean(1, R.drawable.am7, R.string.jc):
                new MenuItemBean(1,R.drawable.amk,R.string.je));
        // Entry 4 picks its icon and text from the night-mode flag, which is read again each time
        // the menu is built.
        if(CommonManager.getInstance().getDeviceManager().isNightMode()){
            beanList.add(new MenuItemBean(4, R.drawable.ami, R.string.jm));
        }else{
            beanList.add(new MenuItemBean(4, R.drawable.amj, R.string.jn));
        }
        beanList.add(new MenuItemBean(5,R.drawable.ame,R.string.jh));

        return beanList;
    }
}
