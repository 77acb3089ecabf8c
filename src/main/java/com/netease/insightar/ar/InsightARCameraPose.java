/*
 * Holds the AR camera's pose as a 3-element position and a 4-element rotation array; copyTo and
 * reset change their values in place and never replace the arrays.
 */
package com.netease.insightar.ar;

/**
 * Pose of the AR camera in the 3d scene's (Unity-style) coordinates: position and rotation.
 */
public class InsightARCameraPose {
    public float[] center_u3d = new float[3];
    public float[] quaternion_u3d = new float[4];

    /**
     * Copies element by element into dst's own arrays, so dst keeps its array references; a null
     * dst is ignored.
     */
    public void copyTo(InsightARCameraPose dst) {
        if (null == dst) {
            return;
        }
        System.arraycopy(center_u3d, 0, dst.center_u3d, 0, center_u3d.length);
        System.arraycopy(quaternion_u3d, 0, dst.quaternion_u3d, 0, quaternion_u3d.length);
    }

    public void reset() {
        for (int i = 0; i < center_u3d.length; i++) {
            center_u3d[i] = 0f;
        }
        for (int i = 0; i < quaternion_u3d.length; i++) {
            quaternion_u3d[i] = 0f;
        }
    }
}
