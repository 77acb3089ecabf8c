/*
 * Handles a PK vote. Requests with a missing id are dropped, and otherwise success is reported
 * right away with the caller's tag and index before the vote is sent through VoteUtils. The
 * callback therefore reflects the local choice, not the outcome of the vote request.
 */
package com.netease.newsreader.newarch.news.newspecial.usecase;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.vote.VoteUtils;

public class SpecialDoPKVoteUseCase extends UseCase {
    private RequestScope.RequestTag requestClient;

    public SpecialDoPKVoteUseCase(RequestScope.RequestTag requestClient) {
        this.requestClient = requestClient;
    }

    @Override
    protected void executeUseCase(Object object) {
        RequestValues requestValue = (RequestValues) object;
        executeVote(requestValue);
    }

    protected void executeVote(RequestValues requestValue) {
        // A null value or an empty vote or option id drops the request silently: neither onSuccess
        // nor onError is called.
        if (requestValue == null) {
            return;
        }
        if (TextUtils.isEmpty(requestValue.voteId) || TextUtils.isEmpty(requestValue.optionId)) {
            return;
        }
        // Success is sent before the vote call, so it does not wait on the vote being submitted.
        getCallback().onSuccess(new ResponseValue(requestValue.tag, requestValue.index));
        VoteUtils.vote(CoreContext.getContext(), requestValue.optionId, requestValue.voteId, requestClient, null);
    }

    /**
     * Vote input. tag and index are echoed back unchanged in ResponseValue, where index becomes
     * position.
     */
    public static class RequestValues implements UseCase.RequestValues {
        private String voteId;
        private String optionId;
        private int tag;
        private int index;

        public RequestValues(String voteId, String optionId, int tag, int index) {
            this.voteId = voteId;
            this.optionId = optionId;
            this.tag = tag;
            this.index = index;
        }
    }

    /**
     * Result passed to onSuccess. It carries the request's tag and index so the caller can match
     * it to the vote it started.
     */
    public static class ResponseValue implements UseCase.ResponseValues {
        private int tag;
        private int position;

        public ResponseValue(int tag, int position) {
            this.tag = tag;
            this.position = position;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }


}
