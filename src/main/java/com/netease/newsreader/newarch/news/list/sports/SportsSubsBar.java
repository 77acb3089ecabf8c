/*
 * A horizontal scrolling bar of subscription items, each shown as an image and a name, that
 * reports clicks as type, id and jump URL. The first setItems call creates the adapter and fixes
 * its image manager; later calls only replace the item list. A listener passed to
 * setOnItemClickListener reaches the adapter only if setItems has already run. Each holder picks
 * up that listener when it is bound.
 */
package com.netease.newsreader.newarch.news.list.sports;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.vopen.R;

import java.util.ArrayList;
import java.util.List;

public class SportsSubsBar extends RecyclerView {

    /**
     * Data for one bar entry. Type 2 makes SubsViewHolder show a built-in icon instead of loading
     * imageUrl.
     */
    public static class SubsItem {

        private String imageUrl;
        private String name;
        private int type;
        private String id;
        private String jumpUrl;


        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int type, String id, String jumpUrl);
    }

    public class SubsViewHolder extends BaseViewHolder<SubsItem> implements View.OnClickListener {


        /**
         * Reassigned by the adapter on every bind, so it follows whatever listener the adapter
         * holds at that moment.
         */
        private OnItemClickListener listener;

        public SubsViewHolder(ImageManager loader, ViewGroup container, @LayoutRes int layoutId) {
            super(loader, container, layoutId);
            // The whole item is the click target. onClick reads the bound data, not the view.
            itemView.setOnClickListener(this);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void setData(SubsItem data) {
            super.setData(data);
            if (!DataUtils.isNotNull(data)) {
                return;
            }
            // Type 2 gets a fixed local drawable. Every other type loads imageUrl through the
            // image manager.
            if (2 == data.getType()) {
                ViewUtils.setImageRes((NTESImageView2) findChildView(R.id.image), com.netease.news.lite.R.drawable.aax);
            } else {
                ViewUtils.setImage((NTESImageView2) findChildView(R.id.image), getImageLoader(), data.getImageUrl());
            }
            // The name is written only when it has changed, while the text color is applied on
            // every bind.
            ViewUtils.setStringIfChanged((TextView) findChildView(R.id.text), data.getName());
            CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.text), com.netease.news.lite.R.color.hg);
        }

        @Override
        public void onClick(View v) {
            // A click with no bound data is ignored, and with no listener set it is dropped.
            if (!DataUtils.isNotNull(getData3())) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(getData3().getType(), getData3().getId(), getData3().getJumpUrl());
            }
        }
    }

    private SubsAdapter adapter;

    public SportsSubsBar(Context context) {
        this(context, null);
    }

    public SportsSubsBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportsSubsBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Items run left to right in a horizontal linear layout, not reversed.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // With no adapter yet, this listener is dropped, so call it after setItems.
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public void setItems(List<SubsItem> items, ImageManager manager) {
        if (adapter == null) {
            // The manager only matters on this first call. The adapter keeps it for all later
            // binds.
            adapter = new SubsAdapter(manager);
            setAdapter(adapter);
        }
        adapter.setItems(items);
    }

    public class SubsAdapter extends RecyclerView.Adapter {
        private ImageManager imageLoader;
        private List<SubsItem> items;
        private OnItemClickListener listener;

        public SubsAdapter(ImageManager loader) {
            imageLoader = loader;
            // Starts as an empty list that setItems refills in place, so the adapter keeps this
            // one list instance.
            items = new ArrayList<>();
        }

        public SubsViewHolder createHolder(ViewGroup parent, int type) {
            return new SubsViewHolder(imageLoader, parent, com.netease.news.lite.R.layout.td);
        }

        public void bindHolder(SubsViewHolder holder, int position) {
            // Marked non-recyclable, so RecyclerView does not put this holder into its recycled
            // view pool. The listener and data are still set again on every bind.
            holder.setIsRecyclable(false);
            holder.setListener(listener);
            // setData returns early on a null item, so a missing entry leaves the views unchanged.
            holder.setData(DataUtils.getItem(items, position));
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((SubsViewHolder) holder, position);
        }

        public void setItems(List<SubsItem> items) {
            if (this.items != null) {
                // Copies the caller's items into the adapter's own list, so later changes to the
                // caller's list do not reach the bar. The whole list is then redrawn.
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }
}
