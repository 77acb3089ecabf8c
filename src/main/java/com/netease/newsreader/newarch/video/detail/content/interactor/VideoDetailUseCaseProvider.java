/*
 * Hands out one shared instance of each of the five video detail use cases, creating each lazily
 * on first request. Each getter uses double-checked locking on this object: an unlocked null
 * check, then a second check inside synchronized so that two threads cannot both create an
 * instance. The fields are volatile so a thread that skips the lock still sees a fully built
 * instance. Because instances are reused, state kept inside a use case, such as the holder-data
 * recommendation list, lasts across callers.
 */
package com.netease.newsreader.newarch.video.detail.content.interactor;

import com.netease.newsreader.newarch.video.detail.content.VideoDetailContentContract;

public class VideoDetailUseCaseProvider implements VideoDetailContentContract.VideoDetailContentInteractor {
    private volatile VideoShareUseCase videoShareUseCase;
    private volatile VideoUrlUseCase videoUrlUseCase;
    private volatile MenuUseCase menuUseCase;
    private volatile VideoDetailContentHolderDataUseCase contentHolderDataUseCase;
    private volatile VideoDetailAdUseCase videoAdUseCase;

    @Override
    public VideoShareUseCase getShareUseCase() {
        if(videoShareUseCase == null){
            synchronized (this) {
                if(videoShareUseCase == null) {
                    videoShareUseCase = new VideoShareUseCase();
                }
            }
        }
        return videoShareUseCase;
    }

    /**
     * Although named getCommentUseCase, this returns the VideoUrlUseCase. Likewise,
     * getRelatedUseCase returns the MenuUseCase.
     */
    @Override
    public VideoUrlUseCase getCommentUseCase() {
        if(videoUrlUseCase == null){
            synchronized (this) {
                if(videoUrlUseCase == null) {
                    videoUrlUseCase = new VideoUrlUseCase();
                }
            }
        }
        return videoUrlUseCase;
    }

    @Override
    public MenuUseCase getRelatedUseCase() {
        if(menuUseCase == null){
            synchronized (this) {
                if(menuUseCase == null) {
                    menuUseCase = new MenuUseCase();
                }
            }
        }
        return menuUseCase;
    }

    @Override
    public VideoDetailContentHolderDataUseCase getHolderDataUseCase() {
        if(contentHolderDataUseCase == null){
            synchronized (this) {
                if(contentHolderDataUseCase == null) {
                    contentHolderDataUseCase = new VideoDetailContentHolderDataUseCase();
                }
            }
        }
        return contentHolderDataUseCase;
    }

    @Override
    public VideoDetailAdUseCase getAdUseCase() {
        if(videoAdUseCase == null){
            synchronized (this) {
                if(videoAdUseCase == null) {
                    videoAdUseCase = new VideoDetailAdUseCase();
                }
            }
        }
        return videoAdUseCase;
    }
}
