package com.netease.newsreader.support.push.gt;

/**
 * 个推 SDK 用来拉活的透明页面，经 PushManager.registerPushActivity 注册；行为全部由 SDK 的 GActivity 完成。
 */
public class PushGTActivity extends com.igexin.sdk.GActivity {
}
