/*
 * Reads and writes the user's push switches and decides whether the app should receive push at
 * all. Each type's getter passes AppConfig.isPushSwitchEnabled into the matching ConfigPushSwitch
 * getter. Each setter stores one type's setting, marks the push status as set, asks PushManager2
 * to start or stop push, and can re-report device info. autoEnablePush turns every type on, once,
 * when the news switch is off, no status has ever been set and channel information is present.
 */
package com.netease.nr.biz.push.newpush;

import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.newsconfig.pushswitch.ConfigPushSwitch;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.newsreader.support.utils.sysinfo.RomUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.channel.ChannelModel;

/**
 * 控制推送开关逻辑的类
 */
public class PushSwitch {
    public static final LogTagBuilder log = LogTagBuilder.create(NTTagCategory.PUSH, "PushSwitchModel");

    /**
     * 系统的消息推送开关
     */
    public static boolean isSystemPushEnabled() {
        // Any Throwable from the notification manager is logged, and the state is then treated as
        // enabled, so this returns true when it cannot be read.
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(BaseApplication.getInstance());
            boolean status = manager.areNotificationsEnabled();
            Logger.info(log, "system push permission ---------------- check ------------- " + status);
            return status;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Logger.info(log, "system push permission ---------------- throwable ------------ always true");
        return true;
    }

    /**
     * Maps numeric push types to their switches: 1 news, 2 olympic, 4 comment, 7 attention and 8
     * like. Types 3, 5, 6 and 9, and any unknown value, are always allowed.
     */
    public static boolean checkPushPermission(int pushType) {
        switch (pushType) {
            case 1:
                boolean status = isNewsPushEnabled();
                Logger.info(log, "app news push permission ----------------" + status);
                return status;
            case 2:
                status = isOlympicPushEnabled();
                Logger.info(log, "app olympics push permission ----------------" + status);
                return status;
            case 3:
                return true;
            case 4:
                status = isCommentPushEnabled();
                Logger.info(log, "app comment push permission ----------------" + status);
                return status;
            case 5:
                return true;
            case 6:
                return true;
            case 7:
                status = isAttentionPushEnabled();
                Logger.info(log, "app follow push permission ----------------" + status);
                return status;
            case 8:
                status = isLikePushEnabled();
                Logger.info(log, "app support push permission ----------------" + status);
                return status;
            case 9:
                return true;
            default:
                return true;
        }
    }

    /**
     * Only types 1, 2, 4, 7 and 8 have a stored switch. Any other type value does nothing, not
     * even a refresh. refresh decides whether device info is re-reported after the change.
     */
    public static void setPushStatus(int type, boolean status, boolean refresh) {
        Logger.info(log, "set " + type + " status " + status + ", and sendInfo " + refresh);
        switch (type) {
            case 1:
                setNewsPushStatus(status, refresh);
                break;
            case 2:
                setOlympicPushStatus(status, refresh);
                break;
            case 4:
                setCommentPushStatus(status, refresh);
                break;
            case 7:
                setAttentionPushStatus(status, refresh);
                break;
            case 8:
                setLikePushStatus(status, refresh);
                break;
        }
    }

    /**
     * The app-level push setting must be on. After that, only when RomUtils.isXiaomi() is true
     * must the news switch also be on; every other ROM returns true.
     */
    public static boolean canReceivePush() {
        boolean status = AppConfig.isPushEnabled(BaseApplication.getInstance());
        if (!status) {
            // 总开关都没打开，什么都不用做
            return false;
        }
        if (RomUtils.isXiaomi()) {
            // 如果小米，还需要判断通知的开关
            return isNewsPushEnabled();
        } else {
            return true;
        }
    }

    /**
     * The value from AppConfig.isPushSwitchEnabled is passed as the argument to the
     * ConfigPushSwitch getter. The comment, olympic, like and attention getters below use the same
     * pattern.
     */
    private static boolean isNewsPushEnabled() {
        boolean pushSwitchCtrl = AppConfig.isPushSwitchEnabled(BaseApplication.getInstance());
        boolean receiveNewsPush = ConfigPushSwitch.getSettingPush(pushSwitchCtrl);
        Logger.info(log, "pushSwitchCtrl=" + pushSwitchCtrl + ", receiveNewsPush=" + receiveNewsPush);
        return receiveNewsPush;
    }

    private static boolean isCommentPushEnabled() {
        boolean pushSwitchCtrl = AppConfig.isPushSwitchEnabled(BaseApplication.getInstance());
        boolean receiveCommentPush = ConfigPushSwitch.getSettingCommentPush(pushSwitchCtrl);
        Logger.info(log, "pushSwitchCtrl=" + pushSwitchCtrl + ", receiveCommentPush=" + receiveCommentPush);
        return receiveCommentPush;
    }

