/*
 * Reacts to a broadcast announcing a feedback reply by requesting, off the main thread, the
 * replies for the feedback ids stored by FeedBackHelper. Parsing and handling happen inside the
 * response parser, where the replies are saved, a plugin switch is enabled if anything is unread,
 * and a notification is posted. The notification opens the feedback list when several threads got
 * replies, or that thread's detail screen when only one did.
 */
package com.netease.nr.biz.fb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.notification.PushNotifications;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.plugin.util.PluginSwitch;

import java.util.List;

/**
 * 监听获取意见反馈回复的服务端推送消息
 */
public class FeedBackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any other action is ignored; the request is built on a core executor thread.
        if ("com.netease.newsreader.feedback.FEEDBACK_RECEIVED".equals(intent.getAction())) {
            CoreContext.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    requestReplies(context);
                }
            }).start();
        }
    }

    public void requestReplies(final Context context) {
        String fid = FeedBackHelper.getFeedBackIdsString();
        // With no stored feedback ids there is nothing to ask about, so no request is sent.
        if (TextUtils.isEmpty(fid)) {
            return;
        }

        ConfigRequest<FeedBackReplyBean> configRequest = new ConfigRequest<FeedBackReplyBean>(RequestBuilder.buildFidsRequest(fid), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String s) {
                return parseReply(s);
            }

            // The request has no listener, so saving and notifying happen here when the response
            // is parsed.
            public FeedBackReplyBean parseReply(String json) {
                FeedBackReplyBean feedBackBean = GsonUtils.fromJson2(json, FeedBackReplyBean.class);
                handleReply(feedBackBean, context);
                return feedBackBean;
            }
        });
        VolleyManager.add(configRequest);
    }

    private void handleReply(FeedBackReplyBean replyBean, Context context) {
        // feedIds is the list returned by saveFeedBackReplies. With ids [a, b] the notification
        // opens FeedBackList; with [a] it opens FeedBackDetailList with extra "fid" = a; a null or
        // empty list posts no notification.
        List<String> feedIds = FeedBackHelper.saveFeedBackReplies(replyBean);
        FeedBackUtils.FeedBackState state = FeedBackHelper.getFeedBackState(context);
        if (state != null && state.hasUnread) {
            PluginSwitch.setPluginEnabled(10003, true);
        }
        if (!CollectionUtils.isEmpty(feedIds)) {
            Intent mIntent = new Intent();
            if (feedIds.size() > 1) {
                mIntent.setClass(context, FeedBackList.class);
            } else if (feedIds.size() == 1) {
                mIntent.setClass(context, FeedBackDetailList.class);
                mIntent.putExtra("fid", feedIds.get(0));
            }
            showReplyNotification(context, mIntent);
        }
    }

    private void showReplyNotification(Context context, Intent mIntent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer
        // notification replaces the extras of an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushNotifications.showAppPush(pendingIntent, CoreContext.getContext().getString(R.string.a_6), CoreContext.getContext().getString(R.string.a_7));
    }

}
