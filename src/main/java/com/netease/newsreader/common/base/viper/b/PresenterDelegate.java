package com.netease.newsreader.common.base.viper.b;

import com.netease.newsreader.common.base.viper.a.PresenterProvider;
import com.netease.newsreader.common.base.viper.d.ContextHost;

/**
 * Holds the presenter for a provider that is also the view: getView casts the provider to V.
 */
public class PresenterDelegate<V extends ContextHost, P extends Presenter<V>> implements PresenterProvider<V, P> {
    private PresenterProvider<V, P> provider;
    protected P presenter;

    public PresenterDelegate(PresenterProvider<V, P> provider) {
        this.provider = provider;
    }


    @Override
    public P getOrCreatePresenter() {
        // Checks the provider's presenter, not the one stored here; the provider's presenter, or a
        // newly created one, is stored in this delegate and returned.
        P p = provider.getPresenter();
        if (p == null) {
            p = provider.getOrCreatePresenter();
        }
        setPresenter(p);
        return p;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public V getView() {
        return (V) provider;
    }
}
