/*
 * Shows search suggestions as a vertical list and turns a tap on one into event 303, which
 * SearchNewsFragment.handleEvent turns into a search. Suggestions can arrive before the view
 * exists, so showRecommend always stores the latest bean and onViewCreated replays it once the
 * list is built. A tap reports the formatted suggestion with the row's adapter position: the third
 * row sends position 2 and is then searched at position 3.
 */
package com.netease.nr.biz.plugin.searchnews.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.nr.biz.plugin.searchnews.SearchHistoryManager;
import com.netease.nr.biz.plugin.searchnews.adapter.RecommendAdapter;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendItemBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendItemEventBean;

import java.util.List;

public class SearchRecommendFragment extends BaseFragment
    implements SearchContract.SearchSuggestContract.SearchRecommendCallback {
    private RecommendAdapter adapter;
    /**
     * Stays false until the first view is built; until then showRecommend only stores the bean.
     */
    private boolean viewCreated = false;
    /**
     * The latest bean is always kept, and it is replayed in onViewCreated, also when the view is
     * recreated.
     */
    private SearchRecommendBean pendingBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search_recommend;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecommendList(view);

        // Set before the replay so showRecommend displays the bean.
        viewCreated = true;
        if (pendingBean != null) {
            showRecommend(pendingBean);
        }
    }

    /**
     * A new adapter is made with each view, so the replay in onViewCreated fills the current list.
     */
    private void initRecommendList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.search_recommend_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new RecommendAdapter(getImageLoader());
        adapter.setDataBinder(clickListener);
        recyclerView.setAdapter(adapter);
    }

    private ItemClickListener clickListener = new ItemClickListener<SearchRecommendItemBean>() {
        @Override
        public void onItemClick3(BaseViewHolder<SearchRecommendItemBean> holder, int position) {
            String recommendWord = null;
            // A null holder, or a holder with no bean, sends no event.
            SearchRecommendItemBean itemBean = holder == null ? null : holder.getData();
            if (itemBean != null) {
                recommendWord = itemBean.getSuggestion();
            }
            if (itemBean != null) {
                // The word goes through SearchHistoryManager.formatWord before it is sent, and
                // SearchNewsFragment drops the event if the result is empty.
                sendEvent(303,
                    new SearchRecommendItemEventBean(
                        SearchHistoryManager.formatWord(recommendWord),
                        holder.getAdapterPosition()
                    )
                );
            }
        }

        @Override
        public void onItemChildClick(BaseViewHolder<SearchRecommendItemBean> holder, Object data, int childPosition) {
        }
    };

    @Override
    public void showRecommend(SearchRecommendBean bean) {
        pendingBean = bean;
        if (viewCreated) {
            // A null bean, or a bean with no data, passes a null list to the adapter.
            List texts = null;
            if (bean != null && bean.getData() != null) {
                texts = bean.getData().getText();
            }
            // The adapter exists only after initRecommendList, which runs before viewCreated
            // becomes true.
            if (adapter != null) {
                adapter.setData(texts, true);
            }
        } else {
            pendingBean = bean;
        }
    }
}
