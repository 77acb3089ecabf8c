package com.netease.newsreader.newarch.ad;

import com.netease.newsreader.newarch.ad.feedback.FeedbackListener;

/**
 * Contract of the ad "not interested" feature: the presenter takes an ad's feedback click and
 * shows the choices (see AdUninterestPresenter).
 */
public interface AdUninterestContract {

    interface Presenter extends FeedbackListener {
    }
}
