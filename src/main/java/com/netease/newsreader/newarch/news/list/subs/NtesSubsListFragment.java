/*
 * A subscription news list built on CommonNewsListExtraFragment: it requests its feed through the
 * headline URL builder, places two fixed portal entries in the header and routes taps on them.
 * Both entry builders read from three parallel resource arrays loaded lazily into shared fields,
 * the first builder taking index 0 and the second index 1. They tag their entries with
 * "url_my_subs" and "url_more_subs", and the entrance dispatcher matches on those same strings to
 * choose where to go.
 */
package com.netease.newsreader.newarch.news.list.subs;

import android.content.Context;
import android.os.Bundle;

import com.netease.news.lite.R;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.CommonNewsListExtraFragment;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.wapportal.PortalLoader;
import com.netease.newsreader.newarch.news.list.base.wapportal.DefaultPortalLoader;
import com.netease.newsreader.support.IdInterface.IEntranceBean;
import com.netease.util.crypto.SystemUtils;

/**
 * 订阅列表
 */
public class NtesSubsListFragment extends CommonNewsListExtraFragment {

    @Override
    protected String getTopicUrl(String columnId, int refreshId, int pullType, int startPage, long requestTime) {
        // Every paging argument is passed to the headline URL builder unchanged.
        return UrlBuilder.HeadlineUrls.getHeadlineUrl(columnId, refreshId, pullType, startPage, requestTime);
    }

    @Override
    protected PortalLoader<NewsItemBean.WapPortalEntity[]> createPortalLoader() {
        // Entries are built when the loader is created, which is when the resource arrays are
        // first read.
        return new DefaultPortalLoader(getListColumnId(), buildPortalEntries());
    }

    private NewsItemBean.WapPortalEntity[] buildPortalEntries() {
        // Order is fixed: the my-subs entry first, then the more-subs entry.
        return new NewsItemBean.WapPortalEntity[]{buildMySubsEntry(), buildMoreSubsEntry()};
    }

    /**
     * Parallel arrays in which index 0 describes the my-subs entry and index 1 the more-subs
     * entry. Each needs at least two elements, and loading them needs the fragment attached to a
     * context.
     */
    private String[] titles,subtitles;
    private int[] imgResIds;

    private NewsItemBean.WapPortalEntity buildMySubsEntry() {
        if (titles == null)
            titles = getContext().getResources().getStringArray(R.array.q);
        if (subtitles == null)
            subtitles = getResources().getStringArray(R.array.p);
        if (imgResIds == null)
            imgResIds = SystemUtils.getResIdArray(R.array.o);
        NewsItemBean.WapPortalEntity portalEntity = new NewsItemBean.WapPortalEntity();
        portalEntity.setTitle(titles[0]);
        portalEntity.setSubtitle(subtitles[0]);
        portalEntity.setImgResId(imgResIds[0]);
        // This tag must equal the string checked in openEntrance, or taps on the entry do nothing.
        portalEntity.setUrl("url_my_subs");
        return portalEntity;
    }

    private NewsItemBean.WapPortalEntity buildMoreSubsEntry() {
        if (titles == null)
            titles = getContext().getResources().getStringArray(R.array.q);
        if (subtitles == null)
            subtitles = getResources().getStringArray(R.array.p);
        if (imgResIds == null)
            imgResIds = SystemUtils.getResIdArray(R.array.o);
        NewsItemBean.WapPortalEntity portalEntity = new NewsItemBean.WapPortalEntity();
        portalEntity.setTitle(titles[1]);
        portalEntity.setSubtitle(subtitles[1]);
        portalEntity.setImgResId(imgResIds[1]);
        portalEntity.setUrl("url_more_subs");
        return portalEntity;
    }

    @Override
    protected EntranceItemDispatcher createEntranceDispatcher() {
        return new EntranceItemDispatcher() {

            @Override
            public void openEntrance(Context context, int position, IEntranceBean bean) {
                // Null beans are ignored; any URL other than the two tags also falls through with
                // no action.
                if (bean == null) {
                    return;
                }
                if ("url_my_subs".equals(bean.getEntranceUrl())) {
                    // Logged-out users are sent to login and the follow tab is not opened, so they
                    // must tap again after logging in.
                    if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                        AccountRouter.startLogin(NtesSubsListFragment.this.getContext(), null, LoginOptions.DEFAULT);
                        return;
                    }
                    // The event is sent only once the login check passes.
                    GalaxyEventSender.sendEntrance("我的关注");
                    NewsJumper.openFollowTabForCurrentUser(NtesSubsListFragment.this.getContext(), 0);
                } else if ("url_more_subs".equals(bean.getEntranceUrl())) {
                    // This entry has no login check.
                    GalaxyEventSender.sendEntrance("关注更多");
                    NewsJumper.openSubsSearch(NtesSubsListFragment.this.getContext(), (Bundle) null);
                }
            }
        };
    }

    @Override
    protected boolean isRecommendMode() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.SUBS;
    }

    @Override
    protected String buildRequestKey() {
        return "推荐";
    }

    @Override
    public BaseViewHolder<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> getHeaderHolder() {
        // The holder comes from the list adapter rather than from a field on the fragment.
        return getListAdapter().getHeaderHolder();
    }
}
