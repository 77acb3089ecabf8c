/*
 * Saves an image to the app's file cache or to the album in a background task and reports the
 * resulting path to a listener. One constructor captures a view into mBitmap on the calling
 * thread; the other keeps a source image name that saveSnapshot downloads in the background
 * through the image manager. After exec, doInBackground runs saveSnapshot and onPostExecute hands
 * its path to notifyResult; the listener is called at most once, since it is cleared after the
 * callback, on cancel and on dismiss. mBitmap is shared between threads and freed through the
 * synchronized recycleBitmap.
 */
package com.netease.newsreader.common.utils.snap;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.netease.base.R;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.ui.WaitingTask;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.compat.CompatHelper;

import java.io.File;

/**
 * 对指定控件截图并保存到指定的缓存图片名称.
 */
public class SaveViewSnapTask extends WaitingTask implements DialogInterface.OnDismissListener {

    private OnSnapSavedListener listener;
    /**
     * the cache name of source image , for source image download if necessary
     */
    private String sourceCacheName;

    /**
     * Optional; its width and height size the download request, and its cropped flag picks copy
     * over recompression for album saves.
     */
    private ImageSize sizeOption;

    protected Object runInBackground(Void[] params) {
        return saveSnapshot(params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Delegates to saveSnapshot, which does the whole save on the background thread.
        return saveSnapshot((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the saved path, or null on any failure.
        notifyResult((String) result);
    }

    /**
     * 直接保存sourceCacheName对应的原图到新的缓存文件cacheName
     */
    public SaveViewSnapTask(FragmentActivity activity, String sourceCacheName, String cacheName, OnSnapSavedListener listener) {
        // No bitmap is captured here, so saveSnapshot takes the download path for sourceCacheName.
        super(activity);
        showWaitDialog();
        this.listener = listener;
        this.cacheName = cacheName;
        this.sourceCacheName = sourceCacheName;
    }

    /**
     * Default SnapOptions: no top strip removed, no padding, RGB_565.
     */
    public SaveViewSnapTask(FragmentActivity activity, View view, String cacheName, OnSnapSavedListener listener) {
        this(activity, view, cacheName, listener, new SnapOptions());
    }

    public SaveViewSnapTask(FragmentActivity activity, View view, String cacheName, OnSnapSavedListener listener, SnapOptions options) {
        super(activity);
        showWaitDialog();
        this.listener = listener;
        this.cacheName = cacheName;
        // The same array is handed to releaseDrawingCache once capture is over.
        boolean[] result = new boolean[2];
        try {
            if (options == null) {
                options = new SnapOptions();
            }
            int paddingTop = 0;
            // The top of the visible window frame is the height cut from the top of the snapshot.
            if (options.includeStatusBar) {
                Rect frame = new Rect();
                view.getRootView().getWindowVisibleDisplayFrame(frame);
                paddingTop = frame.top;
            }
            if (options.includeActionBar && activity != null) {
                // The action bar height adds to that, so both strips can be cut together.
                paddingTop += activity.getResources().getDimensionPixelSize(R.dimen.base_action_bar_height);
            }
            Bitmap tmp = NRSupport.getInstance().getUtils().getViewUtils().getDrawingCache(view, result);
            if (tmp != null && !tmp.isRecycled()) {
                // Example: a 1080x1920 capture with paddingTop 60 gives a 1080x1860 bitmap with
                // the capture drawn 60 pixels up, dropping its top rows; the padding options are
                // zero, so width is unchanged.
                mBitmap = Bitmap.createBitmap(tmp.getWidth() + options.widthPadding - 0, tmp.getHeight() + options.heightPadding - paddingTop, options.config);
                new Canvas(mBitmap).drawBitmap(tmp, 0, -paddingTop, null);
            } else {
                // Without a usable drawing cache the view draws itself into a canvas shifted up by
                // the same amount.
                mBitmap = Bitmap.createBitmap(view.getWidth() + options.widthPadding - 0, view.getHeight() + options.heightPadding - paddingTop, options.config);
                Canvas canvas = new Canvas(mBitmap);
                if (paddingTop != 0) {
                    canvas.translate(0, -paddingTop);
                }
                view.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            // 内存不足时不截图
        } catch (Exception e) {
            // On this or an out-of-memory failure mBitmap stays null and sourceCacheName is unset,
            // so saveSnapshot returns null.
            Logger.warn("SaveViewSnapTask", "SaveViewSnapTask: " + e);
        }

        // Runs whether or not the capture succeeded.
        NRSupport.getInstance().getUtils().getViewUtils().releaseDrawingCache(view, result);
    }

    private void showWaitDialog() {
        Bundle params = new Bundle();
        // The wait message goes into the base task's parameters under KEY_WAIT_MSG.
        params.putString(WaitingTask.KEY_WAIT_MSG, getAppContext().getString(R.string.wait));
        putParams(params);
    }

    public void runOnExecutor() {
        // Runs on the executor supplied by CompatHelper.
        CompatHelper.getExecutor().execute((android.os.AsyncTask) this);
    }

    /**
     * Assigned in both constructors; the file name used in the cache or the album.
     */
    private final String cacheName; // the name of the cache image file

    /**
     * Created on the calling thread and recycled from either the background or the main thread.
     */
    private Bitmap mBitmap;

    /**
     * False by default; must be set before exec because saveSnapshot and notifyResult both read
     * it.
     */
    private boolean saveToAlbum; // 是否需要保存到图库中

    protected String saveSnapshot(Void... params) {
        String fname;
        try {
            Logger.debug("SaveViewSnapTask", "doInBackground mBitmap:" + mBitmap + " ,mCacheName:" + cacheName + ",mBitmapSrcCachename:" + sourceCacheName);
            if (!isCancelled()) {
                // A captured bitmap takes priority over sourceCacheName and is written under
                // cacheName, to the cache through FileCacheUtils or to the album as JPEG.
                if (mBitmap != null && !mBitmap.isRecycled() && !TextUtils.isEmpty(cacheName)) {
                    if (!isSaveToAlbum()) {
                        FileCacheUtils.saveBitmap(CoreContext.getContext(), cacheName, mBitmap);
                        File file = FileCacheUtils.getCacheFile(CoreContext.getContext(), cacheName);
                        // The path counts only if the cache file exists after saving.
                        fname = file != null && file.exists() ? file.toString() : null;
                    } else {
                        fname = ImageFileUtils.saveBitmapToAlbum(cacheName, mBitmap);
                        fname = TextUtils.isEmpty(fname) ? null : fname;
                    }
                } else if (!isCancelled() && !TextUtils.isEmpty(sourceCacheName)) {
                    fname = null;

                    // 下载原图，保存到缓存文件或图库
                    {
                        // The download result is returned as a file directly by execute on this
                        // background thread.
                        ImageRequest.Builder builder = CommonManager.getInstance().getImageManager().load(
                                CommonManager.getInstance().getImageManager().getRequestManager(), sourceCacheName, false);

                        if (sizeOption != null) {
                            builder.size(sizeOption.getWidth(), sizeOption.getHeight());
                        }

                        File file = (File) builder.download()
                                .execute();
                        String imgPath = file == null ? null : file.getAbsolutePath();

                        // A failed download returns null at once; the finally block still recycles
                        // the bitmap.
                        if (TextUtils.isEmpty(imgPath)) {
                            return null;
                        }
                        if (!isSaveToAlbum()) {
                            // For the cache the file is decoded and saved again under cacheName;
                            // an undecodable file leaves fname null.
                            Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                            if (bmp != null) {
                                FileCacheUtils.saveBitmap(CoreContext.getContext(), cacheName, bmp);
                                bmp.recycle();
                                File cacheFile = FileCacheUtils.getCacheFile(CoreContext.getContext(), cacheName);
                                fname = cacheFile != null && cacheFile.exists() ? cacheFile.toString() : null;
                            }
                        } else if (sizeOption != null && sizeOption.cropped) {
                            fname = ImageFileUtils.copyToAlbum(cacheName, imgPath);
                        } else {
                            fname = ImageFileUtils.compressFileToAlbum(cacheName, imgPath);
                        }
                        fname = TextUtils.isEmpty(fname) ? null : fname;
                    }

                } else {
                    fname = null;
                }

            } else {
                fname = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            fname = null;
        } finally {
            // Runs on every exit, so the captured bitmap is freed as soon as it has been written.
            recycleBitmap();
        }

        return fname;
    }


    protected void notifyResult(String filePath) {
        // Lets WaitingTask run its own post-execute step before the listener is called.
        super.onPostExecute(filePath);

        Logger.debug("SaveViewSnapTask", "onPostExecute: " + filePath);
        recycleBitmap();

        if (listener == null) {
            return;
        }

        if (!TextUtils.isEmpty(filePath)) {
            if (isSaveToAlbum()) {
                // 图库中保存文件
                try {
                    // Asks the media scanner to index the new album file so gallery apps can list
                    // it; failures are ignored.
                    MediaScannerConnection.scanFile(getAppContext(), new String[]{filePath}, null, null);
                } catch (Exception e) {
                }
            }
        }

        // Also called with a null path when saving failed.
        listener.onSaved(this, cacheName, filePath);

        listener = null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        recycleBitmap();
        listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissal cancels the task with interruption and drops the listener, so no result is
        // delivered.
        this.cancel(true);
        recycleBitmap();
        listener = null;
    }

    private void recycleBitmap() {
        // Called from both the background and the main thread, possibly more than once; only the
        // first call frees the bitmap.
        synchronized (this) {
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
    }

    public boolean isSaveToAlbum() {
        return saveToAlbum;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    /**
     * 设置缩放
     */
    public void setSizeOption(ImageSize sizeOption) {
        this.sizeOption = sizeOption;
    }

    public interface OnSnapSavedListener {
        /**
         * @param filePath 保存的文件名称，带路径全名
         */
        void onSaved(SaveViewSnapTask task, String cacheName, String filePath);
    }

    public static class SnapOptions {
        /**
         * When true, the status bar height is cut from the top of the snapshot.
         */
        public boolean includeStatusBar = false;
        public boolean includeActionBar = false;
        /**
         * Final zeros, so snapshots get no extra width or height.
         */
        public final int widthPadding = 0;
        public final int heightPadding = 0;
        /**
         * RGB_565 uses two bytes per pixel and has no alpha channel.
         */
        public Bitmap.Config config = Bitmap.Config.RGB_565;
    }

    public void exec() {
        // Starts the task; the constructors only prepare it.
        runOnExecutor();
    }
}
