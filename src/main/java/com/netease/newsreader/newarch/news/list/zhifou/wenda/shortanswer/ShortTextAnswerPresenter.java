/*
 * Presenter for the one-sentence answer page. loadDetail builds a recommend-question request from
 * the inherited docId and sourceId plus the question id set by the fragment. It returns the
 * request without executing it. The parser unwraps a BaseDataBean and yields its ReaderDetailBean,
 * or null.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda.shortanswer;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;

public class ShortTextAnswerPresenter extends ReaderDetailPresenter {

    private String questionId;

    /**
     * Returns this for chaining; it must be called before loadDetail, or the request is built with
     * a null question id.
     */
    public ShortTextAnswerPresenter setQuestionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    @Override
    public VolleyRequest loadDetail(boolean refresh) {
        // The refresh flag does not change the request that is built.
        ConfigRequest<ReaderDetailBean> request = new ConfigRequest<>(RequestBuilder.buildRecommendQuestionRequest(docId, questionId, sourceId), new ResponseParser<ReaderDetailBean>() {
            @Override
            public ReaderDetailBean parseNetworkResponse(String s) {
                return parseDetail(s);
            }

            public ReaderDetailBean parseDetail(String jsonText) {
                BaseDataBean<ReaderDetailBean> readerDetailBeanBaseDataBean = GsonUtils.fromJsonType(jsonText, new TypeToken<BaseDataBean<ReaderDetailBean>>() {
                });
                // Returns null when the JSON does not parse to a wrapper or the wrapper carries no
                // data.
                if (readerDetailBeanBaseDataBean != null && readerDetailBeanBaseDataBean.getData() != null) {
                    return readerDetailBeanBaseDataBean.getData();
                }
                return null;
            }


        });
        return request;
    }
}
