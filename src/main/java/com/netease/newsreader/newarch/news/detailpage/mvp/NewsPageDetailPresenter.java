/*
 * Loads a news detail page and drives the view with the result. The page comes either from a
 * background task reading it through DetailPageUtils or from a Volley request. Timings and error
 * codes are collected in a PlayReportInfo that is handed to the view on destroy. parseArguments
 * must run before startLoad or any WebView callback, because it creates the tracker and the
 * reporter. The WebView events then stamp milestones, and onDestroy cancels pending work and
 * reports. Both load paths run CssTemplateManager.loadCssFiles off the main thread before the page
 * is parsed.
 */
package com.netease.newsreader.newarch.news.detailpage.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.report.PlayReportInfo;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.base.CacheExpiredHelper;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.newarch.news.detailpage.NewsPageRequest;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.HandleErrorBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.RenderBean;
import com.netease.newsreader.newarch.news.detailpage.model.CssTemplateManager;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.biz.news.detailpage.PageArgs;
import com.netease.nr.biz.ureward.UserRewardCentre;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 描述 新闻详情页的业务类
 */
public class NewsPageDetailPresenter extends BaseDetailPresenter<NewsPageBean> {

    /**
     * Set on the first successful result. Any later result is ignored, so the page renders only
     * once.
     */
    private boolean responseHandled;
    /**
     * Set only on the background-task path. It is cancelled and cleared in onDestroy.
     */
    protected Call2<DetailPageBean<NewsPageBean>> loadCall;

    // 页面/事件耗时的统计
    private EventTracker eventTracker;
    // 页面/事件异常的统计
    private PlayReportInfo reporter;

    public NewsPageDetailPresenter(DetailViewContract.View2 view) {
        super(view);
    }

    @Override
    public PageArgs<NewsPageBean> parseArguments(Bundle arguments) {
        PageArgs<NewsPageBean> detailData = super.parseArguments(arguments);

        // The start time taken here is the baseline for the native time, which is measured up to
        // loadJs.
        eventTracker = new EventTracker();
        eventTracker.start();

        reporter = new PlayReportInfo();
        reporter.setFromPush(detailData.isHidePlane());

        NTLog.i(getLogTag(), "Start ---- docId : " + detailData.getColumnId());
        return detailData;
    }

    /**
     * Throws NullPointerException if parseArguments has not run yet, since eventTracker and
     * reporter are still null.
     */
    public void startLoad() {
        eventTracker.request();
        String originUrl = requestPage();
        reporter.setPid(originUrl);
    }

    protected String requestPage() {
        String originUrl;
        String offlineFlag = getDetailData().getExtraInfo();
        // 离线不用volley网络请求
        if (!isNetworkRequestEnabled() || ("news_detail_offline".equals(offlineFlag))) {
            originUrl = DetailPageUtils.buildPageUrl(getDetailData().getColumnId(), "full");
            NTLog.i(getLogTag(), "Request Data ---- origin url : " + originUrl);
            requestByCall();
        } else {
            String url = buildUrl(getDetailData().getColumnId());
            NTLog.i(getLogTag(), "Request Data ---- url : " + url);
            // The false flag marks the first attempt, which allows one retry.
            requestByVolley(url, false);
            // 同时请求一次原始地址
            originUrl = DetailPageUtils.buildPageUrl(getDetailData().getColumnId(), "full");
            addRequest(new BaseRequest(4, originUrl));
            // On this path the reported pid becomes the same URL as the main request, not the one
            // from buildPageUrl.
            originUrl = String.format(ApiUrls.Article.PAGE_URL, getDetailData().getColumnId(), "full");
        }
        return originUrl;
    }

    ////////////////////////////////////////////////////////////////
    //////////               页面监控相关
    ///////////////////////////////////////////////////////////////
    private void handleDetailLoaded(@NonNull DetailPageBean<NewsPageBean> result) {
        if (responseHandled) {
            return;
        }
        responseHandled = true;

        // The response time is taken before rendering, so the network time does not include render
        // work.
        eventTracker.response();
        view.renderDetail(result);
        // Runs after renderDetail, so the template choice follows the detail data. showContentView
        // comes last.
        loadTemplateContent(result.getNewsPageBean());
        recordPageView(getDetailData().getColumnId(), getDetailData().getDocId());
        view.showContentView();
        reporter.setClientCache(result.isHitCache());
    }

    /**
     * WebView创建完成，记录耗时
     */
    public void onWebViewCreated(long webViewTook, boolean isOK) {
        NTLog.i(getLogTag(), "Event ---- webView created | tookMs : " + webViewTook + " | ready : " + isOK);
        reporter.setWebViewLoadTime(webViewTook);
    }

    /**
     * js加载完成
     */
    public void onLoadJs() {
        NTLog.i(getLogTag(), "Event ---- loadJs");
        eventTracker.loadJs();
        // Sets code "1004". A later render error, "2003" or a showError code replaces it, since
        // only the last code is kept.
        reporter.setPlayerType("1004");
    }

