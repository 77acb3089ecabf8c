/*
 * Feeds the mixed search middle-page list. Each bean's getType value picks one of four holder
 * kinds. Binding runs the base bind first and then bindSearchHotTag, so hot-word rows get an
 * exposure event cell stored as a view tag after the holder has its data. SearchHotItemHolder
 * later reads that same tag back when a row is clicked.
 */
package com.netease.nr.biz.plugin.searchnews.adapter;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.plugin.searchnews.holder.SearchHistoryHolder;
import com.netease.nr.biz.plugin.searchnews.holder.SearchHotHeaderHolder;
import com.netease.nr.biz.plugin.searchnews.holder.SearchHotItemHolder;
import com.netease.nr.biz.plugin.searchnews.holder.SearchMoreHolder;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;

public class MiddlePageAdapter extends ListAdapter2<MiddlePage.BaseMiddlePageBean, Void> {

    public MiddlePageAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int itemType) {
        // Codes 1 to 4 come straight from getBasicItemType, so the beans' getType values and these
        // cases must stay in step. For example, a bean returning 2 is drawn by SearchMoreHolder.
        switch (itemType) {
            case 1:
                return new SearchHistoryHolder(imageManager, parent);
            case 2:
                return new SearchMoreHolder(imageManager, parent);
            case 3:
                return new SearchHotHeaderHolder(imageManager, parent);
            case 4:
                return new SearchHotItemHolder(imageManager, parent);
        }
        return null;
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder<MiddlePage.BaseMiddlePageBean> holder, int position) {
        super.onBindItemHolder(holder, position);
        bindSearchHotTag(holder, position);
    }

    @Override
    public int getBasicItemType(int position) {
        // The bean decides its own row type, so the adapter keeps no separate type table.
        return getItems().get(position).getType();
    }

    /**
     * 为热词列表中的标签绑定事件曝光数据
     */
    protected void bindSearchHotTag(BaseViewHolder holder, int position) {
        // Only hot-word rows with a view and an in-range position get a tag; every other holder or
        // stale position is left untouched.
        if (holder == null || !(holder instanceof SearchHotItemHolder)
                || holder.getItemView() == null || position < 0 || position >= getDataCount()) {
            return;
        }

        IListBean bean = (IListBean) getItemAt(position);
        if (bean != null && bean instanceof MiddlePage.SearchHotItemBean) {
            MiddlePage.SearchHotItemBean hotItemBean = (MiddlePage.SearchHotItemBean) bean;

            // The cell carries the refresh id, the display hot word and the offset, with an empty
            // third argument.
            ListItemEventCell eventCell = new ListItemEventCell(hotItemBean.getRefreshId(), hotItemBean.getHotWord(), "",
                    hotItemBean.getOffset());
            // Extra info and extra tag are fixed strings, the same for every hot-word cell.
            eventCell.setExtraInfo("\u70ed\u8bcd");
            eventCell.setExtraTag("\u641c\u7d22");

            // Stored under R.id.u5 so SearchHotItemHolder.reportGalaxyClick can read it from the
            // item view on click. Each bind overwrites the tag, so a recycled view reports its
            // current word.
            holder.getItemView().setTag(R.id.u5, eventCell);
        }
    }

}
