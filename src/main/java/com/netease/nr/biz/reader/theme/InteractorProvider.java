/*
 * Lazily creates and caches one rank interactor and one motif interactor, so every caller of this
 * provider gets the same instance of each. Both getters use the same pattern: a null check, then a
 * second check while holding the lock on this provider, before creating the instance.
 */
package com.netease.nr.biz.reader.theme;

import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.nr.biz.reader.theme.usecase.MotifInteractor;
import com.netease.nr.biz.reader.theme.usecase.RankInteractor;

public class InteractorProvider implements Interactor {
    private RankInteractor rankInteractor;

    public RankInteractor getRankInteractor() {
        if (rankInteractor == null) {
            // Two threads can both see null outside the lock, so the second check inside it stops
            // the later one from replacing the instance the earlier one already made.
            synchronized (this) {
                if (rankInteractor == null) {
                    rankInteractor = new RankInteractor();
                }
            }
        }
        return rankInteractor;
    }

    private MotifInteractor motifInteractor;

    public MotifInteractor getMotifInteractor() {
        if (motifInteractor == null) {
            synchronized (this) {
                if (motifInteractor == null) {
                    motifInteractor = new MotifInteractor();
                }
            }
        }
        return motifInteractor;
    }
}
