/*
 * Presenter base that keeps its own reference to the view passed at construction and returns it
 * with its InfoView type. That same view also serves as the presenter's ContextHost.
 */
package com.netease.nr.biz.info.base.presenter;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.c.ViperHost;
import com.netease.newsreader.common.base.viper.d.ContextHost;
import com.netease.nr.biz.info.base.view.InfoView;

/**
 * Presenter基类
 */

public abstract class BasePresenter<View extends InfoView, Interactor extends com.netease.newsreader.common.base.viper.interactor.Interactor, Router extends ViperHost>
        extends EmptyFragmentPresenter<View, Interactor, Router> implements Presenter {

    private View view;

    public ContextHost getContextHost() {
        return getView();
    }

    public BasePresenter(View view, Interactor interactor, Router router) {
        super(view, interactor, router);
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * By default no event is handled, and returning false lets BaseInfoFragment pass the event on
     * to its base class.
     */
    public boolean handleEvent(int eventID, IEventData e) {
        return false;
    }
}
