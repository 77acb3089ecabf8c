/*
 * Lazily creates one WendaShareUseCase on first request, under a lock on this holder, and returns
 * that same instance on every later call, so the presenter always shares through one use case.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda;

import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.share.WendaShareUseCase;

/**
 * 分享接口Holder
 */
public class WendaInteractorHolder implements Interactor {

    private WendaShareUseCase interactor;

    public WendaShareUseCase getInteractor() {
        if (interactor == null) {
            synchronized (this) {
                if (interactor == null) {
                    interactor = new WendaShareUseCase();
                }
            }
        }
        return interactor;
    }

}
