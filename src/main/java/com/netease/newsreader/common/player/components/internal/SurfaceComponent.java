package com.netease.newsreader.common.player.components.internal;

import android.graphics.Bitmap;
import android.view.Surface;

import com.netease.newsreader.common.player.PlayerContract;

/**
 * Surface等视图组件，作视频界面的底层
 */

public interface SurfaceComponent extends PlayerContract.PlayerView {

    /**
     * Fired with available=false when the surface can no longer be used; the Surface argument
     * accompanies both states.
     */
    interface SurfaceListener {
        /**
         * Surface变化事件
         *
         * @param surface   {@link Surface}
         * @param available surface是否可用
         */
        void onSurfaceChanged(Surface surface, boolean available);
    }

    void stop();

    void start();

    void release();

    /**
     * Returns a Bitmap of the currently shown frame.
     */
    Bitmap getCaptureFrame();

    /**
     * 设置图像缩放类型
     *
     * @param scaleType
     */
    void setScaleType(int scaleType);

    /**
     * 设置旋转角度
     *
     * @param rotation
     */
    void setRotation(int rotation);
}
