/*
 * Lifecycle calls a host uses to drive a video preview.
 */
package com.netease.insightar.view.player;

/**
 * 视频预览控制
 */
public interface PreviewControl {

    void start();

    void resume();

    void pause();

    void stop();
}
