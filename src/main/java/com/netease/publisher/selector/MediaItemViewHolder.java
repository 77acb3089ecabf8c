/*
 * Binds one grid cell of the media picker: a thumbnail, a SelectorView showing selection order,
 * and a duration label. The adapter calls bindMedia for media entries and bindCamera for the
 * camera cell on the same holder class, so each one sets the visibility, scale type and click
 * listeners that the other changes. Clicks are reported to the MediaItemListener, whose select
 * mode also decides which media type is dimmed.
 */
package com.netease.publisher.selector;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.publisher.PublisherRes;
import com.netease.publisher.media.ImageLoader;
import com.netease.publisher.bean.MediaInfo;
import com.netease.publisher.views.SelectorView;

public class MediaItemViewHolder extends RecyclerView.ViewHolder{
    public ImageView thumbnail;
    public SelectorView selectorView;
    public TextView durationText;

    /**
     * The three ids are looked up once inside itemView, so the item layout must contain all three
     * views with the types the casts expect.
     */
    public MediaItemViewHolder(View itemView
            , int imageViewId, int selectorViewId, int durationViewId) {
        super(itemView);
        thumbnail = (ImageView) itemView.
                findViewById(imageViewId);
        selectorView = (SelectorView) itemView.
                findViewById(selectorViewId);
        durationText = (TextView) itemView.
                findViewById(durationViewId);
    }

    public void bindMedia(Context context, @NonNull final MediaInfo data
            ,final int position, final MediaSelectorAdapter.MediaItemListener listener){
        //bind check state.
        if(TextUtils.equals("image",data.getMediaType())){
            selectorView.setVisibility(View.VISIBLE);
            // Images show their sort number on the selector; a sort of 0 means unselected and
            // shows blank text, while the third chosen image shows 3.
            final int sort = data.getSort();
            selectorView.setText(sort == 0 ? "" : String.valueOf(sort));
            selectorView.setSelected(data.isSelected());
            durationText.setVisibility(View.GONE);
        }else{
            selectorView.setVisibility(View.GONE);
            durationText.setText(ImageLoader.formatDuration(data.getMediaDuration()));
            durationText.setVisibility(View.VISIBLE);
        }

        // With no listener the mode stays 1, which matches neither dimming condition below.
        int selectMode = 1;
        if (listener != null){
            selectMode = listener.getSelectMode();
        }

        //image unmatch
        if ((TextUtils.equals("image",data.getMediaType())
                && selectMode == 3)
                ||(TextUtils.equals("vedio",data.getMediaType())
                && selectMode == 2)
                ){
            // Items of the type the current mode excludes ("image" in mode 3, "vedio" in mode 2)
            // lose the selector click and are drawn at 60% opacity; the item-wide click set below
            // still fires for them.
            selectorView.setOnClickListener(null);
            itemView.setAlpha(0.6f);
        }else{
            selectorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onSelectorClick(data,position, v);
                    }
                }
            });
            itemView.setAlpha(1.0f);
        }

        // Reset here, together with the scale type below, so a media cell never keeps the camera
        // background or CENTER_INSIDE scaling that bindCamera applies.
        itemView.setBackgroundResource(android.R.color.transparent);
        //check state end.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(data,position, v);
                }
            }
        });
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadThumbnail(context, thumbnail, data);
    }


    /**
     * Turns the cell into the camera entry: both overlays are hidden, the camera drawable is
     * centered without cropping and clicks go to onCameraClick with the adapter position.
     */
    public void bindCamera(final int position,final MediaSelectorAdapter.MediaItemListener listener){
        selectorView.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        thumbnail.setImageResource(PublisherRes.DrawableRes2.media_camera);
        itemView.setBackgroundResource(PublisherRes.ColorRes2.media_camera_bg);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCameraClick(position, v);
                }
            }
        });
    }
}
