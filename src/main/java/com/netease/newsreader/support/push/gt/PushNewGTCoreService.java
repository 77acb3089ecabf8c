package com.netease.newsreader.support.push.gt;

/**
 * 个推的核心推送服务，在应用进程内声明并交给 {@link com.igexin.sdk.PushManager#initialize} 启动；
 * 工作全部由 SDK 的 PushService 完成。
 */
public class PushNewGTCoreService extends com.igexin.sdk.PushService {
}
