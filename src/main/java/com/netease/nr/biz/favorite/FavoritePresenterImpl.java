/*
 * Toggles an item's favorite state optimistically and then confirms it with the server.
 * toggleFavorite checks network and login, reads the current state from the local favorite store,
 * flips the view at once, then sends an add or remove request. Comment items use a config request
 * and other types use a gateway request. A FavoriteListener attached to each request saves or
 * deletes the local record when a response succeeds. Its response handlers set the view's final
 * state and toast, restoring the pre-toggle state on failure. All requests are tagged with the
 * presenter so onHide can cancel them.
 */
package com.netease.nr.biz.favorite;

import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.data.JsonBodyRequest;
import com.netease.newsreader.support.request.util.ResponseUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.base.request.gateway.user.fav.FavoriteGateway;
import com.netease.nr.biz.favorite.FavoriteContract.FavoriteParam;
import com.netease.nr.biz.favorite.FavoriteContract.FavoritePresenter;
import com.netease.nr.biz.favorite.FavoriteContract.FavoriteView;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteBean;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteManager;
import com.netease.nr.biz.sync.SyncRequestHelper;

public class FavoritePresenterImpl implements FavoritePresenter {
    private FavoriteView view;

    /**
     * May be null after the one-argument constructor. onShow skips while it is null, and
     * toggleFavorite throws.
     */
    private FavoriteParam param;

    public FavoritePresenterImpl(FavoriteView view, @NonNull FavoriteParam param) {
        this.view = view;
        this.param = param;
    }

    /**
     * Leaves param null until setParamAndRefresh or toggleFavoriteWith supplies one.
     */
    public FavoritePresenterImpl(FavoriteView view) {
        this.view = view;
    }

    @Override
    public void setParamAndRefresh(FavoriteParam param) {
        this.param = param;
        // Passes notify as false, as every state change made before a server answer does. Only
        // applyResult passes true.
        view.setFavoritedState(isFavorited(), false);
    }

    @Override
    public void onShow() {
        if (param == null) {
            return;
        }
        view.setFavoritedState(isFavorited(), false);
    }

    @Override
    public void onHide() {
        // Cancels pending requests tagged with this presenter by sendFavoriteRequest.
        VolleyManager.cancelByTag(this);
    }

    @Override
    public void toggleFavoriteWith(FavoriteParam param) {
        this.param = param;
        toggleFavorite();
    }

    @Override
    public void toggleFavorite() {

        // Both must be set before toggling. This fails loudly instead of silently ignoring the
        // tap.
        if (param == null || view == null) {
            throw new RuntimeException("mParam or mView is null");
        }

        // 没有网络连接
        if (!NetworkUtils2.isNetworkAvailable()) {
            view.showToast(BaseApplication.getInstance().getString(R.string.acs));
            return;
        }
        // 用户没有登录
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            // 显示登录提示
            view.showLoginRequired();
            return;
        }
        // Read from the local store rather than from the param, so it reflects the last
        // server-confirmed result that FavoriteListener.process saved.
        boolean favorited = isFavorited();

        GalaxyEventSender.sendCollect(param.getSkipId(), param.getSkipType(), !favorited);
        // The flip is optimistic. For example, if favorited is true the view shows false at once.
        // A failure later calls applyResult with remove true, which shows true again.
        view.setFavoritedState(!favorited, false);
        // The sync is triggered only when adding a favorite.
        if (!favorited) {
            SyncRequestHelper.syncItem(param.getSkipType(), DataUtils.orEmpty(param.getSkipId()));
        }


        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDocId(param.getDocId());
        favoriteBean.setSkipType(param.getSkipType());
        favoriteBean.setTitle(DataUtils.orEmpty(param.getTitle()));
        favoriteBean.setSkipId(DataUtils.orEmpty(param.getSkipId()));

