/*
 * Loads a long-text answer page. requestPage builds a gateway request from the detail data's extra
 * data and column id, then runs it as an immediate-priority background task. The task loads CSS
 * templates, executes the request synchronously and parses the gateway map, picking the entry
 * keyed by the column id. On success the parsed DetailPageBean goes to the inherited
 * handleResponse; any failure shows error code "1002".
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda.longanswer;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.call.ResultCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.detailpage.model.CssTemplateManager;
import com.netease.newsreader.newarch.news.detailpage.mvp.DetailViewContract;
import com.netease.newsreader.newarch.news.detailpage.mvp.NewsPageDetailPresenter;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.ResponseUtils;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.reader.NGLongTextAnswerResponse;
import com.netease.nr.base.request.gateway.reader.ReaderGateway;
import com.netease.nr.biz.news.detailpage.PageArgs;

import java.util.Map;
import java.util.concurrent.Callable;

public class LongTextAnswerPresenter extends NewsPageDetailPresenter {

    public LongTextAnswerPresenter(DetailViewContract.View2 view) {
        super(view);
    }

    @Override
    public String requestPage() {
        // The request is built once; its URL is logged, used for the fetch and returned to the
        // caller.
        Request2 request = GatewayProvider.getInstance(ReaderGateway.class).buildRequest(detailData.getExtraData(), detailData.getColumnId());
        Logger.debug(getLogTag(), "Request Data ---- origin url : " + request.getUrl());
        startRequest(request);
        return request.getUrl();
    }

    protected void startRequest(Request2 netRequest) {
        // The call is stored in the inherited loadCall field before it is enqueued.
        loadCall = CoreContext.task()
                .priority(Priority.IMMEDIATE)
                .call(new FetchTask(netRequest, getDetailData()));

        loadCall.enqueue(new ResultCallback<DetailPageBean<NewsPageBean>>() {
            @Override
            public void onSuccess(DetailPageBean<NewsPageBean> detailPageBean) {
                Logger.debug(getLogTag(), "Task Success ---- " + detailPageBean);
                handleResponse(detailPageBean);
            }

            @Override
            public void onFailure(Failure failure) {
                Logger.debug(getLogTag(), "Task Fail ---- msg : " + failure.getMessage());
                // Failures of any kind that reach this callback, including exceptions thrown from
                // FetchTask.call, collapse to the single error code "1002".
                showError("1002");
            }
        });
    }

    @Override
    protected String getLogTag() {
        return "LongTextAnswerLog-Presenter";
    }


    /**
     * Static nested class, so it holds no reference to the presenter, only the request and the
     * page args it needs for the column id.
     */
    private static class FetchTask implements Callable<DetailPageBean<NewsPageBean>> {
        private PageArgs<NewsPageBean> provider;
        private Request2 request;

        public FetchTask(Request2 netRequest, PageArgs<NewsPageBean> provider) {
            this.provider = provider;
            request = netRequest;
        }

        @Override
        public DetailPageBean<NewsPageBean> call() throws Exception {
            return fetchDetail();
        }

        public DetailPageBean<NewsPageBean> fetchDetail() throws Exception {
            // Runs on the task thread before the network call, so template loading never happens
            // on the caller's thread.
            CssTemplateManager.getInstance().loadCssFiles();
            ConfigRequest<DetailPageBean<NewsPageBean>> configRequest = new ConfigRequest<>(request, new ResponseParser<DetailPageBean<NewsPageBean>>() {
                @Override
                public DetailPageBean<NewsPageBean> parseNetworkResponse(String s) {
                    return parseDetail(s);
                }

                public DetailPageBean<NewsPageBean> parseDetail(String json) {
                    DetailPageBean<NewsPageBean> detail = new DetailPageBean<>();
                    try {
                        NGLongTextAnswerResponse response = GsonUtils.fromJsonType(json, new TypeToken<NGLongTextAnswerResponse>() {
                        });
                        // The bean is filled only when the status is successful, the response is
                        // valid and the data map is non-empty. In every other case an empty
                        // DetailPageBean comes back, with no page bean and no page data.
                        if (ResponseUtils.isSuccess(response)
                                && CollectionUtils.isValid(response)
                                && CollectionUtils.isValid((Object) response.getData())) {
                            Map<String, JsonObject> data = response.getData();
                            // If the map has no entry for this column id, jsonObject is null and
                            // toString throws. The inner catch swallows it, so the page bean stays
                            // unset while page data is still written below.
                            JsonObject jsonObject = data.get(provider.getColumnId());
                            try {
                                detail.setNewsPageBean(GsonUtils.fromJson(jsonObject.toString(), NewsPageBean.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The whole data map is re-serialized as page data, whether or not the
                            // bean parse above succeeded.
                            detail.setPageData(GsonUtils.toJson(data));
                        }
                    } catch (Exception e) {
                        // The outer catch means a malformed response yields an empty bean rather
                        // than an exception from the parser.
                        e.printStackTrace();
                    }
                    return detail;
                }
            });
            // Executes synchronously with decoding enabled, and the parsed result is returned as
            // the task result to the callback in startRequest.
            return VolleyManager.executeSafely(configRequest.setPriority(Request.Priority.IMMEDIATE).setDecodeEnabled(true));
        }
    }
}
