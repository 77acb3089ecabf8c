/*
 * Static entry points that forward navigation requests to NewsJumper. Most methods map straight to
 * one NewsJumper call. openUrl, the one-argument openWebPage and openScorePage all reach the same
 * NewsJumper.openUrl, while openTaskPage and openTopic delegate to other methods in this class.
 * Only startBrowser bypasses NewsJumper and starts an ACTION_VIEW intent on the context itself.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;

/**
 * 旧页面用的跳转入口，交给NewsJumper
 */
public class NewsNavigator {

    public static void openUrl(Context context, String url) {
        NewsJumper.openUrl(context, url);
    }

    public static void openWebPage(Context context, String url) {
        NewsJumper.openUrl(context, url);
    }

    public static void openWebPage(Context context, String url, String title, Bundle extra) {
        NewsJumper.openUrlWithBundle(context, url, title, extra);
    }

    /**
     * transparent为true时以透明页打开
     */
    public static void openWebPage(Context context, String url, boolean transparent) {
        // Passing true routes through openTransparentWeb. Passing false behaves exactly like
        // openUrl.
        if (transparent) {
            NewsJumper.openTransparentWeb(context, url);
        } else {
            NewsJumper.openUrl(context, url);
        }
    }

    public static void openWeb(Context context, String url, String title, Bundle extra) {
        NewsJumper.openUrlWithBundle(context, url, title, extra);
    }

    public static void openScorePage(Context context, String url) {
        NewsJumper.openUrl(context, url);
    }

    public static void openTaskPage(Context context, String url, boolean transparent) {
        openWebPage(context, url, transparent);
    }

    public static void openAd(Context context, AdItemBean item) {
        NewsJumper.openAdItem(context, item);
    }

    /**
     * 跟贴页：from记为来源，readStatusId为所属图集/视频的id
     */
    public static void openComment(Context context, String boardId, String docId, String readStatusId, String from) {
        // Passes empty strings in the fourth and fifth slots (the fifth is the title slot that
        // startCommentPage fills) and false for the last flag.
        NewsJumper.openComment(context, boardId, docId, "", "", readStatusId, from, false);
    }

    public static void startCommentPage(Context context, String boardId, String docId, String title, String from, String readStatusId) {
        // Same call as openComment but with a title. This method takes from before readStatusId,
        // while NewsJumper.openComment takes readStatusId first, so keep the argument order when
        // editing.
        NewsJumper.openComment(context, boardId, docId, "", title, readStatusId, from, false);
    }

    /**
     * 订阅号（tid）的主页
     */
    public static void openSubscriptionPage(Context context, String tid) {
        // Builds ProfileArgs with only the id set, so the profile page is keyed by tid alone.
        NewsJumper.openProfile(context, new ProfileArgs().id(tid));
    }

    public static void openTopic(Context context, String tid) {
        openSubscriptionPage(context, tid);
    }

    public static void startWallet(Context context) {
        NewsJumper.openMyWallet(context);
    }

    /**
     * 用系统浏览器打开
     */
    public static void startBrowser(Context context, String url) {
        // A null url makes Uri.parse throw. If no app can handle the intent, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startMail(Context context, String mailTo) {
        NewsJumper.sendMailTo(context, mailTo);
    }
}
