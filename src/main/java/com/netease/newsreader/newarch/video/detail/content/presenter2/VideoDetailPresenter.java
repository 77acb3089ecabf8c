/*
 * Implements the video detail view on top of an Activity, turning each contract call into a UI
 * action. Sharing goes through SnsShareHelper, the menu and share dialogs through their builders,
 * and the comment list through NewsJumper. It keeps no state of its own beyond what
 * ActivityPresenter holds.
 */
package com.netease.newsreader.newarch.video.detail.content.presenter2;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.news.lite.R;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.newarch.news.detailpage.menu.ItemClickListener;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.video.base.ActivityPresenter;
import com.netease.newsreader.newarch.video.detail.content.VideoDetailContentContract;

import java.util.List;

public class VideoDetailPresenter extends ActivityPresenter implements VideoDetailContentContract.VideoDetailContentView{

    public VideoDetailPresenter(Activity activity){
        super(activity);
    }

    @Override
    public void showSelect(String shareFrom, SnsSelectFragment.ShareArgsProvider provider) {
        SnsShareHelper.share(getActivity(),shareFrom,null,provider,null);
    }

    @Override
    public MenuFragment createMenuFragment(List<MenuItemBean> menuItems, ItemClickListener listener,final MenuFragment.ShareParams params) {
        // The activity is cast to the support FragmentActivity, so this presenter must be built
        // with one. The fragment is shown at once and also returned, so the caller keeps a handle
        // to it.
        MenuFragment menuFragment =  new MenuFragment.MenuFragmentBuilder((FragmentActivity)getActivity()).setItemClickListener(listener)
                .setMenuItems(menuItems)
                .setShowFontSelector(false)
                .setShareParams(params)
                .build();
        menuFragment.showInActivity((FragmentActivity)getActivity());
        return menuFragment;
    }

    @Override
    public SnsSelectFragment createSelectFragment(SnsSelectFragment.ShareDialogBuilder builder, Fragment fragment) {
        // The cast here targets the app's common FragmentActivity, a different class from the one
        // createMenuFragment casts to. If both methods are used, the activity must pass both
        // casts.
        return builder
                .useDefaultTypes()
                .setTitle(getActivity().getString(R.string.y5))
                .setTargetFragment(fragment)
                .show((com.netease.newsreader.common.base.activity.FragmentActivity)getActivity());
    }

    /**
     * Opens the comment list of the video.
     */
    @Override
    public void showComments(BaseVideoBean video) {
        // Passes an empty string as the fourth argument, a fixed source label naming the video
        // detail page, and true.
        NewsJumper.openComment(getActivity(), video.getReplyBoard(), video.getReplyid(), "", video.getTitle(), video.getVid(), "视频详情页", true);
    }
}
