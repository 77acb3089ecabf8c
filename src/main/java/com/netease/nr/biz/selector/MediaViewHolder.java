/*
 * Binds one cell of the media grid, either a media item with its thumbnail, pick badge or
 * duration, or the camera button. Clicks are forwarded to a
 * MediaSelectorAdapter.MediaSelectorListener, whose getMaxCount value is read as the current
 * selection mode so items that do not match it are dimmed. Because holders are reused, each bind
 * resets visibility, alpha, background and click listeners.
 */
package com.netease.nr.biz.selector;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.nr.biz.selector.bean.MediaInfo;
import com.netease.nr.biz.selector.media.MediaUtil;

import java.io.File;

public class MediaViewHolder extends RecyclerView.ViewHolder {
    public NTESImageView2 thumbnail;
    public SelectorView selector;
    public TextView durationText;

    /**
     * The three ids name the thumbnail, selector and duration views inside itemView; they are
     * looked up once here.
     */
    public MediaViewHolder(View itemView, int selectionItemId, int selector, int durationId) {
        super(itemView);
        thumbnail = (NTESImageView2) itemView.findViewById(selectionItemId);
        this.selector = (SelectorView) itemView.findViewById(selector);
        durationText = (TextView) itemView.findViewById(durationId);
    }

    public void bind(Context context, @NonNull final MediaInfo mediaInfo, final int pos, final MediaSelectorAdapter.MediaSelectorListener mediaSelectorListener) {
        if (TextUtils.equals("image", mediaInfo.getMediaType())) {
            selector.setVisibility(View.VISIBLE);
            // A sort of 0 means not picked, so the badge is blank; otherwise it shows the 1-based
            // pick order.
            int sort = mediaInfo.getSort();
            String str = sort == 0 ? "" : String.valueOf(sort);
            selector.setText(str);
            selector.setSelected(mediaInfo.isSelected());
            durationText.setVisibility(View.GONE);
        } else {
            selector.setVisibility(View.GONE);
            durationText.setText(MediaUtil.formatTime(mediaInfo.getMediaDuration()));
            durationText.setVisibility(View.VISIBLE);
        }

        // Falls back to mode 1, where nothing is dimmed, when no listener is given.
        int selectorMode = 1;

        if (mediaSelectorListener != null) {
            selectorMode = mediaSelectorListener.getMaxCount();
        }
        // 当前选择模式与媒体类型不符时不可选
        if (TextUtils.equals("image", mediaInfo.getMediaType())
                && selectorMode == 3
                || TextUtils.equals("vedio", mediaInfo.getMediaType())
                && selectorMode == 2) {
            // && binds tighter than ||, so this dims images in mode 3 and "vedio" items in mode 2;
            // dimmed cells lose the badge click but keep the cell click.
            selector.setOnClickListener(null);
            itemView.setAlpha(0.6f);
        } else {
            // Tapping the badge opens the preview, while tapping the rest of the cell selects.
            selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaSelectorListener != null) {
                        mediaSelectorListener.onItemPreview(mediaInfo, pos, view);
                    }
                }
            });
            itemView.setAlpha(1.0f);
        }

        // Clears the background that a previous bindAddButton on this holder may have set.
        itemView.setBackgroundResource(android.R.color.transparent);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaSelectorListener != null) {
                    mediaSelectorListener.onItemSelect(mediaInfo, pos, view);
                }
            }
        });

        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without a display path a placeholder is shown instead of loading a file.
        String filePath = MediaUtil.getDisplayPath(mediaInfo);
        if (!TextUtils.isEmpty(filePath)) {
            thumbnail.loadImageFromFile(null, new File(filePath), false);
        } else {
            thumbnail.setPlaceholderSrc(R.drawable.a3f);
        }
    }

    /**
     * Turns the cell into the camera button: badge and duration hidden, a fixed icon centred, a
     * coloured background and full alpha so a previously dimmed holder looks normal.
     */
    public void bindAddButton(final int pos, final MediaSelectorAdapter.MediaSelectorListener mediaSelectorListener) {
        selector.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        thumbnail.setImageResource(R.drawable.akx);
        itemView.setBackgroundResource(R.color.sf);
        itemView.setAlpha(1.0f);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaSelectorListener != null) {
                    mediaSelectorListener.onCameraClick(pos, view);
                }
            }
        });
    }
}
