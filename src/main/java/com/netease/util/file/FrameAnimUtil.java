/*
 * Loads a frame animation from a directory of numbered image frames plus a JSON config, and can
 * download and unzip that directory first. loadAnimInfo scans the directory on a worker thread and
 * turns it into a map of frame paths and total duration. It stores that map in the static
 * frameCache under the caller's key. loadFrameAnimWithOptions takes that map, splits the duration
 * evenly across the frames and decodes each file into an AnimationDrawable on the executor.
 * Because a cached map is delivered before the fresh scan, callers can get two results for one
 * request.
 */
package com.netease.util.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListenerAdapter;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.file.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Des : 帧动画工具类
 * 1、当前仅支持png/jpg帧 & duration填充在目录内的json配置文件中
 * 2、加载为AnimationDrawable
 *
 * Des : 缓存方案
 * 1、先回调缓存中的帧信息，再重新读取目录并更新缓存
 */
public class FrameAnimUtil {

    /**
     * 帧信息缓存，key为调用方传入的key
     */
    private static Map<String, HashMap<String, Object>> frameCache = new HashMap<>();

    /**
     * 回调信息
     */
    public interface FrameAnimCallback<Result> {
        void onResult(Result result);
    }

    /**
     * 帧动画配置，从目录内的json文件解析
     */
    static class ConfigBean implements IGsonBean, IPatchBean {

        /**
         * Read from the JSON config in seconds; loadFrameAnimWithOptions multiplies it by 1000 and
         * splits it evenly across the frames.
         */
        private int duration;// 动画总时长（秒）

        public int getDuration() {
            return duration;
        }
    }

//------------------------------------------公有方法---------------------------------

    /**
     * 获取首帧路径
     *
     * @param dirPath 帧图片所在目录（带分隔符）
     */
    public static String firstFramePath(String dirPath) {
        // The path is concatenated directly, so dirPath must end with a separator; index 0 matches
        // the first name loadAnimInfo builds for a PNG frame.
        return dirPath + "0.png";
    }

    /**
     * 加载帧动画 无解码参数
     */
    public static void loadFrameAnim(final String key, final String dir, final FrameAnimCallback<AnimationDrawable> callback) {
        // Requires a positive configured duration and decodes with default bitmap options.
        loadFrameAnimWithOptions(key, dir, callback, true, null);
    }

    /**
     * 加载帧动画 配置解码参数配置
     *
     * @param key            当前key
     * @param dir            解压后所在目录
     * @param callback       回调
     * @param requireTime    是否要求配置了有效时长
     * @param decodingOption 支持解码参数 可null
     */
    public static void loadFrameAnimWithOptions(final String key, final String dir, final FrameAnimCallback<AnimationDrawable> callback, final boolean requireTime, final BitmapFactory.Options decodingOption) {
        // With no callback nothing is scanned or decoded at all.
        if (callback == null) {
            return;
        }

        // This listener can fire twice, first from frameCache and then from the rescan, so the
        // decode below may run twice and callback may receive two drawables.
        loadAnimInfo(key, dir, new FrameAnimCallback<Map<String, Object>>() {
            @Override
            public void onResult(@Nullable Map<String, Object> result) {
                if (result == null || result.isEmpty()) {
                    callback.onResult(null);
                    return;
                }
                // A missing duration defaults to 0, which fails the requireTime check below; with
                // requireTime false it yields zero-length frames.
                final int duration = BundleUtils.getInt(result, "anim_duration_key", 0);
                final List<String> list = BundleUtils.getList(result, "anim_drawable_list_key");

                if (list == null || list.isEmpty()) {
                    callback.onResult(null);
                    return;
                }
                //要求时长时，时长无效则直接回调null
                if (requireTime && duration <= 0) {
                    callback.onResult(null);
                    return;
                }
                // Worked example: a duration of 2 seconds with 8 frames gives 2000 / 8 = 250 ms
                // per frame; integer division drops any remainder, so 1 second over 3 frames gives
                // 333 ms each.
                final int itemDuration = (duration * 1000) / list.size();
                Logger.debug("FrameAnimUtil", "itemDuration: " + itemDuration);

                // Decoding every frame is done on the executor so large bitmaps are not read on
                // the calling thread.
                CoreContext.executor().submit(new Callable<AnimationDrawable>() {

                    @Override
                    public AnimationDrawable call() throws Exception {
                        AnimationDrawable animationDrawable = new AnimationDrawable();
                        Bitmap bitmap;
                        try {
                            for (String file : list) {
                                if (decodingOption != null) {
                                    bitmap = BitmapFactory.decodeFile(file, decodingOption);
                                } else {
                                    bitmap = BitmapFactory.decodeFile(file);
                                }
                                // Files that fail to decode are skipped, but itemDuration was
                                // computed from the full list, so the animation just runs shorter
                                // rather than stretching the remaining frames.
                                if (bitmap == null) {
                                    continue;
                                }
                                animationDrawable.addFrame(new BitmapDrawable(null, bitmap), itemDuration);
                            }
                        } catch (OutOfMemoryError e) {
                            Logger.debug("FrameAnimUtil", e.toString());
                            // Running out of memory part way discards the frames added so far and
                            // delivers null instead of a partial animation.
                            animationDrawable = null;
                        }
                        return animationDrawable;
                    }
                }).enqueue(new ResultCallback2<AnimationDrawable>() {
                    @Override
                    public void onSuccess(AnimationDrawable task) {
                        // The result is null after an OutOfMemoryError, and an AnimationDrawable
                        // with no frames if no file decoded.
                        callback.onResult(task);

                    }
                });

            }
        });

    }

//------------------------------------------缓存逻辑---------------------------------

