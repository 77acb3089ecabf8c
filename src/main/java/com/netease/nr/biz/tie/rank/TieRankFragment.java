/*
 * Shows the tie ranking page as a news list with a titled top bar and no header, ads or prompt.
 */
package com.netease.nr.biz.tie.rank;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;

/**
 * Tie 排行榜
 */
public class TieRankFragment extends NewarchNewsListFragment<Void> {

    /**
     * Delegates to createListAdapter, so each call builds a new adapter.
     */
    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<Void>> createListAdapter() {
        // The anonymous adapter returns null for every header view type, in line with hasHead()
        // returning false below.
        return new NewsListAdapter<CommonHeaderData<Void>>(getImageLoader()) {
            @Override
            public BaseViewHolder<CommonHeaderData<Void>> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return null;
            }
        };
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // The top bar shows only the title string tie_rank_title.
        return TopBarFactoryKt.createTitleResBar(this, R.string.tie_rank_title);
    }

    @Override
    protected int getLayoutResId() {
        // Returns the TIE_RANK item type code in the role of the layout resource id.
        return NewsItemTypeCodes.TIE_RANK;
    }

    /**
     * This page has neither ads nor a head, so neither of those behaviours of the
     * base list applies.
     */
    @Override
    protected boolean hasAd() {
        return false;
    }

    @Override
    protected boolean hasHead() {
        return false;
    }

    /**
     * Returns false, like the two flags above.
     */
    protected boolean shouldShowPrompt() {
        return false;
    }
}
