/*
 * Lazily creates and caches one collect use case and one share use case per provider. Both are
 * built with the fragment given at construction, which becomes the collect requests' tag and the
 * share dialog's target.
 */
package com.netease.newsreader.newarch.news.special.topic;

import android.support.v4.app.Fragment;

import com.netease.newsreader.common.base.viper.interactor.Interactor;

public class InteractorProvider implements Interactor {

    private Fragment fragment;

    public InteractorProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    private CollectInteractor collectInteractor;

    private TopicSpecialInteractor shareInteractor;

    public CollectInteractor getCollectInteractor() {
        // The second check inside the lock stops a caller that also saw null from replacing an
        // instance already created.
        if (collectInteractor == null) {
            synchronized (this) {
                if (collectInteractor == null) {
                    collectInteractor = new CollectInteractor(fragment);
                }
            }
        }
        return collectInteractor;
    }

    public TopicSpecialInteractor getShareInteractor() {
        // Same lazy creation as the collect interactor, guarded by the same lock.
        if (shareInteractor == null) {
            synchronized (this) {
                if (shareInteractor == null) {
                    shareInteractor = new TopicSpecialInteractor(fragment);
                }
            }
        }
        return shareInteractor;
    }

}
