/*
 * Configures an entertainment news list whose header is a guide header built from the base list's
 * ad-mixed items, with no portal entries. Ads come from an ad refresher tied to the column type.
 * The adapter creates a guide header holder for every header type it is asked for.
 */
package com.netease.newsreader.newarch.news.list.entertainment;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.GuideHeaderHolder;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.news.list.base.NewsListAdRefresher;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.newarch.news.list.base.wapportal.PortalLoader;

public class EntertainmentListFragment extends NewarchNewsListFragment{

    @Override
    protected Object getCustomHeader() {
        return buildCustomHeader();
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @NonNull
    @Override
    protected NewsListAdModel createAdModel() {
        return new NewsListAdRefresher(this,getColumnType());
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<ArrayDataBean>> createListAdapter() {
        // The anonymous adapter overrides only header creation. The type argument is ignored, so
        // every header row uses GuideHeaderHolder with fresh provider and dispatcher instances.
        return new NewsListAdapter<CommonHeaderData<ArrayDataBean>>(getImageLoader()) {
            @Override
            public BaseViewHolder<CommonHeaderData<ArrayDataBean>> createHeaderHolder(ImageManager imageLoader, ViewGroup parent, int type) {
                return new GuideHeaderHolder(imageLoader,parent,new NewsListItemInfoProvider(),new ListItemDispatcher());
            }
        };
    }

    @Override
    protected PortalLoader<NewsItemBean.WapPortalEntity[]> createPortalLoader() {
        // Returning null gives this list no portal loader.
        return null;
    }

    protected ArrayDataBean buildCustomHeader() {
        // The header is built only once the list already holds items. A missing or empty adapter
        // gives null.
        if (getListAdapter() != null && !getListAdapter().isEmpty()) {
            ArrayDataBean headerData = new ArrayDataBean(buildListWithAds(), null);
            // isEmpty2 decides whether the header has anything to show, and an empty result is
            // turned into null rather than returned.
            return headerData.isEmpty2() ? null : headerData;
        }
        return null;
    }


    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_ENTERTAINMENT;
    }
}
