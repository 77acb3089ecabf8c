/*
 * Holds the thumbnail, shade, delete and start views of one publish grid cell, found by the ids
 * the adapter passes in, and binds the cell either as a media item or as the add tile. A media
 * binding switches on the media type string between a video look and a square image look, then
 * wires delete and item clicks. The add tile hides every subview and shows its own background
 * drawable.
 */
package com.netease.publisher.publish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.publisher.PublisherRes;
import com.netease.publisher.utils.ImageLoader;
import com.netease.publisher.bean.MediaInfo;
import com.netease.publisher.views.MediaBaseItemLayout;

public class MediaViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public ImageView shadeView;
    public ImageView deleteView;
    public View startView;

    public MediaViewHolder(View itemView, int imageId, int shadeId, int deleteId, int startId) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(imageId);
        shadeView = (ImageView) itemView.findViewById(shadeId);
        deleteView = (ImageView) itemView.findViewById(deleteId);
        startView = itemView.findViewById(startId);
    }

    public void bind(@NonNull Context context, @NonNull final MediaInfo info, final MediaPublishAdapter.ItemListener listener) {
        // Only the exact string "vedio" takes the video branch; any other type, including null, is
        // bound as an image.
        if (TextUtils.equals("vedio", info.getMediaType())) {
            startView.setVisibility(View.VISIBLE);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // 16:9 for videos
            ((MediaBaseItemLayout) itemView).setAspectRatio(1.7777778F);
            itemView.setBackgroundResource(android.R.color.black);
        } else {
            startView.setVisibility(View.GONE);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((MediaBaseItemLayout) itemView).setAspectRatio(1.0F);
            itemView.setBackgroundResource(android.R.color.transparent);
        }
        // Delete and thumbnail are made visible again here because bindAddItem hides them on a
        // recycled holder.
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so it follows any drag moves made
                    // after binding; RecyclerView returns NO_POSITION (-1) for a holder with no
                    // current position.
                    listener.onDeleteClick(info, getAdapterPosition(), v);
                }
            }
        });
        thumbnail.setVisibility(View.VISIBLE);
        ImageLoader.load(context, thumbnail, info);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(info, getAdapterPosition(), view);
                }
            }
        });
    }

    public void bindAddItem(final int position, final MediaPublishAdapter.ItemListener listener) {
        // Hides the same subviews that bind shows, so a holder reused for the add tile carries no
        // media leftovers.
        startView.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
        shadeView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
        itemView.setBackgroundResource(PublisherRes.DrawableRes2.media_add);
        // position is captured at bind time, unlike the media clicks, which read the adapter
        // position when clicked.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(position, v);
                }
            }
        });
    }
}
