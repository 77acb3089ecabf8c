/*
 * Keeps a view together with the presenter typed for that view, and gives subclasses access to
 * both through protected getters.
 */
package com.netease.newsreader.newarch.video.list.main.view.presenter.host;

import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.d.ContextHost;

public class ViewPresenterHost<HostView extends ContextHost, HostPresenter extends Presenter<HostView>> {
    private HostView view;
    private HostPresenter presenter;

    public ViewPresenterHost(HostView view, HostPresenter presenter) {
        // Both references are stored as given, with no null checks.
        this.view = view;
        this.presenter = presenter;
    }

    protected HostView getView() {
        return view;
    }

    protected HostPresenter getPresenter() {
        return presenter;
    }

}
