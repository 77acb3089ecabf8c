/*
 * Binds one cell of a media-picking grid: either a picked image or video, or an "add" cell. The
 * constructor looks up the four child views by ids the caller passes, so any layout that supplies
 * those ids can use this holder. bindMedia sets up the cell by media type, loads a local preview
 * and sends taps to the listener's click or delete callbacks. bindEmpty hides the media views and
 * sends taps to the add callback.
 */
package com.netease.nr.biz.reader.publish.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.nr.biz.selector.bean.MediaInfo;
import com.netease.nr.biz.selector.media.MediaUtil;

import java.io.File;

/**
 * Description:  图集选择器的媒体项ViewHolder
 */

public class MediaViewHolder extends RecyclerView.ViewHolder {

    public NTESImageView2 image;

    public ImageView badgeView;

    public ImageView selectIcon;

    public View videoMarker;

    /**
     * The caller supplies the view ids; findViewById returns null for an id the layout lacks, and
     * the bind methods then fail when they touch that field.
     */
    public MediaViewHolder(View itemView, int mediaImageId, int badgeId, int selectIconId, int videoMarkerId) {
        super(itemView);

        image = (NTESImageView2) itemView.findViewById(mediaImageId);

        badgeView = (ImageView) itemView.findViewById(badgeId);

        selectIcon = (ImageView) itemView.findViewById(selectIconId);

        videoMarker = itemView.findViewById(videoMarkerId);

    }

    public void bindMedia(@NonNull final Context ctx, @NonNull final MediaInfo media, final MediaGridAdapter.MediaItemActionListener listener) {

        // Only the exact type string "vedio" gets the video look: a black 16:9 cell (about 1.78
        // wide per unit of height) with the image scaled to fit inside. Every other type gets a
        // square, cropped, transparent cell. Both branches cast the item view, so it must be a
        // MediaBaseItemLayout.
        if (TextUtils.equals("vedio", media.getMediaType())) {
            videoMarker.setVisibility(View.VISIBLE);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((MediaBaseItemLayout) itemView).setAspectRatio(16f / 9);
            itemView.setBackgroundResource(android.R.color.black);
        } else {
            videoMarker.setVisibility(View.GONE);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((MediaBaseItemLayout) itemView).setAspectRatio(1f);
            itemView.setBackgroundResource(android.R.color.transparent);
        }

        // Visibility is set explicitly because a recycled holder may last have gone through
        // bindEmpty, which hides this icon and the image.
        selectIcon.setVisibility(View.VISIBLE);
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the click happens, not at bind time, so it
                    // reflects moves made after binding.
                    listener.onItemDelete(media, getAdapterPosition(), v);
                }
            }
        });

        image.setVisibility(View.VISIBLE);

        String displayPath = MediaUtil.getDisplayPath(media);

        // A null or empty display path shows a placeholder drawable instead of loading a file.
        if (!TextUtils.isEmpty(displayPath)) {
            image.loadImageFromFile(null, new File(displayPath), false);
        } else {
            image.setPlaceholderSrc(R.drawable.a3f);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(media, getAdapterPosition(), v);
                }
            }
        });
    }

    public void bindEmpty(final int position, final MediaGridAdapter.MediaItemActionListener listener) {
        videoMarker.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
        selectIcon.setVisibility(View.GONE);

        itemView.setBackgroundResource(R.drawable.akv);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Unlike the media cell, this passes the position captured when the cell was
                    // bound.
                    listener.onAddClick(position, v);
                }
            }
        });
    }
}
