/*
 * Lazily creates each of the four detail use cases on first request and hands back that same
 * instance afterwards. Every caller of one provider therefore shares one use case object, along
 * with whatever request values and callback it currently holds. Each getter uses double-checked
 * locking on the provider itself.
 */
package com.netease.newsreader.newarch.video.detail.main.interactor;

import com.netease.newsreader.newarch.video.detail.main.VideoDetailContract;

public class VideoDetailInteractorProviderImpl implements VideoDetailContract.VideoDetailInteractorProvider {
    /**
     * Volatile, so a thread that skips the lock in a getter sees a fully built use case rather
     * than a partly constructed one. Each field starts null and is set at most once.
     */
    private volatile VideoDetailPlayerButtonsUseCase playerButtonsUseCase;
    private volatile VideoDetailSwitchUseCase switchUseCase;
    private volatile VideoDetailPlaybackUseCase playUseCase;
    private volatile VideoDetailResponseUseCase responseUseCase;

    @Override
    public VideoDetailPlayerButtonsUseCase getPlayerButtonsUseCase() {
        if (playerButtonsUseCase == null) {
            synchronized (this) {
                if (playerButtonsUseCase == null) {
                    playerButtonsUseCase = new VideoDetailPlayerButtonsUseCase();
                }
            }
        }
        return playerButtonsUseCase;
    }

    @Override
    public VideoDetailPlaybackUseCase getPlayUseCase() {
        if (playUseCase == null) {
            synchronized (this) {
                if (playUseCase == null) {
                    playUseCase = new VideoDetailPlaybackUseCase();
                }
            }
        }
        return playUseCase;
    }

    @Override
    public VideoDetailSwitchUseCase getSwitchUseCase() {
        if (switchUseCase == null) {
            synchronized (this) {
                if (switchUseCase == null) {
                    switchUseCase = new VideoDetailSwitchUseCase();
                }
            }
        }
        return switchUseCase;
    }

    @Override
    public VideoDetailResponseUseCase getResponseUseCase() {
        if (responseUseCase == null) {
            synchronized (this) {
                if (responseUseCase == null) {
                    responseUseCase = new VideoDetailResponseUseCase();
                }
            }
        }
        return responseUseCase;
    }
}
