/*
 * Supplies a news list whose header is a portal strip. The adapter built here asks the fragment
 * for its header holder, which createHolder builds and headerHolder keeps so that getHeaderHolder
 * can return it. Header data comes from buildPortalHeaderData, which only yields data once the
 * list adapter has items. Subclasses can force item view types per position through
 * getForcedItemViewType and change entrance click handling through createEntranceDispatcher.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.content.Context;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.base.holder.WapPortalHolder;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IEntranceBean;

/**
 * 带wap门户头部的新闻列表
 */
public class CommonNewsListExtraFragment extends NewarchNewsListFragment implements NewsListPlugin.PluginStateListener {
    /**
     * Set only when the adapter calls createHeaderHolder, so it is null until the header row is
     * first created and is replaced each time a new header holder is built.
     */
    private HeaderHolder<NewsItemBean.WapPortalEntity[], ArrayDataBean<NewsItemBean.WapPortalEntity>> headerHolder;


    @Override
    protected Object getCustomHeader() {
        return buildPortalHeaderData();
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    /**
     * Returns null when the adapter is missing or empty, and also when the built bean reports
     * isEmpty2, so callers can treat null as no header.
     */
    protected final ArrayDataBean<NewsItemBean.WapPortalEntity> buildPortalHeaderData() {
        ArrayDataBean<NewsItemBean.WapPortalEntity> headerData = null;
        if (getListAdapter() != null && !getListAdapter().isEmpty()) {
            headerData = new ArrayDataBean<>(buildListWithAds(), getWapPortalEntities());
            headerData = headerData.isEmpty2() ? null : headerData;
        }
        return headerData;
    }

    @Override
    public BaseViewHolder<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> getHeaderHolder() {
        return headerHolder;
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>>(getImageLoader()) {
            // Load-more is allowed when there is no header data, when its custom part is null, or
            // when that part's list is empty, so a header that carries portal entries turns
            // load-more off.
            @Override
            public boolean isLoadMoreAvailable() {
                Object headerData = getHeaderData();
                if (headerData == null) {
                    return true;
                }
                ArrayDataBean customHeaderData = (ArrayDataBean) ((CommonHeaderData) getHeaderData())
                        .getCustomHeaderData();
                return customHeaderData == null || customHeaderData.isListEmpty();
            }

            @Override
            public BaseViewHolder<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> createHeaderHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
                CommonNewsListExtraFragment.this.headerHolder = CommonNewsListExtraFragment.this.createHolder(imageLoader, parent);
                return CommonNewsListExtraFragment.this.headerHolder;
            }

            @Override
            public int getItemViewType2(int position) {
                // -1 is the sentinel for no forced type, in which case the default type lookup
                // decides.
                int type = CommonNewsListExtraFragment.this.getForcedItemViewType(position);
                if (type != -1) {
                    return type;
                }
                return super.getItemViewType2(position);
            }
        };
    }

    protected EntranceItemDispatcher createEntranceDispatcher() {
        return new EntranceItemDispatcher() {

            @Override
            public void openEntrance(Context context, int position, IEntranceBean entranceBean) {
                // The entrance title is sent as a Galaxy event only for one fixed column id; every
                // column then falls through to the default opening logic.
                if ("T1348650593803".equals(CommonNewsListExtraFragment.this.getListColumnId())) {
                    GalaxyEventSender.sendEntrance(entranceBean.getEntranceTitle());
                }
                super.openEntrance(context, position, entranceBean);
            }
        };
    }

    protected HeaderHolder<NewsItemBean.WapPortalEntity[], ArrayDataBean<NewsItemBean.WapPortalEntity>> createHolder(ImageManager imageLoader, ViewGroup parent) {
        return new WapPortalHolder<>(imageLoader, parent, new NewsListItemInfoProvider(), createEntranceDispatcher());
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_WAP_PORTAL;
    }

    /**
     * Returns -1 here, which leaves every position to the adapter's normal type lookup; overriding
     * methods return a real type to force it for a position.
     */
    protected int getForcedItemViewType(int position) {
        return -1;
    }
}