    /**
     * 加载帧动画 缓存逻辑
     *
     * @param key      当前key
     * @param dir      解压后所在目录
     * @param callback 回调
     */
    private static void loadAnimInfo(final String key, final String dir, final FrameAnimCallback<Map<String, Object>> callback) {

        if (callback == null) {
            return;
        }

        // Any cached map for this key is delivered synchronously before the directory is
        // rescanned, and the rescan happens whether or not a cached entry was found.
        if (frameCache != null && !frameCache.isEmpty()) {
            HashMap<String, Object> result = frameCache.get(key);
            if (result != null) {
                callback.onResult(result);
            }
        }

        CoreContext.executor().submit(new Callable<HashMap<String, Object>>() {

            @Override
            public HashMap<String, Object> call() {

                // list() returns null when dir does not exist or is not a directory, and in that
                // case no map is built.
                String[] fileList = new File(dir).list();

                if (fileList == null) {
                    return null;
                }
                ArrayList<String> paths = new ArrayList<>();
                int index = 0;
                int duration = 0;

                // The order of list() is not guaranteed, so the listed names are only counted;
                // frame paths come from a running index instead.
                for (String fileName : fileList) {
                    if (TextUtils.isEmpty(fileName)) {
                        continue;
                    }
                    if (fileName.endsWith(".png")) {
                        // Frames are expected to be named 0.png, 1.png and so on; for example
                        // three PNG files produce dir/0.png, dir/1.png and dir/2.png whatever
                        // their actual names.
                        paths.add(dir + "/" + index + ".png");
                        index++;
                        continue;
                    }

                    if (fileName.endsWith(".jpg")) {
                        paths.add(dir + "/" + index + ".jpg");
                        index++;
                        continue;
                    }

                    // If several JSON files are present, the last one listed sets the duration.
                    if (fileName.endsWith(".json")) {// 读取配置文件中的时长
                        ConfigBean configBean = CacheUtils.readBean(dir + "/" + fileName, ConfigBean.class);
                        if (configBean != null) {
                            duration = configBean.getDuration();
                        } else {
                            // A config that cannot be parsed resets the duration to 0, so with
                            // requireTime the animation is rejected.
                            duration = 0;
                        }
                    }
                }

                Logger.debug("FrameAnimUtil", "drawable size: " + paths.size() + "duration: " + duration);

                HashMap<String, Object> result = new HashMap<>();
                result.put("anim_duration_key", duration);
                result.put("anim_drawable_list_key", paths);

                return result;
            }
        }).enqueueWithFailure(new CallCallback<HashMap<String, Object>>() {

            @Override
            public void onSuccess(HashMap<String, Object> result) {
                // The fresh scan replaces the cached entry, so the next call for this key gets it
                // immediately.
                frameCache.put(key, result);
                callback.onResult(result);
            }

            @Override
            public void onFailure(Failure failure) {
                // A failed scan delivers null, and loadFrameAnimWithOptions turns that into a null
                // drawable.
                callback.onResult(null);
            }
        });

    }

//------------------------------------------下载解压---------------------------------

    /**
     * 下载&解压 下载路径已存在时直接返回
     */
    public static void downloadAndUnzip(String url, final String downloadPath, final String unzipDir, final String zipPath, final String zipFileName, final FrameAnimCallback<Boolean> callback) {

        File descFile = new File(downloadPath);

        // An existing file at downloadPath means a download is present or in progress; the method
        // then returns without calling callback.
        if (descFile.exists()) {
            Logger.debug("FrameAnimUtil", "exists");
            return;
        }

        NRSupport.getInstance().getDownloader().download(url, downloadPath, new DownloadListenerAdapter() {
            @Override
            public void onError(String url, int resumePos, String message) {
                super.onError(url, resumePos, message);
                Logger.debug("FrameAnimUtil", url + "error " + message);

                // 下载异常删除path
                CoreContext.executor().post(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(downloadPath);
                        FileUtils.delete(file);
                    }
                }).start();
            }

            @Override
            public void onComplete(String path) {
                super.onComplete(path);
                Logger.debug("FrameAnimUtil", path + "finish");
                CoreContext.executor().submit(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        try {
                            File file = new File(unzipDir);
                            // 先清空解压目录再解压
                            FileUtils.delete(file);
                            // The archive is read from zipPath and zipFileName rather than from
                            // the completed path, so they must name the same file as downloadPath.
                            ZipUtils.unzipFile(zipPath, zipFileName, unzipDir);
                            File path = new File(downloadPath);
                            // 解压后删除下载的文件
                            FileUtils.delete(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in deleting, unzipping or cleanup is reported to
                            // callback as false.
                            return false;
                        }
                        return true;
                    }
                }).enqueue(new ResultCallback2<Boolean>() {
                    @Override
                    public void onSuccess(Boolean task) {
                        if (callback != null) {
                            callback.onResult(task);
                        }
                    }
                });
            }
        });
    }
}
