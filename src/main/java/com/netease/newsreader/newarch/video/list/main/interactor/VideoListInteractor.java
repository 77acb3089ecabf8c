/*
 * Provides the video list's use cases and sub-interactors, creating each one lazily on first
 * request and returning that same instance afterwards. Every getter uses double-checked locking on
 * this object over a volatile field, so concurrent first calls create at most one instance per
 * field. Because the instances are shared, state kept inside a use case, such as the refresh
 * prompt or basePos, carries over between callers of this interactor.
 */
package com.netease.newsreader.newarch.video.list.main.interactor;

import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.newarch.news.list.video.list.album.JumpToPosUseCase;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;

public class VideoListInteractor implements Interactor, VideoListContract.VideoListInteractors {

    /**
     * Each field is volatile so that a thread reading it as non-null outside the lock also sees a
     * fully constructed object; the double-checked pattern below depends on this.
     */
    private volatile VideoListCustomHeaderUseCase customHeaderUseCase;
    private volatile VideoListProcessDataUseCase processDataUseCase;
    /**
     * Field names do not match their types: playUseCase holds the PromptInteractor, output holds
     * the menu interactor and subscribeUseCase holds VideoListInteractor2. Go by the getter that
     * returns each one.
     */
    private volatile PromptInteractor playUseCase;
    private volatile VideoMenuInteractor output;
    private volatile VideoListInteractor2 subscribeUseCase;
    private volatile VideoListLocalDataUseCase localDataUseCase;
    private volatile VideoListExpandRelativeVideoUseCase expandRelativeVideoUseCase;
    private volatile VideoListUnlikeUseCase unlikeUseCase;
    private volatile JumpToPosUseCase jumpToPosUseCase;

    @Override
    public VideoMenuInteractor getMenuInteractor() {
        // The first check, outside the lock, avoids synchronizing once the instance exists. The
        // second check, inside the lock, stops two threads that both saw null from each creating
        // an instance.
        if (output == null) {
            synchronized (this) {
                if (output == null) {
                    output = new VideoMenuInteractor();
                }
            }
        }
        return output;
    }

    @Override
    public VideoListCustomHeaderUseCase getCustomHeaderUseCase() {
        // Every getter locks on this, so the first-time creation of one use case briefly blocks
        // first-time creation of any other.
        if (customHeaderUseCase == null) {
            synchronized (this) {
                if (customHeaderUseCase == null) {
                    customHeaderUseCase = new VideoListCustomHeaderUseCase();
                }
            }
        }
        return customHeaderUseCase;
    }

    @Override
    public VideoListProcessDataUseCase getProcessDataUseCase() {
        if (processDataUseCase == null) {
            synchronized (this) {
                if (processDataUseCase == null) {
                    processDataUseCase = new VideoListProcessDataUseCase();
                }
            }
        }
        return processDataUseCase;
    }

    @Override
    public PromptInteractor getPromptInteractor() {
        if (playUseCase == null) {
            synchronized (this) {
                if (playUseCase == null) {
                    playUseCase = new PromptInteractor();
                }
            }
        }
        return playUseCase;
    }

    @Override
    public VideoListInteractor2 getListInteractor() {
        if (subscribeUseCase == null) {
            synchronized (this) {
                if (subscribeUseCase == null) {
                    subscribeUseCase = new VideoListInteractor2();
                }
            }
        }
        return subscribeUseCase;
    }

    @Override
    public VideoListLocalDataUseCase getLocalDataUseCase() {
        if (localDataUseCase == null) {
            synchronized (this) {
                if (localDataUseCase == null) {
                    localDataUseCase = new VideoListLocalDataUseCase();
                }
            }
        }
        return localDataUseCase;
    }

    @Override
    public VideoListExpandRelativeVideoUseCase getExpandRelativeVideoUseCase() {
        if (expandRelativeVideoUseCase == null) {
            synchronized (this) {
                if (expandRelativeVideoUseCase == null) {
                    expandRelativeVideoUseCase = new VideoListExpandRelativeVideoUseCase();
                }
            }
        }
        return expandRelativeVideoUseCase;
    }

    @Override
    public VideoListUnlikeUseCase getUnlikeUseCase() {
        if (unlikeUseCase == null) {
            synchronized (this) {
                if (unlikeUseCase == null) {
                    unlikeUseCase = new VideoListUnlikeUseCase();
                }
            }
        }
        return unlikeUseCase;
    }

    /**
     * Same lazy pattern; this use case comes from the album package but is cached here with the
     * others.
     */
    @Override
    public JumpToPosUseCase getJumpToPosUseCase() {
        if (jumpToPosUseCase == null) {
            synchronized (this) {
                if (jumpToPosUseCase == null) {
                    jumpToPosUseCase = new JumpToPosUseCase();
                }
            }
        }
        return jumpToPosUseCase;
    }
}
