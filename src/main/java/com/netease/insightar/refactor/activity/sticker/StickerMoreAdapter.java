/*
 * Shows the full sticker list as one circular cover image per CoverInfo, loaded through
 * ThumbnailCache. Clicks reach the parent class's listener, and setStickers replaces the list and
 * redraws it.
 */
package com.netease.insightar.refactor.activity.sticker;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.insightar.R;
import com.netease.insightar.refactor.resource.model.CoverInfo;
import com.netease.insightar.util.ThumbnailCache;
import com.netease.insightar.view.CircleImageView;

import java.util.List;

public class StickerMoreAdapter extends ItemClickAdapter {
    private ThumbnailCache imageLoader;

    private List<CoverInfo> stickers;

    public StickerMoreAdapter() {
        this.imageLoader = ThumbnailCache.getInstance();
    }

    public StickerMoreViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.insight_ar_adapter_sticker_more, parent, false);
        return new StickerMoreViewHolder(view);
    }

    @Override
    public Object getItem(int pos){
        // Expects a list to be set and a position below getItemCount().
        return stickers.get(pos);
    }

    public void bindHolder(final StickerMoreViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);
        // With no list, no entry or an empty cover url, the holder's image is cleared.
        if (stickers == null || stickers.get(position) == null || TextUtils.isEmpty(stickers.get(position).getCoverUrl())) {
            holder.iconView.setTag(null);
            holder.iconView.setImageDrawable(null);
            return;
        }
        final String coverUrl = stickers.get(position).getCoverUrl();
        // The url is tagged before loading so that the callback can check whether the holder still
        // shows this cover.
        holder.iconView.setTag(coverUrl);
        imageLoader.loadBitmap(coverUrl, new ThumbnailCache.LoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Comparing from coverUrl means a null tag, left by a rebind to an entry without a
                // cover, rejects the bitmap.
                if (bitmap != null && coverUrl.equals(holder.iconView.getTag())) {
                    holder.iconView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void setStickers(List<CoverInfo> stickers) {
        this.stickers = stickers;
        // Every visible row is rebound against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StickerMoreViewHolder) holder, position);
    }


    class StickerMoreViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iconView;

        StickerMoreViewHolder(View itemView) {
            super(itemView);
            iconView = (CircleImageView) itemView.findViewById(R.id.insight_ar_sticker_more_iv);
        }
    }
}
