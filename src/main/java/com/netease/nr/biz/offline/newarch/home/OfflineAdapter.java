/*
 * Maps the flattened offline list to three kinds of row. getBasicItemType tags each bean by the
 * interface it implements, and createItemHolder turns that tag into the matching holder. Header
 * beans get OfflineHeaderHolder, child beans get OfflineNewsHolder and footer beans get
 * OfflineFooterHolder.
 */
package com.netease.nr.biz.offline.newarch.home;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.newsreader.common.base.list.group.IFooterBean;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.base.list.group.IHeaderBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;

public class OfflineAdapter extends ListAdapter2<IGroupBean, Void> {

    public OfflineAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // The view type numbers here must stay equal to those returned by getBasicItemType, or a
        // row gets the wrong holder.
        switch (viewType) {
            case 27:
                return new OfflineHeaderHolder(imageManager, parent);
            case 28:
                return new OfflineNewsHolder(imageManager, parent);
            case 29:
                return new OfflineFooterHolder(imageManager, parent);
        }

        return null;
    }

    @Override
    public int getBasicItemType(int position) {
        IGroupBean data = getItemData(position);
        // IChildBean is tested first, so a bean that implements more than one of these interfaces
        // is shown as a news row.
        if(data instanceof IChildBean) {
            return 28;
        }
        if(data instanceof IHeaderBean) {
            return 27;
        }
        if(data instanceof IFooterBean) {
            return 29;
        }
        return super.getBasicItemType(position);
    }
}
