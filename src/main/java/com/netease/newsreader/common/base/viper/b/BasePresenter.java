/*
 * Holds a presenter's view, interactor and router, plus a list of child presenters that receive
 * this presenter's destroy call. Children added through addChildren get this presenter's current
 * view. Detaching clears only this presenter's own view reference and leaves the children
 * untouched.
 */
package com.netease.newsreader.common.base.viper.b;

import java.util.ArrayList;
import java.util.List;

import com.netease.newsreader.common.base.viper.c.ViperHost;
import com.netease.newsreader.common.base.viper.d.ContextHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;

/**
 * 基本的Presenter实现
 */

public class BasePresenter<V extends ContextHost, I extends Interactor, R extends ViperHost> implements Presenter<V> {
    private V view;
    private I interactor;
    private R router;
    /**
     * Holds only non-null children, in the order they were added; destroy walks the list in that
     * same order.
     */
    private List<Presenter> presenters = new ArrayList<>();

    public BasePresenter(V view, I interactor, R router) {
        super();
        setView(view);
        this.interactor = interactor;
        this.router = router;
    }

    public BasePresenter(V view) {
        // Chains to the two-argument constructor, so both interactor and router end up null.
        this(view, null);
    }

    public BasePresenter(V view, I interactor) {
        this(view, interactor, null);
    }

    /**
     * 添加子Presenter，可以进行级联管理，通常用于具有子页面的界面
     *
     * @param presenters 各种子界面的Presenter
     * @param <P>        子界面Presenter类型
     */
    @SafeVarargs
    public final <P extends Presenter<V>> BasePresenter addChildren(P... presenters) {
        for (P presenter : presenters) {
            if (presenter != null) {
                // Children take the view held at this moment. If setView is called later, children
                // keep the old view, and when the view is still null they get null.
                presenter.setView(getView2());
                this.presenters.add(presenter);
            }
        }
        return this;
    }

    @Override
    public void setView(V view) {
        this.view = view;
    }

    /**
     * Returns this so calls can chain; the interactor, router and children are left as they are.
     */
    public BasePresenter detachView() {
        if (view != null) {
            view = null;
        }
        return this;
    }

    @Override
    public void destroy() {
        for (Presenter p : presenters) {
            if (p == null) {
                continue;
            }
            p.destroy();
        }
    }

    @Override
    public Presenter detach() {
        return detachView();
    }

    public V getView2() {
        return view;
    }

    public V getView() {
        return getView2();
    }

    public I getInteractor() {
        return interactor;
    }

    public R getRouter() {
        return router;
    }

}
