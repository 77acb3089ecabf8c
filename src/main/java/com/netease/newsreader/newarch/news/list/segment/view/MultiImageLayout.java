/*
 * A RecyclerView grid that shows up to nine thumbnails from a list of ImageData, using two columns
 * for two or four images and three columns otherwise. showImages passes the image loader and the
 * list to the inner adapter, which creates TipImageView cells and binds each one through
 * ImageViewHolder. The holder loads GIFs from a 300 by 300 scaled URL and all other images through
 * the ImageManager, and reports a tap with the whole list and the adapter position. When there are
 * more than nine images, the ninth cell shows a tip with the total count. SpacingDecoration adds
 * the gaps between cells.
 */
package com.netease.newsreader.newarch.news.list.segment.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;
import com.netease.newsreader.newarch.news.list.segment.view.tip.TipImageView;
import com.netease.nr.base.activity.BaseApplication;

import java.util.List;

/**
 * 多图View
 */

public class MultiImageLayout extends RecyclerView {

    private ImageAdapter adapter;

    private GridLayoutManager layoutManager;

    public MultiImageLayout(Context context) {
        this(context, null);
    }

    public MultiImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The grid starts with one column; showImages sets the span count to 2 or 3 before any
        // images are bound.
        layoutManager = new GridLayoutManager(context, 1);
        setLayoutManager(layoutManager);
        addItemDecoration(new SpacingDecoration());
        adapter = new ImageAdapter();
        setAdapter(adapter);
    }

    /**
     * The adapter passes the listener to a holder only when that holder is created, so set it
     * before images are shown; holders that already exist keep the listener they had.
     */
    public void setOnItemClickListener(ItemClickListener l) {
        if (adapter != null) {
            adapter.setOnItemClickListener(l);
        }
    }

    /**
     * Holders also capture the loader only at creation, so a different loader here reaches only
     * newly created cells. A null or empty list clears the grid and leaves the span count as it
     * was.
     */
    public void showImages(ImageManager loader, List<ImageData> images) {
        adapter.setImageLoader(loader);
        if (!DataUtils.isNotEmpty(images)) {
            adapter.setImages(null);
            return;
        }
        // The span count is set before setImages so that the relayout triggered by
        // notifyDataSetChanged already uses the new column count.
        setSpanCount(images);
        adapter.setImages(images);
    }

    /**
     * 设置RecyclerView每行的图片个数，两张图或者四张图按两列，其他按三列
     */
    public void setSpanCount(List<ImageData> images) {
        // Example: 4 images give 2 columns, two rows of two; 5 or 9 images give 3 columns; 12
        // images also give 3 columns, of which only 9 cells are shown.
        int length = images.size();
        if (length == 2 || length == 4) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(3);
        }
    }

    public interface ItemClickListener {
        void onItemClick(ItemClickResult result);
    }

    public static class ItemClickResult {
        private List<ImageData> images;
        private int position;

        public ItemClickResult(List<ImageData> images, int position) {
            this.images = images;
            this.position = position;
        }

        public List<ImageData> getImages() {
            return images;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Each cell gets half the spacing on its left and right, so neighbouring cells end up one full
     * spacing apart, plus a full spacing below each row. The outer edges of the grid also receive
     * half a spacing.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration() {
            spacing = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.ii);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.bottom = spacing;
        }
    }

    /**
     * Keeps the list it was last bound with so that a click can report the whole list, not only
     * the tapped item.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private List<ImageData> images;
        private ItemClickListener listener;
        private ImageManager imageLoader;

        ImageViewHolder(ImageManager imageLoader, TipImageView itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.imageLoader = imageLoader;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click is ignored when there is no listener, no bound images, or no valid adapter
            // position, which happens while the item is being removed or laid out again.
            if (listener == null) {
                return;
            }
            if (!DataUtils.isNotEmpty(images)) {
                return;
            }
            int position = getAdapterPosition();
            if (position == NO_POSITION) return;
            listener.onItemClick(new ItemClickResult(images, position));
        }

        public void bind(List<ImageData> images, int position) {
            this.images = images;
            TipImageView iv = (TipImageView) itemView;
            iv.setVisibility(View.VISIBLE);
            // With an empty list or a null item at this position nothing is loaded, and the cell
            // keeps whatever it showed before.
            if (!DataUtils.isNotEmpty(images)) return;
            ImageData data = DataUtils.getItem(images, position);
            if (!DataUtils.isNotNull(data)) return;
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the cell takes the full column width
            // and gets its height from the content.
            iv.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            iv.getImageView().setCutType(1, false);

            applyTipStyle(images, position, iv, data);

            //清除上一张图片
            ((TipImageView) itemView).getImageView().setImageDrawable(null);
            // GIF items load a 300 by 300 scaled URL without the ImageManager; other images load
            // their original URL through the loader.
            if (data.isGif()) {
                loadScaledImage(iv, data);
            } else {
                ((TipImageView) itemView).getImageView().loadImage(imageLoader, data.getUrl());
                Logger.log("MultiImageLayout", "multi load simple image :" + data.getUrl());
            }
            // A 1:1 width-to-height ratio makes each cell a square as wide as its column.
            iv.getImageView().setWHRatio(1f, true);
        }

        public void loadScaledImage(TipImageView iv, ImageData data) {
            iv.getImageView().loadImage(ImageUrlUtils.getScaledUrl(data.getUrl(), 300, 300));
        }
    }

    private static class ImageAdapter extends RecyclerView.Adapter {

        private List<ImageData> images;
        private ImageManager imageLoader;
        private ItemClickListener listener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ImageViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            if (images == null) {
                return 0;
            }
            // The grid is capped at nine cells. For example, 12 images show positions 0 to 8, and
            // applyTipStyle puts the total count on position 8.
            return Math.min(images.size(), 9);
        }


        public void setImageLoader(ImageManager imageLoader) {
            this.imageLoader = imageLoader;
        }

        public void setOnItemClickListener(ItemClickListener l) {
            listener = l;
        }

        /**
         * notifyDataSetChanged rebinds every cell; passing null leaves zero items.
         */
        public void setImages(List<ImageData> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        public ImageViewHolder newViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(imageLoader, createTipImageView(parent.getContext()), listener);
        }

        public void bindViewHolder(ImageViewHolder holder, int position) {
            holder.bind(images, position);
        }

        private TipImageView createTipImageView(Context context) {
            TipImageView tiv = new TipImageView(context);
            RatioByWidthImageView iv = tiv.getImageView();
            iv.setNightType(1);
            iv.setAdjustViewBounds(true);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return tiv;
        }
    }


    /**
     * Tip priority: the ninth cell (position 8) shows the total when there are more than nine
     * images, so 15 images show "15图". Any other cell shows the item's own tip text if it has one
     * and hides the tip otherwise. The hide branch resets recycled cells that showed a tip before.
     */
    public static void applyTipStyle(List<ImageData> images, int position, TipImageView iv, ImageData data) {
        if (position == 8 && images.size() > 9) {
            iv.setTipsVisible(true);
            iv.setTips(images.size() + "图");
            iv.setTipsColor(R.color.m2);
        } else {
            if (!TextUtils.isEmpty(data.getTips())) {
                iv.setTipsVisible(true);
                iv.setTips(data.getTips());
                iv.setTipsColor(R.color.m2);
            } else {
                iv.setTipsVisible(false);
            }
        }
    }
}
