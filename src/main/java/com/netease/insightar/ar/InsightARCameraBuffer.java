package com.netease.insightar.ar;

import java.nio.ByteBuffer;

/**
 * The camera frame of one AR result as RGBA pixels, with its size.
 */
public class InsightARCameraBuffer {
    public int width;
    public int height;
    public ByteBuffer rgbaData;

    public void reset() {
        width = 0;
        height = 0;
        if (rgbaData != null) {
            rgbaData.clear();
        }
    }

    public String toString() {
        return "width: " + width + ", height: " + height;
    }
}
