package com.netease.nr.biz.reader.follow.recommend;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.nr.biz.reader.follow.recommend.accessor.ListItemAccessor;
import com.netease.nr.biz.reader.follow.recommend.fetcher.ItemFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a recommend card and what refills it: when an item is followed, the fetcher asks
 * the server for one to show in its place; a fetched item lands at the slot the server gives it,
 * and while none comes the reserve list fills in.
 */
public class ItemCallback<D extends IListBean> {

    private final List<D> items = new ArrayList<>();
    private final List<D> reserves = new ArrayList<>();
    private final ListItemAccessor<D> accessor;
    private final ItemFetcher<D> fetcher;

    public ItemCallback(List<D> items, List<D> reserves, ListItemAccessor<D> accessor, ItemFetcher<D> fetcher) {
        if (items != null) {
            this.items.addAll(items);
        }
        if (reserves != null) {
            this.reserves.addAll(reserves);
        }
        this.accessor = accessor;
        this.fetcher = fetcher;
    }

    public List<D> getItems() {
        return items;
    }

    public ListItemAccessor<D> getAccessor() {
        return accessor;
    }

    /**
     * The items of a motif list.
     */
    public List<D> getMotifs() {
        return items;
    }

    /**
     * The galaxy source the cards report; these lists carry none of their own.
     */
    public String getSourceTag() {
        return "";
    }

    /**
     * A fetched item is put at its slot (appended when the slot is past the end); the reserve
     * item it stands for is no longer needed.
     */
    public void onFetched(D item, int slot) {
        if (item == null) {
            return;
        }
        if (slot >= 0 && slot < items.size()) {
            items.add(slot, item);
        } else {
            items.add(item);
        }
        if (!reserves.isEmpty()) {
            reserves.remove(0);
        }
    }
}
