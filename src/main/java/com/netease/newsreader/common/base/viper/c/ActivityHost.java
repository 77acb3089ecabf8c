package com.netease.newsreader.common.base.viper.c;

/**
 * 用于传递Activity的Host
 */

public interface ActivityHost extends ViperHost {
}
