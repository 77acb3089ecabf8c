/*
 * Reuses the user search home screen for subscription search. Once the base view is ready, it
 * hides one child of the search bar. It also gives the top bar a title and an action that opens a
 * links page, and it sets the UI type and content layout that the base class reads.
 */
package com.netease.nr.biz.subscribe.add.fragment.ntes;

import android.view.View;

import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchCallbacks;
import com.netease.nr.biz.plugin.searchnews.view.SearchView;
import com.netease.nr.biz.reader.search.SearchUserHomeFragment;
import com.netease.vopen.R;

public class SubsSearchHomeFragment extends SearchUserHomeFragment implements SearchCallbacks.SearchBooleanCallback{

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        // Both lookups may find nothing, so the hide runs only when the child exists.
        View searchSubmitButton = ViewUtils.findView((SearchView) ViewUtils.findView(contentView, R.id.search_bar), com.netease.news.lite.R.id.b4i);
        if (searchSubmitButton != null) searchSubmitButton.setVisibility(View.GONE); // 隐藏
    }
    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleSettleBar(this, getString(com.netease.news.lite.R.string.r9), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read at click time, so the jump uses whichever activity hosts
                // the fragment at that moment.
                NewsJumper.openUrl(getActivity(), UrlConfig.LINKS_URL);
            }
        });
    }
    @Override
    protected int getSearchUserUiType() {
        return 2;
    }
    @Override
    protected int getContentLayoutId() {
        return com.netease.news.lite.R.layout.yq;
    }
}
