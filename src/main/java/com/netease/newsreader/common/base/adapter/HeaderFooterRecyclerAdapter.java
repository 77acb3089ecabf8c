/*
 * A RecyclerView adapter that places an optional header at adapter position 0 and an optional
 * footer at the last position around the items held by BaseListAdapter. Each one is present only
 * while its data object is non-null; view types 10000 and 10001 mark them, and every other type
 * comes from getDataItemType. Subclasses build holders for the three kinds. This class wires the
 * click listeners into those holders and routes binding, attach and detach to them. Before each
 * per-item notify call it shifts data indices by one when a header exists.
 */
package com.netease.newsreader.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.cm.ui.recyclerview.BaseListAdapter;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

import java.util.List;

public abstract class HeaderFooterRecyclerAdapter<T, HD, FD> extends BaseListAdapter<T, RecyclerView.ViewHolder> {

    private HD header;
    private FD footer;

    private BaseViewHolder<HD> headerHolder;
    private BaseViewHolder<FD> footerHolder;

    private BaseViewHolder.OnItemLongClickListener viewHolderListener;
    private ItemClickListener headerBinder;
    private ItemClickListener<T> dataBinder;
    private ItemClickListener<FD> footerBinder;
    private ImageManager imageLoader;
    private OnBindListener<HD, T, FD> bindListener;

    /**
     * Read from server config when the adapter is constructed; in setItems it chooses between
     * range-inserted and range-changed notifications for the new items.
     */
    protected boolean featureEnabled = ServerConfigManager2.getInstance().isNotifyItemInsertEnabled();

