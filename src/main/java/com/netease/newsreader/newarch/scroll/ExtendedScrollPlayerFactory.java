/*
 * Builds scroll player listeners, returning a RecommendScrollPresenter for type 3 and leaving
 * every other type to ScrollHelperFactory.
 */
package com.netease.newsreader.newarch.scroll;

public class ExtendedScrollPlayerFactory extends ScrollHelperFactory {

    @Override
    public ScrollPlayerContract.ScrollPlayerListener createListener(int ceateType) {
        switch (ceateType){
            case 3:
                return new RecommendScrollPresenter();
        }
        return super.createListener(ceateType);
    }
}