        // The old state is passed as remove, so an item that is already favorited gets a removal
        // request.
        sendFavoriteRequest(favorited, favoriteBean);
    }

    private void sendFavoriteRequest(boolean remove, FavoriteBean favoriteBean) {
        // Comment favorites use RequestBuilder and a code/message response. All other types go
        // through FavoriteGateway, keyed by skipId and skipType.
        if ("comment".equals(favoriteBean.getSkipType())) {
            Request2 ngRequest2 = remove ? RequestBuilder.buildRemoveFavoriteRequest(favoriteBean) : RequestBuilder.buildAddFavoriteRequest(favoriteBean);
            ConfigRequest<BaseCodeMsgBean> favoriteCommentRequest = new ConfigRequest<>(ngRequest2, new ClassResponseParser(BaseCodeMsgBean.class));
            final FavoriteListener<BaseCodeMsgBean> favoriteListener = new FavoriteListener<BaseCodeMsgBean>(remove, favoriteBean);
            favoriteCommentRequest.setPostProcessor(favoriteListener);
            favoriteCommentRequest.setListener(favoriteListener);
            favoriteCommentRequest.setRequestTag(this);
            VolleyManager.add(favoriteCommentRequest);
        } else {
            Request2 ngRequest1 = remove?GatewayProvider.getInstance(FavoriteGateway.class).removeFavorite(favoriteBean.getSkipId(), favoriteBean.getSkipType()):GatewayProvider.getInstance(FavoriteGateway.class).addFavorite(favoriteBean.getSkipId(), favoriteBean.getSkipType());
            final FavoriteListener<NGBaseDataBean> favoriteListener = new FavoriteListener<NGBaseDataBean>(remove, favoriteBean);
            new JsonBodyRequest.JsonBodyRequestCreator<>(ngRequest1)
                    .setListener(new ClassResponseParser(NGBaseDataBean.class))
                    .setCacheListener(favoriteListener)
                    .setParser(favoriteListener)
                    .setTag(this)
                    .execute();
        }

    }

    public boolean isFavorited() {
        // param must be non-null. A null skipId is looked up as an empty string, the same key used
        // when saving.
        return DataUtils.isNotNull(FavoriteHelper.findFavorite(DataUtils.orEmpty(param.getSkipId()), param.getSkipType()));
    }

    private void applyResult(boolean success, String msg) {
        // success doubles as the state to show: true means favorited and false means not. Every
        // result also shows a toast.
        view.setFavoritedState(success, true);
        view.showToast(msg);
    }

    private class FavoriteListener<T extends BaseCodeMsgBean> implements VolleyRequest.ResponseProcessor<T>, ResponseListener<T> {

        private boolean remove;

        private FavoriteBean favoriteBean;

        public FavoriteListener(boolean remove, FavoriteBean favoriteBean) {
            // 判断是否是收藏还是取消收藏
            this.remove = remove;
            this.favoriteBean = favoriteBean;
        }

        @Override
        public T process(T t) {

            // Null and gateway responses are judged by ResponseUtils, and code/message responses
            // need code "1". Any failure returns early, leaving the local store untouched.
            if (t == null || t instanceof NGBaseDataBean) {
                if (t == null || !ResponseUtils.isSuccess((NGBaseDataBean) t)) {
                    return t;
                }
            } else if (t instanceof BaseCodeMsgBean) {
                if (!DataUtils.isNotNull(t) || !"1".equals(t.getCode())) {
                    return t;
                }
            }

            // The local record changes only after a successful response, which keeps isFavorited
            // in step with the server.
            if (remove) {
                FavoriteHelper.delete(favoriteBean);
            } else {
                FavoriteHelper.save(favoriteBean);
            }
            return t;
        }

        @Override
        public void onResponse(int id, T response) {
            if (response == null || response instanceof NGBaseDataBean) {
                if (response == null || !ResponseUtils.isSuccess((NGBaseDataBean) response)) {
                    // On failure the view returns to remove, which is the state from before the
                    // toggle.
                    applyResult(remove, BaseApplication.getInstance().getString(R.string.kb));
                    return;
                }
            } else if (response instanceof BaseCodeMsgBean) {
                if (!DataUtils.isNotNull(response) || !"1".equals(response.getCode())) {
                    applyResult(remove, BaseApplication.getInstance().getString(R.string.kb));
                    return;
                }
            }

            if (!remove) {
                applyResult(true, BaseApplication.getInstance().getString(R.string.kc));
            } else {
                applyResult(false, BaseApplication.getInstance().getString(R.string.ka));
            }
            // The favorite count is updated by 1 only after success, with !remove telling an add
            // from a removal.
            FavoriteManager.updateFavCount(!remove, 1);
        }


        @Override
        public void onError(int id, VolleyError error) {
            // A request error restores the pre-toggle state, the same as a failed response.
            applyResult(remove, BaseApplication.getInstance().getString(R.string.kb));
        }
    }
}
