package com.netease.nr.biz.reader.follow.recommend;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * A horizontal recommend list: its items (with the reserve and the fetcher that refill it), the
 * binders of its cards, and the item animations of the list.
 */
public class RecomManager<D extends IListBean> {

    private final RecomItemHelper itemHelper;
    private final RecommendAnimatorManager animatorManager;
    private final ItemCallback<D> itemCallback;

    public RecomManager(RecomItemHelper itemHelper, RecommendAnimatorManager animatorManager, ItemCallback<D> itemCallback) {
        this.itemHelper = itemHelper;
        this.animatorManager = animatorManager;
        this.itemCallback = itemCallback;
    }

    public RecomItemHelper getItemHelper() {
        return itemHelper;
    }

    public RecomItemHelper getBinderProvider() {
        return itemHelper;
    }

    public RecomItemHelper getHolderFactory() {
        return itemHelper;
    }

    public ItemCallback<D> getItemCallback() {
        return itemCallback;
    }

    public ItemCallback<D> getDataSource() {
        return itemCallback;
    }

    public ItemCallback<D> getConfig() {
        return itemCallback;
    }
}
