/*
 * Hot, or recommended, list screen built on the common extra-list fragment. It uses a
 * HotNewsAdModel keyed by the column type. Its entrance dispatcher sends taps on news items to the
 * fragment's own click handling and logs entrance taps before the default handling runs. Requests
 * use the recommend URL builder and a fixed request key, and the prompt is enabled.
 */
package com.netease.newsreader.newarch.news.list.hot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonNewsListExtraFragment;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.support.IdInterface.IEntranceBean;
import com.netease.newsreader.url.UrlBuilder;

public class HotReadListFragment extends CommonNewsListExtraFragment {

    @NonNull
    @Override
    protected NewsListAdModel createAdModel() {
        // The column type becomes the ad model's category, which HotNewsAdModel compares with each
        // provider's category before adding its extra ads.
        return new HotNewsAdModel(this, getColumnType());

    }

    @Override
    protected EntranceItemDispatcher createEntranceDispatcher() {
        return new EntranceItemDispatcher() {
            @Override
            public void openItem(Context context, Object data0, int whichView) {
                // News item beans go to the fragment's onItemClicked so that list taps share its
                // handling; any other data falls back to the default dispatcher.
                if (data0 instanceof NewsItemBean) {
                    HotReadListFragment.this.onItemClicked((NewsItemBean) data0);
                } else {
                    super.openItem(context, data0, whichView);
                }
            }

            @Override
            public void openEntrance(Context context, int index, IEntranceBean entranceBean) {
                // A null entrance is dropped without calling the default handling; an entrance
                // with an empty title still opens but sends no event.
                if (entranceBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(entranceBean.getEntranceTitle())) {
                    GalaxyEventSender.sendEntrance(entranceBean.getEntranceTitle());
                }
                super.openEntrance(context, index, entranceBean);
            }
        };

    }

    @Override
    protected String getTopicUrl(String url, int createdCount, int dataMark, int biasPage, long timeTop) {
        return UrlBuilder.RecommendUrls.getRecommendUrl(url, createdCount, dataMark, biasPage, timeTop);
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_HOT;
    }

    @Override
    protected String buildRequestKey() {
        // The key is a fixed string, so it is the same whichever city or user is active.
        return "推荐";
    }

    @Override
    protected boolean shouldShowPrompt() {
        return true;
    }
}
