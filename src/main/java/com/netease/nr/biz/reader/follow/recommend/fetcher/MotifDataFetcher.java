/*
 * Requests a motif from the server based on a given motif's identifier and slot, and reports the
 * first returned motif through the callback. The request is queued through VolleyManager with a
 * parser that deserializes the response into a private wrapper bean. The parser calls back during
 * parsing.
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

public class MotifDataFetcher implements ItemFetcher<NewsItemBean.MotifInfo> {
    @Override
    public void fetch(NewsItemBean.MotifInfo motifInfo, ListItemAccessor<NewsItemBean.MotifInfo> accessor, ItemCallback<NewsItemBean.MotifInfo> callback) {
        // With MotifAccessor, getIdentifier yields the motif id, so the request is keyed by that
        // id together with the slot.
        Request2 r2 = RequestBuilder.buildDeviceFavoriteRequest(accessor.getIdentifier(motifInfo), accessor.getSlot(motifInfo));
        // A null request means nothing is queued and no callback follows.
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
                // Requires code "200" and a non-empty relerss. Any other outcome, including a null
                // bean from parsing, returns without calling back.
                if (bean != null && "200".equals(bean.getCode()) && DataUtils.isNotEmpty(bean.getRelerss())) {
                    NewsItemBean.MotifInfo followBean = bean.getRelerss().get(0);
                    // The slot passed on comes from the returned motif, not from the one that was
                    // sent.
                    callback.onFetched(followBean, followBean.getSlot());
                }
                return bean;
            }
        }));
    }

    private static class BackBean extends BaseCodeMsgBean implements IListBean {
        List<NewsItemBean.MotifInfo> relerss;

        List<NewsItemBean.MotifInfo> reserveRelerss;

        public List<NewsItemBean.MotifInfo> getRelerss() {
            return relerss;
        }
    }
}
