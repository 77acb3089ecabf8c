/*
 * Grid adapter for the picker that can put a camera cell at position 0 ahead of the MediaInfo
 * entries in items. One holder class and one item layout serve both kinds of cell; getItemViewType
 * marks the camera cell as 2 and media cells as 1, and bindItemHolder uses that type to call
 * bindCamera or bindMedia. When the camera cell is shown every list index is shifted by one.
 */
package com.netease.publisher.selector;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.publisher.media.ImageLoader;
import com.netease.publisher.base.RecyclerAdapter;
import com.netease.publisher.bean.MediaInfo;

public class MediaSelectorAdapter extends RecyclerAdapter {

    private final Context context;
    //show camera or not
    private final boolean showCamera;
    //Recyclerview item layout
    private final @LayoutRes int itemLayoutRes;

    private final @IdRes
    int imageViewId,selectorViewId,durationViewId;

    private MediaItemListener listener;

    public MediaSelectorAdapter(Context context, @LayoutRes int itemLayoutRes,
                                @IdRes int imageViewId,
                                @IdRes int selectorViewId,
                                @IdRes int durationViewId) {
        super(context);
        this.context = context;
        // Checked once at construction, so the camera cell's presence stays fixed for this
        // adapter's lifetime.
        this.showCamera = ImageLoader.isCameraAvailable(context);
        this.itemLayoutRes = itemLayoutRes;
        this.imageViewId = imageViewId;
        this.selectorViewId = selectorViewId;
        this.durationViewId = durationViewId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((MediaItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera){
            if (position == 0){
                return 2;
            }
        }
        return 1;
    }

    public MediaItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MediaItemViewHolder(inflater.inflate(itemLayoutRes,parent,false),
                imageViewId,selectorViewId,durationViewId);
    }

    public void bindItemHolder(MediaItemViewHolder holder, int position) {
        if (getItemViewType(position) == 1){
            MediaInfo data;
            // With the camera cell, position p reads items[p - 1], so position 3 shows index 2;
            // bindMedia still receives the adapter position, not the list index.
            if (showCamera){
                data = items.get(position - 1);
            }else{
                data = items.get(position);
            }
            // A null entry in items leaves the holder as it was last bound.
            if (data == null){
                return ;
            }
            holder.bindMedia(context, data,position, listener);
        }else{
            holder.bindCamera(position, listener);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The camera cell adds one even when items is null, so the count is at least 1, and 5
        // items give 6.
        if (showCamera){
            if (items != null){
                count+=items.size();
            }
            count+=1;
            return count;
        }else{
            return items == null ? count : items.size();
        }
    }

    public void setListener(MediaItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three click targets, plus getSelectMode, which bindMedia reads to decide
     * which media type to dim.
     */
    public static interface MediaItemListener{
        void onCameraClick(int position, View v);
        void onItemClick(MediaInfo data,int position, View v);
        void onSelectorClick(MediaInfo data,int position, View v);
        int getSelectMode();
    }
}
