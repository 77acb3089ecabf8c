/*
 * Holds one data value shared by the status views that observe it, and passes that value as the
 * argument on every notifyObservers call. Subclasses provide the data request and the network
 * check.
 */
package com.netease.newsreader.common.base.view.status;

import android.content.Context;

import java.util.Observable;

/**
 * 状态观察者对象，管理具体的订阅观察者和数据通知回调发送
 */
public abstract class StatusObservable<D> extends Observable {

    private D data;

    public void setData(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

    /**
     * 设置有数据更新后，再进行发出通知
     */
    @Override
    public void notifyObservers() {
        // setChanged must come first, otherwise the base Observable skips the notification.
        setChanged();
        super.notifyObservers(getData());
    }

    public abstract void requestData(Context context);

    /**
     * 网络检查
     */
    public abstract boolean checkNetwork(Context context);
}
