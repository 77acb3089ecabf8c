/*
 * Saves one image, given its URL, to the album by handing a SaveViewSnapTask the best cached copy
 * and a generated file name. setActivity must be called first, because the activity is passed to
 * the task. Each new request cancels the task still held from the previous one. A result reaches
 * the callback only when the task reports a non-empty path; empty inputs end the request with a
 * log line and no callback.
 */
package com.netease.newsreader.newarch.pic.set.interactor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.environment.FileNameUtils;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.common.utils.snap.ImageSize;
import com.netease.newsreader.common.utils.snap.SaveViewSnapTask;
import com.netease.newsreader.common.utils.ui.WaitingTask;
import com.netease.util.crypto.SystemUtils;

/**
 * 保存图片
 */
public class PicSetSaveImgUseCase extends UseCase<String, String> {

    /**
     * Supplied through setActivity and kept for later saves; nothing here clears it.
     */
    private FragmentActivity activity;

    private String fileName;

    private String cachePath;

    /**
     * The most recent task, kept so cancelSave can stop it; it is null after cancelSave.
     */
    private SaveViewSnapTask saveTask;

    @Override
    protected void executeUseCase(String requestValues) {
        onSaveRequest(requestValues);
    }

    protected void onSaveRequest(String url) {
        saveImage();
    }

    private void saveImage() {
        String srcImgUrl = getRequestValues();

        if (TextUtils.isEmpty(srcImgUrl)) {
            Logger.d("PicSetSaveImgUseCase", "saveImg imgUrl empty");
            return;
        }
        // Cancelling before starting means this instance holds at most one task at a time.
        cancelSave();
        String reSizeUrl = getResizedUrl(srcImgUrl);

        if (TextUtils.isEmpty(reSizeUrl)) {
            Logger.d("PicSetSaveImgUseCase", "saveImg reSizeUrl empty");
            return;
        }

        // Reset first so a path from an earlier save never carries into this one. The lookup
        // prefers the screen-width resized URL, then the source URL; if neither is cached,
        // cachePath stays null.
        cachePath = null;
        //首先判断重置尺寸后图片地址是否有缓存数据
        if (ImageCacheUtils.hasCache(reSizeUrl)) {
            cachePath = reSizeUrl;
        } else {
            //依次尝试原始尺寸图片地址
            if (ImageCacheUtils.hasCache(srcImgUrl)) {
                cachePath = srcImgUrl;
            }
        }
        updateFileName(srcImgUrl);
        startSaveTask(srcImgUrl);
    }

    private String getResizedUrl(String srcImgUrl) {
        return ImageUrlUtils.getResizeUrl(srcImgUrl, SystemUtils.getScreenWidth(), Integer.MAX_VALUE);
    }

    private void updateFileName(String srcImgUrl) {
        // The time prefix keeps repeated saves of one URL apart; a name "a.webp" becomes
        // "<millis>_a.webp.jpg", while "a.png" keeps its own ending.
        fileName = System.currentTimeMillis() + "_" + FileNameUtils.getFileName(srcImgUrl);
        if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {

        } else {
            fileName += ".jpg";
        }
    }

    public PicSetSaveImgUseCase setActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    private void startSaveTask(String srcImgUrl) {
        // Options, the album flag and the size are all set after construction and before
        // runOnExecutor is called.
        saveTask = new SaveViewSnapTask(activity, cachePath, fileName, buildSaveCallback());
        saveTask.putParams(buildSaveOptions());
        saveTask.setSaveToAlbum(true);
        saveTask.setSizeOption(buildSaveConfig(srcImgUrl, SystemUtils.getScreenWidth()));
        saveTask.runOnExecutor();

        Logger.i("PicSetSaveImgUseCase", "start save img task");
    }

    @NonNull
    private Bundle buildSaveOptions() {
        Bundle options = new Bundle();
        options.putBoolean(WaitingTask.KEY_SHOW_LOADING, false);
        return options;
    }

    @NonNull
    private SaveViewSnapTask.OnSnapSavedListener buildSaveCallback() {
        return new SaveViewSnapTask.OnSnapSavedListener() {

            @Override
            public void onSaved(SaveViewSnapTask task, String path, String fileName) {
                // An empty path only logs, and the callback is not called, so callers get no
                // failure signal.
                if (TextUtils.isEmpty(path)) {
                    Logger.d("PicSetSaveImgUseCase", "onSaveViewSnap cacheName empty");
                } else {
                    getCallback().onSuccess(path);
                    Logger.i("PicSetSaveImgUseCase", "onSaveViewSnap onSuccess");
                }
            }
        };
    }

    @NonNull
    private ImageSize buildSaveConfig(String url, int sizeX) {
        ImageSize config = new ImageSize();
        config.setWidth(sizeX);
        config.setHeight(Integer.MAX_VALUE);
        // cropped is true only for URLs ending in ".gif"; the width is the screen width and the
        // height is Integer.MAX_VALUE.
        config.setCropped(url.endsWith(".gif"));
        return config;
    }

    public void cancelSave() {
        if (saveTask == null) {
            return;
        }
        // Calling cancel(true) and then clearing the field makes a second cancelSave do nothing.
        saveTask.cancel(true);
        saveTask = null;
    }
}
