/*
 * Requests one recommended reader agent from the server for a given agent and reports it through
 * the callback. Passport, tid2 and slot are read through the accessor to build the request. The
 * response is parsed into a private wrapper bean, and only a successful, non-empty result triggers
 * the callback, which runs inside the parsing step.
 */
package com.netease.nr.biz.reader.follow.recommend.fetcher;

import com.android.volley.Request;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.follow.recommend.ItemCallback;
import com.netease.nr.biz.reader.follow.recommend.accessor.ListItemAccessor;

import java.util.List;

public class FollowDataFetcher implements ItemFetcher<NewsItemBean.ReadAgent> {
    @Override
    public void fetch(NewsItemBean.ReadAgent readAgent, ListItemAccessor<NewsItemBean.ReadAgent> accessor, ItemCallback<NewsItemBean.ReadAgent> callback) {
        Request2 r2 = RequestBuilder.buildDeviceRecommendRequest(
                accessor.getPassport(readAgent),
                accessor.getTid2(readAgent),
                accessor.getSlot(readAgent));
        // If no request can be built, nothing is queued and the callback is never called.
        if (r2 == null) {
            return;
        }
        VolleyManager.add((Request) new ConfigRequest<>(r2, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String responseStr) {
                return parse(responseStr);
            }

            public BackBean parse(String responseStr) {
                BackBean bean = GsonUtils.fromJson2(responseStr, BackBean.class);
                // The callback fires only when the code is "200" and relerss has at least one
                // element. On a null parse result, another code or an empty list, the caller is
                // not notified.
                if (bean != null && "200".equals(bean.getCode()) && DataUtils.isNotEmpty(bean.getRelerss())) {
                    NewsItemBean.ReadAgent followBean = bean.getRelerss().get(0);
                    // Only the first returned agent is used, and its own slot is passed along
                    // rather than the slot of the agent that was sent.
                    callback.onFetched(followBean, followBean.getSlot());
                }
                return bean;
            }
        }));
    }


    private static class BackBean extends BaseCodeMsgBean implements IListBean {
        List<NewsItemBean.ReadAgent> relerss;

        public List<NewsItemBean.ReadAgent> getRelerss() {
            return relerss;
        }
    }
}
