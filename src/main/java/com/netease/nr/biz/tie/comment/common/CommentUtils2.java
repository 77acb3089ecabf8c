/*
 * isPlayerPlaying returns the danmaku switch setting from PlayerSettings as is; areBothNonEmpty is
 * true only when neither string is null or empty.
 */
package com.netease.nr.biz.tie.comment.common;

import android.text.TextUtils;

import com.netease.newsreader.common.player.settings.PlayerSettings;

public class CommentUtils2 {

    public static boolean isPlayerPlaying() {
        return PlayerSettings.isVideoDanmakuSwitch();
    }

    public static boolean areBothNonEmpty(String str1, String str2) {
        return !TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2);
    }

}
