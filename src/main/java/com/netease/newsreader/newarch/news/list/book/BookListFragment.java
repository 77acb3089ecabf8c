/*
 * List fragment for the book channel that adds a recent-read header and portal entries on top of
 * the shared news list. The first loaded item's book info supplies a URL pattern, which the
 * header's entrance dispatcher uses to open the last book read; other entrances open their own
 * URL. The recent-read record is reloaded after a successful data load, when the header holder is
 * first built, on resume, and when the fragment becomes visible. Each refresh is skipped until the
 * header holder exists.
 */
package com.netease.newsreader.newarch.news.list.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.newarch.base.holder.RecentReadHolder;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.support.IdInterface.IEntranceBean;

import java.util.List;

public class BookListFragment extends NewarchNewsListFragment {
    /**
     * Created lazily by getOrCreateHeaderHolder and reused afterwards; null until the adapter
     * first asks for a header.
     */
    private RecentReadHolder headerPresenter;
    /**
     * Format pattern with one placeholder for the book id. It stays null until a loaded first item
     * carries book info, and keeps its last value if later items do not.
     */
    private String recentUrlPattern;

    @Override
    protected void onDataLoaded(boolean pullToRefresh, boolean success, List list) {
        super.onDataLoaded(pullToRefresh, success, list);
        if (success) {
            if (CollectionUtils.isNotEmpty(list)) {
                NewsItemBean firstItem = (NewsItemBean) list.get(0);
                if (firstItem != null && firstItem.getBookInfo() != null) {
                    this.recentUrlPattern = firstItem.getBookInfo().getRecentUrlPattern();
                }
            }
            refreshRecentRead();
        }
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>>(getImageLoader()) {

            // More items load only when there is no header data or its portal list is empty; a
            // header with portal entries turns load-more off.
            @Override
            public boolean isLoadMoreAvailable() {
                if (getHeaderData() == null) {
                    return true;
                }

                CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>> headerData = getHeaderData();
                ArrayDataBean<NewsItemBean.WapPortalEntity> customHeaderData = headerData.getCustomHeaderData();
                return customHeaderData == null || customHeaderData.isListEmpty();
            }

            @Override
            public BaseViewHolder<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return getOrCreateHeaderHolder(parent);
            }
        };
    }

    private RecentReadHolder getOrCreateHeaderHolder(ViewGroup parent) {
        if (headerPresenter == null) {
            headerPresenter = new RecentReadHolder(getImageLoader(), parent, new NewsListItemInfoProvider(), createEntranceDispatcher());
            // The first refresh happens here because refreshRecentRead does nothing while the
            // holder is null.
            refreshRecentRead();
        }
        return headerPresenter;
    }

    private EntranceItemDispatcher createEntranceDispatcher() {
        return new EntranceItemDispatcher() {
            @Override
            public void openEntrance(Context context, int entranceId, IEntranceBean bean) {
                if (bean == null) {
                    return;
                }
                GalaxyEventSender.sendEntrance("读书频道:" + bean.getEntranceTitle());
                // A recent-read entrance uses the pattern: with pattern "read?id=%s" and book id
                // "42" it opens "read?id=42". A malformed pattern throws from String.format, and
                // the exception is only printed, so nothing opens.
                if (bean instanceof RecentReadInfoBean && !TextUtils.isEmpty(recentUrlPattern)) {
                    try {
                        String url = String.format(recentUrlPattern, ((RecentReadInfoBean) bean).getBookId());
                        BookHelper.openBook(getContext(), url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other entrance, or a recent-read one before a pattern is known, opens
                    // the bean's own entrance URL.
                    BookHelper.openBook(context, bean.getEntranceUrl());
                }
            }
        };
    }

    @Override
    public BaseViewHolder<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> getHeaderHolder() {
        return headerPresenter;
    }

    /**
     * Returns null while the adapter is empty or when the combined ads and portal data report
     * isEmpty2, so no custom header is built.
     */
    protected ArrayDataBean<NewsItemBean.WapPortalEntity> buildPortalHeaderData() {
        if (getListAdapter() != null && !getListAdapter().isEmpty()) {
            ArrayDataBean<NewsItemBean.WapPortalEntity> headerData = new ArrayDataBean<>(this.buildListWithAds(), this.getWapPortalEntities());
            return headerData.isEmpty2() ? null : headerData;
        }
        return null;
    }

    private void refreshRecentRead() {
        if (headerPresenter != null) {
            // A failed load binds null instead of leaving an older record in the header.
            BookHelper.loadRecentRead(new CallCallback<RecentReadInfoBean>() {
                @Override
                public void onSuccess(RecentReadInfoBean recentReadInfoBean) {
                    headerPresenter.bindRecentRead(recentReadInfoBean);
                }

                @Override
                public void onFailure(Failure failure) {
                    headerPresenter.bindRecentRead(null);
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRecentRead();
    }

    @Override
    protected void onLoadFinished(boolean refresh, boolean local, Object data) {
        this.onDataLoaded(refresh, local, (List) data);
    }

    @Override
    protected Object getCustomHeader() {
        return buildPortalHeaderData();
    }

    @Override
    protected String getTopicUrl(String baseUrl, int startPage, int requestCount, int itemCursor, long replyCount) {
        // Only the paging values go into the URL; baseUrl and replyCount are not used.
        return UrlBuilder.UserParams.getUserParams(startPage, requestCount, itemCursor);
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.BOOK_LIST;
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    protected String buildRequestKey() {
        // The key is fixed, so every instance of this fragment shares one request key.
        return "bookList";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again reloads the record the same way onResume does.
        if (!hidden) {
            refreshRecentRead();
        }
    }

    @Override
    protected boolean shouldShowPrompt() {
        return true;
    }
}
