/*
 * Decides when to show a dialog asking the user to turn on notifications, and records the user's
 * answer. Each public entry point takes a Context, returns unless it is a FragmentActivity, and
 * picks a guide type; the launch, message and comment entries also gate on counters kept in
 * ConfigDefault. showGuideIfNeeded checks the system-level switch, then the per-type switch,
 * through PushSwitch, and calls showGuideDialog with mode 1 or 2. The dialog buttons open a
 * settings page, cache a page-open flag for some types and send a popup statistic. One instance is
 * held by a lazily loaded holder class.
 */
package com.netease.nr.biz.pushguide;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.inputmethod.InputMethodManager;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.push.newpush.PushSwitch;

import java.util.Locale;

/**
 * 推送引导入口类
 * <p>
 * 负责触发显示引导弹窗的逻辑
 */

public class PushPermissionGuide {

    private PushPermissionGuide() {
    }

    public static PushPermissionGuide getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this class, and so INSTANCE, once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final PushPermissionGuide INSTANCE = new PushPermissionGuide();
    }


    /**
     * 根据条件显示弹窗做推送引导
     */

    private void showGuideIfNeeded(final FragmentActivity activity, final int guideType) {
        if (activity == null) {
            return;
        }

        // The system switch is checked first; when it is off the per-type check is skipped and the
        // mode 1 dialog shows. If both checks pass, no dialog is shown.
        if (!PushSwitch.isSystemPushEnabled()) {
            showGuideDialog(activity, guideType, 1);
            Logger.debug("PushPermissionGuide", "show system push dialog ----------------");
            return;
        }

        if (!PushSwitch.checkPushPermission(guideType)) {
            showGuideDialog(activity, guideType, 2);
            Logger.debug("PushPermissionGuide", "show app push dialog ----------------");
            return;
        }
    }


    /**
     * 显示引导弹窗
     * <p>
     * mode: 1（打开系统通知选项） 2（打开APP通知选项）
     */

    private void showGuideDialog(final FragmentActivity activity, final int guideType, final int mode) {
        if (activity == null) {
            return;
        }
        // Hides the soft keyboard of the focused view before the dialog opens.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        // Types without text, such as 2 or 7, get an empty title and message, yet the dialog is
        // still shown.
        Pair<String, String> pair = getGuideContent(guideType);
        DialogFactory.createSimpleDialog()
                .setTitle(pair.first)
                .setMessage(pair.second)
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
                        // Mode 1 opens openLiteAppSettings and mode 2 openSettings; any other mode
                        // opens nothing but is still recorded.
                        if (mode == 1) {
                            NewsJumper.openLiteAppSettings(activity);
                        }
                        if (mode == 2) {
                            NewsJumper.openSettings(activity);
                        }
                        // Confirming stores the page-open flag as true; cancelling stores false.
                        setPushPageOpen(guideType, true);
                        trackGuideEvent(guideType, true);
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
                        trackGuideEvent(guideType, false);
                        setPushPageOpen(guideType, false);
                        return false;
                    }
                })
                .show(activity);
    }


    /**
     * 标记推送开关设置页面是否已打开
     */

    private void setPushPageOpen(int guideType, boolean isOpen) {
        // Only guide types 5 and 10 keep a flag; other types write nothing.
        if (guideType == 5) {
            NRSupport.getInstance().getCache().put("key_subs_system_push_page_open", isOpen);
        } else if (guideType == 10) {
            NRSupport.getInstance().getCache().put("key_motif_system_push_page_open", isOpen);
        }
    }


    /**
     * 根据推送类型返回引导提示文字
     */

    private Pair<String, String> getGuideContent(int guideType) {
        switch (guideType) {
            case 1:
                return new Pair<>("开启要闻通知", "重大新闻热门事件第一时间知道，去设置开启通知");
            case 3:
                return new Pair<>("请允许通知", "只有打开了系统通知选项，才能收到专题更新提醒");
            case 4:
                return new Pair<>("开启跟贴消息通知", "发表的跟贴被顶和回复第一时间知道，去设置开启通知");
            case 5:
                return new Pair<>("请允许通知", "只有打开了系统通知选项，才能收到创作者更新提醒");
            case 6:
                return new Pair<>("开启直播预告提醒", "直播开始后第一时间知道，去设置开启通知");
            case 9:
                return new Pair<>("请允许通知", "只有打开了系统通知选项，才能收到播单更新提醒");
            case 10:
                return new Pair<>("请允许通知", "只有打开了系统通知选项，才能收到圈子精选更新提醒");
            default:
                return new Pair<>("", "");
        }
    }


    /**
     * 要闻引导入口，第10次和第50次启动时尝试显示
     */
    public void onAppLaunch(Context context) {
        // isInstance is false for null too, so a null context returns here.
        if (!FragmentActivity.class.isInstance(context)) {
            return;
        }

        int launchTimes = ConfigDefault.getLaunchTimes();

        Logger.debug("PushPermissionGuide", "launch times ---------------- " + launchTimes);

        // The count is checked before it is incremented, so the dialog can show when the stored
        // count is 10 or 50.
        if (launchTimes == 10 || launchTimes == 50) {
            showGuideIfNeeded((FragmentActivity) context, 1);
        }

        // Counting stops past 50: at 50 it writes 51, and since 51 > 50 it stays 51, so neither
        // trigger value comes again.
        if (launchTimes <= 50) {
            ConfigDefault.setLaunchTimes(++launchTimes);
        }
    }


    /**
     * 播单收藏引导入口
     */
    public void onPlaylistCollect(Context context) {
        if (!FragmentActivity.class.isInstance(context)) {
            return;
        }

        showGuideIfNeeded((FragmentActivity) context, 9);
    }

    /**
     * 关注更新引导入口
     */
    public void onSubscribeGuide(Context context) {
        if (!FragmentActivity.class.isInstance(context)) {
            return;
        }

        showGuideIfNeeded((FragmentActivity) context, 5);
    }

    /**
     * 圈子精选引导入口
     */
    public void onCircleGuide(Context context) {
        if (!FragmentActivity.class.isInstance(context)) {
            return;
        }

        showGuideIfNeeded((FragmentActivity) context, 10);
    }


    /**
     * 直播提醒引导入口，直接显示打开系统通知选项的弹窗
     */
    public void onLiveGuide(Context context) {
        if (!FragmentActivity.class.isInstance(context)) {
            return;
        }

        // Skips both switch checks and always shows the mode 1 dialog.
        showGuideDialog((FragmentActivity) context, 6, 1);
    }


    /**
     * 我的消息引导入口，第1、5、15、30、50次时尝试显示
     */
    public void onMyMsgGuide(Context context) {
        if (!FragmentActivity.class.isInstance(context)) {
            return;
        }

        int myMsgTimes = ConfigDefault.getMyMsgTimes();

        Logger.debug("PushPermissionGuide", "myMsgTimes times ---------------- " + myMsgTimes);

        // Uses guide type 4, the same as the comment entry, so its statistic carries the comment
        // counter.
        if (myMsgTimes == 1 || myMsgTimes == 5 || myMsgTimes == 15 || myMsgTimes == 30 || myMsgTimes == 50) {
            showGuideIfNeeded((FragmentActivity) context, 4);
        }

        if (myMsgTimes <= 50) {
            ConfigDefault.setMyMsgTimes(++myMsgTimes);
        }
    }

    /**
     * 跟贴引导入口，第1次、第10次、第30次发表跟贴时触发
     */
    public void onCommentGuide(Context context) {
        if (!FragmentActivity.class.isInstance(context)) {
            return;
        }

        int commentTimes = ConfigDefault.getCommentTimes();

        Logger.debug("PushPermissionGuide", "comment times ---------------- " + commentTimes);

        if (commentTimes == 1 || commentTimes == 10 || commentTimes == 30) {
            showGuideIfNeeded((FragmentActivity) context, 4);
        }

        // Capped the same way as the launch counter: the stored value stops at 51, after the last
        // trigger at 30.
        if (commentTimes <= 50) {
            ConfigDefault.setCommentTimes(++commentTimes);
        }
    }


    /**
     * 引导弹窗数据打点统计
     */
    private void trackGuideEvent(int guideType, boolean isOpen) {

        String eventValue = isOpen ? "设置" : "取消";


        // Types without a case here, such as 10, send no statistic.
        switch (guideType) {
            case 1:
                // Read at click time, not the value that triggered the dialog, which onAppLaunch
                // has since incremented.
                int launchTimes1 = ConfigDefault.getLaunchTimes();
                GalaxyEventSender.sendPopup(String.format(Locale.CHINA, "PUSH引导%s_%s", "启动" + launchTimes1, eventValue));
                break;
            case 9:
                GalaxyEventSender.sendPopup(String.format(Locale.CHINA, "PUSH引导%s_%s", "播单收藏", eventValue));
                break;
            case 6:
                GalaxyEventSender.sendPopup(String.format(Locale.CHINA, "PUSH引导%s_%s", "直播提醒", eventValue));
                break;
            case 4:
                // Type 4 dialogs from both the message and comment entries are labelled with this
                // comment counter.
                int commentTimes = ConfigDefault.getCommentTimes();
                GalaxyEventSender.sendPopup(String.format(Locale.CHINA, "PUSH引导%s_%s", "发贴" + commentTimes, eventValue));
                break;
            case 5:
                GalaxyEventSender.sendPopup(String.format(Locale.CHINA, "PUSH引导%s_%s", "关注更新", eventValue));
                break;
            case 3:
                GalaxyEventSender.sendPopup(String.format(Locale.CHINA, "PUSH引导%s_%s", "专题收藏", eventValue));
                break;

        }
    }

}
