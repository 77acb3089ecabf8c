/*
 * Supplies item titles for the local header: a WeatherBean returns its own title, which the
 * fragment's applyWeather set, and every other bean defers to the superclass.
 */
package com.netease.newsreader.newarch.news.list.local;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.bean.WeatherBean;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;

public class LocalNewsTitleGenerator extends NewsListItemInfoProvider {
    @Override
    public String getTitle3(Object obj) {
        // Assumes obj is an IListBean; any other type fails the cast.
        return getTitle4((IListBean) obj);
    }

    @Override
    public String getTitle4(IListBean listBean) {
        if (listBean instanceof WeatherBean) {
            return ((WeatherBean) listBean).getTitle();
        } else {
            return super.getTitle4(listBean);
        }
    }
}
