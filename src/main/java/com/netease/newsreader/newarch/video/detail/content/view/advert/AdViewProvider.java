/*
 * Gives an ad delegate access to an item's root view and child views.
 */
package com.netease.newsreader.newarch.video.detail.content.view.advert;

import android.view.View;

public interface AdViewProvider {

    /**
     * @return 广告条目的根视图
     */
    View getItemView();

    <V extends View> V findChildView(int id);
}
