/*
 * Implements the CommentFollow helpers in one shared instance with no instance fields: resource id
 * checks, scale type lookup, GIF detection, bitmap decoding, scaling and encoding, and view
 * snapshots. compressToBytes combines the others: it decodes at a reduced sample size in RGB_565,
 * scales down with recycling, then encodes JPEG at falling quality. The decode paths catch
 * OutOfMemoryError and return null. getDrawingCache and releaseDrawingCache must be called as a
 * pair with the same state array.
 */
package com.netease.newsreader.support.utils.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link CommentFollow} 的实现（单例）。
 */
public class CommentUnlike implements CommentFollow {

    /**
     * Array position is the index toScaleType accepts, from 0 for MATRIX to 7 for CENTER_INSIDE.
     */
    private static final ImageView.ScaleType[] SCALE_TYPES = {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
    };

    private static final CommentUnlike INSTANCE = new CommentUnlike();

    private CommentUnlike() {
    }

    public static CommentUnlike getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isValidResId(int resId) {
        // Only 0 and -1 count as invalid; any other value, including other negative numbers,
        // passes.
        return resId != 0 && resId != -1;
    }

    @Override
    public boolean isResIdValid(int resId) {
        return isValidResId(resId);
    }

    @Override
    public boolean isResourceValid(int resId) {
        return isValidResId(resId);
    }

    @Override
    public ImageView.ScaleType toScaleType(int index) {
        // Example: index 6 gives CENTER_CROP, while 8 or -1 gives FIT_CENTER.
        return index >= 0 && index < SCALE_TYPES.length ? SCALE_TYPES[index] : ImageView.ScaleType.FIT_CENTER; // ImageView's own default when no scaleType is given
    }

    @Override
    public ImageView.ScaleType getScaleType(int index) {
        return toScaleType(index);
    }

    @Override
    public boolean isGif(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            byte[] head = new byte[4];
            // Both GIF87a and GIF89a files start with the bytes GIF8. A file shorter than four
            // bytes, or a read that returns fewer bytes, counts as not a GIF.
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public Bitmap decodeFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            // An OutOfMemoryError during decoding gives null instead of crashing.
            return BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    public Bitmap decodeFile(String filePath, int reqWidth, int reqHeight, Bitmap.Config config) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels; for a file
        // that is not an image they stay non-positive, so null is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample size while halving once more still keeps both sides at or above the
        // request. Example: 4000x3000 with a request of 1000x1 gives 2, then 4, then stops because
        // 4000/8 is 500, so the image decodes at about 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        try {
            return BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        // createScaledBitmap can return the same instance when the size already matches, so the
        // source is recycled only when a new bitmap was made.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    @Override
    public byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Override
    public byte[] toBytes(Bitmap bitmap) {
        return bitmapToBytes(bitmap);
    }

    @Override
    public byte[] compressToBytes(String filePath, int quality, int maxWidth, int maxBytes) {
        // A required height of 1 means only maxWidth limits the sample size, so the decoded width
        // stays at or above maxWidth whenever the original was, and is trimmed below.
        Bitmap bitmap = decodeFile(filePath, maxWidth, 1, Bitmap.Config.RGB_565);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > maxWidth) {
            // Keeps the aspect ratio: 1000x750 with maxWidth 640 gives 480. Math.max keeps very
            // wide images at least one pixel tall.
            int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
            bitmap = scaleBitmap(bitmap, maxWidth, height, true);
        }
        byte[] data;
        int q = quality;
        // Starting at quality 90, the tries run at 90, 80 and so on down to 10. The loop stops
        // once the output fits maxBytes or quality reaches 0, and the last output is returned even
        // if it is still too large.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            data = out.toByteArray();
            q -= 10;
        } while (data.length > maxBytes && q > 0);
        // The working bitmap is recycled here; only the encoded bytes leave the method.
        bitmap.recycle();
        return data;
    }

    @Override
    public boolean isValidImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Same bounds-only decode as above: positive width and height mean the file decodes as an
        // image.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    @Override
    public Bitmap getViewBitmap(View view, Bitmap.Config config) {
        // A view that is not laid out has zero size and gives null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
            // Draws the whole view hierarchy into a new bitmap of the view's current size.
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    public Bitmap getDrawingCache(View view, boolean[] state) {
        if (view == null) {
            return null;
        }
        // state needs room for at least two values; the previous settings are saved here so
        // releaseDrawingCache can restore them.
        state[0] = view.isDrawingCacheEnabled();
        state[1] = view.willNotCacheDrawing();
        // Turns both settings on so buildDrawingCache creates a bitmap even if the view had opted
        // out.
        view.setWillNotCacheDrawing(false);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void releaseDrawingCache(View view, boolean[] state) {
        if (view == null) {
            return;
        }
        view.destroyDrawingCache();
        // Restores the settings saved in state by getDrawingCache, after the cached bitmap has
        // been destroyed.
        view.setDrawingCacheEnabled(state[0]);
        view.setWillNotCacheDrawing(state[1]);
    }
}
