/*
 * Answers the page's "getLiveState" call by fetching live-room data for the given room id and
 * returning a title plus a flag. handle builds a request from UrlConfig.LIVE_ALL_URL and parses
 * the body into LiveDataBean. A post-processor passes that bean through
 * LiveDataHelper.swapSportsTeams. onResponse then derives the title from the last message and
 * sends a LiveStatusBean to the JS callback. The request is registered under the RequestTag given
 * to the constructor.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.LiveStatusBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.live.LiveDataHelper;
import com.netease.nr.biz.live.bean.LiveDataBean;
import com.netease.nr.biz.live.bean.LiveMessageBean;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.List;

/**
 * 标题通栏详情页得到直播标题和直播结束数据协议
 */

public class GetLiveStateProtocol implements NamedProtocol<GetLiveStateProtocol.GetLiveStateBean> {

    /**
     * Scope tag handed to RequestScope.addRequest; every request issued by handle is grouped under
     * it.
     */
    private RequestScope.RequestTag requestClient;

    public GetLiveStateProtocol(RequestScope.RequestTag requestClient) {
        this.requestClient = requestClient;
    }

    @Override
    public void handle(GetLiveStateBean bean, final ResultCallback2 jsCallback2) {
        String roomId = bean.getRoomId();
        // The room id read from the page is substituted into the URL template with String.format.
        String liveAllUrl = String.format(UrlConfig.LIVE_ALL_URL, roomId);
        VolleyRequest<LiveDataBean> request = new BaseRequest<>(liveAllUrl)
                .setPostProcessor(new VolleyRequest.ResponseProcessor() {
                    @Override
                    public Object process(final Object bean) {
                        // Casts the parsed object back to LiveDataBean and returns the result of
                        // LiveDataHelper.swapSportsTeams(false, ...) in its place.
                        LiveDataBean configBean = (LiveDataBean) bean;
                        configBean = convertLiveData(configBean);
                        return configBean;
                    }

                    public LiveDataBean convertLiveData(LiveDataBean response) {
                        return LiveDataHelper.swapSportsTeams(false, response);
                    }
                })
                .setParseCallback(new ClassResponseParser<LiveDataBean>(LiveDataBean.class))
                .setListener(new ResponseListener<LiveDataBean>() {
                    @Override
                    public void onResponse(int id, LiveDataBean response) {
                        if (response == null) {
                            return;
                        }

                        List<LiveMessageBean> msgs = response.getMessages();
                        String title = "";
                        if (msgs != null && !msgs.isEmpty()) {
                            // Only the last element of the message list decides the title.
                            LiveMessageBean msg = msgs.get(msgs.size() - 1);
                            // The score line is used only when home score, away score, home team
                            // and away team are all non-empty; for example home "A", scores "2"
                            // and "1" and away "B" give "A 2 : 1 B".
                            if (!TextUtils.isEmpty(msg.getHomeScore())
                                    && !TextUtils.isEmpty(msg.getAwayScore())
                                    && !TextUtils.isEmpty(msg.getHomeTeam())
                                    && !TextUtils.isEmpty(msg.getAwayTeam())) {
                                title = new StringBuilder(msg.getHomeTeam())
                                        .append(" ")
                                        .append(msg.getHomeScore())
                                        .append(" : ")
                                        .append(msg.getAwayScore())
                                        .append(" ")
                                        .append(msg.getAwayTeam())
                                        .toString();
                            } else if (!TextUtils.isEmpty(msg.getSection())) {
                                // Falls back to the section text when any score or team field is
                                // empty, and to string resource hn when the section is empty too.
                                title = msg.getSection();
                            } else {
                                title = BaseApplication.getInstance().getResources().getString(R.string.hn);
                            }
                        } else {
                            // A null or empty message list gives string resource hm.
                            title = BaseApplication.getInstance().getResources().getString(R.string.hm);
                        }
                        // The boolean sent to the page is whatever DetailPageUtils.hasVideo
                        // reports for this response.
                        boolean end = DetailPageUtils.hasVideo(response);
                        LiveStatusBean res = new LiveStatusBean(title, end);
                        jsCallback2.onSuccess(res);
                    }

                    @Override
                    public void onError(int id, VolleyError volleyError) {
                        // Any Volley error is reported to the page as "no_network", whatever its
                        // actual cause.
                        jsCallback2.onError("no_network");
                    }
                });
        // Queues the request under requestClient's scope.
        RequestScope.addRequest(requestClient).add(request);
    }

    @Override
    public Class<GetLiveStateBean> getType() {
        return GetLiveStateBean.class;
    }

    @Override
    public String getName() {
        return "getLiveState";
    }

    /**
     * Carries the room id read by handle; it has no setter.
     */
    static class GetLiveStateBean implements IGsonBean, IPatchBean {
        private String roomId;

        public String getRoomId() {
            return roomId;
        }
    }
}
