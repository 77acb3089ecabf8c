/*
 * Reads images and videos from the MediaStore into MediaInfo lists, launches the camera to capture
 * a photo or video into a file under external storage, registers such files with the MediaStore,
 * and formats durations and display paths for the selector. Loading queries rows with an id above
 * a given last id, reuses entries already in a caller's list, and sorts the merged result by
 * descending media id, writing the image part into PublisherCache along the way. Camera capture
 * and insert build the same folder and file name, so a file written through the FileProvider URI
 * can later be inserted by name.
 */
package com.netease.nr.biz.selector.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.netease.cm.core.log.CoreLog;
import com.netease.nr.biz.selector.cache.PublisherCache;
import com.netease.nr.biz.selector.bean.MediaInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MediaUtil {

    /**
     * Shared formatter for minutes and seconds; formatTime sets it to UTC before each use.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");

    /**
     * Queries images first, sorts them, stores that sorted image list into the cache's video list,
     * then adds videos and sorts again, so the returned list mixes both types ordered by
     * descending media id. A lastId of -1 makes the cache list be replaced; any other value puts
     * the new items in front of what is cached, matching the id filter that returns only newer
     * rows.
     */
    public static List<MediaInfo> loadMedia(ContentResolver resolver, @NonNull List<MediaInfo> existingMedia, final long lastId) {
        List<MediaInfo> medias = new ArrayList<MediaInfo>();

        List<MediaInfo> images = queryImages(resolver, existingMedia, lastId);
        medias.addAll(images);
        // Sorted by media id, highest first
        Collections.sort(medias, new Comparator<Object>(){
            public int compare(Object o1, Object o2) {
                return compareMedia((MediaInfo) o1, (MediaInfo) o2);
            }

            public int compareMedia(MediaInfo m1, MediaInfo m2) {
                // Descending order: for ids 5 and 9 this returns 9 - 5 = 4, so the item with id 9
                // sorts first.
                return (int) (m2.getMediaId() - m1.getMediaId());
            }

        });
        if (lastId == -1) {
            PublisherCache.getInstance().setVideos(medias);
        } else {
            PublisherCache.getInstance().prependVideos(medias);
        }
        // The video query runs after the cache write, so the cache receives images only.
        List<MediaInfo> videos = queryVideos(resolver, existingMedia, lastId);
        medias.addAll(videos);
        Collections.sort(medias, new Comparator<Object>(){
            public int compare(Object o1, Object o2) {
                return compareMedia((MediaInfo) o1, (MediaInfo) o2);
            }

            public int compareMedia(MediaInfo m1, MediaInfo m2) {
                return (int) (m2.getMediaId() - m1.getMediaId());
            }

        });
        return medias;
    }


    /**
     * Returns images with _ID greater than lastId, newest added first; with lastId 120 only ids
     * 121 and up come back, and with -1 every image does. A null cursor yields an empty list.
     */
    private static List<MediaInfo> queryImages(ContentResolver resolver, @NonNull List<MediaInfo> existingMedia, final long lastId) {
        List<MediaInfo> images = new ArrayList<MediaInfo>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media._ID + "> ?",
                new String[] { String.valueOf(lastId) },
                MediaStore.Images.Media.DATE_ADDED + " DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                long imageId = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));

                String mimeType = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

                String path = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));

                long date = cursor
                        .getLong(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                long size = cursor
                        .getLong(cursor
                                .getColumnIndex(MediaStore.Images.Media.SIZE));

                long width = cursor
                        .getLong(cursor
                                .getColumnIndex(MediaStore.Images.Media.WIDTH));

                long height = cursor
                        .getLong(cursor
                                .getColumnIndex(MediaStore.Images.Media.HEIGHT));

                int isPrivate = cursor
                        .getInt(cursor
                                .getColumnIndex(MediaStore.Images.Media.IS_PRIVATE));

                int orientation = cursor
                        .getInt(cursor
                                .getColumnIndex(MediaStore.Images.Media.ORIENTATION));

                MediaInfo media = new MediaInfo();
                media.setMediaId(imageId);
                media.setMediaType("image");
                media.setMediaPath(path);
                // The lookup relies on MediaInfo.equals against a probe holding only id, type and
                // path; on a match the caller's existing object is reused as is, and the cursor's
                // date, size and other columns are not applied.
                int indexOf = existingMedia.indexOf(media);
                if (indexOf != -1) {
                    MediaInfo existingMediaInfo = existingMedia.get(indexOf);
                    images.add(existingMediaInfo);
                } else {
                    media.setMediaDate(date);
                    media.setMediaSize(size);
                    media.setMediaWidth(width);
                    media.setMediaHeight(height);
                    media.setIsPrivate(isPrivate);
                    media.setOrientation(orientation);
                    images.add(media);
                }
            }

            cursor.close();
        }
        return images;
    }

    /**
     * Uses the same id filter and ordering as queryImages, but each row also triggers a thumbnail
     * lookup and possibly a file metadata read, so cost grows with the number of new videos.
     */
    private static List<MediaInfo> queryVideos(ContentResolver resolver, @NonNull List<MediaInfo> existingMedia, final long lastId) {
        List<MediaInfo> videos = new ArrayList<MediaInfo>();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Video.Media._ID + "> ?",
                new String[] { String.valueOf(lastId) },
                MediaStore.Video.Media.DATE_ADDED + " DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {

                long videoId = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Video.Media._ID));

                String mimeType = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                String path = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Video.Media.DATA));

                long date = cursor
                        .getLong(cursor
                                .getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                long size = cursor
                        .getLong(cursor
                                .getColumnIndex(MediaStore.Video.Media.SIZE));

                long width = cursor
                        .getLong(cursor
                                .getColumnIndex(MediaStore.Video.Media.WIDTH));

                long height = cursor
                        .getLong(cursor
                                .getColumnIndex(MediaStore.Video.Media.HEIGHT));

                int isPrivate = cursor
                        .getInt(cursor
                                .getColumnIndex(MediaStore.Video.Media.IS_PRIVATE));

                long duration = cursor
                        .getLong(cursor
                                .getColumnIndex(MediaStore.Video.Media.DURATION));

                // Stays empty when the Thumbnails table has no row for this video; getDisplayPath
                // then falls back to the video's path.
                String cover = "";
                String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                String[] selectionArgs = {videoId + ""};
                Cursor thumbnailCursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        null,
                        selection,
                        selectionArgs, null);
                if (thumbnailCursor != null && thumbnailCursor.moveToFirst()) {

                    cover = thumbnailCursor.getString(thumbnailCursor.getColumnIndexOrThrow(
                            MediaStore.Video.Thumbnails.DATA));
                    CoreLog.log("MediaUtil", "video thumbnail path :" + cover);

                }

                // Closed whether or not a row was found, since a cursor can come back empty.
                if (thumbnailCursor != null) {

                    thumbnailCursor.close();
                }

                // A stored duration of 0 is replaced by one read from the file itself, which is
                // also 0 if the file cannot be read.
                if (duration == 0) {

                    duration = getVideoDuration(path);
                }
                MediaInfo media = new MediaInfo();
                media.setMediaId(videoId);
                // The type string "vedio" must match the one getDisplayPath tests for.
                media.setMediaType("vedio");
                media.setMediaPath(path);
                media.setCover(cover);
                // As with images, an equal entry in existingMedia is reused unchanged, so a fresh
                // cover or duration is not copied onto it.
                int indexOf = existingMedia.indexOf(media);
                if (indexOf != -1) {
                    MediaInfo existingMediaInfo = existingMedia.get(indexOf);
                    videos.add(existingMediaInfo);
                } else {
                    media.setMediaDate(date);
                    media.setMediaSize(size);
                    media.setMediaWidth(width);
                    media.setMediaHeight(height);
                    media.setIsPrivate(isPrivate);
                    media.setMediaDuration(duration);

                    videos.add(media);
                }
            }

            cursor.close();
        }

        return videos;
    }

    public static boolean hasCamera(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * Opens the image capture activity with its output pointed at <external
     * storage>/netease/<name> through a FileProvider URI, returning to the activity with request
     * code 16. If the URI cannot be built it returns without launching; any error is logged and
     * swallowed, so the caller cannot tell a launch from a failure.
     */
    public static void startCameraForImage(Activity context, String name) {
        try {
            CoreLog.log("MediaUtil", "start Camera for image");
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            File file = new File(Environment.getExternalStorageDirectory() + "/netease", name);
            Uri uri = getFileUri(context, file);
            if (uri == null) {
                return;
            }
            CoreLog.log("MediaUtil", uri.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Permissions are granted before startActivityForResult so the camera app can write to
            // the content URI as soon as it starts.
            grantUriPermissions(context, intent, uri);
            context.startActivityForResult(intent, 16);
        } catch (Throwable e) {
            CoreLog.log("MediaUtil", "start Camera for image exception" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Grants read and write access on the URI to the package of every activity matching the intent
     * with MATCH_DEFAULT_ONLY, so the intent must already carry its action and CATEGORY_DEFAULT
     * when this is called.
     */
    private static void grantUriPermissions(Activity context, Intent intent, Uri uri) {
        if (context == null || intent == null || uri == null) {
            return;
        }
        List<ResolveInfo> intentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY) ;
        for (ResolveInfo resolveInfo : intentActivities) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Video counterpart of startCameraForImage, using request code 32; EXTRA_VIDEO_QUALITY 1 asks
     * the capture app for high quality.
     */
    public static void startCameraForVideo(Activity context, String name) {
        try {
            CoreLog.log("MediaUtil", "start Camera for video");
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            File file = new File(Environment.getExternalStorageDirectory() + "/netease", name);
            Uri uri = getFileUri(context, file);
            if (uri == null) {
                return;
            }
            CoreLog.log("MediaUtil", uri.toString());
            grantUriPermissions(context, intent, uri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            context.startActivityForResult(intent, 32);
        } catch (Throwable e) {
            CoreLog.log("MediaUtil", "start Camera for video exception" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Returns null for a null context or file; otherwise builds a content URI through the
     * FileProvider authority, which must be declared for the app with a path covering the target
     * folder, or getUriForFile throws.
     */
    private static Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        return FileProvider.getUriForFile(appContext, "com.netease.news.lite.provider", file);
    }


    /**
     * Registers <external storage>/netease/<fileName> as a JPEG in the MediaStore. No existence
     * check is made; true means only that insert did not throw.
     */
    public static boolean insertImage(ContentResolver resolver, String fileName) {
        try{
            String imagePath = Environment.getExternalStorageDirectory() + "/netease/" + fileName;
            CoreLog.log("MediaUtil", "start insert image" + imagePath);

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            //字段MIME_TYPE设置为图片。"image/jpeg"指出了它的子类型是jpeg。也可以是"image/gif"
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, imagePath);


            //将填充后的各个字段值传递给后面的参数ContentValues,其余的，返回值都可无视了
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers the captured MP4 with its size, display name and duration; returns false when the
     * file is missing or the insert throws, and true otherwise.
     */
    public static boolean insertVideo(ContentResolver resolver, String fileName){
        try {
            String imagePath = Environment.getExternalStorageDirectory() + "/netease/" + fileName;

            File f = new File(imagePath);
            if (f.exists()) {
                CoreLog.log("MediaUtil", "start insert video");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, imagePath);
                values.put(MediaStore.Video.Media.TITLE, fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.SIZE, f.length());
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                // Duration is 0 when the metadata cannot be read; queryVideos then tries reading
                // it from the file again.
                long duration = getVideoDuration(imagePath);
                values.put(MediaStore.Video.Media.DURATION, duration);

                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                return true;
            } else {
                CoreLog.log("MediaUtil", "start insert video filePath not exists");
                return false;
            }

        }catch(Exception e){
            e.printStackTrace();
            CoreLog.log("MediaUtil", "start insert video exception" + e.getMessage());

        }
        return false;
    }

    /**
     * Reads the duration in milliseconds from the file's metadata. Any failure returns 0,
     * including a missing duration key, where the null string fails to parse; the retriever is
     * released in every case.
     */
    public static long getVideoDuration(String videoPath) {
        MediaMetadataRetriever retr = null;
        try {
            retr = new MediaMetadataRetriever();
            retr.setDataSource(videoPath);
            String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisec = Long.valueOf(time);
            return timeInMillisec;
        } catch (Exception e) {
            return 0;
        } finally {
            if (retr != null) {
                try {
                    retr.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Treats time as elapsed milliseconds by formatting it as a UTC instant, e.g. 83000 gives
     * "01:23"; only minutes and seconds are shown, so 3725000 (one hour, two minutes, five
     * seconds) gives "02:05".
     */
    public static String formatTime(long time){

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(time));
    }

    /**
     * Images show their own path; "vedio" items show their cover, or their path when the cover is
     * empty; null or any other type gives an empty string.
     */
    public static String getDisplayPath(MediaInfo mediaInfo){
        String imagePath = "";
        if (mediaInfo != null) {
            if (TextUtils.equals("image", mediaInfo.getMediaType())) {
                imagePath = mediaInfo.getMediaPath();
            } else if (TextUtils.equals("vedio", mediaInfo.getMediaType())) {
                imagePath = mediaInfo.getCover();
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = mediaInfo.getMediaPath();
                }
            }
        }
        return imagePath;
    }
}
