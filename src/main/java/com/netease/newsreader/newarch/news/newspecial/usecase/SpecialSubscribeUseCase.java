/*
 * Wraps a favorite presenter for one special. subscribe creates it with the special skip type and
 * shows it, executeUseCase toggles the favorite, and unsubscribe hides it. Toggling before
 * subscribe does nothing.
 */
package com.netease.newsreader.newarch.news.newspecial.usecase;

import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.favorite.FavoritePresenterImpl;

public class SpecialSubscribeUseCase extends UseCase {
    private String sourceId;

    private FavoriteContract.FavoritePresenter subscription;

    public void subscribe(FavoriteContract.FavoriteView view, String sourceId) {
        // Later calls are ignored even with a different id, so the first sourceId stays.
        if (subscription != null) {
            return;
        }

        this.sourceId = sourceId;

        FavoriteContract.FavoriteParam param = new FavoriteContract.FavoriteParam();
        param.setSkipId(sourceId);
        param.setSkipType("special");

        subscription = new FavoritePresenterImpl(view, param);
        subscription.onShow();
    }

    /**
     * The presenter is kept after onHide, so a later subscribe neither recreates it nor calls
     * onShow again.
     */
    public void unsubscribe(){
        if (subscription != null) {
            subscription.onHide();
        }
    }


    @Override
    protected void executeUseCase(Object object) {
        // The request object is cast to Void, so callers pass null.
        toggleFavorite((Void) object);
    }

    protected void toggleFavorite(Void requestValue) {
        if (subscription == null){
            return;
        }
        subscription.toggleFavorite();
    }
}
