/*
 * Clears a fixed set of stored settings each time the broadcast arrives, so that the open count,
 * dismissed update prompts, the never-remind version and the guide and popup flags start fresh for
 * the installed version.
 */
package com.netease.nr.biz.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.newsreader.common.newsconfig.ConfigVersion;
import com.netease.nr.base.config.ConfigDefault;

/**
 * App更新时：<br>
 * 1.清除“app打开次数”缓存；<br>
 * 2.清除不再弹出更新提示的版本记录（ConfigVersion）；<br>
 * 3.清除用户设置的不再提醒版本号（ConfigDefault）；<br>
 *
 */
public class AppUpdateReceiver extends BroadcastReceiver {

    /**
     * Neither the context nor the intent is read: each call removes the same nine stored values in
     * order, with no conditions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 清空“当前版本的app打开次数”
        ConfigDefault.removeCurrentVersionOpenTimes();
        // 版本更新后，清空不再弹出更新提示的版本
        ConfigVersion.removeNeverShowUpdatePopupVersion();
        // 版本更新后，用户固执的重置（如果用户开启APP不再提醒，仅对当前版本有效）
        ConfigDefault.removeNeverTipVersionCode();
        // 版本更新之后，移除引导订阅标记
        ConfigDefault.removeGuideSubscribe();
        // 版本更新之后，关注引导是否显示过，当做从来没有显示过
        ConfigDefault.removeShowFollowSubjectFlag();
        // 版本更新之后，移除“是否展示过推送开关跳过引导”
        ConfigDefault.removeShowPushAlterYaoWen();
        // 版本更新之后，移除“是否展示过跟帖推送开关跳过引导”
        ConfigDefault.removeShowPushAlterGenTie();
        // 版本更新之后，移除“评论弹窗 关闭的次数”
        ConfigDefault.removeShowCommentPopupCount();
        // 版本更新之后，移除引导订阅的显示标记
        ConfigDefault.removeGuideSubscribeShowFlag();
    }
}
