/*
 * Contract for fetching an item for a list bean: request inputs are read through the given
 * accessor, and the result is reported to the callback.
 */
package com.netease.nr.biz.reader.follow.recommend.fetcher;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.nr.biz.reader.follow.recommend.ItemCallback;
import com.netease.nr.biz.reader.follow.recommend.accessor.ListItemAccessor;

public interface ItemFetcher<D extends IListBean> {

    void fetch(D d, ListItemAccessor<D> accessor, ItemCallback<D> callback);

}
