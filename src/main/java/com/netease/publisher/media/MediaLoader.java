/*
 * Collects image and video rows from the external media store into one list of MediaInfo, sorts it
 * by media id from highest to lowest, and flags entries that also appear in the given selection.
 * call runs query once per media kind into a shared list, so images and videos end up interleaved
 * by id rather than grouped. Both queries use the same id filter, built from folderId. The
 * resolver, selection and folderId are fixed at construction, so each call runs the same queries.
 */
package com.netease.publisher.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.netease.publisher.bean.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the device's images and videos from the media store, newest first. With a folder id of
 * -1 it reads all of them; otherwise only those added after the media with that id. Media of the
 * given selection come back marked selected, with their order.
 */
public class MediaLoader implements Callable<List<MediaInfo>> {

    public interface LoadCallback {
        void onMediaLoaded(@NonNull List<MediaInfo> data);
    }

    private final ContentResolver resolver;
    private final List<MediaInfo> selected;
    private final long folderId;
    private final LoadCallback callback;

    public MediaLoader(ContentResolver resolver, List<MediaInfo> selected, long folderId, LoadCallback callback) {
        this.resolver = resolver;
        this.selected = selected;
        this.folderId = folderId;
        this.callback = callback;
    }

    @Override
    public List<MediaInfo> call() {
        List<MediaInfo> result = new ArrayList<>();
        // Images are added before videos, but the sort below reorders the combined list. Only the
        // video pass reads a duration.
        query(result, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image", false);
        query(result, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "vedio", true);
        // Sorts by id in descending order: ids 3, 7 and 5 come out as 7, 5, 3. Long.compare avoids
        // the overflow that casting a difference of two longs to int could cause.
        Collections.sort(result, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo a, MediaInfo b) {
                return Long.compare(b.getMediaId(), a.getMediaId());
            }
        });
        // A null selection skips marking entirely. List.indexOf compares with MediaInfo's equals,
        // so whether an item matches depends on that class.
        if (selected != null) {
            for (MediaInfo info : result) {
                int index = selected.indexOf(info);
                if (index >= 0) {
                    info.setSelected(true);
                    // Sort is the one-based position in the selection. The first selected item
                    // gets 1 and the third gets 3, whatever its place in the result.
                    info.setSort(index + 1);
                }
            }
        }
        return result;
    }

    private void query(List<MediaInfo> out, android.net.Uri uri, String type, boolean video) {
        // Without a resolver nothing is added, so call returns an empty list instead of failing.
        if (resolver == null) {
            return;
        }
        // With folderId -1, both selection and args are null and every row matches. Otherwise only
        // rows with a larger _ID are kept: folderId 40 keeps ids from 41 up.
        String selection = folderId == -1 ? null : MediaStore.MediaColumns._ID + " > ?";
        String[] args = folderId == -1 ? null : new String[]{String.valueOf(folderId)};
        // The column order fixes the indexes read below: 0 is _ID, 1 is DATA, and 2 is DURATION
        // for videos only.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, selection, args, null);
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                // The image projection has no third column, so images get 0 instead of reading
                // index 2.
                long duration = video ? cursor.getLong(2) : 0;
                out.add(new MediaInfo(id, type, path, duration));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
