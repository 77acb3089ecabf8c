package com.netease.newsreader.newarch.live.base;

/**
 * Presenter of a live room part (danmaku, key points, share): attached with its view, detached
 * when the view goes.
 */
public interface LivePresenter {
    void onAttach();

    void onDetach();
}
