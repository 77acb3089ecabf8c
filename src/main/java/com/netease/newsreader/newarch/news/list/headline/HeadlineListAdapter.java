/*
 * Adapts the shared news list for the headline column: it builds a HeadlineHolder header whose
 * entrance taps log the entrance title before the default open, gives weather items their own view
 * type, and narrows the header accessors to the headline types. Load-more availability is tied to
 * the header's entrance list.
 */
package com.netease.newsreader.newarch.news.list.headline;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.support.IdInterface.IEntranceBean;

import java.util.List;

/**
 * 头条新闻列表 adapter
 */
public class HeadlineListAdapter extends NewsListAdapter {

    public HeadlineListAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public boolean isLoadMoreAvailable() {
        // Load-more is offered only while the header has no entrances: no header, no custom data,
        // or a null or empty list all give true, and any entrance gives false.
        CommonHeaderData<HeadlineHeaderData> headerData = getHeaderData();
        if (headerData == null) {//无头
            return true;
        }
        HeadlineHeaderData data = getHeaderData().getCustomHeaderData();
        if (data == null) {//有头无数据
            return true;
        }

        List list = data.getList();

        return list == null || list.isEmpty();
    }

    @Override
    public BaseViewHolder<CommonHeaderData<HeadlineHeaderData>> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // The dispatcher wraps the default entrance opening: a null bean is ignored, and a
        // non-empty title is logged as an entrance event first.
        return (BaseViewHolder<CommonHeaderData<HeadlineHeaderData>>) new HeadlineHolder(imageManager, parent, new NewsListItemInfoProvider(), new EntranceItemDispatcher() {
            @Override
            public void openEntrance(Context context, int entrancePositionOnApp, IEntranceBean bean) {
                if (bean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.getEntranceTitle())) {
                    GalaxyEventSender.sendEntrance(bean.getEntranceTitle());
                }

                super.openEntrance(context, entrancePositionOnApp, bean);
            }
        });
    }

    @Override
    public int getItemViewType2(int position) {
        // Positions with no item get -1; items whose skip type is weather get the fixed type 73
        // before the base mapping is consulted.
        IListBean bean = (IListBean) getItem(position);
        if (bean == null) {
            return -1;
        }
        if (isWeatherItem(bean)) {
            return 73;
        }
        return super.getItemViewType2(position);
    }

    private boolean isWeatherItem(IListBean bean) {
        return bean instanceof NewsItemBean && TextUtils.equals(((NewsItemBean) bean).getSkipType(), "weather");
    }

    @Override
    public HeadlineHolder getHeaderHolder() {
        // Narrowed to HeadlineHolder, the type createHeaderHolder builds.
        return (HeadlineHolder) super.getHeaderHolder();
    }

    public CommonHeaderData<HeadlineHeaderData> getHeaderData() {
        return (CommonHeaderData<HeadlineHeaderData>) super.getHeaderData();
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder holder, int position) {
        super.onBindItemHolder(holder, position);
    }
}
