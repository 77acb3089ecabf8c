/*
 * Holds either a step's data or a FlowFailure, and its setters return this so calls can be
 * chained.
 */
package com.netease.newsreader.common.account.flow.base;

public class FlowResult<SuccessData> {

    private SuccessData data;

    private FlowFailure failure;

    public SuccessData getData() {
        return data;
    }

    public FlowFailure getFailure() {
        return failure;
    }

    public FlowResult<SuccessData> setData(SuccessData data) {
        this.data = data;
        return this;
    }

    public FlowResult<SuccessData> setFailure(FlowFailure failure) {
        this.failure = failure;
        return this;
    }

    /**
     * Only the failure decides this, so a result holding both data and a failure still counts as
     * failed.
     */
    public boolean hasFailure() {
        return failure != null;
    }

    public interface FlowFailure {
        /**
         * 获取原因
         */
        String describe();
    }
}
