/*
 * Toggles whether a topic is in the user's favorites. Executing the use case with a FavoriteParam
 * checks the network, builds a FavoriteBean, and sends an add or remove request chosen by the
 * param's current favorited flag. The response is handled in two places. A cache-stage processor
 * writes or deletes the local favorite record. The listener shows a toast, reports the new state
 * through the use case callback, updates the favorite count and sends an analytics event. Every
 * request carries the tag given at construction.
 */
package com.netease.newsreader.newarch.news.special.topic;

import android.support.annotation.WorkerThread;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.data.JsonBodyRequest;
import com.netease.newsreader.support.request.util.ResponseUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.user.fav.FavoriteGateway;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteBean;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteManager;
import com.netease.nr.biz.sync.SyncRequestHelper;

public class CollectInteractor extends UseCase {

    /**
     * Tag attached to each request built here; InteractorProvider passes its fragment.
     */
    private Object requestTag;

    @Override
    protected void executeUseCase(Object requestValues) {
        // requestValues must be a FavoriteParam, otherwise the cast throws ClassCastException.
        toggleCollect((FavoriteContract.FavoriteParam) requestValues);
    }

    public CollectInteractor(Object requestTag) {
        this.requestTag = requestTag;
    }

    protected void toggleCollect(final FavoriteContract.FavoriteParam param) {
        // Without a network only a toast is shown: no request is made and the callback is never
        // called.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(BaseApplication.getInstance().getString(R.string.acs));
            return;
        }

        // favorited is the state before the toggle, so true means the item is in favorites now and
        // will be removed.
        final boolean favorited = param.isFavorited();
        String skipType = param.getSkipType();
        String skipId = param.getSkipId();

        if (!favorited) {
            // 如果是取消收藏，则不需要进行云端同步
            SyncRequestHelper.syncItem(skipType, DataUtils.orEmpty(skipId));
        }

        final FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDocId(param.getDocId());
        favoriteBean.setSkipType(param.getSkipType());
        favoriteBean.setTitle(DataUtils.orEmpty(param.getTitle()));
        // Title and skip id go through orEmpty before being stored in the bean.
        favoriteBean.setSkipId(DataUtils.orEmpty(skipId));

        requestCollect(favorited, favoriteBean);
    }

    private void requestCollect(final boolean favorited, final FavoriteBean favoriteBean) {
        // favorited true sends removeFavorite and false sends addFavorite, both keyed by skip id
        // and skip type.
        final Request2 request = favorited ? GatewayProvider.getInstance(FavoriteGateway.class).removeFavorite(favoriteBean.getSkipId(), favoriteBean.getSkipType()) : GatewayProvider.getInstance(FavoriteGateway.class).addFavorite(favoriteBean.getSkipId(), favoriteBean.getSkipType());

        JsonBodyRequest.JsonBodyRequestCreator<NGBaseDataBean> requestCreator =
                new JsonBodyRequest.JsonBodyRequestCreator<>(request);
        requestCreator.setParser(new ClassResponseParser<NGBaseDataBean>(NGBaseDataBean.class));
        // Persists the change locally through saveCollectLocally and returns the same bean, so the
        // listener still receives it.
        requestCreator.setCacheListener(new VolleyRequest.ResponseProcessor() {
            @Override
            public Object process(Object result) {
                return processResult((NGBaseDataBean) result);
            }

            public NGBaseDataBean processResult(NGBaseDataBean data) {
                saveCollectLocally(favorited,favoriteBean,data);
                return data;
            }
        });
        requestCreator.setListener(new ResponseListener<NGBaseDataBean>() {
            @Override
            public void onResponse(int responseCode, NGBaseDataBean response) {
                // A non-success body only shows the failure toast; the callback, count and event
                // are skipped.
                if (!ResponseUtils.isSuccess(response)) {
                    showToast(BaseApplication.getInstance().getString(R.string.kb));
                    return;
                }
                if (!favorited) {
                    showToast(BaseApplication.getInstance().getString(R.string.kc));
                } else {
                    showToast(BaseApplication.getInstance().getString(R.string.ka));
                }
                // The callback gets the new state, e.g. favorited false becomes true after a
                // successful add.
                getCallback().onSuccess(!favorited);

                // Passes the new state and a delta of one to the favorite count.
                FavoriteManager.updateFavCount(!favorited, 1);
                GalaxyEventSender.sendCollect(favoriteBean.getSkipId(), favoriteBean.getSkipType(), !favorited);
            }
            @Override
            public void onError(int responseCode, VolleyError error) {
                showToast(BaseApplication.getInstance().getString(R.string.kb));
            }
        });
        requestCreator.setTag(requestTag);
        requestCreator.execute();
    }

    @WorkerThread
    public void saveCollectLocally(boolean favorited, FavoriteBean bean, NGBaseDataBean response) {
        // Uses the same success check as the listener, so a failed request never changes the local
        // store.
        if (!ResponseUtils.isSuccess(response)) {
            return;
        }
        // favorited true means the request was a removal, so the record is deleted; otherwise it
        // is saved.
        if (favorited) {
            FavoriteHelper.delete(bean);
        } else {
            FavoriteHelper.save(bean);
        }
    }

    private void showToast(String msg) {
        ToastHelper.showText(BaseApplication.getInstance(), msg);
    }

}
