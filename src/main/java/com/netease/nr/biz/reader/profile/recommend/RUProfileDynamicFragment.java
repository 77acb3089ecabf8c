/*
 * Builds a paged news list on top of NewarchNewsListFragment. start packs the user id and type
 * into arguments. The user id read back from those arguments serves both as the column id and as
 * the first URL parameter. Each page is fetched from SUBSCRIBE_LIST_URL with the "dynamic" tab
 * name, the offset and the page size. Nothing is cached locally, and the list has no header or
 * ads.
 */
package com.netease.nr.biz.reader.profile.recommend;

import android.content.Context;
import android.os.Bundle;

import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.view.topbar.TopBarFactory;

import java.util.List;

/**
 * 动态: a reader user's posts, paged from the "dynamic" tab list of the profile. Opened on its own
 * through start (with a title bar), or as the profile page's "dynamic" tab (without one).
 */
public class RUProfileDynamicFragment extends NewarchNewsListFragment<Void> {

    /**
     * Launches through FragmentLauncher without show_in_other_view_group, so the page opened here
     * gets its own title bar.
     */
    public static void start(Context context, String userId, String userType) {
        Bundle args = new Bundle();
        args.putString("profile_user_id_key", userId);
        args.putString("param_user_type", userType);
        context.startActivity(FragmentLauncher.createIntent(context
                , RUProfileDynamicFragment.class.getName()
                , RUProfileDynamicFragment.class.getSimpleName()
                , args));
    }

    private String getUserId() {
        return getArguments() != null ? getArguments().getString("profile_user_id_key") : null;
    }

    private boolean isInOtherViewGroup() {
        // Defaults to false, so a missing flag and missing arguments both mean a standalone page.
        return getArguments() != null && getArguments().getBoolean("show_in_other_view_group", false);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // As a profile tab the page's own bar is used.
        return isInOtherViewGroup() ? null : TopBarFactory.createTitleBar(this, "动态");
    }

    @Override
    protected String readColumnIdArg() {
        return getUserId();
    }

    @Override
    protected String getTopicUrl(String columnId, int offset, int pageSize) {
        // The format arguments go in this order: with user "u1", offset 0 and page size 10 they
        // are "u1", "dynamic", 0, 10.
        return String.format(UrlConfig.SUBSCRIBE_LIST_URL, getUserId(), "dynamic", offset, pageSize);
    }

    @Override
    protected List<NewsItemBean> loadLocalNews() {
        // Nothing is cached locally: the first display waits for the network.
        return null;
    }

    @Override
    protected void setEmptyViewVisible(boolean visible) {
        // The empty view is switched to non-full-screen nested scrolling before the base class
        // shows or hides it, so the change is already in place when it appears.
        if (getArguments() != null && getArguments().getBoolean("empty_page_support_nested_scrolling", false)) {
            getEmptyView().setFullScreen(false);
            getEmptyView().setNestedScrolling(true);
        }
        super.setEmptyViewVisible(visible);
    }

    @Override
    protected boolean hasHead() {
        return false;
    }

    @Override
    protected boolean hasAd() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_MOTIF;
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<Void>> createListAdapter() {
        // Uses the fragment's image loader; Void header data fits a list that has no header.
        return new NewsListAdapter<CommonHeaderData<Void>>(getImageLoader());
    }
}
