/*
 * Maps a channel string to a new share implementation for that platform, falling back to
 * OtherShareSns for any channel not matched. Callers can use the shared INSTANCE through the
 * ShareSnsProvider interface, and each getShareSns call builds a fresh template.
 */
package com.netease.newsreader.support.sns.share.factory;

import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;
import com.netease.newsreader.support.sns.share.platform.dashen.DashenShareSns;
import com.netease.newsreader.support.sns.share.platform.makecard.MakeCardShareSns;
import com.netease.newsreader.support.sns.share.platform.other.OtherShareSns;
import com.netease.newsreader.support.sns.share.platform.qq.QQShareSns;
import com.netease.newsreader.support.sns.share.platform.sina.SinaShareSns;
import com.netease.newsreader.support.sns.share.platform.wx.WXShareSns;
import com.netease.newsreader.support.sns.share.platform.yx.YXShareSns;

public class ShareSnsFactory implements ShareSnsProvider {

    public static final ShareSnsProvider INSTANCE = new ShareSnsFactory();

    @Override
    public ShareSnsTemplate getShareSns(String channel) {
        // Each check is a separate if, but the channel names are all distinct, so at most one
        // branch assigns. A null channel matches none because the literal is always the receiver
        // of equals.
        ShareSnsTemplate shareSnsTemplate = null;
        if("dashen_friend".equals(channel) || "dashen_timeline".equals(channel))
            shareSnsTemplate = new DashenShareSns();
        if("weixin_timeline".equals(channel) || "weixin".equals(channel))
            shareSnsTemplate = new WXShareSns();
        if("sina".equals(channel))
            shareSnsTemplate = new SinaShareSns();
        if("qq".equals(channel) || "qzone".equals(channel))
            shareSnsTemplate = new QQShareSns();
        if("yixin_timeline".equals(channel) || "yixin".equals(channel))
            shareSnsTemplate = new YXShareSns();
        if("make_card".equals(channel))
            shareSnsTemplate = new MakeCardShareSns();
        // Unknown, empty or null channels get OtherShareSns, so this never returns null.
        return shareSnsTemplate==null?new OtherShareSns():shareSnsTemplate;
    }
}
