/*
 * Hosts the topic special page as a news list fragment; createPresenter wires the presenter, view,
 * interactors and activity holder. Once the view is ready, the top bar and header views are bound.
 * The first non-empty list load passes its first item and the fragment arguments to the presenter,
 * which then fills title, cover and collect state. The column id argument selects the list to
 * load, and the view's lifetime is reported as a duration event on destroy.
 */
package com.netease.newsreader.newarch.news.special.topic;

import android.support.annotation.NonNull;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.StrategyFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;

import java.util.List;

public class TopicSpecialNewsListContainerFragment extends NewarchNewsListFragment<NewsItemBean> {

    /**
     * Stays true until the first non-empty data arrives, so arguments are applied only once per
     * fragment instance.
     */
    private boolean argsPending = true;

    @Override
    public TopicSpecialPresenter createPresenter() {
        return new TopicSpecialPresenter(new TopicSpecialView(getContext(), this), new InteractorProvider(this),
                new ActivityHolder(getActivity()));
    }

    @Override
    public TopicSpecialPresenter getPresenter() {
        return (TopicSpecialPresenter) super.getPresenter();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Top bar actions come from the view, which routes the collect and share clicks to the
        // presenter.
        return getPresenter().getView().createTopBarActions();
    }

    @Override
    protected void onViewReady(View containerView) {
        super.onViewReady(containerView);
        // setTopBar must run before bindViews, which looks up the title, share and collect cells
        // in the top bar.
        getPresenter().getView().setTopBar(getTopBar());
        getPresenter().getView().bindViews(containerView);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View view) {
        super.onApplyTheme(applier, view);
        getPresenter().getView().applyTheme(applier, view);
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<NewsItemBean>> createListAdapter() {
        return new NewsListAdapter<>(getImageLoader());
    }

    @Override
    protected void refreshListData(ListAdapter2<IListBean, CommonHeaderData<NewsItemBean>> mAdapter2, List<NewsItemBean> data, boolean isRefresh, boolean isManual) {
        super.refreshListData(mAdapter2, data, isRefresh, isManual);
        // Null or empty data leaves the presenter unchanged and the arguments still pending.
        if (!DataUtils.isNotEmpty(data)) {
            return;
        }
        // The first item is stored on every non-empty refresh, but title and cover are taken from
        // it only the first time.
        getPresenter().setNewsItem(data.get(0));
        if (argsPending) {
            getPresenter().applyArguments(getArguments());
            argsPending = false;
        }
    }

    @Override
    protected String readColumnIdArg() {
        // Missing arguments yield an empty column id rather than null.
        return getArguments() != null ? getArguments().getString("columnId") : "";
    }

    @Override
    protected ListStrategy createCacheStrategy(String channelId) {
        return StrategyFactory.createDefault();
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_TOPIC_SPECIAL;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.k3;
    }

    @Override
    protected String getCacheName() {
        // The cache name is the same as the request key.
        return getRequestKey();
    }

    @Override
    protected boolean shouldShowPrompt() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reports the view's stat timer under the same column id argument, empty when arguments
        // are missing.
        GalaxyEventSender.sendTopicSpecialNewsDuration("topicSpecial", getArguments() != null ? getArguments().getString("columnId") : "", getStatTimer());
    }
}
