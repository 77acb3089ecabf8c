/*
 * Holds a list of column items for a RecyclerView and keeps the view in step as items are set,
 * inserted, removed or moved. Each row is inflated from one layout into a ColumnViewHolder. On
 * each bind, the base class wires click and long-click to the shared ColumnItemListener, then
 * hands drawing to the subclass through bindItem. The editing flag and the set of fixed positions
 * are shared state: both are passed to the listener on each click, and toggling edit mode rebinds
 * every row so subclasses redraw for the new mode.
 */
package com.netease.nr.phone.main.column.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.phone.main.column.drag.DragStateListener;
import com.netease.nr.phone.main.column.listener.ColumnItemListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseColumnAdapter<T> extends RecyclerView.Adapter {
    /**
     * Spacing of 3.5 dp is converted to pixels once, when the class loads, from the application's
     * resources; the int cast drops the fraction.
     */
    protected static final int itemSpacing = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3.5f);
    protected final ColumnItemListener listener;
    protected ThemeApplier theme = CommonManager.getInstance().getDeviceManager();
    protected boolean editing;
    protected Context context;
    /**
     * Holds indexes of rows that stay fixed, not the items themselves. Nothing here adds to it, so
     * unless a subclass fills it, isSelected is false for every row and moveItem accepts any
     * target.
     */
    protected final Set<Integer> checkedPositions = new HashSet<>();
    protected final List<T> items = new ArrayList<>();

    public BaseColumnAdapter(Context context, ColumnItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void enterEditMode() {
        this.editing = true;
        // Rebinds every row so bindItem reads the new editing value.
        notifyDataSetChanged();
    }

    public final void exitEditMode() {
        this.editing = false;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list do not
     * reach it; null or empty input leaves the adapter empty.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item, boolean animation) {
        if (item == null) {
            return;
        }
        insertItem(items.size(), item, animation);
    }

    /**
     * targetIndex may equal the size, which appends: with three items, index 3 adds at the end and
     * index 4 is ignored. Without animation the whole list is rebound instead of reporting one
     * insert.
     */
    public void insertItem(int targetIndex, T item, boolean animation) {
        if (targetIndex < 0 || targetIndex > items.size()) {
            return;
        }
        items.add(targetIndex, item);
        if (animation) {
            notifyItemInserted(targetIndex);
        } else {
            notifyDataSetChanged();
        }
    }

    public void removeItem(int targetIndex, boolean animation) {
        if (targetIndex < 0 || targetIndex >= items.size()) {
            return;
        }
        items.remove(targetIndex);
        if (animation) {
            notifyItemRemoved(targetIndex);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds without any notify call, so the rows on screen do not change until something else
     * notifies the adapter.
     */
    public void appendItem(T item) {
        if (item == null) {
            return;
        }
        items.add(item);
    }

    /**
     * Negative or past-the-end indexes give null instead of throwing.
     */
    public T getItem(int index) {
        return index < items.size() && index > -1 ? items.get(index) : null;
    }

    public boolean isSelected(int pos) {
        return checkedPositions.contains(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only ColumnViewHolder instances.
        attachListeners((ColumnViewHolder) holder, position);
    }

    public final ColumnViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rs, parent, false);
        ColumnViewHolder holder = new ColumnViewHolder(view);
        return holder;
    }

    public final void attachListeners(final ColumnViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Listeners are set again on every bind and read getAdapterPosition at click time, so
        // after a move the fixed-position check uses the row's current index, not the one it was
        // bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, isSelected(holder.getAdapterPosition()), editing);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    return listener.onItemLongClick(holder, isSelected(holder.getAdapterPosition()), editing);
                }
                return false;
            }
        });
        bindItem(holder, position);
    }

    protected abstract void bindItem(@NonNull ColumnViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes at from, then inserts at to in the shortened list: with items A B C D E, moving 1 to
     * 3 gives A C D B E. from must be a valid index. The event and the changed-top-columns flag
     * are sent only when the move happens.
     */
    public boolean moveItem(int from, int to) {
        // Fixed positions cannot take a moved item
        if (isSelected(to)) {
            return true;
        }
        GalaxyEventSender.sendEntrance("拖动栏目");
        ConfigDefault.setTopColumnChanged(true);
        T fromItem = items.get(from);
        items.remove(from);
        items.add(to, fromItem);
        notifyItemMoved(from, to);
        return true;
    }

    public static class ColumnViewHolder extends RecyclerView.ViewHolder implements DragStateListener {

        public final TextView title;
        public final ImageView badge;
        public final ImageView icon;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(com.netease.vopen.R.id.text);
            badge = (ImageView) itemView.findViewById(R.id.bds);
            icon = (ImageView) itemView.findViewById(R.id.a7h);
        }

        @Override
        public void onItemSelected() {
            animateScale(1.0f, 1.2f);
            CommonManager.getInstance().getDeviceManager().setViewBackground(icon, R.drawable.an2);
        }

        @Override
        public void onItemCleared() {
            animateScale(1.2f, 1.0f);
            CommonManager.getInstance().getDeviceManager().setViewBackground(icon, R.drawable.al8);
        }

        /**
         * Scales both axes together over 200 ms at a linear rate; onItemSelected grows to 1.2 and
         * onItemCleared returns to 1.0, so the pair undoes itself.
         */
        private void animateScale(float from, float to) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", from, to);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", from, to);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new LinearInterpolator());
            set.setDuration(200);
            set.playTogether(scaleX, scaleY);
            set.start();
        }
    }
}
