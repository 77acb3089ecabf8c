package com.netease.newsreader.common.base.view.slide;

/**
 * 实现该接口的无法划开关闭
 */
public interface SlideBackExempt {

}
