/*
 * Links one status view's data to the shared StatusNumObservable: adding an observer also joins
 * the hub, and deleting one leaves it. When the hub broadcasts a bean, update compares support
 * ids. For a different bean with the same id, it calls onSupported when the status is 2 and
 * onLinkageChanged otherwise. Subclasses also supply the count text the view displays.
 */
package com.netease.newsreader.common.base.view.statusnum;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.status.StatusObservable;
import com.netease.resource.ResourceIds;

import java.util.Observable;
import java.util.Observer;

/**
 * 为了能统一、方便地为List View的holder实现点击能动态切换不同状态，需要做联动状态更新的动作，这里对点击状态更新做了抽象
 * 通过supportId区分是否为同一数据源
 */
public abstract class StatusNumPresenter<D extends StatusNumBean> extends StatusObservable<D>  implements Observer {

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
        // Observable ignores an observer that is already registered, so several views on one
        // presenter still add it to the hub only once.
        StatusNumObservable.getInstance().addObserver(this);
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        StatusNumObservable.getInstance().deleteObserver(this);
        super.deleteObserver(o);
    }

    @Override
    public boolean checkNetwork(Context context) {
        // With no network this shows the network error toast and refuses the request.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showTextRes(CoreContext.getContext(), ResourceIds.StringIds.net_err);
            return false;
        }
        return true;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast assumes the hub only sends StatusNumBean objects; any other argument throws
        // ClassCastException.
        StatusNumBean data = (StatusNumBean) arg;
        // Without its own data or support id, this presenter ignores every broadcast.
        if (getData() == null || TextUtils.isEmpty(getData().getSupportId())) {
            return;
        }

        if (data != null && !TextUtils.isEmpty(data.getSupportId())) {
            //通过通知数据的supportId和自身的supportId匹配来判断联动目标
            if (getData().getSupportId().equals(data.getSupportId()) && !getData().equals((data))) {
                if (data.getStatus() == 2) {
                    Logger.log("StatusNumPresenter", data.getSupportId());
                    onSupported();
                }else{
                    onLinkageChanged(data.isLinkage());
                }
            }
        }
    }

    protected abstract void onSupported();

    protected abstract void onLinkageChanged(boolean isLinkage);

    protected abstract String getCountText(Context context);

}
