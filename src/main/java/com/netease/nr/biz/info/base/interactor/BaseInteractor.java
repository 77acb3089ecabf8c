/*
 * Subclasses read back the RequestTag passed at construction through getListener, and nothing here
 * reassigns it.
 */
package com.netease.nr.biz.info.base.interactor;

import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.nr.base.request.RequestScope.RequestTag;

/**
 * 用例基类，持有{@link RequestTag}
 */
public abstract class BaseInteractor<Q, P> extends UseCase<Q, P> {

    private RequestTag listener;

    public BaseInteractor(RequestTag listener) {
        this.listener = listener;
    }

    public RequestTag getListener() {
        return listener;
    }
}
