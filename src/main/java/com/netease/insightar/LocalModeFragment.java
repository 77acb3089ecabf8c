/*
 * Fixes the event screen in local mode and makes cloud recognition messages a final no-op.
 */
package com.netease.insightar;

/**
 * 本地模式脚本回调
 */
public abstract class LocalModeFragment extends BaseInsightEventFragment{

    @Override
    protected final boolean isCloudMode() {
        return false;
    }

    @Override
    protected final void on3dMessageCloudModeEventRecognized(String data) {
    }
}
