/*
 * Groups the question-and-answer module's view, presenter and detail-view contracts; the presenter
 * contract is a FragmentPresenter typed to DetailView, which WendaDetailFragment implements.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda;

import com.netease.newsreader.common.base.viper.c.ActivityHost;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.d.FragmentActivityHost;

/**
 * 问答模块
 */
public interface WendaContract {
    interface ViewContract extends ActivityHost {
    }

    interface PresenterContract extends FragmentPresenter<DetailView> {
    }

    interface DetailView extends FragmentActivityHost {

    }
}
