/*
 * Adapts the flat push history list to three holder types chosen by bean class: headers, push
 * items and the permission guide row. Each setItems rebuilds a map from list index to the item's
 * index among push items only and stamps a new refresh id. On bind, every push item with a mapped
 * index gets an exposure tag carrying both values, which the fragment reads back on click.
 */
package com.netease.nr.biz.pc.history.push;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.base.list.group.IHeaderBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.cm.core.utils.CollectionUtils;

import java.util.List;

public class PushHistoryAdapter extends ListAdapter2<IGroupBean, Void> {
    /**
     * Current time in milliseconds at the last setItems, shared by all exposure tags of that list.
     */
    private String refreshId;
    /**
     * Maps a list index to the index among push items only; headers and the guide row have no
     * entry.
     */
    private SparseArray<Integer> childPositions = new SparseArray<>();

    public PushHistoryAdapter(ImageManager iM) {
        super(iM);
    }

    // View types: 507 group header, 508 push item, 509 notification permission guide
    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // Any unknown type also falls through to the push item holder.
        switch (viewType) {
            case 507:
                return new PushHistoryHeadHolder(imageManager, parent);
            case 509:
                return new PushHistoryPermissionHolder(imageManager, parent);
            case 508:
            default:
                return new PushHistoryChildHolder(imageManager, parent);
        }
    }

    @Override
    public <D extends IGroupBean> void setItems(List<D> ds, boolean append) {
        // The base update must come first so the map is rebuilt from the new data; an append also
        // gets a new refresh id.
        super.setItems(ds, append);
        rebuildPositionMap();
        refreshId = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder<IGroupBean> holder, int position) {
        super.onBindItemHolder(holder, position);
        IGroupBean bean = getItemData(position);
        if (bean != null && holder != null && bean instanceof PushHistoryChildBean) {
            PushHistoryChildBean childBean = (PushHistoryChildBean) bean;
            int adapterPos = getChildPosition(position);
            // A bound push item with no entry in the map gets no tag.
            if (adapterPos >= 0) {
                // exposure tag: refresh id, docid, skip type and position among the push items
                ExposureTags.setExposureTag(R.id.u5, holder.getItemView(), refreshId,
                        childBean.getPushHistoryBean().getDocid(),
                        childBean.getPushHistoryBean().getSkipType(),
                        adapterPos);
            }
        }
    }

    @Override
    public int getBasicItemType(int position) {
        IGroupBean bean = getItem(position);
        // Headers are checked first, then the guide row; anything else, null included, counts as a
        // push item.
        if (bean instanceof IHeaderBean) {
            return 507;
        } else if (bean instanceof PushHistoryPermissionFakeBean) {
            return 509;
        } else {
            return 508;
        }
    }

    @Override
    public boolean isDataEmpty() {
        return getDataCount() == 0;
    }

    private int getChildPosition(int adapterPosition) {
        // Returns -1 for indexes that are not push items.
        return childPositions.get(adapterPosition, -1);
    }

    private void rebuildPositionMap() {
        childPositions.clear();
        List<IGroupBean> all = getDataList();
        if (CollectionUtils.getSize(all) > 0) {
            int len = all.size();
            int childPos = 0;
            // For example, [header, item, item, header, item] maps indexes 1, 2 and 4 to 0, 1 and
            // 2.
            for (int idx = 0; idx < len; idx++) {
                IGroupBean bean = all.get(idx);
                // Null entries are skipped and take no push item index.
                if (bean == null) {
                    continue;
                }
                if (bean instanceof PushHistoryChildBean) {
                    childPositions.put(idx, childPos);
                    childPos++;
                }
            }
        }
    }
}