    private static boolean isOlympicPushEnabled() {
        boolean pushSwitchCtrl = AppConfig.isPushSwitchEnabled(BaseApplication.getInstance());
        boolean receiveOlympicPush = ConfigPushSwitch.getSettingOlympicPush(pushSwitchCtrl);
        return receiveOlympicPush;
    }

    private static boolean isLikePushEnabled() {
        boolean pushSwitchCtrl = AppConfig.isPushSwitchEnabled(BaseApplication.getInstance());
        boolean receiveLikePush = ConfigPushSwitch.getSettingLikePush(pushSwitchCtrl);
        return receiveLikePush;
    }

    private static boolean isAttentionPushEnabled() {
        boolean pushSwitchCtrl = AppConfig.isPushSwitchEnabled(BaseApplication.getInstance());
        boolean receiveAttentionPush = ConfigPushSwitch.getSettingAttitionPush(pushSwitchCtrl);
        return receiveAttentionPush;
    }

    /**
     * Read by autoEnablePush. It becomes true once any setter runs, because every setter path goes
     * through refreshPushAfterChange and so through enablePushStatus.
     */
    private static boolean isPushStatusOn() {
        return ConfigPushSwitch.getPushStatus(false);
    }

    private static void enablePushStatus() {
        ConfigPushSwitch.setPushStatus(true);
    }

    /**
     * 设置新闻推送开关状态.<br>
     */
    private static void setNewsPushStatus(boolean status, boolean refresh) {
        Logger.info(log, "setNewsPushStatus, status=" + status);
        ConfigPushSwitch.setSettingPush(status);
        // Logs the stored value as read with both the true and the false argument, so the result
        // shows in either case.
        Logger.info(log, "setNewsPushStatus, result=" + ConfigPushSwitch.getSettingPush(true));
        Logger.info(log, "setNewsPushStatus, result=" + ConfigPushSwitch.getSettingPush(false));
        refreshPushAfterChange(refresh);
    }

    /**
     * 设置评论推送开关状态.<br>
     */
    private static void setCommentPushStatus(boolean status, boolean refresh) {
        Logger.info(log, "setCommentPushStatus, status=" + status);
        ConfigPushSwitch.setSettingCommentPush(status);
        Logger.info(log, "setCommentPushStatus, result=" + ConfigPushSwitch.getSettingCommentPush(true));
        Logger.info(log, "setCommentPushStatus, result=" + ConfigPushSwitch.getSettingCommentPush(false));
        refreshPushAfterChange(refresh);
    }

    /**
     * 设置Like推送开关状态.<br>
     */
    private static void setLikePushStatus(boolean status, boolean refresh) {
        ConfigPushSwitch.setSettingLikePush(status);
        refreshPushAfterChange(refresh);
    }

    /**
     * 设置Attention推送开关状态.<br>
     */
    private static void setAttentionPushStatus(boolean status, boolean refresh) {
        ConfigPushSwitch.setSettingAttitionPush(status);
        refreshPushAfterChange(refresh);
    }

    /**
     * 设置Olympic推送开关状态.<br>
     */
    private static void setOlympicPushStatus(boolean status, boolean refresh) {
        ConfigPushSwitch.setSettingOlympicPush(status);
        refreshPushAfterChange(refresh);
    }

    /**
     * All five type switches are written before a single refresh, so push state and the device
     * report are updated once rather than five times.
     */
    private static void setPushStatusForAll(boolean status, boolean refresh) {
        Logger.info(log, "setPushStatus4All, status=" + status);
        ConfigPushSwitch.setSettingPush(status);
        ConfigPushSwitch.setSettingCommentPush(status);
        ConfigPushSwitch.setSettingLikePush(status);
        ConfigPushSwitch.setSettingAttitionPush(status);
        ConfigPushSwitch.setSettingOlympicPush(status);
        refreshPushAfterChange(refresh);
    }

    /**
     * The status flag and push state are updated before the optional report, and the report runs
     * only when refresh is true.
     */
    private static void refreshPushAfterChange(boolean refresh) {
        enableAndRefreshPush();
        if (refresh) {
            PushManager2.reportDevicesInfo();
        }
    }

    private static void enableAndRefreshPush() {
        enablePushStatus();
        // refreshPushState reads canReceivePush on a background task, so the switch just written
        // decides whether push starts or stops.
        PushManager2.getInstance().refreshPushState();
    }

    /**
     * 尚未设置过推送状态且有渠道信息时，默认打开全部推送开关
     */
    public static void autoEnablePush() {
        // 新闻推送已打开，无需处理
        if (isNewsPushEnabled()) {
            return;
        }
        // Acts only while no switch has ever been set and ChannelModel gives a non-empty channel
        // and has a channel file; it then turns every type on and reports device info. After that
        // isPushStatusOn is true, so later calls do nothing here even if news push is turned off
        // again.
        if (!isPushStatusOn() && !TextUtils.isEmpty(ChannelModel.getChannel()) && ChannelModel.hasChannelFile()) {
            setPushStatusForAll(true, true);
        }
    }
}
