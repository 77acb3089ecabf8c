/*
 * A list presenter for tag video pages, driven by the list name in the bundle. That name sets the
 * title when the view is created, builds the request url, and is reported with the viewing
 * duration when the view is destroyed. Pull-to-refresh is off and the page counts as a topic page.
 * Clicks are reported with a fixed page name and the bundle's from id.
 */
package com.netease.newsreader.newarch.video.list.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.presenter.VideoListPresenter;
import com.netease.newsreader.newarch.video.list.main.router.VideoListBundleBuilder;

public class TabVideoPresenter extends VideoListPresenter {
    public TabVideoPresenter(VideoListBundleBuilder bundleBuilder, VideoListContract.VideoListView view, VideoListContract.VideoListInteractors
            interactors, VideoListContract.VideoListNavigator router, AdCardCallbacks.AdFeedbackListener adFeedbackListener) {
        super(bundleBuilder, view, interactors, router, adFeedbackListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a null or empty list name the title is left as it is.
        if (TextUtils.isEmpty(getListName())) {
            return;
        }
        getView2().updateTitle(getListName());
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    protected boolean isTopicPage() {
        // The page always reports itself as a topic page.
        return true;
    }


    /**
     * 获取拼接url
     */
    @Override
    public String buildUrl(String url, int action, int offset, int pageSize) {
        // The url and pageSize arguments are ignored. The url comes from the list name, the
        // action, the offset and a fixed count of 1.
        return UrlBuilder.PageUrls.getCountedUrl(getListName(), action, offset, 1);
    }

    /**
     * The list name comes straight from the bundle, so it may be null or empty.
     */
    private String getListName() {
        // Read from the bundle builder on every call rather than cached.
        return getBundleBuilder().getListName();
    }

    @Override
    public String getPageCname() {
        return "标签页";
    }

    @Override
    public void reportClick(ListItemEventCell cell) {
        // An empty string goes in the second argument, and the bundle's from id goes with the page
        // name.
        GalaxyEventSender.sendListItemClickWithExtras(cell, "", getPageCname(), getBundleBuilder().getFromId());
    }

    @Override
    public void onDestroyView() {
        // The duration event is sent ahead of super.onDestroyView(). It reads the from value, list
        // name, from id and the view's duration timer through getView2().
        GalaxyEventSender.sendVideoTagPageDuration(getBundleBuilder().getFrom(), getListName(), getBundleBuilder().getFromId(), getView2().getDurationTimer());
        super.onDestroyView();
    }


}
