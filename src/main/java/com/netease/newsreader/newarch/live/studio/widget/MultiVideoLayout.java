/*
 * Lists video lines in a vertical RecyclerView, with one row at a time marked as selected.
 * VideoAdapter holds the list, the listener, the wide flag and selectedPosition. Each
 * VideoViewHolder reads selectedPosition and wide during binding to set its label, background,
 * colours and size. Clicking an unselected row calls the listener with that row's VideoItem, moves
 * selectedPosition there and redraws every row. Replacing the list resets the selection to the
 * first row.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;

import java.util.List;

public class MultiVideoLayout extends RecyclerView {

    private VideoAdapter adapter;

    public MultiVideoLayout(Context context) {
        this(context, null);
    }

    public MultiVideoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiVideoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));

        // Adds the same fixed gap under every row.
        addItemDecoration(new VideoSpacingDecoration());
        adapter = new VideoAdapter();
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnVideoClickListener listener) {
        if (adapter != null) {
            adapter.setOnVideoClickListener(listener);
        }
    }

    public void setVideos(List<VideoItem> videos) {
        // Both paths go through setItems, so the selection returns to row 0 whether the list is
        // cleared or replaced.
        if(!DataUtils.isNotEmpty(videos)){
            adapter.setItems(null);
            return;
        }
        adapter.setItems(videos);
    }

    public void setOrientation(boolean isWide) {
        // The rows switch between the two size sets on the full redraw that setWide triggers.
        adapter.setWide(isWide);
    }

    public interface OnVideoClickListener {

        void onVideoClick(@NonNull VideoItem item);
    }

    private static class VideoAdapter extends RecyclerView.Adapter {

        private List<VideoItem> items;

        private OnVideoClickListener listener;

        private boolean wide;

        /**
         * Index of the highlighted row. The holder writes it on click, and setItems resets it to
         * 0.
         */
        private int selectedPosition;

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createVideoViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((VideoViewHolder) holder, position);
        }

        public void setOnVideoClickListener(OnVideoClickListener listener) {
            this.listener = listener;
        }

        public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
            // The holder keeps this adapter so it can read the listener and read and write
            // selectedPosition directly.
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sz, parent, false), this);
        }

        public void bindViewHolder(VideoViewHolder holder, int position) {
            // wide is read at bind time, so a full redraw after setWide resizes every row.
            holder.bind(DataUtils.getItem(items, position), wide);
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        public void setItems(List<VideoItem> items) {
            this.items = items;
            this.selectedPosition = 0;
            notifyDataSetChanged();
        }

        public void setWide(boolean wide) {
            this.wide = wide;
            notifyDataSetChanged();
        }
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private VideoAdapter adapter;

        private VideoItem item;

        public VideoViewHolder(View itemView, VideoAdapter adapter) {
            super(itemView);

            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (!DataUtils.isValid(item)) {
                return;
            }

            // Tapping the row that is already selected, or a row with no known position, does
            // nothing. The listener therefore fires only when the selection changes.
            if (adapter.selectedPosition == getAdapterPosition() || getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // The listener runs before selectedPosition changes, so during the callback the
            // adapter still holds the previous selection.
            if (adapter.listener != null) {
                adapter.listener.onVideoClick(item);
            }
            adapter.selectedPosition = getAdapterPosition();
            // A full redraw repaints both the old and the new selected row with their colours.
            adapter.notifyDataSetChanged();
        }

        public void bind(VideoItem item, boolean isWide) {
            if(RecyclerView.NO_POSITION == getAdapterPosition())
                return;
            this.item = item;
            TextView tvIndex = ((TextView) itemView.findViewById(R.id.brr));
            TextView tvTitle = ((TextView) itemView.findViewById(R.id.brs));

            // The label is the fixed prefix plus position + 1, so the first row shows 1.
            ViewUtils.setStringIfChanged(tvIndex, "线路" + (getAdapterPosition() + 1));
            ViewUtils.setStringIfChanged(tvTitle, item.getTitle());

            boolean selected = getAdapterPosition() == adapter.selectedPosition;

            // Selection decides the background and the index colour. The title colour is the same
            // for every row.
            CommonManager.getInstance().getDeviceManager().setBackground(itemView, selected ? R.drawable.lr : R.drawable.lq);
            CommonManager.getInstance().getDeviceManager().setTextColor(tvIndex, selected ? R.color.sq : R.color.yl);
            CommonManager.getInstance().getDeviceManager().setTextColor(tvTitle, R.color.sv);

            // The row's existing layout params are changed in place. Sizes come from application
            // resources, and the title padding is converted from dp to pixels.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (isWide) {
                layoutParams.width = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.oj);
                layoutParams.height = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.of);
                tvTitle.setPadding(0, (int) DisplayUtils.dpToPx(8.0f), 0, 0);
            } else {
                layoutParams.width = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.ok);
                layoutParams.height = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.og);
                tvTitle.setPadding(0, (int) DisplayUtils.dpToPx(7.0f), 0, 0);
            }
        }
    }

    private static class VideoSpacingDecoration extends RecyclerView.ItemDecoration {

        private int bottomSpacing;

        public VideoSpacingDecoration() {
            super();
            this.bottomSpacing = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.ol);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.bottom = bottomSpacing;
        }
    }
    /**
     * The adapter tracks selection by position and never reads the selected flag here. The holder
     * shows title, and url travels to the listener with the item.
     */
    public static class VideoItem {

        private String title;
        private String url;
        private boolean selected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
