package com.netease.publisher.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.publisher.bean.MediaInfo;

import java.io.File;

public class ImageLoader {

    /**
     * Loads the media item's thumbnail (a video's first frame) into the publish grid cell.
     */
    public static void load(Context context, ImageView view, MediaInfo info) {
        if (context == null || view == null || info == null || info.getMediaPath() == null) {
            return;
        }
        Glide.with(context).load(new File(info.getMediaPath())).centerCrop().into(view);
    }

    /**
     * True when the focused view is an EditText and the touch falls outside it.
     */
    public static boolean shouldHideInput(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }
}
