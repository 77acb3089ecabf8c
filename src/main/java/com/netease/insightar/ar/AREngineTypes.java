package com.netease.insightar.ar;

/**
 * AR engine type codes reported by the session: 1 InsightAR, 2 ARCore, 8 Huawei AR Engine;
 * 0 means no AR engine.
 */
public final class AREngineTypes {

    public static final int NONE = 0;
    public static final int INSIGHT = 1;
    public static final int ARCORE = 2;
    public static final int HUAWEI = 8;

    private AREngineTypes() {
    }

    public static boolean isValid(int type) {
        return type == INSIGHT || type == ARCORE || type == HUAWEI;
    }
}
