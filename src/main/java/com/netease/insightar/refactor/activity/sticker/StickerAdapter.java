/*
 * Lists stickers in a strip, one cell per NewAlgoInfo plus a trailing "more" cell. Each sticker
 * shows a blur placeholder until its first picture arrives from ThumbnailCache, along with loading
 * and new badges driven by isPending and isNewFlag. Clicks go through the parent class's listener,
 * which looks items up with getItem. setStickers only swaps the list reference, so a refresh has
 * to be requested separately.
 */
package com.netease.insightar.refactor.activity.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.insightar.R;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;
import com.netease.insightar.util.ThumbnailCache;
import com.netease.insightar.view.CircleImageView;

import java.util.List;

public class StickerAdapter extends ItemClickAdapter {

    private static final String TAG = "b";

    /**
     * Child views are looked up once when the holder is created and reused on every rebind.
     */
    class StickerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iconView;
        private View downloadIcon;
        private RelativeLayout itemLayout;
        private RelativeLayout loadingLayout;

        StickerViewHolder(View itemView) {
            super(itemView);
            iconView = (CircleImageView) itemView.findViewById(R.id.insight_ar_sticker_iv);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.stickerAdapterLayoutRl);
            loadingLayout = (RelativeLayout) itemView.findViewById(R.id.sticker_loading_rl);
            downloadIcon = itemView.findViewById(R.id.sticker_download_icon_iv);
        }
    }

    /**
     * Null until setStickers; getItemCount reports 0 while it is null or empty.
     */
    private List<NewAlgoInfo> stickers;

    private ThumbnailCache imageLoader;

    /**
     * addIcon fills the trailing "more" cell; blurIcon is the placeholder shown while a sticker
     * thumbnail loads.
     */
    private Drawable addIcon;

    private Drawable blurIcon;

    public StickerAdapter(Context context) {
        this.imageLoader = ThumbnailCache.getInstance();
        addIcon = context.getResources().getDrawable(R.drawable.insight_ar_sticker_more);
        blurIcon = context.getResources().getDrawable(R.drawable.insight_ar_camera_sticker_blur);
    }

    public StickerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.insight_ar_adapter_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    /**
     * Positions outside the list return null. For example, with 3 stickers, position 3 is the
     * "more" cell, so its click delivers a null item.
     */
    @Override
    public Object getItem(int pos){
        if(stickers == null){
            return null;
        }
        if(pos < 0 || pos >= stickers.size()){
            return null;
        }
        return stickers.get(pos);
    }

    public void bindHolder(final StickerViewHolder holder, final int position) {

        // The parent binds the click handler before the early returns, so the "more" cell is
        // clickable too.
        super.onBindViewHolder(holder, position);
        if (stickers == null) {
            return;
        }
        int stickerSize = stickers.size();
        if (position == stickerSize) {
            // Clearing the tag stops a thumbnail callback still pending from this holder's earlier
            // sticker from replacing the add icon.
            holder.iconView.setTag(null);
            holder.iconView.setImageDrawable(addIcon);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.loadingLayout.setVisibility(View.GONE);
            return;
        }

        holder.iconView.setImageDrawable(blurIcon);
        List<String> picList = stickers.get(position).getPicList();
        // Only the first picture is used; a null or empty list leaves the url null, so no load
        // starts and the blur placeholder stays.
        final String url = picList == null || picList.isEmpty() ? null : picList.get(0);

        holder.itemLayout.setTag(stickers.get(position));

        if (!TextUtils.isEmpty(url)) {
            holder.iconView.setTag(url);
            imageLoader.loadBitmap(url, new ThumbnailCache.LoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // A holder can be rebound to another sticker before the load finishes; only a
                    // bitmap whose url still matches the view's tag is shown.
                    if (bitmap != null && holder.iconView.getTag() != null && holder.iconView.getTag().equals(url)) {
                        holder.iconView.setImageBitmap(bitmap);
                    }
                }
            });
        }
        NewAlgoInfo algoInfo = stickers.get(position);
        if (algoInfo.isPending()) {
            holder.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.loadingLayout.setVisibility(View.GONE);
        }
        if (algoInfo.isNewFlag()) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }
    }

    public void setStickers(List<NewAlgoInfo> stickers) {
        this.stickers = stickers;
    }

    @Override
    public int getItemCount() {
        {
            //最后一项为"更多"入口
            if (stickers != null && stickers.size() > 0) {
                // The extra entry is the "more" cell: 3 stickers give 4 items, while an empty list
                // gives 0, so the "more" cell never appears alone.
                return stickers.size() + 1;
            }
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates StickerViewHolder.
        bindHolder((StickerViewHolder) holder, position);
    }
}
