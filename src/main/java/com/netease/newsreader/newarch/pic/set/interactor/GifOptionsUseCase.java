/*
 * Reports, through the callback, either three option labels read from string resources or null,
 * depending on whether the request string ends in ".gif". onSuccess is called in both cases, so
 * callers must treat a null list as "not a GIF".
 */
package com.netease.newsreader.newarch.pic.set.interactor;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.nr.base.activity.BaseApplication;

import java.util.ArrayList;

/**
 * GIF 图片的操作选项
 */
public class GifOptionsUseCase extends UseCase<String, ArrayList<String>> {

    @Override
    protected void executeUseCase(String requestValues) {
        handleGifCheck(requestValues);
    }

    protected void handleGifCheck(String url) {
        if (isGif()) {
            getCallback().onSuccess(buildGifOptions());
        } else {
            getCallback().onSuccess(null);
        }
    }

    private ArrayList<String> buildGifOptions() {
        ArrayList<String> options = new ArrayList<>();
        options.add(BaseApplication.getInstance().getResources().getString(R.string.qe));
        options.add(BaseApplication.getInstance().getResources().getString(R.string.qb));
        options.add(BaseApplication.getInstance().getResources().getString(R.string.bf));
        return options;
    }

    /**
     * The match is case-sensitive and checks only the suffix: "a.gif" passes, while "a.GIF" or
     * "a.gif?x=1" yield null options.
     */
    private boolean isGif() {
        return getRequestValues() != null
                && getRequestValues().endsWith(".gif");
    }
}
