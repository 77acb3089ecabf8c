/*
 * Adapter for the square's flat list. SquareDividerBean entries get a SquareDividerHolder and
 * every other entry a MotifInfoHolder. Before a motif holder is bound, it receives the item's
 * index within its section, worked out from the divider positions the fragment supplies.
 */
package com.netease.nr.biz.reader.subject.adapter;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.nr.biz.reader.subject.adapter.holder.MotifInfoHolder;
import com.netease.nr.biz.reader.subject.adapter.holder.SquareDividerHolder;
import com.netease.nr.biz.reader.subject.bean.SquareDividerBean;

import java.util.List;

public class MotifSquareAdapter extends ListAdapter2<IListBean, CommonHeaderData<Void>> {

    /**
     * View type values shared by getBasicItemType and createItemHolder.
     */
    private static int TYPE_DIVIDER = 1;
    private static int TYPE_ITEM = 2;

    private List<Integer> dividerPositions;
    /**
     * Copied into each MotifInfoHolder at creation, so holders made before a later setRefreshTime
     * keep the older value.
     */
    private long refreshTime;

    public MotifSquareAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        if(viewType == TYPE_DIVIDER){
            return new SquareDividerHolder(imageManager, parent);
        }
        return new MotifInfoHolder(imageManager, parent, refreshTime);
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder<IListBean> holder, int position) {
        if(holder instanceof MotifInfoHolder){
            ((MotifInfoHolder)holder).setPosition(getPositionInSection(position));
        }
        super.onBindItemHolder(holder, position);
    }

    @Override
    public int getBasicItemType(int position) {
        if(getItems().get(position) instanceof SquareDividerBean){
            return TYPE_DIVIDER;
        }
        return TYPE_ITEM;
    }

    /**
     * Index of the item within its section, counted from the nearest divider before it.
     */
    public int getPositionInSection(int dataPosition){
        if(DataUtils.isNotEmpty(dividerPositions)){
            // Walks the dividers from last to first and uses the first one at or before
            // dataPosition. For dividers [0, 3] and position 5 this gives 5 - 3 - 1 = 1. A
            // position before every divider gives 0, and no dividers give -1.
            for(int prevIndex = dividerPositions.size(); prevIndex > 0; prevIndex--){
                if(dividerPositions.get(prevIndex - 1) <= dataPosition){
                    return dataPosition - dividerPositions.get(prevIndex - 1) - 1;
                }
            }
            return 0;
        }
        return -1;
    }

    public void setDividerPositions(List<Integer> dividerPositions) {
        // Keeps the caller's list by reference, so later changes to that list affect the results
        // here.
        this.dividerPositions = dividerPositions;
    }
}
