/*
 * Writes images into a netease/newsreader folder under the shared Pictures directory, either by
 * copying a file unchanged or by decoding it and re-encoding it as JPEG at quality 50. Each method
 * returns the absolute path of the saved file, or null when an input is empty or the write fails.
 */
package com.netease.newsreader.common.utils.snap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.newsreader.support.utils.file.CacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {

    /**
     * Resolved once when the class loads; each method creates the folder with mkdirs before
     * writing.
     */
    private static final String PICTURE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "netease" + File.separator + "newsreader";

    /**
     * 将某一文件拷贝到Album中
     */
    public static String copyToAlbum(String filename, String filepath) {
        String fname = null;
        if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(filepath)) {
            File path = new File(PICTURE_DIR);
            path.mkdirs();

            File file = new File(path, filename);
            CacheUtils.copyFile(filepath, file.toString());
            // Success is judged only by the target existing afterwards, so an older file with the
            // same name also counts.
            fname = file.exists() ? file.toString() : null;
        }

        return fname;
    }

    /**
     * 将某一文件压缩后保存到Album中
     */
    public static String compressFileToAlbum(String filename, String filepath) {

        FileInputStream fis = null;
        Bitmap bitmap = null;
        String fname = null;
        try {
            fis = new FileInputStream(filepath);
            // The whole image is decoded into memory; an OutOfMemoryError is caught and becomes a
            // null result.
            bitmap = BitmapFactory.decodeFile(filepath);
            fname = saveBitmapToAlbum(filename, bitmap);
            bitmap.recycle();
        } catch (Exception e) {
            fname = null;
        } catch (OutOfMemoryError e) {
            fname = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }

            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        return fname;

    }

    /**
     * 保存bitmap到图库中
     */
    public static String saveBitmapToAlbum(String filename, Bitmap bitmap) {
        // A recycled bitmap cannot be compressed, so it is rejected up front.
        if (TextUtils.isEmpty(filename) || bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        File path = new File(PICTURE_DIR);
        path.mkdirs();

        File file = new File(path, filename);
        FileOutputStream fos = null;
        boolean saved = false;

        try {
            fos = new FileOutputStream(file);
            // Always JPEG at quality 50, whatever extension filename carries.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failed close may leave the file incomplete, so it counts as not saved.
                    saved = false;
                    e.printStackTrace();
                }
            }
        }

        if (!saved) {
            // Removes a partly written file so a failure leaves nothing behind in the folder.
            file.delete();
            return null;
        }

        return file.exists() ? file.toString() : null;
    }

}
