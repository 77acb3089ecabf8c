/*
 * Fetches the recommendation count for an external link and shows it in a RecommendView.
 * requestRecommend builds and returns a request whose wrapper listener caches the parsed data in
 * recommendInfo before passing it on. showRecommend later reads that cache, so it does nothing
 * until a valid response has arrived. Binding hands the count to the view's builder, whose update
 * callback writes changes back into the cached bean and refreshes the label. The view then grows
 * from zero height to its final height.
 */
package com.netease.newsreader.common.base.fragment.web.recommend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.base.view.recommend.RecommendBean;
import com.netease.newsreader.common.base.view.recommend.RecommendView;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.DefaultResponseListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.resource.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * recommend 请求数据 共外部链接使用
 */
public class RecommendLoader {

    /**
     * Set only by a valid response; showRecommend reads it.
     */
    private URLRecommendInfoBean recommendInfo;

    /**
     * Last url given to requestRecommend, stored even when it is rejected; binding uses it as the
     * support id.
     */
    private String url;

    public ConfigRequest<BaseDataBean<URLRecommendInfoBean>> requestRecommend(String url, DefaultResponseListener<BaseDataBean<URLRecommendInfoBean>> listener) {
        this.url = url;
        // A url that CollectionUtils.valid rejects yields null, so callers must handle a missing
        // request.
        if (!CollectionUtils.valid(this.url)) {
            return null;
        }

        ConfigRequest<BaseDataBean<URLRecommendInfoBean>> recommendRequest = new ConfigRequest<>(buildRecommendRequest(url), new ResponseParser<BaseDataBean<URLRecommendInfoBean>>() {

            @Override
            public BaseDataBean<URLRecommendInfoBean> parseNetworkResponse(String response) {
                return parse(response);
            }

            // The TypeToken keeps the nested generic type, so Gson builds a URLRecommendInfoBean
            // inside BaseDataBean.
            public BaseDataBean<URLRecommendInfoBean> parse(String json) {
                TypeToken<BaseDataBean<URLRecommendInfoBean>> typeToken = new TypeToken<BaseDataBean<URLRecommendInfoBean>>() {
                };
                return GsonUtils.fromJsonType(json, typeToken);
            }

        });

        // The caller's listener is wrapped, not attached: the cache is filled first, and the
        // caller only hears about responses that CollectionUtils.valid accepts.
        recommendRequest.setListener(new DefaultResponseListener<BaseDataBean<URLRecommendInfoBean>>() {
            @Override
            public void onResponse(int statusCode, BaseDataBean<URLRecommendInfoBean> response) {
                super.onResponse(statusCode, response);
                if (CollectionUtils.valid(response)) {
                    recommendInfo = response.getData();
                    if (listener != null) {
                        listener.onResponse(statusCode, response);
                    }
                }
            }
        });

        return recommendRequest;
    }

    public void showRecommend(Context context, final RecommendView recommendView) {
        // Three guards run in turn: no context or no cached data, then a count below 1, then a
        // missing view. Any one of them leaves the view untouched.
        if (context == null || !CollectionUtils.valid(recommendInfo)) {
            return;
        }

        if (CollectionUtils.getIntValue(recommendInfo.getRecmdCount()) < 1) {
            return;
        }

        if (recommendView == null) {
            return;
        }

        bindRecommend(recommendInfo, recommendView);
        // Animation starts after binding, so the label already has its text while the view opens.
        animateHeight(recommendView);
    }

    private void bindRecommend(URLRecommendInfoBean detailBean, RecommendView recommendView) {
        if (detailBean == null) {
            return;
        }
        recommendView.setVisibility(View.VISIBLE);
        RecommendBean recommendBean = new RecommendBean();
        recommendBean.setRecommendNum(detailBean.getRecmdCount());
        // The support id is the page url, and the source label and type mark this as an
        // external-link web page.
        recommendBean.setSupportId(url);
        recommendBean.setGFrom("外部链接详情页");
        recommendBean.setGType("web");
        new RecommendView.RecommendViewBuilder()
                .setView(recommendView)
                .setBean(recommendBean)
                .setCallback(new StatusView.StatusCallback<RecommendBean>() {
                    @Override
                    public void onDataUpdated(RecommendBean bean, boolean hasAnim) {
                        // Keeps the cached bean in step with view-side changes, so a later
                        // showRecommend shows the new count.
                        detailBean.setRecmdCount(bean.getRecommendNum());
                        updateRecommendText(recommendView, detailBean.getRecmdCount());
                    }
                })
                .build();
        updateRecommendText(recommendView, detailBean.getRecmdCount());
    }

    private void updateRecommendText(RecommendView recommendView, int recommendNum) {
        // A zero or negative count hides the view entirely. A count of 3 shows "3次推荐" at 14sp.
        if (recommendNum > 0) {
            recommendView.setVisibility(View.VISIBLE);
            TextView recmdtextview = (TextView) recommendView.findViewById(R.id.recommend_textview);
            recmdtextview.setTextSize(14f);
            recmdtextview.setText(recommendNum + "次推荐");

        } else {
            recommendView.setVisibility(View.GONE);
        }

    }


    private void animateHeight(final ViewGroup viewGroup) {
        // Grows the height from 0 to 32dp over 200 ms, slowing toward the end. Each frame writes
        // the animated int into the view's existing layout params, so the view must already have
        // them, and requestLayout applies the change.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DensityUtils.dp2px(32));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewGroup.getLayoutParams().height = (int) animation.getAnimatedValue();
                viewGroup.requestLayout();
            }
        });

        valueAnimator.start();
    }


    /**
     * 分享推荐 数量
     */
    public static Request2 buildRecommendRequest(String url) {
        List<NameValueHolder> nameValuePairs = new ArrayList<>();
        String paramName = "url";
        try {
            url = URLEncoder.encode(url, "utf-8");
            nameValuePairs.add(new NameValueHolder(paramName, url));
            return RequestFactory.get(UrlConfig.RECOMMEND_LINK_STATUS_URL, nameValuePairs);
        } catch (UnsupportedEncodingException e) {

        }
        // Reached only when encoding throws; the caller then gets null.
        return null;
    }
}
