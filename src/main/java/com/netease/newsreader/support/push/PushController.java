package com.netease.newsreader.support.push;

/**
 * 推送引擎：由 NRSupport.getPush() 给出，供应用层启动、恢复与暂停推送。
 */
public interface PushController extends PushManager2 {
}
