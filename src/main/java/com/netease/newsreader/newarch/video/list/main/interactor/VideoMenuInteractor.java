/*
 * Builds the action menu for a video and reports it: onSuccess with the items when the menu has
 * any, onComplete otherwise. buildMenu fills one list in a fixed order: follow or unfollow first,
 * then an unlike entry when the video has an unlike reason, then the default entry. A valid video
 * therefore always yields two or three items.
 */
package com.netease.newsreader.newarch.video.list.main.interactor;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.nr.biz.video.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoMenuInteractor extends UseCase {
    @Override
    protected void executeUseCase(Object requestValues) {
        showMenu((BaseVideoBean) requestValues);
    }

    protected void showMenu(BaseVideoBean data) {
        List<MenuItemBean> items = buildMenu(data);
        if (CollectionUtils.isValid(items)) {
            getCallback().onSuccess(items);
        } else {
            getCallback().onComplete();
        }
    }

    private List<MenuItemBean> buildMenu(BaseVideoBean data) {
        // An invalid video yields null, which showMenu turns into onComplete.
        if (!CollectionUtils.isValid(data)) {
            return null;
        }

        List<MenuItemBean> menu = new ArrayList<>();
        addSubscriptionItem(data, menu);
        addUnlikeReasonItem(data, menu);
        addBaseItems(menu);
        return menu;
    }

    private void addBaseItems(List<MenuItemBean> menu) {
        addDefaultItem(menu);
    }

    private void addUnlikeReasonItem(BaseVideoBean data, List<MenuItemBean> menu) {
        // Entry id 8 is added only when CollectionUtils.isValid accepts the unlike reason.
        if (!CollectionUtils.isValid(data.getUnlikeReason())) {
            return;
        }

        addUnlikeItem(menu);
    }

    private void addSubscriptionItem(BaseVideoBean data, List<MenuItemBean> menu) {
        // Follow and unfollow share menu id 1 and differ only in icon and label.
        if (isSubscribed(data)) {
            addUnfollowItem(menu);
        } else {
            addFollowItem(menu);
        }
    }

    private void addDefaultItem(List<MenuItemBean> menu) {
        menu.add(new MenuItemBean(5, R.drawable.ame, R.string.jh));
    }

    private void addUnlikeItem(List<MenuItemBean> menu) {
        menu.add(new MenuItemBean(8, R.drawable.amc, R.string.jf));
    }

    private void addFollowItem(List<MenuItemBean> menu) {
        menu.add(new MenuItemBean(1, R.drawable.amk, R.string.je));
    }

    private void addUnfollowItem(List<MenuItemBean> menu) {
        menu.add(new MenuItemBean(1, R.drawable.am7, R.string.jc));
    }


    private boolean isSubscribed(BaseVideoBean data) {
        // Subscription state comes from VideoUtils.hasVideoRecord on the video's vid, not from a
        // field of the bean.
        return VideoUtils.hasVideoRecord(data.getVid());
    }
}
