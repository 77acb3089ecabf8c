package com.netease.newsreader.newarch.pic.set.router;

import android.app.Activity;

import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.pic.set.PicSetContract;

/**
 * Router of the photo set screen: the login, report and comment pages of PicSetPresenter, and
 * the set's own web page.
 */
public class PicSetRouter extends PicSetPresenter implements PicSetContract.PicSetR {

    public PicSetRouter(Activity activity) {
        super(activity);
    }

    @Override
    public void openPicSetDetail(String setName, String setUrl, String setId) {
        NewsJumper.openUrlWithTitle(getActivity(), setUrl, setName);
    }
}
