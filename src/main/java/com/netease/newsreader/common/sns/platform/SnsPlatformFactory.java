/*
 * Maps a share platform key to the object that performs the share. Two keys are handled inside
 * this module and every other key is handed to the support library's factory.
 */
package com.netease.newsreader.common.sns.platform;

import com.netease.newsreader.common.sns.platform.lianxin.LianXinShareSns;
import com.netease.newsreader.support.sns.share.factory.ShareSnsFactory;
import com.netease.newsreader.support.sns.share.factory.ShareSnsProvider;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;

public class SnsPlatformFactory implements ShareSnsProvider {

    @Override
    public ShareSnsTemplate getShareSns(String key) {
        // Both keys get a fresh LianXinShareSns on each call. Any other key goes to
        // ShareSnsFactory.INSTANCE, and that includes null, because equals is called on the
        // literal.
        if ("lianxin".equals(key) ||
                "wifikey".equals(key)) {
            return new LianXinShareSns();
        } else {
            return ShareSnsFactory.INSTANCE.getShareSns(key);
        }
    }
}
