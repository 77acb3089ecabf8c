/*
 * Live column list fragment that builds its header from the forecast items in each LiveListBean
 * and shows it with LiveClassifyHeaderHolder. Page URLs come from LIVE_CLASSIFY_URL through
 * formatPageUrl, but only when a collectionId is set. Subclasses override buildHeaderData,
 * getPageUrl and the holder to add their own header content.
 */
package com.netease.newsreader.newarch.news.list.live.biz.classify;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.live.base.BaseLiveListFragment;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;

import java.util.List;

/**
 * Description:直播栏目列表
 */
public class LiveClassifyListFragment extends BaseLiveListFragment {

    @Override
    protected Object extractHeader(@NonNull LiveListBean bean) {
        return buildHeaderData(bean);
    }

    @Override
    protected String getPageUrl(int type) {
        // Without a collectionId no URL is produced, whatever the type argument is.
        if (!CollectionUtils.isNotEmpty(collectionId)) {
            return null;
        }
        String preUrl = UrlConfig.LIVE_CLASSIFY_URL;
        return formatPageUrl(preUrl);
    }

    /**
     * Returns null when the forecast list is null or empty, so the header exists only when there
     * are forecast items; for example, three forecast items give a header whose forecast holds
     * those three and whose paidCount is 0.
     */
    protected LiveClassifyHeaderData buildHeaderData(@NonNull LiveListBean bean) {
        List<LiveItemBean> forecast = bean.getForecast();
        LiveClassifyHeaderData headerData = null;
        if (CollectionUtils.isNotEmpty(forecast)) {
            headerData = new LiveClassifyHeaderData();
            headerData.setForecast(forecast);
        }
        return headerData;
    }

    @Override
    protected ListItemHolder<CommonHeaderData<LiveClassifyHeaderData>> createItemHolder(ImageManager loader, ViewGroup parent) {
        // The fragment's columnType is passed through as the holder's page tag.
        return new LiveClassifyHeaderHolder(loader, parent, columnType);
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.LIVE_CLASSIFY;
    }

    @Override
    protected String getDefaultColumnType() {
        // "column" is the column type used here by default; the excellent subclass replaces it
        // with "pay".
        return "column";
    }
}
