/*
 * Passes a FlowFailure to FlowHandlers in constructor order and stops at the first one whose
 * handle returns true. If no handlers are given, or none claims the failure, dispatch does
 * nothing.
 */
package com.netease.newsreader.common.account.flow.base;

import com.netease.cm.core.utils.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class FailureChain {

    private List<FlowHandler> handlers;

    public FailureChain(FlowHandler... handlers) {
        if (CollectionUtils.isNotEmpty(handlers)) {
            this.handlers = Arrays.asList(handlers);
        }
    }

    public void dispatch(FlowResult.FlowFailure failure) {
        if (CollectionUtils.isNotEmpty(handlers)) {
            for (FlowHandler h: handlers) {
                if(h.handle(failure)) return;
            }
        }
    }
}
