/*
 * Base presenter for detail pages. It copies launch arguments into one shared PageArgs, tags
 * Volley requests with itself and cancels them all by that tag when the page is destroyed.
 * Subclasses read the arguments through getDetailData and send requests through addRequest, so
 * onDestroy can cancel them.
 */
package com.netease.newsreader.newarch.news.detailpage.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.nr.biz.news.detailpage.PageArgs;

/**
 * 描述 新闻详情的业务转发类.
 */
public abstract class BaseDetailPresenter<T> {

    // 详情页所需的数据
    protected final PageArgs<T> detailData = new PageArgs<>();

    /**
     * Held for the presenter's whole life. Nothing here clears it on destroy.
     */
    protected DetailViewContract.View2 view;

    public BaseDetailPresenter(DetailViewContract.View2 view) {
        this.view = view;
    }

    /**
     * Fills and returns the same final PageArgs each time. With null arguments it is returned
     * unchanged.
     */
    public PageArgs<T> parseArguments(Bundle arguments) {
        if (arguments != null) {
            // 当前打开页面的唯一标识
            String docid = arguments.getString("docid");
            // The "docid" argument is stored as the column id, and later reads of the page id use
            // getColumnId.
            detailData.setColumnId(docid);

            String articleId = arguments.getString("");
            if (TextUtils.isEmpty(articleId)) {
                // When no article id is given, the current column id from ColumnState is used as
                // the doc id.
                articleId = ColumnState.getColumnId();
            }
            detailData.setDocId(articleId);
            detailData.setReplyText(ColumnState.getExtraValue());

            String docsrc = arguments.getString("lmodify");
            detailData.setDocTitle(docsrc);

            String replyId = arguments.getString("param_recommend_id", null);
            detailData.setReplyId(replyId);

            // True only when both push flags are set. A plain "from_push" alone leaves it false.
            boolean isHidePlane = arguments.getBoolean("from_push", false)
                    && arguments.getBoolean("from_real_push", false);
            detailData.setHidePlane(isHidePlane);

            Bundle bundle = arguments.getBundle("param_newspage_other");
            String extraI = bundle != null ? bundle.getString("news_detail_from") : null;
            detailData.setExtraInfo(extraI);

            detailData.setExtraData(arguments.getString("questionId"));
        }
        return detailData;
    }

    /**
     * 详情页销毁时调用
     */
    public void onDestroy() {
        // Cancels only requests tagged with this presenter. Requests passed to addRequest with
        // their own tag are not cancelled.
        VolleyManager.cancelByTag(this);
    }

    /**
     * 用户获取页面请求的参数
     */
    protected PageArgs<T> getDetailData() {
        return detailData;
    }

    /**
     * 添加要进行VolleyRequest
     */
    protected void addRequest(Request request) {
        if (request == null) {
            return;
        }
        // An existing tag is kept, which keeps that request out of this presenter's cancel-by-tag.
        if (request.getTag() == null) {
            request.setTag(this);
        }
        VolleyManager.add(request);
    }

}
