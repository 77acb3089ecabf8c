/*
 * Base for interactors that take one request value and report to a callback. Callers set the
 * request and callback, then run executeUseCase. execute and executeDirectly run it on the calling
 * thread, while executeAsync runs it on a CoreContext thread-pool task.
 */
package com.netease.newsreader.common.base.viper.interactor;

import android.support.annotation.CallSuper;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public abstract class UseCase<Q, P> implements Interactor {
    private Q requestValues;

    private Callback<P> callback;

    @CallSuper
    public UseCase<Q, P> setRequestValues(Q request) {
        requestValues = request;
        return this;
    }

    public Q getRequestValues() {
        return requestValues;
    }

    /**
     * Returns the MainThreadCallback wrapper, not the callback that was passed in, and null until
     * setCallback runs.
     */
    protected Callback<P> getCallback() {
        return callback;
    }

    public UseCase<Q, P> setCallback(Callback<P> callback) {
        this.callback = new MainThreadCallback<>(callback);
        return this;
    }

    public void execute() {
        executeUseCase(requestValues);
    }

    public void executeDirectly() {
        execute();
    }

    public void executeAsync() {
        CoreContext.threadPool().newTask(new Runnable() {
            @Override
            public void run() {
                // The field is read when the task runs, not when executeAsync is called, so a
                // setRequestValues made in between is what the task sees.
                executeUseCase(requestValues);
            }
        }).start();
    }

    protected abstract void executeUseCase(Q requestValues);

    public interface RequestValues extends IPatchBean {
    }

    public interface ResponseValues extends IPatchBean {
    }

    public interface Callback<P> {
        void onSuccess(P response);

        void onComplete();

        /**
         * The use case could not give a result: the call ends as onComplete unless the caller says otherwise.
         */
        default void onError() {
            onComplete();
        }
    }
}
