/*
 * Receives the emoji type code when a reaction is cast or retracted.
 */
package com.netease.newsreader.newarch.news.list.segment.view;

/**
 * 段子表态点击后回调定义
 */

public interface SegmentActionCallback {

    void onSegmentAction(int actionType);
}
