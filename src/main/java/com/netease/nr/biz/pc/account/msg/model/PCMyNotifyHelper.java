/*
 * Fetches the notify data synchronously through the user-notify gateway request and Volley, and
 * stores the unread reply and thank counts in ConfigMyNotify. fetchNotifyCounts hands back a
 * loader result map, and a caller can pass the bean from it to updateUnreadCounts, which writes
 * both counts and reports whether either changed.
 */
package com.netease.nr.biz.pc.account.msg.model;

import com.netease.newsreader.common.newsconfig.ConfigMyNotify;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.loader.LoaderResultUtils;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.user.notify.NGUserNotifyListResponse;
import com.netease.nr.base.request.gateway.user.notify.UserNotifyRequest;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;

import java.util.Map;

/**
 * The "my notify" counts: fetching them and keeping the unread reply and thank counts.
 */
public class PCMyNotifyHelper {

    /**
     * Fetches the notify data on the calling (background) thread. The result map holds
     * LoaderResultUtils.CODE_SUCCESS and the PCMyNotifyBean, or CODE_UNKNOWN and null.
     */
    public static Map<String, Object> fetchNotifyCounts() {
        Request2 request = GatewayProvider.getInstance(UserNotifyRequest.class).buildRequest();
        // When the gateway provider builds no request, nothing is sent and the result is
        // CODE_UNKNOWN.
        if (request == null) {
            return LoaderResultUtils.buildResult(LoaderResultUtils.CODE_UNKNOWN, null);
        }
        ConfigTextRequest<PCMyNotifyBean> configRequest = new ConfigTextRequest<PCMyNotifyBean>(request,
                new ResponseParser<PCMyNotifyBean>() {
                    @Override
                    public PCMyNotifyBean parseNetworkResponse(String response) {
                        // The gateway response wraps the payload; only its data part is returned,
                        // and an unparsable response yields null.
                        NGUserNotifyListResponse bean = GsonUtils.fromJson2(response, NGUserNotifyListResponse.class);
                        return bean == null ? null : bean.getData();
                    }
                });
        PCMyNotifyBean data = null;
        try {
            // Any exception from the blocking call, network or parsing, leaves data null, so the
            // result becomes CODE_UNKNOWN.
            data = VolleyManager.executeSync(configRequest);
        } catch (Exception e) {
            data = null;
        }
        return LoaderResultUtils.buildResult(data != null ? LoaderResultUtils.CODE_SUCCESS : LoaderResultUtils.CODE_UNKNOWN, data);
    }

    /**
     * Stores the bean's new reply and thank counts; true when either differs from the stored one.
     */
    public static boolean updateUnreadCounts(PCMyNotifyBean bean) {
        if (bean == null) {
            return false;
        }
        int reply = bean.getNewReplyCount();
        int thank = bean.getNewThankCount();
        // Both values are compared with the stored ones, read with 0 as the argument, before they
        // are overwritten. Example: stored reply 2 and new reply 2, stored thank 0 and new thank 1
        // gives true.
        boolean change = reply != ConfigMyNotify.getUnreadNumberMyReply(0)
                || thank != ConfigMyNotify.getUnreadNumberMyThank(0);
        // Both counts are written even when unchanged, so the stored values match the latest bean.
        ConfigMyNotify.setUnreadNumberMyReply(reply);
        ConfigMyNotify.setUnreadNumberMyThank(thank);
        return change;
    }
}
