/*
 * Describes one camera feed for the algorithm. Subclasses supply the field of view, frame size,
 * orientation, pixel format, camera side and frame ByteBuffer. convert() reads them and copies
 * them into a new CameraInnerConfigParameters through its Builder.
 */
package com.netease.insightar.camerasession;

import android.graphics.ImageFormat;
import android.util.Size;

import java.nio.ByteBuffer;

public abstract class BaseInsightAlgConfig {

    /**
     * Each constant carries the int that convert() passes on as the image format; two of them
     * reuse android ImageFormat codes.
     */
    public enum InsightImageFormat {
        YUV_420_888(ImageFormat.YUV_420_888),
        YUV_420_888_F(56),
        NV21(ImageFormat.NV21);

        private final int value;

        InsightImageFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 图像数据x方向视场值
     *
     * @return x方向视场值
     */
    protected abstract float fovX();

    /**
     * 采集视频尺寸
     *
     * @return 采集视频尺寸
     */
    protected abstract Size videoSize();

    /**
     * 采集视频方向(屏幕坐标系)
     *
     * @return 采集视频方向
     */
    protected abstract int videoOrientation();

    /**
     * 采集视频格式
     *
     * @return 采集视频格式
     */
    protected abstract InsightImageFormat imageFormat();

    /**
     * 是否是前置摄像头
     *
     * @return 是否是前置摄像头
     */
    protected abstract boolean isCameraFront();

    /**
     * 采集视频ByteBuffer对象
     *
     * @return 采集视频ByteBuffer对象
     */
    protected abstract ByteBuffer buffer();

    /**
     * videoSize() is called twice, so it must return the same size on both calls. Example: a
     * 1280x720 size gives width 1280 and height 720. A width or height of zero or less makes the
     * builder throw IllegalStateException before orientation, format, buffer and camera side are
     * read.
     */
    public CameraInnerConfigParameters convert() {
        CameraInnerConfigParameters.Builder builder = new CameraInnerConfigParameters.Builder();
        builder.setFovX(fovX());
        builder.setWidth(videoSize().getWidth());
        builder.setHeight(videoSize().getHeight());
        builder.setOrientation(videoOrientation());
        builder.setImageFormat(imageFormat().getValue());
        builder.setBuffer(buffer());
        builder.setCameraFront(isCameraFront());
        return builder.build();
    }
}
