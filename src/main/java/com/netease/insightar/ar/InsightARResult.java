/*
 * Holds one frame's AR output: tracking state, failure reason, timestamp, camera pose, camera
 * parameters, video buffer and scene type. The nested objects are created once, so a single
 * instance can be refilled through copyTo and cleared through reset.
 */
package com.netease.insightar.ar;

/**
 * 单帧的AR结果
 */
public class InsightARResult {

    public int reason;//初始化错误的原因
    public int state;//跟踪状态

    /**
     * 时间戳
     */
    public double timestamp;

    /**
     * 相机信息
     */
    public InsightARCameraPose camera;
    public InsightARCameraParam param;

    public InsightARCameraBuffer videoBuffer;
    public int sceneType;

    /**
     * Allocates the nested objects up front so that copyTo and reset can write into them without
     * null checks.
     */
    public InsightARResult() {
        camera = new InsightARCameraPose();
        param = new InsightARCameraParam();
        videoBuffer = new InsightARCameraBuffer();
    }

    /**
     * 用于复用对象，在下次回调给外部前将数据拷贝到外部提供的结果中
     *
     * @param dst 外部提供的复用对象（从该对象可以拿到所需数据）
     */
    public void copyTo(InsightARResult dst) {
        if (null == dst) {
            return;
        }
        dst.sceneType = sceneType;
        dst.reason = reason;
        dst.state = state;
        dst.timestamp = timestamp;
        // Camera pose and parameters are copied into dst's own objects.
        camera.copyTo(dst.camera);
        param.copyTo(dst.param);
        // The video buffer is shared by reference, so dst sees any later change to this result's
        // buffer.
        dst.videoBuffer = videoBuffer;
    }

    public void reset() {
        sceneType = 0;
        reason = 0;
        state = 0;
        timestamp = 0;
        camera.reset();
        param.reset();
        videoBuffer.reset();
    }

    public String toString() {
        String str = "";
        str += "state: " + state;
        // Null-checks param and videoBuffer even though the constructor sets both, because they
        // are public fields and may be replaced.
        str += " , param: " + (param == null ? " null " : param.toString());
        str += " , videoBuffer: " + (videoBuffer == null ? " null " : videoBuffer.toString());
        return str;
    }
}
