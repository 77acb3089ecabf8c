package com.netease.newsreader.common.base.viper.interactor;

/**
 * Interactor用于定义交互类，把交互数据风格业务逻辑和显示逻辑，作为
 * 一个单独的功能存在，不管是在顶部Presenter还是在下层的各种其它功能
 * 类，都可以根据需要来定义复杂的交互逻辑
 *
 */

public interface Interactor {
}
