/*
 * Share platform contract that adds a per-channel error callback to the SNS lifecycle.
 */
package com.netease.newsreader.support.sns.share.platform.base;

import com.netease.newsreader.support.sns.ISnsManager;

public interface IShareSns extends ISnsManager.ISnsLifeCycle {
    public interface ShareResultListener{
        void onError(String channel);
    }
}
