/*
 * Feeds a RecyclerView with SpecialTextHolder rows, each bound from a Pair2 of text and a flag
 * that picks the row's styling. RecyclerView's create and bind callbacks delegate to createHolder,
 * bindHolder and bindHolderWithPayloads, which cast every holder to SpecialTextHolder and every
 * item to the pair type. The click listener reaches holders only when they are created, so
 * setListener must run before the first holders exist.
 */
package com.netease.newsreader.newarch.news.newspecial.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.ui.recyclerview.BaseListAdapter;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.newspecial.holder.SpecialTextHolder;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.List;

public class SpecialAdapter extends BaseListAdapter {

    private ImageManager imageLoader;
    private ItemClickListener<Pair2<String, Boolean>> listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SpecialTextHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((SpecialTextHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SpecialAdapter(ImageManager imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * viewType is ignored and every row is a SpecialTextHolder; a holder created while listener is
     * null never receives one later.
     */
    public SpecialTextHolder createHolder(ViewGroup parent, int viewType) {
        SpecialTextHolder holder = new SpecialTextHolder(imageLoader, parent);
        if (listener != null) {
            holder.setItemClickListener(listener);
        }
        return holder;
    }

    public void bindHolder(SpecialTextHolder holder, int position) {
        holder.setData((Pair2<String, Boolean>) getItem(position));
    }

    /**
     * A non-empty payload list lets the holder apply a partial update, while an empty or missing
     * one falls back to a full setData.
     */
    public void bindHolderWithPayloads(SpecialTextHolder holder, int position, List<Object> payloads) {
        if (DataUtils.isNotEmpty(payloads)) {
            holder.bindWithPayloads((Pair2<String, Boolean>) getItem(position), payloads);
        } else {
            holder.setData((Pair2<String, Boolean>) getItem(position));
        }
    }

    public void setListener(ItemClickListener<Pair2<String, Boolean>> listener) {
        this.listener = listener;
    }

    /**
     * Treats items as a two-column grid in adapter order, with even positions in the left column
     * and odd ones in the right.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent == null || parent.getAdapter() == null) {
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            int totalCount = parent.getAdapter().getItemCount();
            boolean isFirst = (position / 2) == 0;
            // lastLeftTag is the number of items in the last row: 5 items give 5 - 4/2*2 = 1, so
            // only position 4 is last, and 6 items give 6 - 5/2*2 = 2, so positions 4 and 5 are
            // last.
            int lastLeftTag = totalCount - (totalCount - 1) / 2 * 2;
            boolean isLast = totalCount - position <= lastLeftTag;

            // The first-row check wins, so with one or two items they get the top spacing; a view
            // with no adapter position (-1) also counts as first because -1/2 is 0.
            if (isFirst) {
                outRect.top = (int) DisplayUtils.dpToPx(10.0f);
                outRect.bottom = (int) DisplayUtils.dpToPx(2.9f);
            } else if (isLast) {
                outRect.top = (int) DisplayUtils.dpToPx(2.9F);
                outRect.bottom = (int) DisplayUtils.dpToPx(34.0F);
            } else {
                outRect.top = (int) DisplayUtils.dpToPx(2.9f);
                outRect.bottom = (int) DisplayUtils.dpToPx(2.9f);
            }

            // Outer edges get 10dp and each inner side 6dp, leaving a 12dp gap between the
            // columns.
            if (position % 2 == 0) {
                outRect.left = (int) DisplayUtils.dpToPx(10.0f);
                outRect.right = (int) DisplayUtils.dpToPx(6.0f);
            } else {
                outRect.left = (int) DisplayUtils.dpToPx(6.0f);
                outRect.right = (int) DisplayUtils.dpToPx(10.0f);
            }
        }
    }
}
