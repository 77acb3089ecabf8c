package com.netease.publisher.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.publisher.bean.MediaInfo;

import java.io.File;
import java.util.Locale;

/**
 * Thumbnails, durations and camera captures for the media selector.
 */
public class ImageLoader {

    /**
     * Duration in ms as "m:ss".
     */
    public static String formatDuration(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static void loadThumbnail(Context context, ImageView view, MediaInfo info) {
        if (context == null || view == null || info == null || info.getMediaPath() == null) {
            return;
        }
        Glide.with(context).load(new File(info.getMediaPath())).centerCrop().into(view);
    }

    public static boolean isCameraAvailable(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Adds the photo just taken to the media store, so the next load lists it.
     *
     * @return whether there was a photo to add
     */
    public static boolean onImageCaptured(ContentResolver cr, String imagePath, String videoPath) {
        return insert(cr, imagePath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
    }

    /**
     * Adds the video just recorded to the media store, so the next load lists it.
     *
     * @return whether there was a video to add
     */
    public static boolean onVideoCaptured(ContentResolver cr, String imagePath, String videoPath) {
        return insert(cr, videoPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4");
    }

    private static boolean insert(ContentResolver cr, String path, android.net.Uri uri, String mimeType) {
        if (cr == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return cr.insert(uri, values) != null;
    }
}
