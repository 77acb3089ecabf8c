/*
 * Shows a grid of images in a RecyclerView. setImages uses one column for a single image and three
 * columns otherwise. The adapter gives each cell an ImageViewHolder that sizes the view from the
 * image's width and height and loads its URL through the given ImageManager. With exactly four
 * images the adapter reports six cells and hides the third and sixth, so the pictures sit two by
 * two; binding and click handling both map cell positions back to list indexes. Holders copy the
 * listener, loader and ratio flag when they are created, so later changes reach only holders
 * created afterwards.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.base.activity.BaseApplication;

import java.util.List;

public class MultiImageLayout extends RecyclerView {

    private ImageAdapter adapter;
    private GridLayoutManager layoutManager;

    public MultiImageLayout(Context context) {
        this(context, null);
    }

    public MultiImageLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts with one span. setImages switches to 1 or 3 spans before new data is bound.
        layoutManager = new GridLayoutManager(context, 1);
        setLayoutManager(layoutManager);

        // The decoration reads the span count on every layout pass, so the gaps follow span
        // changes.
        addItemDecoration(new SpacingDecoration());
        adapter = new ImageAdapter();
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnImageClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setImages(ImageManager imageLoader, List<ImageItem> imageList) {
        // The loader is replaced before the empty check, so it changes even when the list is
        // cleared. An empty or null list clears the adapter and keeps the old span count. Example:
        // a list of 2 gives 3 spans, so the two images fill two of the three columns in one row.
        adapter.setImageLoader(imageLoader);
        if(!DataUtils.isNotEmpty(imageList)){
            adapter.setImages(null);
            return;
        }
        if (imageList.size() == 1) {
            layoutManager.setSpanCount(1);
        } else {
            layoutManager.setSpanCount(3);
        }
        adapter.setImages(imageList);
    }

    /**
     *  是否使用默认1:1比例显示图片，而不是跟随图片宽高比
     */
    public void setUseDefaultImageRatio(boolean useDefault){
        // Only holders created after this call see the new flag. Existing holders keep the value
        // they were built with, and no rebind is requested here.
        if (adapter != null) {
            adapter.setUseDefaultImageRatio(useDefault);
        }
    }

    /**
     * Sent to the listener. position is an index into images, already mapped past the hidden cells
     * of the four-image layout.
     */
    public static class ImageClickEvent {
        private List<ImageItem> images;
        private int position;

        public ImageClickEvent(List<ImageItem> images, int position) {
            this.images = images;
            this.position = position;
        }

        public List<ImageItem> getImages() {
            return images;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * The holder reads width and height directly. A value of zero or less in either makes it fall
     * back to a fixed-width square. fullWidth takes priority over both.
     */
    public static class ImageItem {
        private String url;
        private float width;
        private float height;

        private String caption;

        private boolean fullWidth;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public boolean isFullWidth() {
            return fullWidth;
        }

        public void setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }
    }

    public interface OnImageClickListener {

        void onImageClick(ImageClickEvent event);
    }

    /**
     * Adds a spacing gap on the left of every cell except the first in each row, and below every
     * cell. A cell starts a row when position % spanCount is 0. With 3 spans, positions 0 and 3
     * get no left gap, while 1, 2, 4 and 5 do.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration() {
            super();
            this.spacing = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.p2);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // The cast relies on the grid manager that the MultiImageLayout constructor installs.
            final int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            final int position = parent.getChildLayoutPosition(view);
            if (position % spanCount == 0) {
                outRect.left = 0;
            } else {
                outRect.left = spacing;
            }
            outRect.bottom = spacing;
        }
    }

    private static class ImageAdapter extends RecyclerView.Adapter {

        private List<ImageItem> images;

        private OnImageClickListener listener;

        private ImageManager imageLoader;

        /**
         * When false, holders follow each image's own aspect ratio wherever both sizes are known.
         */
        private boolean useDefaultRatio = false;

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ImageViewHolder) holder, position);
        }

        public void setImageLoader(ImageManager imageLoader) {
            this.imageLoader = imageLoader;
        }

        public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
            // The holder receives the adapter's loader, listener and flag as they are at this
            // moment.
            return new ImageViewHolder(imageLoader, createImageView(parent.getContext()), listener, useDefaultRatio);
        }

        public void bindViewHolder(ImageViewHolder holder, int position) {
            holder.bind(images, position);
        }

        // 4张图时占用2行3列共6格，其中两格隐藏
        @Override
        public int getItemCount() {
            // A null list gives no cells, and any size other than four gives one cell per image.
            if (images == null) {
                return 0;
            } else if (images.size() == 4) {
                return 6;
            } else {
                return images.size();
            }
        }

        public void setOnItemClickListener(OnImageClickListener listener) {
            this.listener = listener;
        }

        /**
         * Redraws everything. The caller must set the span count first, and setImages does this.
         */
        public void setImages(List<ImageItem> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        public void setUseDefaultImageRatio(boolean useDefaultRatio){
            this.useDefaultRatio = useDefaultRatio;
        }

        /**
         * Each cell fills its span's width with a centre crop. bind may later replace these layout
         * params.
         */
        private RatioByWidthImageView createImageView(Context context) {
            RatioByWidthImageView imageView = new RatioByWidthImageView(context);
            imageView.setNightType(1);
            imageView.setAdjustViewBounds(true);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            return imageView;
        }
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private List<ImageItem> images;

        private OnImageClickListener listener;

        private ImageManager imageLoader;

        private boolean useDefaultRatio;

        ImageViewHolder(ImageManager imageLoader, RatioByWidthImageView imageView, OnImageClickListener listener, boolean useDefaultRatio) {
            super(imageView);

            this.listener = listener;
            this.imageLoader = imageLoader;
            this.useDefaultRatio = useDefaultRatio;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            if (!DataUtils.isNotEmpty(images)) {
                return;
            }

            // The position is NO_POSITION while a data change is pending layout, and clicks at
            // that moment are dropped.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // Maps a cell to its list index in the four-image layout: cells 0 and 1 map to images
            // 0 and 1, and cells 3 and 4 map to images 2 and 3.
            int clickPosition;
            if (images.size() == 4 && position >= 3) {
                clickPosition = position - 1;
            } else {
                clickPosition = position;
            }
            listener.onImageClick(new ImageClickEvent(images, clickPosition));
        }

        public void bind(List<ImageItem> images, final int position) {
            this.images = images;
            RatioByWidthImageView imageView = (RatioByWidthImageView)itemView;
            // Visibility is restored first because a recycled view may have been hidden as a spare
            // cell.
            imageView.setVisibility(View.VISIBLE);
            if (!DataUtils.isNotEmpty(images)) {
                return;
            }

            // 4张图时占用2行3列共6格，隐藏第2和第5格，按2×2显示
            ImageItem image;
            if (images.size() == 4) {
                // Cells 0 to 2 use images 0 to 2, and cells 3 to 5 use index minus one. Because
                // cells 2 and 5 are hidden, the visible cells 0, 1, 3 and 4 show images 0, 1, 2
                // and 3.
                image = DataUtils.getItem(images, position < 3 ? position : position - 1);
                if(position == 2 || position == 5){
                    imageView.setVisibility(View.GONE);
                }
            } else {
                image = DataUtils.getItem(images, position);
            }

            if (!DataUtils.isValid(image)) {
                return;
            }

            float iw = image.width;
            float ih = image.height;
            // There are three sizing cases, checked in order. fullWidth forces a match-parent
            // width with a 1:1 ratio. Known positive sizes with the default ratio off go to
            // adjustImageRatio. Anything else gets the fixed width R.dimen.ey and a 1:1 ratio.
            if (image.isFullWidth()) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setCutType(1, false);
                imageView.setWHRatio(1.0f, true);
            } else if (iw > 0 && ih > 0 && !useDefaultRatio) {
                adjustImageRatio(imageView, iw, ih);
            } else {
                float imageWidth = imageView.getContext().getResources().getDimension(R.dimen.ey);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setCutType(1, false);
                imageView.setWHRatio(1.0f, true);
            }

            ((RatioByWidthImageView) itemView).loadImage(imageLoader, image.url);
        }
    }

    /**
     * The width-over-height ratio picks the branch: above 1 uses the R.dimen.ew and ev sizes, and
     * otherwise ex and ey. Each branch compares the ratio with a bound built from its two sizes,
     * then sets the view width and the setWHRatio value from that comparison. Example: 300 by 200
     * gives 1.5 and takes the first branch. Callers pass only positive sizes, so ih is never zero.
     */
    private static void adjustImageRatio(RatioByWidthImageView imageView, float iw, float ih) {
        float ratio = iw / ih;
        if (ratio > 1.0f) {
            float imageMaxWidth = imageView.getContext().getResources().getDimension(R.dimen.ew);
            float imageMinHeight = imageView.getContext().getResources().getDimension(R.dimen.ev);

            float minRatio = imageMinHeight / imageMaxWidth;

            if (ratio < minRatio) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) imageMinHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setWHRatio(ratio, true);
            } else {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) imageMinHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setWHRatio(minRatio, true);
            }
        } else {
            float imageWidth = imageView.getContext().getResources().getDimension(R.dimen.ex);
            float imageMaxHeight = imageView.getContext().getResources().getDimension(R.dimen.ey);
            float maxRatio = imageMaxHeight / imageWidth;
            if (ratio >= maxRatio) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (imageWidth * maxRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setWHRatio(ratio, true);
            } else {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) imageMaxHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setWHRatio(maxRatio, true);
            }
        }
    }
}
