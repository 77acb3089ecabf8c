/*
 * Fixes the event screen in cloud mode; subclasses cannot change isCloudMode.
 */
package com.netease.insightar;

/**
 * 云端模式脚本回调
 */
public abstract class CloudModeFragment extends BaseInsightEventFragment {

    @Override
    protected final boolean isCloudMode() {
        return true;
    }
}
