package com.netease.newsreader.common.base.adapter;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.FooterViewHolder;
import com.netease.newsreader.common.image.ImageManager;

import java.util.List;

/**
 * List adapter with an optional header (HD) and a load-more footer. The footer data is its state,
 * shown by FooterViewHolder: 0 loading more, 1 load failed (a tap retries), 2 no more data;
 * no footer data hides it.
 */
public abstract class ListAdapter2<T, HD> extends HeaderFooterRecyclerAdapter<T, HD, Integer> {

    /**
     * When false, a subclass's updateData does its own notifications.
     */
    protected boolean useDefaultUpdate = true;

    private boolean merged;
    private boolean autoRefresh;

    public ListAdapter2(ImageManager imageLoader) {
        super(imageLoader);
    }

    @Override
    public BaseViewHolder<HD> createHeaderHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
        // Only adapters that show header data have a header row; they supply its holder.
        throw new UnsupportedOperationException(getClass().getName() + " has header data but no header holder");
    }

    @Override
    public BaseViewHolder<Integer> createFooterHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
        return buildFooterHolder(imageLoader, parent, viewType);
    }

    public FooterViewHolder buildFooterHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
        return new FooterViewHolder(parent);
    }

    @Override
    public int getDataItemType(int position) {
        return getBasicItemType(position);
    }

    /**
     * View type of the data item at this data position.
     */
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    protected void bindItem(BaseViewHolder<T> holder, int position) {
        onBindItemHolder(holder, position);
    }

    protected void onBindItemHolder(BaseViewHolder<T> holder, int position) {
        holder.bindWithPosition(getItemData(position), position);
    }

    public T getItemData(int position) {
        return getItem(position);
    }

    public HD getHeaderData() {
        return getHeader();
    }

    /**
     * Replaces the data when refresh is true, else appends it, and notifies the list.
     */
    public <D extends T> void updateData(List<D> data, boolean refresh) {
        setItems(data, refresh);
        onDataChanged(data == null ? 0 : data.size());
    }

    /**
     * Hook for subclasses, called after updateData with the number of items given.
     */
    protected void onDataChanged(int changedSize) {
    }

    public <D extends T> void setData(List<D> data, boolean refresh) {
        updateData(data, refresh);
    }

    public <D extends T> void updateItems(List<D> data, boolean refresh) {
        updateData(data, refresh);
    }

    /**
     * The data items (the live list, without header and footer).
     */
    public List<T> getData() {
        return getItems();
    }

    public List<T> getDataList() {
        return getItems();
    }

    /**
     * Appends data, or replaces it when refresh is true.
     */
    public <D extends T> void addItems(List<D> data, boolean refresh) {
        updateData(data, refresh);
    }

    public boolean isDataEmpty() {
        return getDataCount() == 0;
    }

    public void clearData() {
        clear();
    }

    public void setHeaderData(HD header) {
        setHeader(header);
    }

    public Integer getFooterData() {
        return getFooter();
    }

    public void updateItem(int position, T item) {
        setItem(position, item);
    }

    public void clear() {
        setItems(null, true);
    }

    /**
     * Empties the list and hides the footer.
     */
    public void reset() {
        clear();
        hideFooter();
    }

    /**
     * The footer state (0 loading more, 1 load failed, 2 no more data), -1 when hidden.
     */
    public int getState() {
        return getFooter() == null ? -1 : getFooter();
    }

    /**
     * Changes the data without notifying the list.
     */
    public <D extends T> void setDataSilently(List<D> data, boolean refresh) {
        setItemsSilently(data, refresh);
    }

    public void setItemLongClickListener(BaseViewHolder.OnItemLongClickListener listener) {
        setViewHolderListener(listener);
    }

    /**
     * Whether the list shows data merged into it rather than one plain page; exposure timing skips merged lists.
     */
    public boolean isMerged() {
        return merged;
    }

    public boolean isUnmerged() {
        return !merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    /**
     * Whether the refresh now running was started automatically, not by the user.
     */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    // ------------- footer -------------

    public void updateFooterState(Integer state) {
        setFooter(state);
    }

    public void showFooterLoadMore() {
        setFooter(0);
    }

    public void setLoadMoreFailed() {
        setFooter(1);
    }

    public void showFooterNoMore() {
        setFooter(2);
    }

    public void markNoMoreData() {
        showFooterNoMore();
    }

    public void hideFooter() {
        setFooter(null);
    }

    /**
     * Removes the "more" footer row.
     */
    public void clearMoreView() {
        hideFooter();
    }

    public boolean isLoadingMore() {
        return getFooter() != null && getFooter() == 0;
    }

    public boolean isNoMoreFooterShown() {
        return getFooter() != null && getFooter() == 2;
    }

    /**
     * Whether more data may follow: false once the no-more footer shows.
     */
    public boolean canLoadMore() {
        return !isNoMoreFooterShown();
    }

    /**
     * Hook for subclasses, called by their owners after the data was changed in place.
     */
    public void onDataUpdated() {
    }
}