    /**
     * js渲染完成，记录前端耗时
     */
    public void onRender(RenderBean renderBean) {
        NTLog.i(getLogTag(), "Event ---- render");
        eventTracker.finishRender();
        RenderBean.ExtraTime extraTime = renderBean.getTimestamp();
        if (extraTime != null) {
            // These timestamps come from the front end as given. They are stored without any
            // check.
            eventTracker.updateFrontEndTime(extraTime.getFrontEndStart(), extraTime.getSendRender());
        }

        reporter.addSubTime(renderBean.getCostList());
    }

    /**
     * js渲染出错，记录错误码
     */
    public void onRenderError(HandleErrorBean errorBean) {
        NTLog.i(getLogTag(), "Event ---- webView error : " + errorBean.getErrorCode() + ", " + errorBean.getMessage());
        reporter.setPlayerType(errorBean.getErrorCode());
    }

    /**
     * 参数为"true"时记录2003
     */
    public void onRenderReady(String fromOffline) {
        // Only the exact string "true" records the code. Any other value, null included, leaves
        // the code as it was.
        if ("true".equals(fromOffline)) {
            reporter.setPlayerType("2003");
        }
    }

    @Override
    public void onDestroy() {
        NTLog.i(getLogTag(), "Destroy");

        // Cancelled first so the task can't call back into the view once teardown starts.
        if (loadCall != null) {
            loadCall.cancel();
            loadCall = null;
        }

        reportTimes();
        // The reporter goes to the view after the times are filled in. super.onDestroy then
        // cancels the tagged Volley requests.
        view.bindReporter(reporter);

        super.onDestroy();
    }

    /**
     * Example: requestTime 1000 and responseTime 1350 give a network time of 350. A milestone that
     * never happened stays 0, so with no response the result is 0 - 1000 = -1000.
     */
    private void reportTimes() {
        reporter.setNetworkLoadTime(eventTracker.getNetworkTime());
        reporter.setNativeLoadTime(eventTracker.getNativeTime());
        reporter.setSendDataCost(eventTracker.getSendDataTime());
        reporter.setSendRenderCost(eventTracker.getSendRenderTime());
    }

    /////////////////////////////////////////////////////////////////
    /////////////          业务处理部分        //////////////////////
    /////////////////////////////////////////////////////////////////

    /**
     * 页面预加载策略是否开启
     */
    private boolean isNetworkRequestEnabled() {
        int mode = ServerConfigManager2.getInstance().getPrefetchNewsPage();
        // Modes 1, 2 and 3 enable the Volley path. Any other value, 0 for example, uses the
        // background task.
        return mode == 1 || mode == 3 || mode == 2;
    }

    private void loadTemplateContent(NewsPageBean result) {
        String templateUrl = extractTemplateUrl(result);
        if (TextUtils.isEmpty(templateUrl)) {
            // 没有模板地址，加载原样式
            view.showDefaultTemplate();
        } else {
            // 加载js模板
            view.loadTemplate(templateUrl);
        }
    }

    /**
     * @return template字段为空字符串时，取link字段中第一个模板地址，否则返回null
     */
    private String extractTemplateUrl(NewsPageBean data) {
        if (data == null) {
            return null;
        }
        // Only an exactly empty template yields a URL. A null or non-empty template returns null,
        // and the default template is shown.
        if (!"".equals(data.getTemplate())) {
            return null;
        }

        List<NewsPageBean.LinkEntity> link = data.getLink();
        if (link != null && link.size() > 0) {
            // Example: template "" with links [href "a", href "b"] returns "a".
            return link.get(0).getHref();
        }

        return null;
    }

    private void recordPageView(String columnId, String docId) {
        ReadHistoryManager.saveDocDetail(columnId, docId);
        UserRewardCentre.signUserTask("");
    }

    /**
     * The error code replaces any code recorded earlier.
     */
    protected void showError(String errorCode) {
        view.showErrorView();
        reporter.setPlayerType(errorCode);
    }

    private String buildUrl(String id) {
        return String.format(ApiUrls.Article.PAGE_URL, id, "full");
    }

    protected void handleResponse(DetailPageBean<NewsPageBean> result) {
        // A result counts as good only when its page bean passes CollectionUtils.isValid.
        if (result != null && CollectionUtils.isValid(result.getNewsPageBean())) {
            // 请求数据正常
            handleDetailLoaded(result);
        } else {
            // Error codes: a null result or errorType 1 gives "1001", errorType 2 gives "1005",
            // and any other type gives "1002".
            if (result == null) {
                showError("1001");
            } else if (result.getErrorType() == 1) {
                showError("1001");
            } else if (result.getErrorType() == 2) {
                showError("1005");
            } else {
                showError("1002");
            }
        }
    }

    //////////////////////////////////////////////////////////
    ///////////        网络请求部分          //////////////////
    //////////////////////////////////////////////////////////

