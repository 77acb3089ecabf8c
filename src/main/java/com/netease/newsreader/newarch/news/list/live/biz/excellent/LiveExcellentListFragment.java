/*
 * List fragment for the paid "excellent" live column that reuses the classify fragment but shows
 * LiveExcellentHeaderHolder. Its page URL uses the boutique list URL for type 1. Its header always
 * exists and carries the paid count from each LiveListBean, and its column type is "pay".
 */
package com.netease.newsreader.newarch.news.list.live.biz.excellent;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyHeaderData;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyListFragment;

/**
 * Description:直播精品栏目列表
 */
public class LiveExcellentListFragment extends LiveClassifyListFragment {
    @Override
    protected Object extractHeader(@NonNull LiveListBean bean) {
        return buildHeaderData(bean);
    }

    @Override
    protected ListItemHolder<CommonHeaderData<LiveClassifyHeaderData>> createItemHolder(ImageManager loader, ViewGroup parent) {
        return new LiveExcellentHeaderHolder(loader, parent);
    }

    @Override
    protected String getPageUrl(int type) {
        // Type 1 loads the boutique list through fillUserIdentity. Other types use the column
        // URL, which is null without a collectionId.
        return type == 1 ? fillUserIdentity(UrlConfig.LIVE_BOUTIQUE_LIST_URL) : super.getPageUrl(type);
    }

    @Override
    protected LiveClassifyHeaderData buildHeaderData(@NonNull LiveListBean bean) {
        LiveClassifyHeaderData headerData = super.buildHeaderData(bean);
        if (headerData == null) {
            headerData = new LiveClassifyHeaderData();
        }
        headerData.setPaidCount(bean.getPaidCount());
        return headerData;
    }

    @Override
    protected String getDefaultColumnType() {
        // "pay" is also the tag the header holder sends when it opens the forecast preview list.
        return "pay";
    }
}
