package com.netease.nr.biz.audio;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

/**
 * 音频播放页（AudioPlayFragment）的宿主。单独的 Activity 类使清单里可以给播放页单独的任务栈与启动模式，
 * 通知栏与迷你播放器回到播放页时不重复创建。
 */
public class AudioPlayActivity extends SingleFragmentActivity {
}
