/*
 * Adapts a list of MediaInfo into grid cells and can append one extra add cell after the media.
 * showAddItem controls both the item count and which position is the add cell. setMediaList and
 * onItemRemoved recompute it from the publish mode and the current list size. Binding hands the
 * MediaItemActionListener to MediaViewHolder, which reports clicks through it. The layout and view
 * ids are passed in by the creator.
 */
package com.netease.nr.biz.reader.publish.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nr.biz.selector.adapter.SimpleListAdapter;
import com.netease.nr.biz.selector.bean.MediaInfo;

import java.util.List;

/**
 * 图文发布页 选中图片区域列表适配器
 */
public class MediaGridAdapter extends SimpleListAdapter {
    private MediaItemActionListener actionListener;
    private Context context;
    private boolean showAddItem = true;

    /**
     * The layout and view ids are fixed at construction and handed to every MediaViewHolder, which
     * looks up its views with them.
     */
    private final int itemLayoutRes;
    private final int imageViewId;
    private final int removeButtonId;
    private final int typeLabelId;
    private final int durationViewId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((MediaViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MediaGridAdapter(Context context, @LayoutRes int layoutRes, @IdRes int photoImageViewId, @IdRes int deleteBtnViewId, @IdRes int typeLabelViewId, @IdRes int durationViewId) {
        super(context);
        this.context = context;
        this.itemLayoutRes = layoutRes;
        this.imageViewId = photoImageViewId;
        this.removeButtonId = deleteBtnViewId;
        this.typeLabelId = typeLabelViewId;
        this.durationViewId = durationViewId;
    }

    @Override
    public int getItemViewType(int position) {
        //仅在展示添加按钮时，末项为添加项
        if (position == getItemCount() - 1 && showAddItem) {
            // Type 2 marks the trailing add cell and type 1 a media cell. With 4 media and the add
            // cell shown, the count is 5 and only position 4 is type 2.
            return 2;
        }
        return 1;
    }

    public MediaViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout and viewType is not used; bindMedia or bindEmpty
        // decides how the cell looks.
        View view = inflater.inflate(itemLayoutRes, parent, false);
        return new MediaViewHolder(view, imageViewId, removeButtonId, typeLabelId, durationViewId);
    }

    public void bindItemHolder(MediaViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            MediaInfo info = (MediaInfo) items.get(position);
            // A null entry is left without binding.
            if (info == null) {
                return;
            }
            holder.bindMedia(context, info, actionListener);
        } else {
            holder.bindEmpty(position, actionListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so with the add cell shown the grid still has exactly one
        // cell.
        int size = items == null ? 0 : items.size();
        if (showAddItem) {
            //展示末尾添加按钮
            return size + 1;
        } else {
            return size;
        }
    }

    /**
     * 更新媒体资源列表。
     * 配合{@link #showAddItem} 标识决定是否显示末尾的添加按钮。
     *
     * @param dataList 列表数据
     * @param taskMode 发布模式
     */
    public void setMediaList(@NonNull List<MediaInfo> dataList, int taskMode) {
        //父类更新列表数据
        super.setItems(dataList);
        // Since && binds tighter than ||, mode 1 always shows the add cell, mode 2 shows it while
        // fewer than 9 items are present, and mode 3 shows it only when the list is empty. For
        // example, mode 2 with 9 items hides it and the count stays 9.
        showAddItem = taskMode == 1 || taskMode == 2 && 9 > items.size() || taskMode == 3 && 1 > items.size();
        //刷新列表
        notifyDataSetChanged();
    }

    /**
     * 手动删除列表项后，按发布模式重新决定是否显示添加项。
     *
     * @param removePos 删除项所在位置
     * @param mode      发布模式
     */
    public void onItemRemoved(int removePos, int mode) {
        boolean addWasVisible = showAddItem;
        // The rule is checked against items as they stand now, so the removed entry must already
        // be gone from the list.
        showAddItem = mode == 1 || mode == 2 && 9 > items.size() || mode == 3 && 1 > items.size();
        //刷新移除动画；添加项重新出现时，一并通知其插入
        notifyItemRemoved(removePos);
        // For example, mode 2 with 9 items has no add cell; after a removal leaves 8, the add cell
        // returns and is announced at position 8. If it was already visible, notifyItemRemoved
        // alone shifts it up.
        if (showAddItem && !addWasVisible) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setActionListener(MediaItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public boolean isAddVisible() {
        return showAddItem;
    }

    public interface MediaItemActionListener {
        void onAddClick(int position, View itemView);

        void onItemClick(MediaInfo media, int position, View itemView);

        void onItemDelete(MediaInfo media, int position, View itemView);
    }
}