    /**
     * Only stored and returned by the accessors below; nothing else in this class reads it.
     */
    private boolean enabled = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        bindViewHolder((BaseViewHolder) recyclerViewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position, List l) {
        bindViewHolderWithPayloads((BaseViewHolder) recyclerViewHolder, position, l);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BaseViewHolder) holder);
    }

    public HeaderFooterRecyclerAdapter(ImageManager imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageManager getImageManager() {
        return getImageLoader();
    }

    public ImageManager getImageLoader() {
        return imageLoader;
    }

    public abstract BaseViewHolder createItemHolder(ImageManager imageLoader, ViewGroup parent, int viewType);

    public abstract BaseViewHolder<HD> createHeaderHolder(ImageManager imageLoader, ViewGroup parent, int viewType);

    public abstract BaseViewHolder<FD> createFooterHolder(ImageManager imageLoader, ViewGroup parent, int viewType);

    // 10000: header, 10001: footer
    public final BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 10000) {
            // The header holder is created once and cached, so later header requests return the
            // same holder. The footer holder is rebuilt on each request, and footerHolder keeps
            // the newest one.
            if (headerHolder == null) {
                headerHolder = createHeaderHolder(imageLoader, parent, viewType);
                headerHolder.setItemListener(headerBinder);
                // Pushes the current header data into the new holder; since presence does not
                // change, no notify is issued.
                setHeader(header);
            }
            return headerHolder;
        } else if (viewType == 10001) {
            footerHolder = createFooterHolder(imageLoader, parent, viewType);
            footerHolder.setItemClickListener(footerBinder);
            return footerHolder;
        } else {
            BaseViewHolder holder = createItemHolder(imageLoader, parent, viewType);
            holder.setItemClickListener(dataBinder);
            holder.setLongClickListener(viewHolderListener);
            // Item holders also receive the header listener, so one listener reaches both header
            // and item holders.
            holder.setItemListener(headerBinder);
            return holder;
        }
    }

    public HD getHeader() {
        return header;
    }

    public void setHeader(HD header) {
        boolean hasHeader1 = hasHeader();
        this.header = header;
        if (headerHolder != null) {
            headerHolder.setData(header);
        }
        // A full refresh happens only when header presence flips. Swapping one non-null header for
        // another just updates the cached holder's data with no notify.
        if (hasHeader() != hasHeader1) {
            notifyDataSetChanged();
        }
    }

    public BaseViewHolder getHeaderHolder() {
        return headerHolder;
    }

    public FD getFooter() {
        return footer;
    }

    public void setFooter(FD footer) {
        boolean hasFooter1 = hasFooter();
        // Taken before the footer changes, so it still counts any old footer. With a header, 5
        // items and no footer, count is 6 and a new footer is inserted at 6. With an existing
        // footer, count is 7 and the footer at 6 is changed or removed.
        final int count = getItemCount();
        this.footer = footer;
        if (!hasFooter1) {
            if (hasFooter()) {
                notifyItemInserted(count);
            }
        } else {
            if (hasFooter()) {
                notifyItemChanged(count - 1);
            } else {
                notifyItemRemoved(count - 1);
            }
        }
    }

    public BaseViewHolder getFooterHolder() {
        return footerHolder;
    }

    public T getItemAt(int position) {
        return super.getItem(position);
    }

    public int toDataPosition(int position) {
        // for data source position
        return hasHeader() ? position - 1 : position;
    }

    public int getDataPosition(BaseViewHolder holder) {
        // Uses the holder's layout position; a null holder gives -1.
        return holder == null ? -1 : toDataPosition(holder.getLayoutPosition());
    }

    public int getDataCount() {
        return getItems().size();
    }

    public int toAdapterPosition(int position) {
        // for RecyclerAdapter item position set
        return hasHeader() ? position + 1 : position;
    }

    @Override
    protected void onItemRemoved(int index) {
        // BaseListAdapter reports data indices, so each one is shifted to its adapter position
        // before notifying.
        notifyItemRemoved(toAdapterPosition(index));
    }

    @Override
    protected void onItemChanged(int index) {
        notifyItemChanged(toAdapterPosition(index));
    }

    @Override
    protected void onItemInserted(int index) {
        notifyItemInserted(toAdapterPosition(index));
    }

    public abstract int getDataItemType(int position);

    public final void bindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == 10000) {
            // The header is not bound with setData here; its data is pushed through setHeader and
            // the cached holder, and binding only calls onAttach.
            holder.onAttach();
            if (bindListener != null) {
                bindListener.onBindHeader(holder, header);
            }
        } else if (holder.getItemViewType() == 10001) {
            // The footer holder gets the current footer data on every full bind.
            holder.setData(footer);
            if (bindListener != null) {
                bindListener.onBindFooter(holder, footer);
            }
        } else {
            if (bindListener != null) {
                bindListener.onBindItem(holder, toDataPosition(position));
            }
            bindItem(holder, toDataPosition(position));
        }
    }

    public final void bindViewHolderWithPayloads(BaseViewHolder<T> holder, int position, List<Object> payloads) {
        // Missing or empty payloads fall back to a full bind.
        if (payloads == null || payloads.size() == 0) {
            bindViewHolder(holder, position);
            return;
        }
        if (holder.getItemViewType() == 10000) {
            // Partial updates to the header are ignored.
            return;
        } else if (holder.getItemViewType() == 10001) {
            // The footer is cast to T only to fit the holder's declared type; the holder here is
            // the footer holder.
            holder.bindWithPayloads((T) footer, payloads);
            if (bindListener != null) {
                bindListener.onBindFooter((BaseViewHolder) holder, footer);
            }
        } else {
            if (bindListener != null) {
                bindListener.onBindItem(holder, toDataPosition(position));
            }
            bindItemWithPayloads(holder, toDataPosition(position), payloads);
        }
    }

    protected void bindItem(BaseViewHolder<T> holder, int position) {
        holder.bindWithPosition(getItemAt(position), position);
    }

    protected void bindItemWithPayloads(BaseViewHolder<T> holder, int position, List<Object> payloads) {
        holder.bindWithPayloads(getItemAt(position), payloads);
    }

    @Override
    public final int getItemCount() {
        // Example: 4 items with both a header and a footer give 6.
        int count = getDataCount();
        if (hasHeader()) count++;
        if (hasFooter()) count++;
        return count;
    }

    @Override
    public <D extends T> void setItems(List<D> items, boolean notify) {
        // Item count before the new list is applied; the notified range starts just after it. With
        // a header, 3 old items and 2 items passed, the range is 2 items starting at adapter
        // position 4.
        final int count = getDataCount();
        setItemsSilently(items, notify);
        if (notify) {
            // With notify set, the whole list is refreshed and no range is reported.
            notifyDataSetChanged();
        } else if (items != null && !items.isEmpty()) {
            if (featureEnabled) {
                notifyItemRangeInserted(toAdapterPosition(count), items.size());
            } else {
                notifyItemRangeChanged(toAdapterPosition(count), items.size());
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The header check comes first, so with only one row present and both a header and a
        // footer set, that row is the header.
        if (position == 0 && hasHeader()) {
            return 10000;
        }
        if (position == getItemCount() - 1 && hasFooter()) {
            return 10001;
        }
        // Data rows ask the subclass for their type using the header-shifted data index.
        return getDataItemType(toDataPosition(position));
    }

    public boolean hasHeader() {
        return header != null;
    }

    public boolean hasFooter() {
        return footer != null;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEmpty() {
        // A header counts as content but a footer does not: data plus a footer alone still reports
        // empty.
        return getDataCount() == 0 && header == null;
    }

    public void setDataBinder(ItemClickListener dataBinder) {
        this.dataBinder = dataBinder;
    }

    public void setHeaderBinder(ItemClickListener headerBinder) {
        this.headerBinder = headerBinder;
    }

    public void setViewHolderListener(BaseViewHolder.OnItemLongClickListener viewHolderListener) {
        this.viewHolderListener = viewHolderListener;
    }

    public void setFooterBinder(ItemClickListener<FD> footerBinder) {
        this.footerBinder = footerBinder;
    }

    public void setBindListener(OnBindListener<HD, T, FD> bindListener) {
        this.bindListener = bindListener;
    }

    public void attachHolder(BaseViewHolder<T> holder) {
        super.onViewAttachedToWindow(holder);
        // The holder resumes after the base attach and is destroyed before the base detach.
        holder.onResume();
    }

    public void detachHolder(BaseViewHolder<T> holder) {
        holder.onDestroy();
        super.onViewDetachedFromWindow(holder);
    }

    public interface OnBindListener<HD, T, FD> {
        void onBindHeader(BaseViewHolder<HD> holder, HD header);

        void onBindItem(BaseViewHolder<T> holder, int position);

        void onBindFooter(BaseViewHolder<FD> holder, FD footer);
    }
}
