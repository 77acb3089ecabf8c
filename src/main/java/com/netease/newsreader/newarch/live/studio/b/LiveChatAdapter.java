/*
 * Shows a list of image URLs in a RecyclerView. Every view type is inflated from layout fo into an
 * ImageViewHolder, and binding loads the URL at the holder's adapter position into its image; a
 * null list counts as empty. The nested decoration gives each item after the first a negative left
 * offset, so neighbouring images overlap.
 */
package com.netease.newsreader.newarch.live.studio.b;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;

import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied, so later edits the caller makes to this list show once
     * RecyclerView rebinds.
     */
    private List<String> imageUrls;

    public LiveChatAdapter(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only holder factory and it ignores
        // viewType.
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        bindImage(imageViewHolder, position);
    }

    public ImageViewHolder inflateViewHolder(ViewGroup root, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        View container = inflater.inflate(R.layout.fo, root, false);
        ImageViewHolder viewHolder = new ImageViewHolder(container);
        return viewHolder;
    }

    public void bindImage(ImageViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument. It is -1
        // while the item has none, and the bounds check then skips loading, as it does for a null
        // list.
        int adapterPosition = holder.getAdapterPosition();
        if (imageUrls == null || adapterPosition <= -1 || adapterPosition >= imageUrls.size()) {
            return;
        }
        String url = imageUrls.get(adapterPosition);
        if (url != null) {
            holder.image.loadImage(url);
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Computed once when the class loads, from application resources: -5 dp in pixels, so an
         * item pulls 5 dp over its left neighbour.
         */
        private static final int spacing = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), -5.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            if (position == -1) {
                return;
            }
            int max = 0;
            if (parent.getAdapter() != null) {
                max = parent.getAdapter().getItemCount() - 1;
            }
            // Position 0 keeps a zero offset, and positions 1 through itemCount - 1 get spacing.
            // With 4 items max is 3, so items 1, 2 and 3 each shift 5 dp left.
            if (position == 0) {
                outRect.left = 0;
            } else if (position > 0 && position <= max) {
                outRect.left = spacing;
            }
        }
    }
}
