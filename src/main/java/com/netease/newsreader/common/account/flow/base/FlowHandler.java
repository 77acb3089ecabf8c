/*
 * Contract for one link of a FailureChain that reacts to failures of its own kind.
 */
package com.netease.newsreader.common.account.flow.base;

public interface FlowHandler {
    /**
     * 返回true停止分发
     */
    boolean handle(FlowResult.FlowFailure failure);
}
