/*
 * Grid adapter over the items list inherited from RecyclerAdapter that appends one extra
 * add-button position while addButtonVisible is true. Every position inflates the same item layout
 * into a MediaViewHolder; the view type only decides whether the holder binds a media item or
 * turns into the add tile. Clicks on either kind are forwarded to the ItemListener.
 */
package com.netease.publisher.publish;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.publisher.base.RecyclerAdapter;
import com.netease.publisher.bean.MediaInfo;

public class MediaPublishAdapter extends RecyclerAdapter {

    private Context context;

    private ItemListener listener;
    private final int layoutId;
    private final int imageId;
    private final int shadeId;
    private final int deleteId;
    private final int startId;

    /**
     * While true, getItemCount reports one slot beyond the items and that last slot has view type
     * 2.
     */
    private boolean addButtonVisible = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((MediaViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MediaPublishAdapter(Context context, @LayoutRes int layoutId, @IdRes int imageId,
                               @IdRes int shadeId, @IdRes int deleteId, @IdRes int startId) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        this.imageId = imageId;
        this.shadeId = shadeId;
        this.deleteId = deleteId;
        this.startId = startId;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three items with the add button visible give a count of 4, so positions 0 to 2
        // are type 1 and position 3 is type 2.
        if ((position == getItemCount() - 1) && addButtonVisible) {
            // add button
            return 2;
        } else {
            // media item
            return 1;
        }
    }

    public MediaViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is not used here; both kinds share one layout and differ only in how
        // bindItemHolder sets them up.
        View view = inflater.inflate(layoutId, parent, false);
        return new MediaViewHolder(view, imageId, shadeId, deleteId, startId);
    }

    public void bindItemHolder(MediaViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // Positions map straight onto items because the add slot only ever sits after the last
            // item; a null entry is skipped without binding.
            final MediaInfo info = items.get(position);
            if (info == null) {
                return;
            }

            holder.bind(context, info, listener);
        } else {
            // Bind Add-Button
            holder.bindAddItem(position, listener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero, so with the add button visible the grid still shows the add
        // tile alone.
        int count = items == null ? 0 : items.size();
        return addButtonVisible ? count + 1 : count;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public boolean isAddButtonVisible() {
        return addButtonVisible;
    }

    /**
     * For media clicks pos is the holder's adapter position at click time; for the add tile it is
     * the position captured when bound.
     */
    public interface ItemListener {
        void onItemClick(MediaInfo info, int pos, View view);

        void onDeleteClick(MediaInfo info, int pos, View view);

        void onAddClick(int pos, View view);
    }

}
