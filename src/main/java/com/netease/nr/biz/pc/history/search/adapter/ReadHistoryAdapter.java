/*
 * Adapter for read-history search results: ListAdapter2 holds the ReadHistoryChildBean items, and
 * createItemHolder returns a ReadHistoryViewHolder for any viewType, passing on the image manager
 * it was given.
 */
package com.netease.nr.biz.pc.history.search.adapter;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.pc.history.read.ReadHistoryChildBean;

public class ReadHistoryAdapter extends ListAdapter2<ReadHistoryChildBean, Void> {

    public ReadHistoryAdapter(ImageManager iManager) {
        super(iManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager iManager, ViewGroup parent, int viewType) {
        return new ReadHistoryViewHolder(iManager,parent);
    }


}