    private void requestByCall() {
        // The task captures the shared PageArgs and runs at immediate priority.
        loadCall = CoreContext
                .task()
                .priority(Priority.IMMEDIATE)
                .call(new DetailCallable(getDetailData()));
        loadCall.enqueue(new ResultCallback2<DetailPageBean<NewsPageBean>>() {
            @Override
            public void onSuccess(DetailPageBean<NewsPageBean> detailPageBean) {
                NTLog.i(getLogTag(), "Task Success ---- " + detailPageBean);
                handleResponse(detailPageBean);
            }

            @Override
            public void onFailure(Failure failure) {
                NTLog.i(getLogTag(), "Task Fail ---- msg : " + failure.getMessage());
                // Any task failure is reported as "1002", whatever its cause.
                showError("1002");
            }
        });
    }

    private void requestByVolley(final String url, final boolean retry) {
        DetailVolleyRequest request = new DetailVolleyRequest(url, getDetailData().getColumnId(), getDetailData().getDocTitle());

        request.setListener(new ResponseListener<DetailPageBean<NewsPageBean>>() {

            @Override
            public void onResponse(int tag, DetailPageBean<NewsPageBean> result) {
                NTLog.i(getLogTag(), "Request Success ---- " + result);
                handleResponse(result);
            }

            @Override
            public void onError(int tag, VolleyError error) {
                // Retries at most once. The retry passes true, so a second expired error falls
                // through to the error branch.
                if (!retry && CacheExpiredHelper.isExpired(error)) {
                    // 首次失败且满足条件时重新请求一次
                    NTLog.i(getLogTag(), "Request Retry ---- msg : " + error.toString());
                    requestByVolley(url, true);
                } else {
                    // 普通的错误，走这里
                    NTLog.i(getLogTag(), "Request Fail ---- msg : " + error.toString());
                    // A "No Content" error gives "1005". Every other final error gives "1001".
                    showError(isNoContentError(error) ? "1005" : "1001");
                }
            }

        });
        addRequest(request);
    }

    private boolean isNoContentError(VolleyError error) {
        if (error == null) {
            return false;
        }
        // Needs the message to match exactly, case included.
        return "No Content".equals(error.getMessage());
    }

    /**
     * Subclasses can override this to log under their own tag.
     */
    protected String getLogTag() {
        return "NewsPageLog-Presenter";
    }

    // 耗时统计
    public static class EventTracker implements IPatchBean {

        static final long serialVersionUID = 6121353039775765305L;

        private long startTime;
        private long requestTime;
        private long responseTime;
        private long loadJsTime;
        private long finishRenderTime;
        private long jsStartTime;
        private long sendRenderTime;

        /**
         * Each marker stores the current wall-clock time. Calling a marker again overwrites it.
         */
        void start() {
            startTime = System.currentTimeMillis();
        }

        void request() {
            requestTime = System.currentTimeMillis();
        }

        void response() {
            responseTime = System.currentTimeMillis();
        }

        void loadJs() {
            loadJsTime = System.currentTimeMillis();
        }

        void finishRender() {
            finishRenderTime = System.currentTimeMillis();
        }

        void updateFrontEndTime(long jsStart, long sendRender) {
            jsStartTime = jsStart;
            sendRenderTime = sendRender;
        }

        // 网络时间
        long getNetworkTime() {
            return responseTime - requestTime;
        }

        // 页面时间
        long getNativeTime() {
            return loadJsTime - startTime;
        }

        // 前端时间
        long getSendDataTime() {
            // Takes the JS start time reported by the front end minus the native loadJs time.
            return jsStartTime - loadJsTime;
        }

        /**
         * Gives the time from the front end's send-render stamp to the native finish-render stamp.
         */
        long getSendRenderTime() {
            return finishRenderTime - sendRenderTime;
        }

    }

    // 在子线程中读取详情数据
    private static class DetailCallable implements Callable {

        private PageArgs<NewsPageBean> detailData;

        public DetailCallable(PageArgs<NewsPageBean> args) {
            detailData = args;
        }

        @Override
        public Object call() throws Exception {
            return fetchDetail();
        }

        /**
         * Builds the CSS file set before parsing, on the task thread, so CSS paths can be resolved
         * during the load.
         */
        public DetailPageBean<NewsPageBean> fetchDetail() throws Exception {
            CssTemplateManager.getInstance().loadCssFiles();
            return DetailPageUtils.loadDetailPage(detailData.getColumnId(),
                    detailData.getDocTitle(), detailData.getExtraInfo());

        }

    }

    private static class DetailVolleyRequest extends NewsPageRequest {

        public DetailVolleyRequest(String url, String docId, String docTitle) {
            super(url, docId, docTitle);
        }

        @Override
        protected Response<DetailPageBean<NewsPageBean>> parseNetworkResponse(NetworkResponse response) {
            // Volley parses responses off the main thread, so the CSS set can be built here before
            // the page is parsed.
            CssTemplateManager.getInstance().loadCssFiles();
            return super.parseNetworkResponse(response);
        }
    }
}
