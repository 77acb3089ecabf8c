/*
 * Adapter for the reading history list, which shows date header rows and record child rows below a
 * header holder. Items that are IHeaderBean get view type 505 and a ReadHistoryHeadHolder; all
 * other items get 506 and a ReadHistoryChildHolder. Each setData rebuilds a map from list position
 * to the child's order among child rows. onBindItemHolder passes that order as the exposure index,
 * together with a session key built from the adapter's creation time.
 */
package com.netease.nr.biz.pc.history.read;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.base.list.group.IHeaderBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.biz.pc.history.search.holder.CharityHolder;

import java.util.List;

/**
 * 阅读历史页面列表使用的{@link ListAdapter2}
 */
public class ReadHistoryAdapter extends ListAdapter2<IGroupBean, CharityHolder> {

    /**
     * Creation time in milliseconds as text, shared by every exposure tag this adapter sets.
     */
    private String sessionKey;
    /**
     * Maps a list position to a zero-based index counted over ReadHistoryChildBean rows only. For
     * example, the items header, child, child, header, child map positions 1, 2 and 4 to 0, 1 and
     * 2.
     */
    private SparseArray<Integer> childIndexMap;

    public ReadHistoryAdapter(ImageManager imageManager) {
        super(imageManager);
        sessionKey = String.valueOf(System.currentTimeMillis());
        childIndexMap = new SparseArray<>();
    }

    @Override
    public BaseViewHolder<CharityHolder> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int type) {
        return new ReadHistoryEntryHolder(imageManager, parent);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager,ViewGroup parent, int viewType) {
        if(viewType==505){
            return new ReadHistoryHeadHolder(imageManager,parent);
        }
        return new ReadHistoryChildHolder(imageManager,parent);
    }

    @Override
    public int getBasicItemType(int position) {
        IGroupBean groupBean = getItemAt(position);
         if(groupBean instanceof IHeaderBean){
            return 505;
        }
        return 506;
    }

    @Override
    public <D extends IGroupBean> void setData(List<D> list, boolean isRefresh) {
        // Rebuilt after the base class stores the new data, so later binds use the new positions.
        super.setData(list, isRefresh);
        rebuildChildIndex();
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder<IGroupBean> holder, int pos) {
        super.onBindItemHolder(holder, pos);

        IGroupBean t = getItemAt(pos);
        if (t != null && holder != null && t instanceof ReadHistoryChildBean) {
            ReadHistoryChildBean child = (ReadHistoryChildBean) t;
            int index = getChildIndex(pos);
            // Positions missing from the map return -1, and those rows get no exposure tag.
            if (index >= 0) {
                ExposureTags.setExposureTag(R.id.u5, holder.getItemView(), sessionKey,
                        child.getBeanReaderCalendar().getOBJID(),
                        ReadHistoryManager.toStatType(child.getBeanReaderCalendar().getType()), index);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // A data count of 1 with header data set counts as empty, so the header alone does not
        // make the page editable.
        return getDataCount() == 0 || (getDataCount() == 1 && getHeaderData() != null);
    }

    private int getChildIndex(int pos) {
        return childIndexMap.get(pos, -1);
    }

    /**
     * Called only from setData, so any other change to the items leaves the map as it was.
     */
    private void rebuildChildIndex() {
        childIndexMap.clear();
        List<IGroupBean> data = getItems();
        if (CollectionUtils.getSize(data) > 0) {
            int cursor = 0;
            for (int i = 0, size = data.size(); i < size; i++) {
                IGroupBean group = data.get(i);
                if (group != null && group instanceof ReadHistoryChildBean) {
                    childIndexMap.put(i, cursor++);
                }
            }
        }
    }

}
