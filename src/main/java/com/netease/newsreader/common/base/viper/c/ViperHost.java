package com.netease.newsreader.common.base.viper.c;

/**
 * 用于管理各个不同的需要持有上层Activity、Fragment等页面的角色。
 * 该接口可以根据具体的Host，如ActivityHost等进行定制，常用于注入到Presenter中。
 */

public interface ViperHost {
}
