/*
 * Lookup contract that returns the share template for a channel name.
 */
package com.netease.newsreader.support.sns.share.factory;

import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;

public interface ShareSnsProvider {
    public ShareSnsTemplate getShareSns(String channel);
}
