/*
 * RecyclerView adapter for the media grid. When the device has a camera, position 0 is a camera
 * tile (view type 2) and every media item shifts down by one. All tiles use one layout and
 * MediaViewHolder. Binding decides between a media tile and the camera button. Clicks reach
 * MediaSelectorListener, which the holder receives on each bind.
 */
package com.netease.nr.biz.selector;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nr.biz.selector.adapter.SimpleListAdapter;
import com.netease.nr.biz.selector.bean.MediaInfo;
import com.netease.nr.biz.selector.media.MediaUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectorAdapter extends SimpleListAdapter {

    private final Context context;
    private final boolean cameraEnabled;
    private final int layoutId;
    private final int thumbnailId;
    private final int selectorId;
    private final int durationId;
    private MediaSelectorListener listener;

    public MediaSelectorAdapter(Context context, @LayoutRes int layoutId, @IdRes int thumbId, @IdRes int indicatorId, @IdRes int durationId) {
        super(context);
        this.context = context;
        // Checked once at construction. Later changes in camera availability do not move the tile.
        this.cameraEnabled = MediaUtil.hasCamera(context);
        this.layoutId = layoutId;
        this.thumbnailId = thumbId;
        this.selectorId = indicatorId;
        this.durationId = durationId;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the camera tile, and only when a camera exists. Everything else is a
        // media tile (type 1).
        if (cameraEnabled) {
            if (position == 0) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        if (cameraEnabled) {
            // Adds one slot for the camera tile, so an empty or null list still shows 1 tile on a
            // camera device.
            return (items != null ? items.size() : 0) + 1;
        } else {
            return (items != null ? items.size() : 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MediaViewHolder) holder, position);
    }

    public MediaViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; the difference is made at bind time.
        View itemView = inflater.inflate(layoutId, parent, false);
        return new MediaViewHolder(itemView, thumbnailId, selectorId, durationId);
    }

    public void bindItemViewHolder(MediaViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            MediaInfo mediaInfo;
            if (cameraEnabled) {
                // Undoes the camera offset. For example, with a camera, position 3 shows items[2].
                mediaInfo = (MediaInfo) items.get(position - 1);
            } else {
                mediaInfo = (MediaInfo) items.get(position);
            }
            // A null entry leaves the recycled holder showing whatever it was last bound to.
            if (mediaInfo == null) {
                return;
            }
            holder.bind(context, mediaInfo, position, listener);
        } else {
            holder.bindAddButton(position, listener);
        }
    }

    @Override
    public void setItems(List list) {
        super.setItems(list);
        notifyDataSetChanged();
    }

    @Override
    public void addItemsFirst(List moreList) {
        List<MediaInfo> validSet = null;
        if (moreList != null) {
            validSet = new ArrayList<>();
            for (MediaInfo mediaInfo : (List<MediaInfo>) moreList) {
                // Keeps non-null items not already in the list, compared with contains and
                // therefore equals. When the list is null, every non-null item is kept. Repeats
                // inside moreList itself are not checked against each other.
                if (mediaInfo != null && ((items != null && !items.contains(mediaInfo)) || items == null)) {
                    validSet.add(mediaInfo);
                }
            }
        }
        if (validSet != null && !validSet.isEmpty()) {
            super.addItemsFirst(validSet);
        }
        // Notifies even when nothing was added, so the grid redraws after every call.
        notifyDataSetChanged();
    }

    public void setListener(MediaSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from grid tiles to the hosting screen. getMaxCount lets tiles ask how many items
     * may be chosen.
     */
    public interface MediaSelectorListener {
        /**
         * 媒体选择点击
         *
         * @param mediaInfo  媒体信息
         * @param position  索引
         * @param sender   容器View
         */
        void onItemSelect(MediaInfo mediaInfo, int position, View sender);

        /**
         * 媒体预览点击
         *
         * @param mediaInfo  媒体信息
         * @param position   索引
         * @param sender    容器View
         */
        void onItemPreview(MediaInfo mediaInfo, int position, View sender);

        /**
         * 照相点击
         *
         * @param position   索引
         * @param sender     容器View
         */
        void onCameraClick(int position, View sender);

        /**
         * 最大数
         */
        int getMaxCount();
    }
}
