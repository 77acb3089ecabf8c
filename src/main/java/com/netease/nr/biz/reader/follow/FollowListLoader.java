/*
 * Holds the follow parameters for one target and keeps observers informed of its follow status.
 * setData stores the params and picks a request creator and a status updater for the follow type.
 * requestData then sends the creator's request through Volley. Status changes arrive on the cache
 * bus under key_follow_status_changed, and the listener is registered on each addObserver and
 * removed once no observers remain. Each event updates the params through the updater and then
 * notifies observers.
 */
package com.netease.nr.biz.reader.follow;

import android.content.Context;

import com.android.volley.Request;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusObservable;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.biz.reader.follow.manager.FollowHandlerFactory;
import com.netease.nr.biz.reader.follow.manager.FollowRequestCreator;
import com.netease.nr.biz.reader.follow.manager.FollowStateUpdater;
import com.netease.nr.biz.reader.follow.manager.FollowStrategies;

import java.util.Observer;

public class FollowListLoader extends StatusObservable<FollowParams> {
    private FollowRequestCreator requestProvider;
    private FollowStateUpdater handler;

    /**
     * Set by requestData and cleared after every status event; updateFromResult receives its
     * current value.
     */
    private boolean loading;

    @Override
    public void setData(FollowParams data) {
        super.setData(data);
        // The creator and updater are rebuilt only when the factories report that the current ones
        // do not fit the new follow type. Repeated calls with the same type keep the existing
        // instances.
        if (FollowHandlerFactory.isOtherHandler(data.getFollowType(), requestProvider)) {
            requestProvider = FollowHandlerFactory.createHandler(data.getFollowType());
        }
        if (FollowStrategies.isStrategyMismatch(data.getFollowType(), handler)) {
            handler = FollowStrategies.createStrategy(data.getFollowType());
        }
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        // Every added observer registers the same status listener again (the bus keeps it once); it
        // is unregistered only when the last observer is deleted.
        NRSupport.getInstance().getCache().register("key_follow_status_changed", statusListener);
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0) {
            NRSupport.getInstance().getCache().unregister("key_follow_status_changed", statusListener);
        }
    }

    @Override
    public void requestData(Context context) {
        // Without params or a creator there is nothing to request, and loading is left unchanged.
        if (getData() == null || requestProvider == null) {
            return;
        }
        // loading is raised before the request is created and is cleared only by the next status
        // event.
        loading = true;
        ConfigRequest request = requestProvider.createRequest(context, getData(), this);
        // The creator may return null, in which case nothing is queued.
        if (request != null) {
            VolleyManager.add((Request) request);
        }
    }

    private EventListener statusListener = new EventListener() {
        @Override
        public void onEvent(String key, int event, int subEvent, Object obj) {
            if (getData() == null || handler == null) {
                return;
            }

            // Event 0 applies a request result, 1 applies a list and 2 resets the status. Any
            // other code changes nothing but still notifies observers and clears loading.
            switch (event) {
                case 0:
                    handler.updateFromResult(getData(), obj, loading);
                    break;
                case 1:
                    handler.updateFromList(getData(), obj);
                    break;
                case 2:
                    handler.resetFollowStatus(getData(), obj);
                    break;
                default:
                    break;
            }

            notifyObservers();
            loading = false;
        }
    };

    @Override
    public boolean checkNetwork(Context context) {
        // When offline, a toast is shown and false is returned so the caller can skip the request.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showTextRes(CoreContext.getContext(), R.string.acs);
            return false;
        }
        return true;
    }
}
