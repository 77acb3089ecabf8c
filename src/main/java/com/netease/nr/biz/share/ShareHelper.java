/*
 * Reports a share event through the Galaxy event sender, turning the channel key into its display
 * name and adding a label for one channel.
 */
package com.netease.nr.biz.share;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.sns.util.ShareChannelManager;

public class ShareHelper {
    /**
     * Same as the four-argument form, with no extra content.
     */
    public static void share(String source,String docid,String channel){
        share(source,docid,channel,null);
    }
    /**
     * 上报分享事件
     *
     * @param source    分享来源
     * @param docid  文档ID
     * @param channel   分享渠道名称
     * @param extraSentContent 分享中的其它字段
     */
    public static void share(String source,String docid,String channel,String extraSentContent) {
        String sendSource = getChannelName(channel);
        // For the weixin channel, any source except duanzi gets the mini-program label while the
        // server switch is on, and the plain label otherwise. All other channels send an empty
        // label.
        if("weixin".equals(channel)){
            if (ServerConfigManager2.getInstance().isShareWeixinMiniOpen()&&!"duanzi".equals(source)) {
                GalaxyEventSender.sendShare(source,docid, extraSentContent, sendSource,"微信小程序");
            } else {
                GalaxyEventSender.sendShare(source,docid, extraSentContent, sendSource,"微信");
            }
        }else {
            GalaxyEventSender.sendShare(source,docid,extraSentContent,sendSource, "");
        }

    }

    private static String getChannelName(String channel) {
        return ShareChannelManager.getShareName(CoreContext.getContext(), channel);
    }

}
