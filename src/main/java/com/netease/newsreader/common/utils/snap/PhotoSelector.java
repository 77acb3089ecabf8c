/*
 * Launches camera, gallery, video and crop activities from a Fragment and turns their results into
 * Uris for a Callback. Each flow has a request code: 0 for a camera image into a cache temp jpg,
 * 9162 for a gallery pick, 6666 for video into a temp mp4, and 3333 for a photo into a public DCIM
 * folder. 6709 is read as a crop result from the temp jpg that cropImage writes to.
 * onActivityResult must receive the same fragment that started the flow. As a dialog listener, the
 * class opens app settings on the positive button.
 */
package com.netease.newsreader.common.utils.snap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.format.DateFormat;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.file.CacheUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class PhotoSelector implements SimpleDialogListener {

    /**
     * Each of the len characters is drawn from 62 letters and digits with a fresh Random.
     */
    private static String randomString(int len) {
        String baseStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder randomStr = new StringBuilder();
        Random random = new Random();
        int iLen = baseStr.length();
        for (int i = 0; i < len; i++) {
            randomStr.append(baseStr.charAt(random.nextInt(iLen)));
        }
        return randomStr.toString();
    }

    private static String createFileName() {
        // A 14-digit timestamp with a 12-hour hour field, then ten random characters and .jpg.
        return DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + randomString(10) + ".jpg";
    }

    private static final String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/newsapp/";

    /**
     * Holds the fragment's toString and the full path from capturePhoto; a single static slot, so
     * a newer capture replaces an older one.
     */
    private static Pair<String, String> pendingCapture;

    public interface Callback {
        void onPicked(Uri imageUri);

        void onCropped(Uri resultUri);
    }

    public static void capturePhoto(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        File saveDirFile = new File(saveDir);
        // Returns silently when the folder is missing and mkdir, which creates only the last
        // level, fails.
        if (!saveDirFile.exists() && !saveDirFile.mkdir()) {
            return;
        }
        String fileName = createFileName();
        File saveFile = new File(saveDir, fileName);
        // Retries until no file of that name exists, so an existing photo is never given as camera
        // output.
        while (saveFile.exists()) {
            fileName = createFileName();
            saveFile = new File(saveDir, fileName);
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = CacheUtils.getFileUri(saveFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(cameraIntent, 3333);
        // The 3333 result is matched against this pair in onActivityResult.
        pendingCapture = new Pair<String, String>(fragment.toString(), saveDir + fileName);
    }

    /**
     * resultCode picks the source: 0 camera image, 1 gallery, 2 video; other values do nothing.
     */
    public static void selectImage(Fragment fragment, int resultCode) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        switch (resultCode) {
            case 0: {
                Intent sourceIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File cacheFile = new File(CacheUtils.getCacheDir().toString(), "newsapp_img_selector_temp.jpg");
                // Deleted first because onActivityResult treats the file's existence as the
                // captured result.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                Uri uri = CacheUtils.getFileUri(cacheFile);
                sourceIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                Intent pick = Intent.createChooser(sourceIntent, null);
                fragment.startActivityForResult(pick, 0);
                break;
            }
            case 1: {
                Intent sourceIntent = new Intent(Intent.ACTION_PICK);
                sourceIntent.setType("image/*");
                Intent pick = Intent.createChooser(sourceIntent, null);
                pick.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                fragment.startActivityForResult(pick, 9162);
                break;
            }
            case 2: {
                File cacheFile = new File(CacheUtils.getCacheDir().toString(), "newsapp_video_selector_temp.mp4");
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                Intent sourceIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                Uri uri = CacheUtils.getFileUri(cacheFile);
                sourceIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                Intent pick = Intent.createChooser(sourceIntent, null);
                fragment.startActivityForResult(pick, 6666);
                break;
            }
        }
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
        // Opens the application settings screen through the router service; both buttons return
        // false.
        NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface").gotoApplicationSettings(CoreContext.getContext());
        return false;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
        return false;
    }

    public static void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data, Callback callback) {
        // Detached fragments and results other than RESULT_OK get no callback at all.
        if (fragment == null || !fragment.isAdded() || Activity.RESULT_OK != resultCode) {
            return;
        }
        Uri data_uri = null;
        File cacheFile = null;
        if (6666 == requestCode) {
            cacheFile = new File(CacheUtils.getCacheDir().toString(), "newsapp_video_selector_temp.mp4");
            if (cacheFile.exists()) {
                // If no file was written, onPicked still runs, with null.
                data_uri = Uri.fromFile(cacheFile);
            }
            if (callback != null) {
                callback.onPicked(data_uri);
            }
            return;
        }
        if (0 == requestCode) {
            cacheFile = new File(CacheUtils.getCacheDir().toString(), "newsapp_img_selector_temp.jpg");
            if (cacheFile.exists()) {
                data_uri = Uri.fromFile(cacheFile);
            }
            if (callback != null) {
                callback.onPicked(data_uri);
            }
            return;
        }
        if (9162 == requestCode) {
            if (data != null) {
                // A gallery pick returns its Uri in the result Intent rather than in a file.
                data_uri = data.getData();
            }
            if (callback != null) {
                callback.onPicked(data_uri);
            }
            return;
        }

        if (6709 == requestCode) {
            cacheFile = new File(CacheUtils.getCacheDir().toString(), "newsapp_img_selector_temp.jpg");
            if (cacheFile.exists()) {
                data_uri = Uri.fromFile(cacheFile);
            }
            // The Uri comes from the temp file, but onCropped runs only when the result Intent is
            // non-null.
            if (data != null && callback != null) {
                callback.onCropped(data_uri);
            }
        } else if (3333 == requestCode) {
            // Only the fragment whose toString matches gets the photo; pendingCapture is not
            // cleared here.
            if (callback != null && pendingCapture != null
                    && fragment.toString().equals(pendingCapture.first)) {
                callback.onPicked(Uri.fromFile(new File(pendingCapture.second)));
            }
        }
    }

    public static void cropImage(Fragment fragment, Uri uri, int outWidth, int outHeight) {
        // The output size doubles as the maximum size.
        cropImage(fragment, uri, outWidth, outHeight, outWidth, outHeight);
    }

    public static void cropImage(Fragment fragment, Uri uri, int outWidth, int outHeight, int maxWidth, int maxHeight) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        File cacheFile = new File(CacheUtils.getCacheDir().toString(), "newsapp_img_selector_temp.jpg");
        // The android-crop Crop writes into the camera flow's temp jpg at the outWidth:outHeight
        // aspect, capped at maxWidth by maxHeight.
        new com.soundcloud.android.crop.Crop(uri).output(Uri.fromFile(cacheFile)).withAspect(outWidth, outHeight).withMaxSize(maxWidth, maxHeight).start(fragment.getActivity(), fragment);
    }
}
