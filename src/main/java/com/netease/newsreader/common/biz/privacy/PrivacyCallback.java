/*
 * Action run once the user agrees to the privacy policy.
 */
package com.netease.newsreader.common.biz.privacy;

/**
 * 用户同意隐私政策后执行的操作。
 */
public interface PrivacyCallback {

    /**
     * Called by PrivacyManager.notifyCallbacks for the registered activity.
     */
    void onAgreed();

}
