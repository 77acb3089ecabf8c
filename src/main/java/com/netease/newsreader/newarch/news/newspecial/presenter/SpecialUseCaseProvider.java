/*
 * Creates each use case lazily on its first request and returns that same instance afterwards,
 * passing the RequestTag given at construction to those use cases that take one. Each getter uses
 * double-checked locking on this object, so concurrent first calls create at most one instance per
 * use case.
 */
package com.netease.newsreader.newarch.news.newspecial.presenter;

import com.netease.nr.base.request.RequestScope;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialCommentSummaryUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialDoPKVoteUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialGalaxyRccUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialLoadMoreUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialLoadUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialShareUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialSubscribeUseCase;

public class SpecialUseCaseProvider implements SpecialContract.UseCaseProvider {

    /**
     * The cached use cases are volatile so that a thread reading a non-null field without the lock
     * also sees a fully constructed object, as double-checked locking requires under the Java
     * memory model.
     */
    private volatile SpecialLoadUseCase detailUseCase;

    private volatile SpecialDoPKVoteUseCase doPKVoteUseCase;

    private volatile SpecialLoadMoreUseCase loadMoreUseCase;

    private volatile SpecialCommentSummaryUseCase voteUseCase;

    private volatile SpecialSubscribeUseCase dataUseCase;

    private volatile SpecialShareUseCase shareUseCase;

    private volatile SpecialGalaxyRccUseCase galaxyRccUseCase;

    /**
     * Only the load, PK vote and comment summary use cases are built with this tag; the other four
     * are built with no arguments.
     */
    private RequestScope.RequestTag requestManager;

    public SpecialUseCaseProvider(RequestScope.RequestTag requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public RequestScope.RequestTag getRequestManager() {
        return requestManager;
    }

    @Override
    public SpecialLoadUseCase getDetailUseCase() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops a thread that waited on the lock from creating a second instance.
        if (detailUseCase == null) {
            synchronized (this) {
                if (detailUseCase == null) {
                    detailUseCase = new SpecialLoadUseCase(requestManager);
                }
            }
        }
        return detailUseCase;
    }

    @Override
    public SpecialDoPKVoteUseCase getDoPKVoteUseCase() {
        if (doPKVoteUseCase == null) {
            synchronized (this) {
                if (doPKVoteUseCase == null) {
                    doPKVoteUseCase = new SpecialDoPKVoteUseCase(requestManager);
                }
            }
        }
        return doPKVoteUseCase;
    }

    @Override
    public SpecialCommentSummaryUseCase getVoteUseCase() {
        if (voteUseCase == null) {
            synchronized (this) {
                if (voteUseCase == null) {
                    // The instance returned as the vote use case is a comment summary use case
                    // built with the request tag.
                    voteUseCase = new SpecialCommentSummaryUseCase(requestManager);
                }
            }
        }
        return voteUseCase;
    }

    @Override
    public SpecialSubscribeUseCase getDataUseCase() {
        if (dataUseCase == null) {
            // Every getter locks the same monitor, so first calls for different use cases also
            // wait on one another.
            synchronized (this) {
                if (dataUseCase == null) {
                    dataUseCase = new SpecialSubscribeUseCase();
                }
            }
        }
        return dataUseCase;
    }

    @Override
    public SpecialShareUseCase getShareUseCase() {
        if (shareUseCase == null) {
            synchronized (this) {
                if (shareUseCase == null) {
                    shareUseCase = new SpecialShareUseCase();
                }
            }
        }
        return shareUseCase;
    }

    @Override
    public SpecialGalaxyRccUseCase getGalaxyRccUseCase() {
        if (galaxyRccUseCase == null) {
            synchronized (this) {
                if (galaxyRccUseCase == null) {
                    galaxyRccUseCase = new SpecialGalaxyRccUseCase();
                }
            }
        }
        return galaxyRccUseCase;
    }

    @Override
    public SpecialLoadMoreUseCase getLoadMoreUseCase() {
        if (loadMoreUseCase == null) {
            synchronized (this) {
                if (loadMoreUseCase == null) {
                    loadMoreUseCase = new SpecialLoadMoreUseCase();
                }
            }
        }
        return loadMoreUseCase;
    }
}
