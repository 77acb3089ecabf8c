package com.netease.publisher.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.publisher.bean.MediaInfo;

import java.io.File;

/**
 * Loads a media item's picture (a video's first frame) for the detail pager.
 */
public class ImageLoader {

    /**
     * @param thumbnail true loads a small square thumbnail, false the whole picture fitted in
     */
    public static void loadImage(Context context, ImageView view, MediaInfo info, boolean thumbnail) {
        if (context == null || view == null || info == null || info.getMediaPath() == null) {
            return;
        }
        if (thumbnail) {
            Glide.with(context).load(new File(info.getMediaPath())).centerCrop().into(view);
        } else {
            Glide.with(context).load(new File(info.getMediaPath())).fitCenter().into(view);
        }
    }
}
