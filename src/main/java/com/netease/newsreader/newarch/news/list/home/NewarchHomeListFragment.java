/*
 * Home news list screen that reuses the common extra-list behaviour, builds its topic request URLs
 * through the city URL builder and reports the home item type code from getLayoutResId.
 */
package com.netease.newsreader.newarch.news.list.home;

import com.netease.newsreader.newarch.news.list.base.CommonNewsListExtraFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.url.UrlBuilder;

public class NewarchHomeListFragment extends CommonNewsListExtraFragment {


    @Override
    protected String getTopicUrl(String url, int createdCount, int itemRule) {
        return UrlBuilder.CityUrls.getCityUrl(url, createdCount, itemRule);
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_HOME;
    }
}
