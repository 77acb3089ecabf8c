package com.netease.nr.biz.reader.follow.recommend;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.nr.biz.reader.follow.recommend.accessor.ListItemAccessor;
import com.netease.nr.biz.reader.follow.recommend.fetcher.ItemFetcher;

import java.util.List;

/**
 * Builds the RecomManager of a horizontal recommend list from its items and reserve items, with
 * the fetcher that asks the server for replacements.
 */
public class RecomLoader<D extends IListBean> {

    private final ItemFetcher<D> fetcher;

    public RecomLoader(ItemFetcher<D> fetcher) {
        this.fetcher = fetcher;
    }

    public RecomManager<D> load(List<D> items, List<D> reserves, ListItemAccessor<D> accessor,
                                RecommendAnimatorManager animatorManager) {
        return new RecomManager<>(new RecomItemHelper(), animatorManager,
                new ItemCallback<>(items, reserves, accessor, fetcher));
    }
}
