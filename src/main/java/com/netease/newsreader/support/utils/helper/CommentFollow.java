package com.netease.newsreader.support.utils.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 资源、图片与视图的通用工具，由 NRSupport.getUtils() 的各个 getter 给出。
 */
public interface CommentFollow {

    boolean isValidResId(int resId);

    boolean isResIdValid(int resId);

    boolean isResourceValid(int resId);

    /**
     * 按 android:scaleType 属性的序号取 ScaleType，越界为 null。
     */
    ImageView.ScaleType toScaleType(int index);

    ImageView.ScaleType getScaleType(int index);

    /**
     * 按文件头判断是否 GIF。
     */
    boolean isGif(String filePath);

    Bitmap decodeFile(String filePath);

    /**
     * 按目标尺寸采样解码，失败为 null。
     */
    Bitmap decodeFile(String filePath, int reqWidth, int reqHeight, Bitmap.Config config);

    Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean recycleSource);

    byte[] bitmapToBytes(Bitmap bitmap);

    byte[] toBytes(Bitmap bitmap);

    /**
     * 解码到不超过 maxWidth 的宽度后压成 JPEG，逐步降低质量直到不超过 maxBytes 字节。
     */
    byte[] compressToBytes(String filePath, int quality, int maxWidth, int maxBytes);

    boolean isValidImage(String filePath);

    Bitmap getViewBitmap(View view, Bitmap.Config config);

    /**
     * 取 view 的绘制缓存；state[0]、state[1] 记下原先的缓存开关与 willNotCacheDrawing，供 release 还原。
     */
    Bitmap getDrawingCache(View view, boolean[] state);

    void releaseDrawingCache(View view, boolean[] state);
}
