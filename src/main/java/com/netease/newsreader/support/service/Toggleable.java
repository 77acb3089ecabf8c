package com.netease.newsreader.support.service;

/**
 * 可通过SdkToggle加载的SDK服务接口
 */

public interface Toggleable {
}
