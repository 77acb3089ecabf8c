/*
 * Receives the click broadcasts sent by the resident notification's PendingIntents and branches on
 * the action. News and weather clicks report an entrance event, collapse the status bar, open the
 * target through PushActivity and request fresh data for that half. The close click cancels the
 * notification, counts the close, and stops the service once ResidentManager's limit is reached. A
 * null intent or an empty or unknown action is ignored.
 */
package com.netease.nr.biz.resident;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.push.newpush.PushActivity;
import com.netease.nr.biz.push.newpush.PushHelper;

/**
 * 固定通知栏点击监听器
 */

public class ResidentReceiver extends BroadcastReceiver {

    private static final LogTagBuilder log = LogTagBuilder.create(NTTagCategory.RESIDENT, "ResidentReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case ResidentManager.ACTION_NEWS:
                reportClick("\u56fa\u5b9a\u901a\u77e5\u680f_\u70b9\u51fb\u5185\u5bb9");
                String scheme = intent.getStringExtra(ResidentManager.ARGS_SCHEME);
                Logger.info(log, "onReceive, click news, scheme=" + scheme);
                if (context != null && !TextUtils.isEmpty(scheme)) {
                    StatusBarUtils.collapseStatusBar(context);
                    PushActivity.start(context, Uri.parse(scheme));
                    // Only the news half is re-requested. The cached weatherBean is kept, so
                    // showNotification can repost with the new news and the existing weather.
                    ResidentManager.getInstance().requestNewsInfo(context,true);
                }
                break;

            case ResidentManager.ACTION_WEATHER:
                reportClick("\u56fa\u5b9a\u901a\u77e5\u680f_\u70b9\u51fb\u5929\u6c14");
                String url = intent.getStringExtra(ResidentManager.ARGS_URL);
                Logger.info(log, "onReceive, click weather, url=" + url);
                if (context != null && !TextUtils.isEmpty(url)) {
                    StatusBarUtils.collapseStatusBar(context);
                    PushActivity.start(context, Uri.parse("newsapp://web/"+url+"?s=sps_fixedtoolbar&spsc=sps_weather"));
                    ResidentManager.getInstance().requestWeatherInfo(context, true);
                }
                break;

            case ResidentManager.ACTION_CLOSE:
                reportClick("\u56fa\u5b9a\u901a\u77e5\u680f_\u70b9\u51fbx\u53f7");
                ResidentManager.getInstance().cancelNotification();  // 关闭当前的通知
                // The incremented count is checked before it is stored. Example with a maximum of
                // 3: stored 2 gives count 3, the limit is reached and the service is stopped. Then
                // 3 is saved, so later start4 calls see the user as dismissed until the config id
                // changes.
                int count = ConfigDefault.getResidentNotificationCloseNum() + 1;
                if (ResidentManager.getInstance().isCloseLimitReached(count)) {  // 被关闭了最大次数，协议用户终止
                    Logger.info(log, "user hate this! end...");
                    ResidentManager.getInstance().stop(context);
                }
                Logger.info(log, "onReceive, click close, count=" + count);
                ConfigDefault.setResidentNotificationCloseNum(count);  // 记录关闭次数
                break;

            default:
                break;
        }
    }

    /**
     * The flag from galaxyStart is passed back to galaxyEnd so that the pair brackets the entrance
     * event.
     */
    private void reportClick(String argsValue) {
        boolean createNewStart = PushHelper.galaxyStart(false);
        GalaxyEventSender.sendEntrance(argsValue);
        PushHelper.galaxyEnd(createNewStart);
    }

}
