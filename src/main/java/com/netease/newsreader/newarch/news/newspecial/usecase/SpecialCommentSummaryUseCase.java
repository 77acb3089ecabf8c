/*
 * Fetches the comment summary for a special id in one blocking request and reports through the
 * use-case callback. A parsed bean goes to onSuccess and a null result goes to onError. Requests
 * are registered under the tag given at construction.
 */
package com.netease.newsreader.newarch.news.newspecial.usecase;

import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

public class SpecialCommentSummaryUseCase extends UseCase {
    private RequestScope.RequestTag requestClient;

    public SpecialCommentSummaryUseCase(RequestScope.RequestTag requestClient) {
        this.requestClient = requestClient;
    }

    @Override
    protected void executeUseCase(Object object) {
        // The input must be the id as a String; any other type throws ClassCastException.
        String specialId = (String) object;
        loadCommentSummary(specialId);
    }

    protected void loadCommentSummary(String specialId) {
        ConfigRequest request = new ConfigRequest<CommentSummaryBean>(
                RequestBuilder.buildNewsListRequest(specialId),
                new ClassResponseParser(CommentSummaryBean.class));
        // execute returns only after the response is parsed, so the callback fires on the thread
        // that runs executeUseCase. A null result reaches onError with no detail.
        CommentSummaryBean bean = (CommentSummaryBean) RequestScope.addRequest(requestClient).execute(request);
        if (bean != null) {
            getCallback().onSuccess(bean);
        } else {
            getCallback().onError();
        }
    }
}
