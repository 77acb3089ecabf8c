/*
 * Holds one camera's frame size, field of view, focal length, orientation and a 16-float
 * projection matrix, and can be copied into a reused instance or reset in place.
 */
package com.netease.insightar.ar;

/**
 * AR相机参数
 */
public class InsightARCameraParam {
    public int width;
    public int height;
    public float[] fov = new float[2];//摄像机的视场角
    public float[] focalLength = new float[2];//焦距
    public int orientation;//相机朝向
    public float[] projectionMatrix = new float[16]; // 摄像机的透视投影矩阵

    /**
     * Writes into dst's own fov and focalLength arrays rather than replacing them, and leaves
     * dst's orientation and projectionMatrix unchanged; a null dst is ignored.
     */
    public void copyTo(InsightARCameraParam dst) {
        if (null == dst) {
            return;
        }
        dst.width = width;
        dst.height = height;
        dst.fov[0] = fov[0];
        dst.fov[1] = fov[1];
        dst.focalLength[0] = focalLength[0];
        dst.focalLength[1] = focalLength[1];
    }

    /**
     * Zeroes size, fov and focal length and sets orientation to 3; projectionMatrix keeps its
     * values.
     */
    public void reset() {
        width = 0;
        height = 0;
        fov[0] = focalLength[0] = 0f;
        fov[1] = focalLength[1] = 0f;
        orientation = 3;
    }

    public String toString() {
        String str = "";
        str += "width: " + width;
        str += ", height: " + height;
        return str;
    }
}
