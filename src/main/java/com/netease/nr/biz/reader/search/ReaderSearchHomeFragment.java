/*
 * Reader version of the user search home screen. It inherits all behaviour from
 * SearchUserHomeFragment and changes only the layout and the ui type (1), which makes the
 * container show a ReaderSearchRecommendFragment.
 */
package com.netease.nr.biz.reader.search;

import com.netease.news.lite.R;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchCallbacks;

/**
 * 搜索主界面
 */
public class ReaderSearchHomeFragment extends SearchUserHomeFragment implements SearchCallbacks.SearchBooleanCallback {

    @Override
    protected int getContentLayoutId() {
        return R.layout.ye;
    }

    /**
     * 用户搜索页下方展示的界面类型
     *
     * @return 1为推荐关注
     */
    @Override
    protected int getSearchUserUiType() {
        return 1;
    }
}
