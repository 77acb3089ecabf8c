/*
 * Runs keyword searches for the live-subscription picker and supplies its empty-state view. For
 * each keyword the base class gets a request built by the shared search-request builder. The JSON
 * response is parsed into a SubscribeSearchBean, and its result list is handed back.
 */
package com.netease.nr.biz.subscribe.add.fragment.live;

import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.news.bean.SubscribeSearchBean;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;
import com.netease.nr.biz.subscribe.add.fragment.base.BaseSubsCategorySearchFragment;

import java.util.List;

public class LiveSubsCategorySearchFragment extends BaseSubsCategorySearchFragment {
    @Override
    protected VolleyRequest<List<AddSubsListBean>> createSearchProvider(String keyword) {
        return new ConfigRequest<List<AddSubsListBean>>(RequestBuilder.buildSearchRequest(keyword), new ResponseParser(){
            @Override
            public Object parseNetworkResponse(String s) {
                // Delegates to parseList, so the parser returns the bean's result list and not the
                // wrapper bean.
                return parseList(s);
            }
            public List<AddSubsListBean> parseList(String s) {
                return GsonUtils.fromJson2(s, SubscribeSearchBean.class).getResult();
            }
        });
    }
    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        // The stub is looked up in this fragment's own view instead of using the parameter, and
        // null is passed before that view exists.
        return new StateViewStub(getView() != null ? (ViewStub) getView().findViewById(R.id.abc) : null, R.drawable.aqg, R.string.ae6, 0, null);
    }
}
