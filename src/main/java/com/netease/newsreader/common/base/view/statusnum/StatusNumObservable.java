/*
 * Process-wide hub that each StatusNumPresenter joins when an observer is added to it, so any bean
 * sent here reaches every joined presenter.
 */
package com.netease.newsreader.common.base.view.statusnum;

import java.util.Observable;

/**
 * 在StatusNum范围内的数据通知类
 * 这里仅实现单例
 */
public class StatusNumObservable extends Observable {

    private StatusNumObservable() {

    }

    private static StatusNumObservable instance;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public synchronized static StatusNumObservable getInstance() {
        if (instance == null) {
            instance = new StatusNumObservable();
        }
        return instance;
    }

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        //这里只做对象通知，也就是设置为对象所持有的值
        super.notifyObservers(data);
    }
}
